package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;

/**
 * 自助解封页回调
 */
public interface IUnblockView {

    void showBlockInfo(BlockInfoBean info);

    void showLoadError();

    void onUnblockSuccess();

    void onReportFailed();

    void onTaskReported();
}
