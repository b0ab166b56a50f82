package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;

import java.util.List;

/**
 * 我的客户列表界面（MyMemberFragment）
 */
public interface MyMemberView extends RefreshMemberListView {

    /**
     * 一页客户；refresh 为 true 时是第一页，带上贡献合计和客户总数
     */
    void showMembers(List<MyMemberBean.ListBean.DataBean> data, boolean refresh, String totalSum, int memberCount);
}
