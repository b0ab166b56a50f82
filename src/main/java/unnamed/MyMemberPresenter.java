package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;

import java.util.List;

/**
 * 我的客户 Presenter：按类型（全部 / 活跃 / 沉睡）和页取 api/pond/mine_customer
 */
public class MyMemberPresenter extends MemberListPresenter<MyMemberBaseView, MyMemberView, MyMemberBean, MyMemberBean.ListBean.DataBean> {

    public void refresh(String type) {
        load(type, 1);
    }

    public void loadMore(String type) {
        load(type, currentPage + 1);
    }

    private void load(String type, int page) {
        load(api().getMyMemberBean(type, page), page);
    }

    @Override
    protected List<MyMemberBean.ListBean.DataBean> itemsOf(MyMemberBean data) {
        return data.mList == null ? null : data.mList.mData;
    }

    @Override
    protected boolean hasMore(MyMemberBean data) {
        return data.mList.mCurrentPage < data.mList.mLastPage;
    }

    @Override
    protected void showEmptyPage(int page) {
        view.setRefreshEnabled(false);
        super.showEmptyPage(page);
    }

    /**
     * showMembers 在第一页时自己替换名单
     */
    @Override
    protected void clearOldItems() {
    }

    @Override
    protected void showPage(MyMemberBean data, List<MyMemberBean.ListBean.DataBean> items, boolean refresh) {
        view.showMembers(items, refresh, data.mTotalSum, data.mList.mTotal);
    }
}
