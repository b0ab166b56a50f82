package unnamed;

/**
 * 手机号 + 密码登录的 Model
 */
public interface PhoneLoginModel extends BaseModel {
}
