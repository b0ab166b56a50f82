package unnamed;

/**
 * 收益明细 Presenter：分页加载收益记录
 */
public abstract class IncomeDetailPresenter extends BasePresenter<IncomeApi, IncomeDetailView> {

    public abstract void refresh();

    public abstract void loadMore();
}
