package unnamed;

/**
 * EventBus 事件：停止版本更新任务（MainActivity 订阅）
 */
public class StopUpdateEvent {
}
