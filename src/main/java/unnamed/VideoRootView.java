package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.ShieldDownloadBean;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

import java.util.List;

/**
 * 视频分类页回调
 */
public interface VideoRootView {

    void showSignInInfo(TagBean dataInfo);

    void showTags(List<TagBean.ListBean> list, boolean refresh);

    void showPicture(PictureBean pictureBean, int position);

    void showUserInfo(UserInfoBean userInfoBean);

    void showShieldDownload(ShieldDownloadBean bean);

    void showDialog(DialogBean dialogBean);

    void showEmpty();

    void showNetworkError();

    void showNoMoreData();

    void showLoadMoreError();

    void hideAbnormal();

    void clearData();

    void setCustomerServiceVisible(int isVisible);
}
