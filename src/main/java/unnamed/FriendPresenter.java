package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;

import java.util.List;

/**
 * 徒弟列表 Presenter：按页取 api/disciple_list
 */
public class FriendPresenter extends MemberListPresenter<FriendBaseView, FriendView, FriendInfo, FriendInfo.ListBean.DataBean> {
    /**
     * 已加载的好友数
     */
    public int itemCount = 0;

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(currentPage + 1);
    }

    private void load(int page) {
        load(api().getDiscipleList(page), page);
    }

    @Override
    protected List<FriendInfo.ListBean.DataBean> itemsOf(FriendInfo data) {
        return data.mList == null ? null : data.mList.mData;
    }

    @Override
    protected boolean hasMore(FriendInfo data) {
        return data.mList.mCurrentPage < data.mList.mLastPage;
    }

    @Override
    protected void showEmptyPage(int page) {
        view.setRefreshEnabled(false);
        super.showEmptyPage(page);
    }

    @Override
    protected void clearOldItems() {
        super.clearOldItems();
        itemCount = 0;
    }

    @Override
    protected void showPage(FriendInfo data, List<FriendInfo.ListBean.DataBean> items, boolean refresh) {
        itemCount += items.size();
        view.showFriends(items, refresh, itemCount);
    }
}
