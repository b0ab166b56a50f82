package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 海报邀请页 Presenter 实现：海报图片经 BannerApi（api/picturelist?key=6）取
 */
public class PicInvitePresenter extends PicInviteBasePresenter {

    public Disposable subscription;

    @NonNull
    public static BasePresenter newInstance() {
        return new PicInvitePresenter();
    }

    @Override
    public BannerApi getModel() {
        return new BannerApiImpl();
    }

    @Override
    public void onViewCreated() {
        subscription = model.getBanners()
                .subscribe(new Consumer<HttpResult<PictureBean>>() {
                    @Override
                    public void accept(HttpResult<PictureBean> result) {
                        subscription = null;
                        if (view == null) {
                            return;
                        }
                        PictureBean bean = result.getData();
                        if (bean == null || bean.mData == null || bean.mData.isEmpty()) {
                            view.showEmptyView();
                        } else {
                            view.onPictureLoaded(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        subscription = null;
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
