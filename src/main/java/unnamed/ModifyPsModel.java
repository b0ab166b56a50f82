package unnamed;

/**
 * 修改密码的 Model
 */
public interface ModifyPsModel extends BaseModel {
}
