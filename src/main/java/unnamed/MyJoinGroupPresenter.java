package unnamed;

/**
 * 我的拼团 Presenter
 */
public abstract class MyJoinGroupPresenter extends BasePresenter<MyJoinGroupModel, MyJoinGroupView> {

    public abstract void loadJoinGroupStatus();

    /**
     * 重新加载某个状态的第一页
     */
    public abstract void refresh(String status);

    public abstract void loadMore(String status);
}
