package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.SearchBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchDiscipleBean;

/**
 * 按 ID 搜索好友的回调
 */
public interface SearchUserView {

    void showDiscipleResult(SearchDiscipleBean bean);

    void showUserResult(SearchBean bean);

    void showNoData();
}
