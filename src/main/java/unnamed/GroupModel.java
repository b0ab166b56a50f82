package unnamed;

/**
 * 红包群消息页的 Model
 */
public interface GroupModel extends BaseModel {
}
