package unnamed;

/**
 * 启动页 Presenter。权限申请、登录开关请求和跳转都在 SplashActivity 里，这里只负责随界面 attach / detach
 */
public class SplashPresenter extends BasePresenter<SplashModel, SplashView> {

    @Override
    public SplashModel getModel() {
        // 启动页没有要经 Model 取的数据
        return null;
    }
}
