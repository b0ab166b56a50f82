package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShareIncomeBean;

/**
 * 转发收益 Presenter 实现
 */
public class ShareIncomePresenter extends AbstractShareIncomePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ShareIncomePresenter();
    }

    @Override
    public void loadShareIncome() {
        load(api().getShareIncome()
                .compose(RxSchedulers.<HttpResult<ShareIncomeBean>>applySchedulers()), false, new Outcome<ShareIncomeBean>() {
            @Override
            public void success(ShareIncomeBean data) {
                view.showShareIncome(data);
            }

            @Override
            public void failure(String message) {
                view.showError(message);
            }
        });
    }
}
