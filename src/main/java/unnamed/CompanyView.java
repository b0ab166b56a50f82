package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;

/**
 * 团队页（CompanyFragment）
 */
public interface CompanyView {

    /**
     * 好友列表的一页；isSuccess 为 false 时 bean 为 null
     */
    void onFriendList(FriendListBean friendListBean, boolean isRefresh, boolean isSuccess);

    void onFriendListError();

    /**
     * 团队信息（贡献、等级）请求失败
     */
    void onTeamInfoError();

    void onMasterRelationInfo(MasterRelationInfo masterInfo, boolean isRefresh);

    void onAgentRights(ToAgentRightsBean toAgentRightsBean, boolean isSuccess);

    void onFissionTipInfo(FissionTipInfo fissionTipInfo, boolean isSuccess);

    /**
     * 升级的结果；失败时为 null（只关闭等待框）
     */
    void onAgentUpgrade(Upgrade upgrade);

    void onApplyAgentSuccess();

    void onQrcodeUrl(String qrUrl);

    /**
     * 团队数据已显示，可以开始新手引导
     */
    void onShowGuide();
}
