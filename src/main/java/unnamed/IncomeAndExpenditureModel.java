package unnamed;

/**
 * 收支明细的 Model
 */
public interface IncomeAndExpenditureModel extends BaseModel {
}
