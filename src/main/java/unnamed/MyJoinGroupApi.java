package unnamed;

/**
 * 我的拼团（列表页）的 Model
 */
public interface MyJoinGroupApi extends BaseModel {
}
