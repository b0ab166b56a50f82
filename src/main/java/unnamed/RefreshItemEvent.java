package unnamed;

/**
 * 拼团补贴红包弹窗发出的刷新事件；它就是 AllowanceEvent（EventBus 按事件的父类投递，
 * 订阅 AllowanceEvent 的列表都会收到）
 */
public class RefreshItemEvent extends AllowanceEvent {

    public RefreshItemEvent(int status) {
        super(status);
    }
}
