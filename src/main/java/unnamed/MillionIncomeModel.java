package unnamed;

/**
 * 大豆收益的 Model
 */
public interface MillionIncomeModel extends BaseModel {
}
