package unnamed;

/**
 * 团队页 Presenter：团队信息、好友列表、组队二维码、升级和申请代理。Model 是 ShareApi
 */
public abstract class CompanyPresenter extends ApiPresenter<ShareApi, CompanyView> {

    /**
     * 刷新团队信息；好友页签时（strategiesTab 为 false）同时刷新好友列表
     */
    public abstract void loadTeamInfo(boolean strategiesTab);

    public abstract void loadFriendList(boolean isRefresh, int page);

    /**
     * 组队：取组队二维码
     */
    public abstract void startTask();

    public abstract void upgradeAgent();

    public abstract void applyAgent();
}
