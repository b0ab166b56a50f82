package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.GroupDetailBean;

/**
 * 红包群成员页回调
 */
public interface GroupDetailView {

    void onLoadComplete();

    void showUsers(GroupDetailBean groupDetailBean);
}
