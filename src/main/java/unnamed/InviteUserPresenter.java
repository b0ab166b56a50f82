package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;

import java.util.List;

/**
 * 邀请记录 Presenter：经 InviteApi 按到账状态（0 未到账、1 已到账）分页取 api/invite_record
 */
public class InviteUserPresenter extends PagePresenter<InviteApi, InviteUserView, InviteUserBean, InviteUserBean.ListBean.DataBean> {

    @Override
    public InviteApi getModel() {
        return InviteRepository.create();
    }

    public void refresh(int state) {
        loadFirstPage(model.getInviteUsers(state, 1));
    }

    public void loadMore(int state) {
        loadNextPage(model.getInviteUsers(state, currentPage + 1));
    }

    @Override
    protected List<InviteUserBean.ListBean.DataBean> itemsOf(InviteUserBean data) {
        return data == null || data.getList() == null ? null : data.getList().getData();
    }

    @Override
    protected int pageOf(InviteUserBean data, int page) {
        return data.getList().getCurrent_page();
    }

    /**
     * 没有条目时也算到底
     */
    @Override
    protected boolean isLastPage(InviteUserBean data) {
        return isEmpty(data) || data.getList().getCurrent_page() >= data.getList().getLast_page();
    }
}
