package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

/**
 * 我的下属列表界面（OrganizationMemberFragment）
 */
public interface OrganizationMemberView extends MemberListView {

    /**
     * 一页成员；refresh 为 true 时是第一页，带上直属成员和团队成员人数
     */
    void updateMembers(List<TeamListBean.ListBean.DataBean> list, boolean refresh, String memberCount, String subMemberCount);
}
