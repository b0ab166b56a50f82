package unnamed;

/**
 * 按 ID 搜索好友 Presenter
 */
public abstract class SearchPresenter extends ApiPresenter<SearchModel, SearchUserView> {

    /**
     * 等级 1、2 的用户搜索自己的徒弟
     */
    public abstract void searchUser(String query);

    /**
     * 等级 3、99 的用户搜索鱼塘里的门生
     */
    public abstract void searchDisciple(String query);
}
