package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;

import io.reactivex.functions.Consumer;

/**
 * 视频分类页 Presenter：取视频标签（type 2）和右上角签到入口
 */
public class VideoRootPresenter extends BasePresenter<ContentApi, VideoRootView> {

    @Override
    public ContentApi getModel() {
        return ContentApiImpl.create();
    }

    /**
     * @param type 标签类型，"2" 为视频
     */
    public void loadTags(String type) {
        model.getTags(type)
                .subscribe(new Consumer<HttpResult<TagBean>>() {
                    @Override
                    public void accept(HttpResult<TagBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        TagBean bean = result.getData();
                        view.showSignInInfo(bean);
                        if (bean == null || bean.mList == null || bean.mList.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showTags(bean.mList, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormal();
                            view.showNetworkError();
                        }
                    }
                });
    }
}
