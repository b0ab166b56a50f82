package unnamed;

/**
 * 新用户 / 关联老用户的 Model
 */
public interface BindOldApi extends BaseModel {
}
