package unnamed;

/**
 * 启动页 Presenter 工厂
 */
public class SplashPresenterFactory {

    public static BasePresenter create() {
        return new SplashPresenter();
    }
}
