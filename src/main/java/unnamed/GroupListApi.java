package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import io.reactivex.Observable;

/**
 * 提货列表 model（GroupListApiImpl）
 */
public interface GroupListApi extends BaseModel {

    Observable<HttpResult<MyJoinGroupListBean>> getJoinedGroups(String status, int pageNum);
}
