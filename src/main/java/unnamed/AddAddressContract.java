package unnamed;

/**
 * 新增/修改收货地址页回调
 */
public interface AddAddressContract {

    /**
     * 新增地址保存成功（由确认订单页 startForResult 打开时把结果带回）
     */
    void onSaveSuccessForResult(Boolean success);

    /**
     * 修改地址保存成功
     */
    void onSaveSuccess(Boolean success);
}
