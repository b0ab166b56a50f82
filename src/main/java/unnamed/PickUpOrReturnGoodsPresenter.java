package unnamed;

/**
 * 提货/退货页 Presenter
 */
public abstract class PickUpOrReturnGoodsPresenter extends ApiPresenter<PickUpOrReturnGoodsModel, PickUpOrReturnGoodsView> {

    /**
     * 取价格分类（每个分类一个标签页）
     */
    public abstract void requestPriceList();
}
