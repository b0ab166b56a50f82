package unnamed;

/**
 * 收支明细 Presenter：按类型（1 阅读、2 转发、3 其他收支）分页
 */
public abstract class IncomeAndExpenditurePresenter extends BasePresenter<IncomeAndExpenditureModel, IncomeAndExpenditureView> {

    public abstract void refresh(String type);

    public abstract void loadMore(String type);
}
