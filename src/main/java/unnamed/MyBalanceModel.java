package unnamed;

/**
 * 余额兑大豆的 Model
 */
public interface MyBalanceModel extends BaseModel {
}
