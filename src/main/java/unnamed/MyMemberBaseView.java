package unnamed;

/**
 * 我的客户 Model：请求由 MyMemberPresenter 直接发给 ApiService
 */
public interface MyMemberBaseView extends BaseModel {
}
