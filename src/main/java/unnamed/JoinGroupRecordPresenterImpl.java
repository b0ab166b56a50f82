package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;

import java.util.List;

/**
 * 拼团记录 Presenter 实现：账单类型经 BillApi（api/pintuan/bill_type），列表按页取 api/pintuan/bill_list
 */
public class JoinGroupRecordPresenterImpl extends JoinGroupRecordPresenter {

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
        loadFirstPage(api().getBillList(1, type).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    public void loadMore(String type) {
        loadNextPage(api().getBillList(currentPage + 1, type).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    protected boolean keepsList() {
        return true;
    }

    @Override
    protected List<JoinGroupRecordFragmentBean.ListBean.DataBean> itemsOf(JoinGroupRecordFragmentBean data) {
        return data == null || data.list == null ? null : data.list.data;
    }

    @Override
    protected int pageOf(JoinGroupRecordFragmentBean data, int page) {
        return data.list.current_page;
    }

    /**
     * 没有条目时也算到底
     */
    @Override
    protected boolean isLastPage(JoinGroupRecordFragmentBean data) {
        return isEmpty(data) || data.list.current_page >= data.list.last_page;
    }
}
