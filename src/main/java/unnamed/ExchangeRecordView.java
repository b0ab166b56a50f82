package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;

/**
 * 兑换记录列表回调
 */
public interface ExchangeRecordView extends LoadMoreListView<ExchangeRecordListBean.ListBean.DataBean> {
}
