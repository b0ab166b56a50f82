package unnamed;

/**
 * MVP 的 Presenter 基类。界面基类（BaseMVPCompatActivity / BaseMVPCompatFragment）通过界面的
 * initPresenter() 创建它，用它自己的 getModel() 取得 Model，再把 Model 和界面一起 attach；
 * 界面销毁时 detach，之后 view 为 null，异步结果回来时先判断 isViewAttached()。
 *
 * @param <M> Model 类型
 * @param <V> View（界面）类型
 */
public abstract class BasePresenter<M, V> {
    public M model;
    public V view;

    /**
     * 返回本 Presenter 使用的 Model
     */
    public abstract M getModel();

    /**
     * attach 之后调用，子类可在这里开始加载
     */
    public void onStart() {
    }

    public void attach(M model, V view) {
        this.model = model;
        this.view = view;
        onStart();
    }

    public void detach() {
        this.view = null;
        this.model = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
