package unnamed;

/**
 * 转发收益 Presenter：今日、昨日、最近 7 天的转发收益
 */
public abstract class AbstractShareIncomePresenter extends ApiPresenter<IShareIncomeModel, IShareIncomeView> {

    public abstract void loadShareIncome();
}
