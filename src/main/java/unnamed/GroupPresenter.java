package unnamed;

/**
 * 红包群消息页 Presenter
 */
public abstract class GroupPresenter extends ApiPresenter<GroupModel, GroupView> {

    /**
     * 取一页消息
     *
     * @param isRefresh true：最新一页，替换整个列表；false：比已显示的更早的一页
     */
    public abstract void loadGroupData(boolean isRefresh, int groupId);

    /**
     * 点开红包前查它的状态（自己是否领过、是否领完或过期）
     */
    public abstract void getEnvelopeStatus(int id);
}
