package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeStatus;
import com.lanvatra.beikezhuan.presenter.bean.GroupBean;

/**
 * 红包群消息页回调
 */
public interface GroupView {

    void showEmptyView();

    void showGroupData(GroupBean groupBean, boolean isRefresh);

    void showEnvelopeStatus(EnvelopeStatus envelopeStatus);
}
