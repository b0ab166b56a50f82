package unnamed;

/**
 * 余额兑大豆 Presenter：兑换选项和用余额兑换大豆
 */
public abstract class MyBalancePresenter extends ApiPresenter<MyBalanceModel, MyBalanceView> {

    public abstract void loadExchanges();

    public abstract void exchange(String moneyId);
}
