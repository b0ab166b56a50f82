package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeHistory;

/**
 * 红包领取记录回调
 */
public interface EnvelopeHistoryView {

    void showHistory(EnvelopeHistory envelopeHistory);

    void onDataEmpty();
}
