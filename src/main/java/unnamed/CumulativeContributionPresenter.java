package unnamed;

/**
 * 贡献明细 Presenter
 */
public abstract class CumulativeContributionPresenter extends ApiPresenter<CumulativeContributionModel, CumulativeContributionView> {

    /**
     * 组织（师徒关系）最近的贡献：api/master_relation/lately_tribute
     */
    public abstract void loadOrganizationContribution();

    /**
     * 团队（会员好友和代理）的贡献：api/pond/tribute_sum
     */
    public abstract void loadFissionContribution();
}
