package unnamed;

/**
 * 红包群列表的 Model
 */
public interface EnvelopeGroupModel extends BaseModel {
}
