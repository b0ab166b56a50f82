package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 会员好友 / 代理收入列表 Presenter。
 * 好友模式：第 1~5 级好友，取 api/master_relation_user/friend_list（level 为页签的类型）；
 * 代理模式：类型 1 无限级代理取 api/pond/unlimited_list，类型 2、3（一级、二级代理）取
 * api/pond/fission_list 的第 1、2 级。
 */
public class FissionPresenter extends BasePresenter<FissionModel, FissionView> {
    public static final int PAGE_SIZE = 10;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final boolean showFriend;

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    public FissionPresenter(boolean showFriend) {
        this.showFriend = showFriend;
    }

    @Override
    public FissionModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    public void refresh(String fissionType) {
        load(fissionType, 1);
    }

    public void loadMore(String fissionType) {
        load(fissionType, currentPage + 1);
    }

    private Observable<HttpResult<FriendListBean>> request(int type, int page) {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        if (showFriend) {
            return service.getFriendListBohn(type, page, PAGE_SIZE);
        }
        if (type == 1) {
            return service.getFriendListBean(type, page, PAGE_SIZE);
        }
        return service.getTeamFissionListBean(type - 1, page, PAGE_SIZE);
    }

    private void load(String fissionType, final int page) {
        disposables.add(request(Integer.parseInt(fissionType), page)
                .compose(RxSchedulers.<HttpResult<FriendListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<FriendListBean>>() {
                    @Override
                    public void accept(HttpResult<FriendListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideStateViews();
                        FriendListBean bean = result.getData();
                        if (bean != null) {
                            view.setSummary(bean.getTotal_number(), bean.getTotal_amount());
                            if (bean.getIs_lock()) {
                                //未解锁：锁定页显示这一级的人数和合计
                                view.setRefreshEnabled(false);
                                view.showLockedView(true, bean.getTotal_number(), bean.getTotal_amount(), null);
                                return;
                            }
                        }
                        List<FriendListBean.UserListsBean> items = bean == null ? null : bean.getUser_lists();
                        if (items == null || items.isEmpty()) {
                            view.setRefreshEnabled(false);
                            if (page == 1) {
                                view.clearData();
                                view.showEmptyView();
                            } else {
                                view.showNoMoreData();
                            }
                            return;
                        }
                        currentPage = page;
                        view.showFriendList(items, page == 1);
                        view.setRefreshEnabled(items.size() >= PAGE_SIZE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.hideStateViews();
                        if (page == 1) {
                            view.showNetworkError();
                        } else {
                            view.showLoadMoreError();
                        }
                    }
                }));
    }
}
