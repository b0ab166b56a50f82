package unnamed;

/**
 * 弹窗管理：BaseDialogFragment 关闭后通知这里。目前没有排队等待显示的弹窗，关闭通知无需处理
 */
public class DialogManager {
    public static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void onDismiss() {
    }
}
