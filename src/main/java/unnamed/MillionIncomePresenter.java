package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CoinListBean;
import com.lanvatra.beikezhuan.presenter.bean.CoinStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 大豆收益 Presenter：大豆余额统计和分页的大豆明细
 */
public class MillionIncomePresenter extends ApiPresenter<MillionIncomeModel, MillionIncomeView> {

    /**
     * 已经加载到的页码，刷新时从第 1 页开始
     */
    private int page = 0;

    public void loadStatus() {
        api()
                .getAppMoneyStat()
                .compose(RxSchedulers.<HttpResult<CoinStatusBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<CoinStatusBean>>() {
                    @Override
                    public void accept(HttpResult<CoinStatusBean> result) {
                        if (view != null) {
                            view.showCoinStatus(result.getData());
                        }
                    }
                }, toastError());
    }

    public void loadList(final boolean isRefresh) {
        final int requestPage = isRefresh ? 1 : page + 1;
        api()
                .getUserMoneyList(requestPage)
                .compose(RxSchedulers.<HttpResult<CoinListBean>>applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onRequestFinished();
                        }
                    }
                })
                .subscribe(new Consumer<HttpResult<CoinListBean>>() {
                    @Override
                    public void accept(HttpResult<CoinListBean> result) {
                        CoinListBean bean = result.getData();
                        // 空页不算加载到，下次加载更多还请求这一页
                        if (bean != null && bean.list != null && !bean.list.isEmpty()) {
                            page = requestPage;
                        } else if (isRefresh) {
                            page = 0;
                        }
                        if (view != null) {
                            view.showCoinList(isRefresh, bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onListLoadFailed(isRefresh);
                        }
                    }
                });
    }
}
