package unnamed;

/**
 * EventBus 事件：红包弹窗领取后带回红包的新状态（1 领完、2 过期、3 已领取），
 * 红包群消息页据此刷新被点开的那一条
 */
public class EnvelopeStatusEvent {

    public int status;

    public EnvelopeStatusEvent(int status) {
        this.status = status;
    }
}
