package unnamed;

/**
 * 阅读收益 Model：请求由 Presenter 直接发给 ApiService
 */
public interface ReadingIncomeModel extends BaseModel {
}
