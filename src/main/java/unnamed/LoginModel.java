package unnamed;

/**
 * 登录的 Model（LoginActivityNew 的 M 类型）
 */
public interface LoginModel extends BaseModel {
}
