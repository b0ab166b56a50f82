package unnamed;

/**
 * 我的页面的 Model
 */
public interface MineContract extends BaseModel {
}
