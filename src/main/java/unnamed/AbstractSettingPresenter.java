package unnamed;

/**
 * 设置 Presenter：屏蔽开关
 */
public abstract class AbstractSettingPresenter extends BasePresenter<ISettingModel, ISettingView> {

    public abstract void loadShieldInfo();

    /**
     * on: 1 打开，0 关闭
     */
    public abstract void updateShieldSwitch(int on);
}
