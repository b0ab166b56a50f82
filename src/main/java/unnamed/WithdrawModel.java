package unnamed;

/**
 * 提现的 Model
 */
public interface WithdrawModel extends BaseModel {
}
