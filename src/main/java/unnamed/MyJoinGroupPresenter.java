package unnamed;

/**
 * 我的拼团 Presenter
 */
public abstract class MyJoinGroupPresenter extends JoinGroupListPresenter<MyJoinGroupModel, MyJoinGroupView> {

    public abstract void loadJoinGroupStatus();
}
