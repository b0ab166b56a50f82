package unnamed;

/**
 * 阅读收益 Presenter：今日阅读奖励统计和按页的每日阅读奖励记录
 */
public abstract class ReadingIncomePresenter extends ApiPresenter<ReadingIncomeModel, ReadingIncomeView> {

    public abstract void requestReadingStat();

    public abstract void requestDailyRecords(int page, int pageSize);
}
