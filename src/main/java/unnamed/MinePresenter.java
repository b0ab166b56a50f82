package unnamed;

/**
 * 我的页面 Presenter：账户信息、菜单和轮播图、代理申请状态、客服二维码
 */
public abstract class MinePresenter extends ApiPresenter<MineContract, MineView> {

    public abstract void loadUserInfo();

    /**
     * 菜单开关和轮播图
     */
    public abstract void loadPageData();

    public abstract void loadApplyStatus();

    public abstract void loadQrcode();

    /**
     * 取消还没回来的请求（界面销毁时）
     */
    public abstract void cancelRequests();
}
