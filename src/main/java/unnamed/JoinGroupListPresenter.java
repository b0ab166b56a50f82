package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * 拼团订单列表 Presenter：我的拼团和我的提货共用的按状态分页加载，子类只给出取某一页的请求
 *
 * @param <M> Model 类型
 * @param <V> View（界面）类型
 */
public abstract class JoinGroupListPresenter<M, V extends JoinGroupListView>
        extends PagePresenter<M, V, MyJoinGroupListBean, MyJoinGroupListBean.ListBean.DataBean> {

    /**
     * 某个状态的第 page 页
     */
    protected abstract Observable<HttpResult<MyJoinGroupListBean>> getPage(String status, int page);

    /**
     * 第一页到达且有数据时、显示列表之前调用，子类可显示列表以外的字段
     */
    protected void onFirstPageLoaded(MyJoinGroupListBean data) {
    }

    /**
     * 重新加载某个状态的第一页
     */
    public void refresh(String status) {
        loadFirstPage(getPage(status, 1));
    }

    public void loadMore(String status) {
        loadNextPage(getPage(status, currentPage + 1));
    }

    @Override
    protected boolean keepsList() {
        return true;
    }

    @Override
    protected void onFirstPage(MyJoinGroupListBean data) {
        if (data != null) {
            onFirstPageLoaded(data);
        }
        super.onFirstPage(data);
    }

    @Override
    protected List<MyJoinGroupListBean.ListBean.DataBean> itemsOf(MyJoinGroupListBean data) {
        return data == null || data.list == null ? null : data.list.data;
    }

    @Override
    protected int pageOf(MyJoinGroupListBean data, int page) {
        return data.list.current_page;
    }

    /**
     * 没有条目时也算到底
     */
    @Override
    protected boolean isLastPage(MyJoinGroupListBean data) {
        return isEmpty(data) || data.list.current_page >= data.list.last_page;
    }
}
