package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.UserDetails2Bean;

/**
 * 成员详情界面（UserDetailsActivity）
 */
public interface IUserDetailsView {

    void showUserDetails(UserDetails2Bean bean);

    void showLoadError(String msg);
}
