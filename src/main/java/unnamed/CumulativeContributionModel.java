package unnamed;

/**
 * 贡献明细 Model：请求由 Presenter 直接发给 ApiService
 */
public interface CumulativeContributionModel extends BaseModel {
}
