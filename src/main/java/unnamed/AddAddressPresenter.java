package unnamed;

/**
 * 新增/修改收货地址 Presenter
 */
public abstract class AddAddressPresenter extends BasePresenter<AddressModel, AddAddressContract> {

    /**
     * @param isDefault 1 设为默认地址，0 不设
     */
    public abstract void updateAddress(String addressId, String name, String mobile, String province,
                                       String city, String area, String detail, int isDefault);

    public abstract void addAddress(String name, String mobile, String province, String city,
                                    String area, String detail, int isDefault);
}
