package unnamed;

/**
 * 收货地址的 Model
 */
public interface AddressModel extends BaseModel {
}
