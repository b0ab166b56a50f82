package unnamed;

/**
 * 转发收益的 Model
 */
public interface IShareIncomeModel extends BaseModel {
}
