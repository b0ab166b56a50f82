package unnamed;

/**
 * 成员详情 Model：请求由 Presenter 直接发给 ApiService
 */
public interface IUserDetailsModel extends BaseModel {
}
