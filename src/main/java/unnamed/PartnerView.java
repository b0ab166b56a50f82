package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

/**
 * 合伙人列表界面（PartnerFragment）
 */
public interface PartnerView extends MemberListView {

    /**
     * 一页成员；refresh 为 true 时是第一页，count 是全部人数
     */
    void updateItems(List<TeamListBean.ListBean.DataBean> list, boolean refresh, String count);
}
