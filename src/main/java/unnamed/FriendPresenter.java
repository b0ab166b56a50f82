package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 徒弟列表 Presenter：按页取 api/disciple_list
 */
public class FriendPresenter extends BasePresenter<FriendBaseView, FriendView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;
    /**
     * 已加载的好友数
     */
    public int itemCount = 0;

    @Override
    public FriendBaseView getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(currentPage + 1);
    }

    private void load(final int page) {
        disposables.add(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getDiscipleList(page)
                .compose(RxSchedulers.<HttpResult<FriendInfo>>applySchedulers())
                .subscribe(new Consumer<HttpResult<FriendInfo>>() {
                    @Override
                    public void accept(HttpResult<FriendInfo> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        FriendInfo.ListBean list = result.getData() == null ? null : result.getData().mList;
                        List<FriendInfo.ListBean.DataBean> items = list == null ? null : list.mData;
                        if (items == null || items.isEmpty()) {
                            view.setRefreshEnabled(false);
                            if (page == 1) {
                                view.clearData();
                                view.showEmpty();
                            } else {
                                view.showLoadMoreEnd();
                            }
                            return;
                        }
                        if (page == 1) {
                            view.clearData();
                            itemCount = 0;
                        }
                        currentPage = page;
                        itemCount += items.size();
                        view.showFriends(items, page == 1, itemCount);
                        view.setRefreshEnabled(list.mCurrentPage < list.mLastPage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        if (page == 1) {
                            view.showNetworkError();
                        } else {
                            view.showLoadMoreError();
                        }
                    }
                }));
    }
}
