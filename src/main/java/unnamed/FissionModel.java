package unnamed;

/**
 * 会员好友 / 代理收入列表的 Model：请求由 FissionPresenter 直接发给 ApiService
 */
public interface FissionModel extends BaseModel {
}
