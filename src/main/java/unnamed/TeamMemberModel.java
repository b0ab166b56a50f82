package unnamed;

/**
 * 成员下属 Model：请求由 TeamMemberPresenter 直接发给 ApiService
 */
public interface TeamMemberModel extends BaseModel {
}
