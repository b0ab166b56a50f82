package unnamed;

/**
 * 我的提货 Presenter
 */
public abstract class MyPickUpPresenter extends JoinGroupListPresenter<GroupListApi, MyPickUpView> {

    public abstract void loadPickUpStatus();
}
