package unnamed;

/**
 * 拼团记录列表的 Model
 */
public interface JoinGroupRecordApi extends BaseModel {
}
