package unnamed;

/**
 * 红包群成员页 Presenter
 */
public abstract class GroupDetailPresenter extends BasePresenter<GroupDetailModel, GroupDetailView> {

    public abstract void loadGroupDetail(int groupId);
}
