package unnamed;

/**
 * 我的提货 Presenter
 */
public abstract class MyPickUpPresenter extends BasePresenter<GroupListApi, MyPickUpView> {

    public abstract void loadPickUpStatus();

    /**
     * 重新加载某个状态的第一页
     */
    public abstract void refresh(String status);

    public abstract void loadMore(String status);
}
