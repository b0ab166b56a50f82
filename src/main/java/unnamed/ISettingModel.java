package unnamed;

/**
 * 设置的 Model
 */
public interface ISettingModel extends BaseModel {
}
