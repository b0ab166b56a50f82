package unnamed;

/**
 * 提现记录的 Model
 */
public interface WithdrawRecordBaseView extends BaseModel {
}
