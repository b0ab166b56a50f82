package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;

/**
 * 拼团记录 Presenter
 */
public abstract class JoinGroupRecordPresenter extends PagePresenter<BillApi, JoinGroupRecordView, JoinGroupRecordFragmentBean, JoinGroupRecordFragmentBean.ListBean.DataBean> {

    public abstract void loadBillTypes();

    /**
     * 重新加载某个账单类型的第一页
     */
    public abstract void refresh(String type);

    public abstract void loadMore(String type);
}
