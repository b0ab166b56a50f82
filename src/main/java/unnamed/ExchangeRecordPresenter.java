package unnamed;

/**
 * 兑换记录 Presenter：按状态分页
 */
public abstract class ExchangeRecordPresenter extends BasePresenter<ExchangeApi, ExchangeRecordView> {

    public abstract void refresh(int state);

    public abstract void loadMore(int state);
}
