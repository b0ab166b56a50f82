package unnamed;

/**
 * 累计收益的 Model
 */
public interface CumulativeIncomeModel extends BaseModel {
}
