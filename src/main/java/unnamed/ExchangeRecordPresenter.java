package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;

/**
 * 兑换记录 Presenter：按状态分页
 */
public abstract class ExchangeRecordPresenter extends PagePresenter<ExchangeApi, ExchangeRecordView, ExchangeRecordListBean, ExchangeRecordListBean.ListBean.DataBean> {

    public abstract void refresh(int state);

    public abstract void loadMore(int state);
}
