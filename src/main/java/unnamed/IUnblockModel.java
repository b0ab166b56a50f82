package unnamed;

/**
 * 自助解封页的 Model
 */
public interface IUnblockModel extends BaseModel {
}
