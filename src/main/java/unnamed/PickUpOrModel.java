package unnamed;

/**
 * 提货/退货列表的 Model
 */
public interface PickUpOrModel extends BaseModel {
}
