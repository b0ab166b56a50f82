package unnamed;

/**
 * 好友搜索的 Model
 */
public interface SearchModel extends BaseModel {
}
