package unnamed;

/**
 * 微信登录的 Model
 */
public interface IWXLoginModel extends BaseModel {
}
