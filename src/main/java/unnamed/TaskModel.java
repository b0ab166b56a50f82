package unnamed;

/**
 * 任务列表的 Model
 */
public interface TaskModel extends BaseModel {
}
