package unnamed;

/**
 * 成员详情 Presenter
 */
public abstract class AbstractUserDetailsPresenter extends ApiPresenter<IUserDetailsModel, IUserDetailsView> {

    /**
     * 我的粉丝（团队里的鱼）：api/pond/fish_detail
     */
    public abstract void loadFanDetails(String id);

    /**
     * 代理：api/pond/fission_detail
     */
    public abstract void loadAgentDetails(String id);
}
