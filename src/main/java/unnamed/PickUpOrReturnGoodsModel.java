package unnamed;

/**
 * 提货/退货页的 Model
 */
public interface PickUpOrReturnGoodsModel extends BaseModel {
}
