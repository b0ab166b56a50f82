package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

/**
 * 合伙人 Presenter：按页取 api/pond/member 的全部成员（不带类型）
 */
public class PartnerPresenter extends MemberListPresenter<PartnerModel, PartnerView, TeamListBean, TeamListBean.ListBean.DataBean> {

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(currentPage + 1);
    }

    private void load(int page) {
        load(api().getTeamListBean(null, page), page);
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
        view.updateItems(items, refresh, String.valueOf(data.mList.mTotal));
    }
}
