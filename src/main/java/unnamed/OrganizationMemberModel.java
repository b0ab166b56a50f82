package unnamed;

/**
 * 我的下属 Model：请求由 OrganizationMemberPresenter 直接发给 ApiService
 */
public interface OrganizationMemberModel extends BaseModel {
}
