package unnamed;

/**
 * 合伙人 Model：请求由 PartnerPresenter 直接发给 ApiService
 */
public interface PartnerModel extends BaseModel {
}
