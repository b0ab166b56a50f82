package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;

import java.util.List;

/**
 * 成员下属 Presenter：按成员 id 和页取 api/team/member
 */
public class TeamMemberPresenter extends MemberListPresenter<TeamMemberModel, TeamMemberView, TeamMemberInfo, TeamMemberInfo.ListBean.DataBean> {

    public void refresh(String memberId) {
        load(memberId, 1);
    }

    public void loadMore(String memberId) {
        load(memberId, currentPage + 1);
    }

    private void load(String memberId, int page) {
        load(api().getTeamMemberInfo(memberId, page), page);
    }

    @Override
    protected List<TeamMemberInfo.ListBean.DataBean> itemsOf(TeamMemberInfo data) {
        return data.mList == null ? null : data.mList.mData;
    }

    @Override
    protected boolean hasMore(TeamMemberInfo data) {
        return data.mList.mCurrentPage < data.mList.mLastPage;
    }

    @Override
    protected void showPage(TeamMemberInfo data, List<TeamMemberInfo.ListBean.DataBean> items, boolean refresh) {
        view.updateMembers(items, refresh);
    }
}
