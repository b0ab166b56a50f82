package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;

import java.util.List;

/**
 * 提现记录 Presenter：按状态（-1 全部、0 进行中、2 已完成）和余额类型分页
 */
public class WithdrawRecordPresenter extends PagePresenter<WithdrawRecordBaseView, WithdrawRecordView, WithdrawRecordListBean, WithdrawRecordListBean.ListBean.DataBean> {

    /**
     * state -1 不传，即全部
     */
    private static String stateParam(int state) {
        return state == -1 ? null : String.valueOf(state);
    }

    public void refresh(int state, String accountType) {
        loadFirstPage(api().getWithdrawRecordList(stateParam(state), 1, accountType).compose(RxSchedulers.applySchedulers()));
    }

    public void loadMore(int state, String accountType) {
        loadNextPage(api().getWithdrawRecordList(stateParam(state), currentPage + 1, accountType).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    protected List<WithdrawRecordListBean.ListBean.DataBean> itemsOf(WithdrawRecordListBean data) {
        return data == null || data.getList() == null ? null : data.getList().getData();
    }

    @Override
    protected int pageOf(WithdrawRecordListBean data, int page) {
        return data.getList().getCurrent_page();
    }

    @Override
    protected boolean isLastPage(WithdrawRecordListBean data) {
        return data == null || data.getList() == null || data.getList().getCurrent_page() >= data.getList().getLast_page();
    }
}
