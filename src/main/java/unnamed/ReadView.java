package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

/**
 * 阅读赚钱界面：用户信息和阅读任务信息（单价、今日收益、累计收益）；取失败时为 null
 */
public interface ReadView {

    void showUserInfo(UserInfoBean userInfo);

    void showReadInfo(ReadInfoBean readInfo);
}
