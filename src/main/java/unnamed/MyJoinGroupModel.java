package unnamed;

/**
 * 我的拼团（标签页）的 Model
 */
public interface MyJoinGroupModel extends BaseModel {
}
