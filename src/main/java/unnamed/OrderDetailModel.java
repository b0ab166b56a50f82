package unnamed;

/**
 * 订单详情的 Model
 */
public interface OrderDetailModel extends BaseModel {
}
