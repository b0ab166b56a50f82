package unnamed;

import java.util.List;

/**
 * 按页加载的列表界面（收支明细、提现记录、兑换记录、提货/退货、拼团订单、拼团记录）共有的方法，
 * PagePresenter 经它更新界面；方法名不同的界面在自己的接口里转过去
 *
 * @param <I> 列表条目类型
 */
public interface PageView<I> {

    void hideAbnormal();

    void clearData();

    /**
     * @param refresh true 时是第一页，替换原有的列表
     */
    void showList(List<I> items, boolean refresh);

    /**
     * 是否还能加载更多
     */
    void setRefreshEnabled(boolean enabled);

    void showEmpty();

    void showNoMoreData();

    void showNetworkError();

    void showLoadMoreError();
}
