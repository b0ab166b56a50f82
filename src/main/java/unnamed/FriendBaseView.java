package unnamed;

/**
 * 徒弟列表 Model：请求由 FriendPresenter 直接发给 ApiService
 */
public interface FriendBaseView extends BaseModel {
}
