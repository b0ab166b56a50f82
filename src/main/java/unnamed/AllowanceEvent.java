package unnamed;

/**
 * EventBus 事件：拼团补贴红包领取后，带回后台返回的补贴状态，列表据此刷新被点开的那一行
 */
public class AllowanceEvent {

    public int status;

    public AllowanceEvent(int status) {
        this.status = status;
    }
}
