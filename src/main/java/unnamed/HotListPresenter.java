package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;

/**
 * 热榜列表 Presenter
 */
public abstract class HotListPresenter extends PagePresenter<HotListModel, HotListView, HotListBean, HotListBean.ListBean.DataBean> {

    /**
     * 重新加载第一页
     *
     * @param type 榜单：today 3小时、week 12小时、month 24小时
     */
    public abstract void refresh(String type);

    /**
     * 加载下一页
     */
    public abstract void loadMore(String type);
}
