package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;

/**
 * 收支明细 Presenter：按类型（1 阅读、2 转发、3 其他收支）分页
 */
public abstract class IncomeAndExpenditurePresenter extends PagePresenter<IncomeAndExpenditureModel, IncomeAndExpenditureView, IncomAndExpenditureBean, IncomAndExpenditureBean.DataBean> {

    public abstract void refresh(String type);

    public abstract void loadMore(String type);
}
