package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 拼团记录 Presenter 实现：账单类型经 BillApi（api/pintuan/bill_type），列表按页取 api/pintuan/bill_list
 */
public class JoinGroupRecordPresenterImpl extends JoinGroupRecordPresenter {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new JoinGroupRecordPresenterImpl();
    }

    @Override
    public BillApi getModel() {
        return BillRepository.create();
    }

    @Override
    public void loadBillTypes() {
        fetch(model.getBillTypes(), true, new Outcome<BillTypeBean>() {
            @Override
            public void success(BillTypeBean data) {
                view.showBillTypes(data, true);
            }

            @Override
            public void failure(String message) {
                view.showBillTypes(null, false);
            }
        });
    }

    @Override
    public void refresh(String type) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getBillList(1, type)
                .compose(RxSchedulers.<HttpResult<JoinGroupRecordFragmentBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<JoinGroupRecordFragmentBean>>() {
                    @Override
                    public void accept(HttpResult<JoinGroupRecordFragmentBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        JoinGroupRecordFragmentBean.ListBean page = result.getData() == null ? null : result.getData().list;
                        List<JoinGroupRecordFragmentBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.showList(new ArrayList<JoinGroupRecordFragmentBean.ListBean.DataBean>(), true);
                            view.setRefreshEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showList(items, true);
                        view.setRefreshEnabled(page.current_page < page.last_page);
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

    @Override
    public void loadMore(String type) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getBillList(currentPage + 1, type)
                .compose(RxSchedulers.<HttpResult<JoinGroupRecordFragmentBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<JoinGroupRecordFragmentBean>>() {
                    @Override
                    public void accept(HttpResult<JoinGroupRecordFragmentBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        JoinGroupRecordFragmentBean.ListBean page = result.getData() == null ? null : result.getData().list;
                        List<JoinGroupRecordFragmentBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.showNoMoreData();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showList(items, false);
                        if (page.current_page >= page.last_page) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
