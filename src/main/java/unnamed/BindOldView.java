package unnamed;

/**
 * 新用户 / 关联老用户界面回调
 */
public interface BindOldView {

    void onBindSuccess();

    void onBindFailed();
}
