package unnamed;

/**
 * 红包领取记录的 Model
 */
public interface EnvelopeHistoryModel extends BaseModel {
}
