package unnamed;

/**
 * 确认订单的 Model
 */
public interface ConfirmOrderModel extends BaseModel {
}
