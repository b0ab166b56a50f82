package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

/**
 * 我的下属 Presenter：按类型（1 直属成员，2 团队成员）和页取 api/pond/member
 */
public class OrganizationMemberPresenter extends MemberListPresenter<OrganizationMemberModel, OrganizationMemberView, TeamListBean, TeamListBean.ListBean.DataBean> {

    public void refresh(String type) {
        load(type, 1);
    }

    public void loadMore(String type) {
        load(type, currentPage + 1);
    }

    private void load(String type, int page) {
        load(api().getTeamListBean(type, page), page);
    }

    @Override
    protected List<TeamListBean.ListBean.DataBean> itemsOf(TeamListBean data) {
        return data.mList == null ? null : data.mList.mData;
    }

    @Override
    protected boolean hasMore(TeamListBean data) {
        return data.mList.mCurrentPage < data.mList.mLastPage;
    }

    @Override
    protected void showPage(TeamListBean data, List<TeamListBean.ListBean.DataBean> items, boolean refresh) {
        view.updateMembers(items, refresh, data.mMemberCount, data.mSubMemberCount);
    }
}
