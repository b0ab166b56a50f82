package unnamed;

/**
 * 大豆兑换 Presenter：兑换选项和用大豆兑换余额
 */
public abstract class BeanPresenter extends ApiPresenter<SoybeanApi, BeanView> {

    public abstract void loadExchanges();

    public abstract void exchange(String id);
}
