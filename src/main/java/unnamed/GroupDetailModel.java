package unnamed;

/**
 * 红包群成员页的 Model
 */
public interface GroupDetailModel extends BaseModel {
}
