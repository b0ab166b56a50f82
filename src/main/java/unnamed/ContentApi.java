package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.ShieldDownloadBean;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

import io.reactivex.Observable;

/**
 * 视频首页 model（ContentApiImpl）
 */
public interface ContentApi extends BaseModel {

    Observable<HttpResult<ShieldDownloadBean>> getShieldDownloads();

    Observable<HttpResult<TagBean>> getTags(String sourceType);

    Observable<HttpResult<UserInfoBean>> getUserInfo();

    Observable<HttpResult<DialogBean>> getDialogs();

    Observable<HttpResult<PictureBean>> getPictures(int rotationChart);
}
