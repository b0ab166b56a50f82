package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeGroupBean;

/**
 * 红包群列表回调
 */
public interface EnvelopeGroupView {

    void showData(EnvelopeGroupBean envelopeGroupBean);

    void showError();
}
