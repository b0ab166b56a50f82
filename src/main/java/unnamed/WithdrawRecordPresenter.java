package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;

import io.reactivex.functions.Consumer;

/**
 * 提现记录 Presenter：按状态（-1 全部、0 进行中、2 已完成）和余额类型分页
 */
public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordBaseView, WithdrawRecordView> {

    private int page = 1;

    @Override
    public WithdrawRecordBaseView getModel() {
        return null;
    }

    /**
     * state -1 不传，即全部
     */
    private static String stateParam(int state) {
        return state == -1 ? null : String.valueOf(state);
    }

    public void refresh(int state, String accountType) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getWithdrawRecordList(stateParam(state), 1, accountType)
                .compose(RxSchedulers.<HttpResult<WithdrawRecordListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WithdrawRecordListBean>>() {
                    @Override
                    public void accept(HttpResult<WithdrawRecordListBean> result) {
                        if (view == null) {
                            return;
                        }
                        page = 1;
                        view.hideAbnormal();
                        view.clearData();
                        WithdrawRecordListBean.ListBean list = result.getData() == null ? null : result.getData().getList();
                        if (list == null || list.getData() == null || list.getData().isEmpty()) {
                            view.setRefreshEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        view.showRecordList(list.getData(), true);
                        view.setRefreshEnabled(list.getCurrent_page() < list.getLast_page());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormal();
                            view.showNetworkError();
                        }
                    }
                });
    }

    public void loadMore(int state, String accountType) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getWithdrawRecordList(stateParam(state), page + 1, accountType)
                .compose(RxSchedulers.<HttpResult<WithdrawRecordListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WithdrawRecordListBean>>() {
                    @Override
                    public void accept(HttpResult<WithdrawRecordListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        WithdrawRecordListBean.ListBean list = result.getData() == null ? null : result.getData().getList();
                        if (list != null && list.getData() != null && !list.getData().isEmpty()) {
                            page = list.getCurrent_page();
                            view.showRecordList(list.getData(), false);
                        }
                        if (list == null || list.getCurrent_page() >= list.getLast_page()) {
                            view.showLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormal();
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
