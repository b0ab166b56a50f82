package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 邀请记录 Presenter：经 InviteApi 按到账状态（0 未到账、1 已到账）分页取 api/invite_record
 */
public class InviteUserPresenter extends BasePresenter<InviteApi, InviteUserView> {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public InviteApi getModel() {
        return InviteRepository.create();
    }

    public void refresh(int state) {
        model.getInviteUsers(state, 1)
                .subscribe(new Consumer<HttpResult<InviteUserBean>>() {
                    @Override
                    public void accept(HttpResult<InviteUserBean> result) {
                        if (view == null) {
                            return;
                        }
                        hideAbnormal();
                        view.clearData();
                        view.clearList();
                        InviteUserBean.ListBean page = result.getData() == null ? null : result.getData().getList();
                        List<InviteUserBean.ListBean.DataBean> items = page == null ? null : page.getData();
                        if (items == null || items.isEmpty()) {
                            setLoadMoreEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        currentPage = page.getCurrent_page();
                        view.showList(items, true);
                        view.showDataList(items, true);
                        setLoadMoreEnabled(page.getCurrent_page() < page.getLast_page());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            hideAbnormal();
                            view.showNetworkError();
                        }
                    }
                });
    }

    public void loadMore(int state) {
        model.getInviteUsers(state, currentPage + 1)
                .subscribe(new Consumer<HttpResult<InviteUserBean>>() {
                    @Override
                    public void accept(HttpResult<InviteUserBean> result) {
                        if (view == null) {
                            return;
                        }
                        hideAbnormal();
                        InviteUserBean.ListBean page = result.getData() == null ? null : result.getData().getList();
                        List<InviteUserBean.ListBean.DataBean> items = page == null ? null : page.getData();
                        if (items == null || items.isEmpty()) {
                            view.showNoMoreData();
                            return;
                        }
                        currentPage = page.getCurrent_page();
                        view.showList(items, false);
                        view.showDataList(items, false);
                        if (page.getCurrent_page() >= page.getLast_page()) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            hideAbnormal();
                            view.showLoadMoreError();
                        }
                    }
                });
    }

    private void hideAbnormal() {
        view.hideAbnormal();
        view.hideAbnormalViews();
    }

    private void setLoadMoreEnabled(boolean enabled) {
        view.setRefreshEnabled(enabled);
        view.setLoadMoreEnabled(enabled);
    }
}
