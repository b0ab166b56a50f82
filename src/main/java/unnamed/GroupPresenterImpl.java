package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeStatus;
import com.lanvatra.beikezhuan.presenter.bean.GroupBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 红包群消息页 Presenter 实现：api/redbag/cards 按 first_id 往前翻页（后台从新到旧给），
 * api/redbag/cards/status 查红包状态
 */
public class GroupPresenterImpl extends GroupPresenter {

    /**
     * 已加载的最早一条消息的 id，0 表示还没加载（取最新一页）
     */
    public int firstId = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new GroupPresenterImpl();
    }

    @Override
    public void loadGroupData(final boolean isRefresh, int groupId) {
        fetch(api().getEnvelopeCards(isRefresh ? 0 : firstId, groupId).compose(RxSchedulers.applySchedulers()), false, new Outcome<GroupBean>() {
            @Override
            public void success(GroupBean groupBean) {
                List<GroupBean.ItemsBean> items = groupBean == null ? null : groupBean.items;
                // 这一页最后一条最早，界面会把整页倒过来，先记下它
                if (items != null && !items.isEmpty()) {
                    firstId = items.get(items.size() - 1).id;
                }
                view.showGroupData(groupBean, isRefresh);
            }

            @Override
            public void failure(String message) {
                view.showEmptyView();
            }
        });
    }

    @Override
    public void getEnvelopeStatus(int id) {
        api()
                .getEnvelopeStatus(id)
                .compose(RxSchedulers.<HttpResult<EnvelopeStatus>>applySchedulers())
                .subscribe(new Consumer<HttpResult<EnvelopeStatus>>() {
                    @Override
                    public void accept(HttpResult<EnvelopeStatus> result) {
                        if (view != null) {
                            view.showEnvelopeStatus(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            AppNavigator.handleError(throwable);
                        }
                    }
                });
    }
}
