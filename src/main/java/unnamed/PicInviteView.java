package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.PictureBean;

/**
 * 海报邀请页回调
 */
public interface PicInviteView {

    void showEmptyView();

    /**
     * 海报图片列表
     */
    void onPictureLoaded(PictureBean bean);
}
