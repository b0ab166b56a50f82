package unnamed;

/**
 * 热榜的 Model
 */
public interface HotListModel extends BaseModel {
}
