package unnamed;

/**
 * 海报邀请页 Presenter：页面建好后取海报图片，页面销毁时取消请求
 */
public abstract class PicInviteBasePresenter extends BasePresenter<BannerApi, PicInviteView> {

    public abstract void onViewCreated();

    public abstract void onDestroy();
}
