package unnamed;

/**
 * 启动页界面。启动页没有自己的数据回调（登录开关由 SplashActivity 直接请求），只有广告与 Handler 的回调
 */
public interface SplashView {
}
