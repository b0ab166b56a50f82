package unnamed;

/**
 * 详情页 Model：详情页的请求都由 NewsDetailPresenter 直接发给 ApiService
 */
public interface NewsDetailModel extends BaseModel {
}
