package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;

import java.util.List;

/**
 * 某个成员的下属列表界面（TeamMemberFragment）
 */
public interface TeamMemberView extends MemberListView {

    /**
     * 一页下属；refresh 为 true 时是第一页
     */
    void updateMembers(List<TeamMemberInfo.ListBean.DataBean> list, boolean refresh);
}
