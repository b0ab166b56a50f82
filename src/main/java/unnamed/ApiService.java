/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: each abstract method
 * maps one relative path and its query, path or form parameters onto a request, and returns an
 * RxJava Observable of HttpResult wrapping a response bean. The section comments group the
 * endpoints into articles, statistics, team, earnings, account and login, tasks, red envelopes,
 * group orders and wallet exchange. The only shared state is baseUrl, built once from two string
 * resources when the interface is first initialized, so the application context must exist before
 * anything reads it. Paths carry no leading slash, so they resolve beneath whatever path baseUrl
 * ends with.
 */
package unnamed;

import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;
import com.lanvatra.beikezhuan.presenter.bean.AgentLossBean;
import com.lanvatra.beikezhuan.presenter.bean.AlipayBean;
import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;
import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.CoinListBean;
import com.lanvatra.beikezhuan.presenter.bean.CoinStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.ConflgBean;
import com.lanvatra.beikezhuan.presenter.bean.CumulativeContributionBean;
import com.lanvatra.beikezhuan.presenter.bean.CumulativeIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeGroupBean;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeHistory;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeReceiveBean;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeStatus;
import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.FillInviteCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FloatBean;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.GroupBean;
import com.lanvatra.beikezhuan.presenter.bean.GroupDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.HomeAlertBean;
import com.lanvatra.beikezhuan.presenter.bean.HomeShareInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.HotListBean;
import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;
import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.InviteAwardBean;
import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.LoginBean;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.MenuShowBean;
import com.lanvatra.beikezhuan.presenter.bean.MoneyListBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.MzUserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.NewUserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.OrderDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.OrderEnvelopeBean;
import com.lanvatra.beikezhuan.presenter.bean.PickUpOrBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.PriceListBean;
import com.lanvatra.beikezhuan.presenter.bean.PriceTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.QrcodeBean;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.ReadingIncomeStatBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchArticleBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchDiscipleBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareBrowser;
import com.lanvatra.beikezhuan.presenter.bean.ShareIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.ShieldDownloadBean;
import com.lanvatra.beikezhuan.presenter.bean.ShieldInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;
import com.lanvatra.beikezhuan.presenter.bean.SubmitSuccessBean;
import com.lanvatra.beikezhuan.presenter.bean.SwitchBean;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.TbBushBean;
import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;
import com.lanvatra.beikezhuan.presenter.bean.TeamMenu;
import com.lanvatra.beikezhuan.presenter.bean.TeamShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentLossBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;
import com.lanvatra.beikezhuan.presenter.bean.UserDetails2Bean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserWXInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.VerifyIdentitySwitchBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatInfo;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawalBean;
import com.lanvatra.beikezhuan.presenter.bean.submitOrderBean;
import com.lanvatra.dazhongzixun.R;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 功能描述：接口
 *
 */
public interface ApiService {

    /**
     * As an interface field this is implicitly public, static and final, so buildBaseUrl runs
     * exactly once, when the interface is initialized on the first read of this field. The value
     * is then fixed for the life of the process: later changes to the host resources, such as a
     * configuration change that would pick a different string, are not reflected here. Reading
     * baseUrl before MyApplication can hand out a context makes that initialization fail, and the
     * interface cannot be initialized again in the same process, so the first access has to come
     * after the application is set up.
     */
    String baseUrl = ApiService.buildBaseUrl();

    /**
     * Static interface method used only to compute baseUrl above. It reads two string resources
     * through the application context and joins them with TextUtils.concat, which returns a
     * CharSequence, hence the toString. No separator is inserted between main_host and host, so
     * the two resources must already fit together as one URL prefix. The value depends on the
     * context returned by MyApplication.getContext; if that returns null, the chained getResources
     * call throws a NullPointerException during interface initialization.
     */
    static String buildBaseUrl() {
        // Order is main_host, then host, then a literal slash: with main_host "X" and host "Y" the
        // result is "XY/". The trailing slash matters because Retrofit's builder rejects a base
        // URL whose path does not end in a slash, and because relative paths such as "api/article"
        // are resolved against it, giving "XY/api/article". Without the slash, URL resolution
        // would replace the last path segment of host instead of appending below it.
        return TextUtils.concat(MyApplication.getContext().getResources().getString(R.string.main_host), MyApplication.getContext().getResources().getString(R.string.host), "/").toString();
    }

    // ============================资讯接口

    //文章列表
    @GET("api/article")
    Observable<HttpResult<ArticleListBean>> getArticleList(@Query("tag_id") String tid, @Query("page") int page, @Query("type") String type
            , @Query("slide") String slide, @Query("adcode") String adcode);


    //文章详情
    @GET("api/article/{id}")
    Observable<HttpResult<NewsDetailBean>> getNewsDetail(@Path("id") String id);

    //文章收藏
    @GET("api/article/favorite")
    Observable<HttpResult> favoriteArticle(@Query("id") String id, @Query("type") String type);

    //文章价格类型
    @GET("api/article/price_type")
    Observable<HttpResult<PriceTypeBean>> getPriceType();

    //专题列表
    @GET("api/tag")
    Observable<HttpResult<TagBean>> getTags(@Query("type") String type, @Query("postion") String position);


    //热文
    @GET("api/ranking")
    Observable<HttpResult<HotListBean>> getHotList(@Query("type") String type, @Query("page") int page);


    //推荐文章列表
    @GET("api/article/recommend")
    Observable<HttpResult<ArticleListBean>> getRecommendArticles(@Query("id") String id);

    //关键词
    @GET("api/search_hot_word/list")
    Observable<HttpResult<HotWordBean>> getHotWords();

    //搜索
    @GET("api/search")
    Observable<HttpResult<ArrayList<SearchArticleBean>>> searchArticles(@Query("s") String s, @Query("page") int page);

    //获取图集列表
    @GET("api/picturelist")
    Observable<HttpResult<PictureBean>> getPictures(@Query("key") int key);

    /**
     * Takes no parameters, so every call requests the same URL and the server alone decides which
     * poster data is returned in the PosterBean. The path "api/poster" is also the prefix of
     * getDiscountInvite's "api/poster/discountInvite", which returns a bare HttpResult with no
     * typed data. As with every method here, the Observable only describes the request; with
     * Retrofit's RxJava adapter the HTTP call is made when something subscribes, and each new
     * subscription issues a fresh request.
     */
    @GET("api/poster")
    Observable<HttpResult<PosterBean>> getPoster();

    //文章上传
    @FormUrlEncoded
    @POST("api/article_upload")
    Observable<HttpResult> uploadArticle(@Field("url") String url);

    //用户上传的文章
    @GET("api/auth/user_upload")
    Observable<HttpResult<ArtivleUpdataBean>> getUserUploads(@Query("page") int page);


//==============================统计接口

    //活跃记录
    @GET("api/set_active_record")
    Observable<HttpResult> getActiveRecord(@Query("type") String type);

    //活跃记录
    @FormUrlEncoded
    @POST("api/set_active_record")
    Observable<HttpResult> setActiveRecord(@Field("type") String type);

    //用户点击平台统计
    @GET("api/user_platform")
    Observable<HttpResult> reportUserPlatform(@Query("platform") String platform, @Query("system") String system, @Query("unique") String unique, @Query("mobile_type") String mobile_type);
    //媒体外部信息统计
    @GET("api/externalStat")
    Observable<HttpResult> reportExternalStat(@Query("bag_name") String bag_name);


    //==============================转发给好友赚收益  邀请好友


    //文章转发链接
    @GET("api/article/share_url")
    Observable<HttpResult<ShareUrlBean>> getArticleShareUrl(@Query("article_id") String article_id, @Query("share_method") int share_method, @Query("type") int type, @Query("price_type") int price_type, @Query("device_id") String device_id);


    //============= 团队

    //团队菜单
    @GET("api/pond/pond_menu")
    Observable<HttpResult<TeamMenu>> getTeamMenu(@Query(value = "is_wifi_proxy") int is_wifi_proxy);


    ///获取组队二维码
    @GET("api/auth/pond_qrcode")
    Observable<HttpResult<QrcodeBean>> getQrcodeBean();

    //邀请链接
    @GET("api/pond/invite_url")
    Observable<HttpResult<TeamShareUrlBean>> getInviteUrlpond();

    //申请团队
    @GET("api/pond/apply")
    Observable<HttpResult> getPondApply();

    //申请团队状态
    @GET("api/pond/apply_status")
    Observable<HttpResult<ApplyStatusBean>> getPondApplyStatus();


    //======= 查看团队
    //积极鱼
    @GET("api/pond/member")
    Observable<HttpResult<TeamListBean>> getTeamListBean(@Query("type") String type, @Query("page") int page);


    //友友
    @GET("api/pond/unlimited_list")
    Observable<HttpResult<FriendListBean>> getFriendListBean(@Query("step") int step, @Query("page") int page, @Query("pagesize") int pagesize);


    //任务鱼
    @GET("api/pond/fission_list")
    Observable<HttpResult<FriendListBean>> getTeamFissionListBean(@Query("step") int step, @Query("page") int page, @Query("pagesize") int pagesize);


    //团队贡献比
    @GET("api/pond/tribute_sum")
    Observable<HttpResult<CumulativeContributionBean>> getTeamCumulativeContributionBean();

    //团队贡献最大/最小
    @GET("api/pond/tribute_loss")
    Observable<HttpResult<AgentLossBean>> getTeamAgentLossBean(@Query("level") int level);


    //搜索鱼
    @GET("api/pond/user_search")
    Observable<HttpResult<SearchDiscipleBean>> getFishSearchBean(@Query("user_id") String user_id);

    //鱼详情-主要信息
    @GET("api/pond/fish_detail")
    Observable<HttpResult<UserDetails2Bean>> getFishDetailBean(@Query("fish_id") String fish_id);

    //鱼详情-裂变鱼
    @GET("api/pond/fission_detail")
    Observable<HttpResult<UserDetails2Bean>> getTeamFissionDetailBean(@Query("pond_id") String pond_id);

    //赚钱技巧
    @GET("api/master_relation/earn_skill")
    Observable<HttpResult<FissionTipInfo>> getOneInviteBean();

    //团队成员
    @GET("api/team/member")
    Observable<HttpResult<TeamMemberInfo>> getTeamMemberInfo(@Query("user_id") String user_id, @Query("page") int page);


//升级/登录 相关

    @GET("api/external/external_owner")
    Observable<HttpResult<ShareAppInfo>> getExternalOwner();

    @GET("api/external/external_other")
    Observable<HttpResult<ShareBrowser>> getShareBrowser();


//============================分享收入

    //分享收益详情
    @GET("api/gain_record/forward_detail")
    Observable<HttpResult<ShareIncomeBean>> getShareIncome();

    //累计收益详情
    @GET("api/gain_record/all_detail")
    Observable<HttpResult<CumulativeIncomeBean>> getCumulativeIncome();

    //其他收支明细
    @GET("api/gain_record/other_details")
    Observable<HttpResult<IncomAndExpenditureBean>> getIncomeAndExpenditure(@Query("type") String type, @Query("page") int page);

    //首页分享信息
    @FormUrlEncoded
    @POST("api/read_task/share")
    Observable<HttpResult<HomeShareInfoBean>> getHomeShareInfo(@Field("share_method") int share_method);



    //========账户------------------------

    //验证码登录
    @FormUrlEncoded
    @POST("api/login/mobile")
    Observable<HttpResult<LoginBean>> loginSms(@Field("mobile") String mobile, @Field("sms_code") String sms_code);

    //密码登录
    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<HttpResult<MzLoginWithPasswordUserInfoBean>> loginWithPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("device_id") String device_id);

    //登录绑定手机
    @FormUrlEncoded
    @POST("api/login/bind_mobile")
    Observable<HttpResult<MzLoginWithPasswordUserInfoBean>> bindMobileLogin(@Field("mobile") String mobile, @Field("sms_code") String sms_code, @Field("uid") String uid);

    /**
     * Reads download-related settings from the authenticated "api/auth" area as a
     * ShieldDownloadBean. It sits beside getShieldInfo, which reads the user switch state from
     * "api/auth/user_switch", and updateUserSwitch, which writes a new integer value to
     * "api/auth/user_update_switch" as a form field. Reading and writing go through separate
     * endpoints, so after an update a caller has to call getShieldInfo again to see the state the
     * server now holds; nothing in this interface caches it.
     */
    @GET("api/auth/user_shield_download")
    Observable<HttpResult<ShieldDownloadBean>> getShieldDownload();

    //用户开关
    @GET("api/auth/user_switch")
    Observable<HttpResult<ShieldInfoBean>> getShieldInfo();

    //修改用户开关
    @FormUrlEncoded
    @POST("api/auth/user_update_switch")
    Observable<HttpResult> updateUserSwitch(@Field("user_switch") int user_switch);

    //提现
    @FormUrlEncoded
    @POST("api/withdrawal")
    Observable<HttpResult<WithdrawalBean>> withdrawCash(
            @Field("mobile") String mobile,
            @Field("money_id") int money_id,
            @Field("mode") String mode,
            @Field("account_type") String account_type,
            @Field("device_id") String device_id,
            @Field("sms_code") String sms_code
    );

    //提现记录
    @GET("api/withdrawal")
    Observable<HttpResult<WithdrawRecordListBean>> getWithdrawRecordList(@Query("state") String state, @Query("page") int page, @Query("account_type") String account_type);

    //收益明细
    @GET("api/gain_record")
    Observable<HttpResult<IncomeDetailBean>> getUserMoneyDetail(@Query("page") int page);


    //邀请记录
    @GET("api/invite_record")
    Observable<HttpResult<InviteUserBean>> getInviteUserBean(@Query("state") int state, @Query("page") int page);


    //邀请统计
    @GET("api/invite_record/common_stat")
    Observable<HttpResult<InviteAwardBean>> getInviteRecordStat();

///==============账户信息接口


    //账户信息接口
    @GET("api/auth/user_infos")
    Observable<HttpResult<UserInfoBean>> getUserInfoBean();

    //个人中心菜单
    @GET("api/personal_center/menu")
    Observable<HttpResult<MenuShowBean>> getMenuShow();

    //兑换账户信息
    @GET("api/alipay_info")
    Observable<HttpResult<AlipayBean>> getAlipayBean();

    //兑换账户信息修改
    @FormUrlEncoded
    @PUT("api/alipay_info")
    Observable<HttpResult> updateAlipayBean(@Field("true_name") String trueName, @Field("alipay_account") String alipayAccount);


    //金额选项
    @GET("api/money_list")
    Observable<HttpResult<MoneyListBean>> getMoneyListBean();


    //日常任务
    @GET("api/task_info")
    Observable<HttpResult<TaskInfoBean>> getTaskInfo();

    //绑定手机
    @FormUrlEncoded
    @POST("api/personal_information/bind_mobile")
    Observable<HttpResult> bindMobile(@Field("mobile") String mobile);


    //签到
    @GET("api/app_money_sign/receive")
    Observable<HttpResult<SignBean>> getSign();

    //签到翻倍
    @GET("api/app_money_sign/double")
    Observable<HttpResult<SignBean>> getDoubleSign();


    //提交邀请码
    @FormUrlEncoded
    @POST("api/invite/perfect")
    Observable<HttpResult<FillInviteCodeBean>> getFillInviteCode(@Field("invite_code") String invite_code);


    //头像浮标/参与人数
    @GET("api/picturelist/user_icon")
    Observable<HttpResult<FloatBean>> getFloatBean();

    //获取首页 弹窗
    @GET("api/universal_popup/popup_list")
    Observable<HttpResult<DialogBean>> getDialogBean();

    //上报按钮点击情况
    @FormUrlEncoded
    @POST("api/universal_popup/callback")
    Observable<HttpResult> upUniversalPopupData(@Field("popup_id") String popup_id, @Field("btn_id") String btn_id, @Field("callback_type") String callback_type);

    //首页提醒
    @GET("api/home/alert")
    Observable<HttpResult<HomeAlertBean>> getHomeAlert();

    /**
     * A parameterless GET whose response is parsed into TbBushBean; like the other no-argument
     * endpoints, its result depends only on the server and on any headers or session added outside
     * this interface. It returns HttpResult wrapping the bean, so callers go through the same
     * HttpResult wrapper used by every endpoint here before reaching the bean.
     */
    @GET("api/tb_bush")
    Observable<HttpResult<TbBushBean>> getTbBush();



///==========领钱吧---------------------



    //做任务
    @GET("api/count_down/config")
    Observable<HttpResult<ConflgBean>> getConflgBean(@Query("article_id") String article_id);

    //做任务
    @GET("api/count_down/receive")
    Observable<HttpResult<SignBean>> getCountDownReceive(@Query("article_id") String article_id);

    //阅读任务信息
    @FormUrlEncoded
    @POST("api/read_task_info")
    Observable<HttpResult<ReadInfoBean>> getReadInfo(@Field("normal") String normal);



    //做任务
    @GET("api/count_down/stat")
    Observable<HttpResult<ReadingIncomeStatBean>> getReadingIncomeStat();

    // 做任务记录
    @GET("api/count_down/daily_record")
    Observable<HttpResult<DailyRecordBean>> getDailyRecord(@Query("page") int page, @Query("pagesize") int pagesize);

    //优惠券
    @GET("api/poster/discountInvite")
    Observable<HttpResult> getDiscountInvite();



///===========红包-------------------

    //红包分组
    @GET("api/redbag/groups")
    Observable<HttpResult<EnvelopeGroupBean>> getEnvelopeGroups();

    //红包分组成员
    @GET("api/redbag/groups/users")
    Observable<HttpResult<GroupDetailBean>> getEnvelopeGroupDetail(@Query("group_id") int group_id);

    //红包卡片
    @GET("api/redbag/cards")
    Observable<HttpResult<GroupBean>> getEnvelopeCards(@Query("first_id") int first_id, @Query("group_id") int group_id);

    //红包卡片状态
    @GET("api/redbag/cards/status")
    Observable<HttpResult<EnvelopeStatus>> getEnvelopeStatus(@Query("id") int id);

    //领取红包
    @FormUrlEncoded
    @POST("api/redbag/cards/receive")
    Observable<HttpResult<EnvelopeReceiveBean>> receiveEnvelopeCard(@Field("id") int id);

    //红包领取记录
    @GET("api/redbag/records")
    Observable<HttpResult<EnvelopeHistory>> getEnvelopeHistory(@Query("card_id") int card_id);



///===========拜码头-------------------


    //开始点单
    @GET("api/pintuan/take_order")
    Observable<HttpResult<submitOrderBean>> takeOrder(@Query("take_list") String take_list, @Query("refund_list") String refund_list);


    //新-5.提现
    @GET("api/withdrawal/verify_identity")
    Observable<HttpResult<VerifyIdentitySwitchBean>> getVerifyIdentitySwitchBean();

    //-新-6.提现（提现身份验证二级页的发送验证码接口）
    @FormUrlEncoded
    @POST("api/withdrawal/send_sms")
    Observable<HttpResult> getSendSmsBean(@Field("mobile") String mobile);

    //-新-6.提现（验证身份正确与否校验的接口）
    @FormUrlEncoded
    @POST("api/withdrawal/verify_id_card_and_code")
    Observable<HttpResult> getIdCardAndCodeBean(@Field("type") int type, @Field("sms_code") String sms_code, @Field("id_card") String id_card, @Field("true_name") String true_name);

    //收获列表
    @GET("api/pintuan/success_order_list")
    Observable<HttpResult<PickUpOrBean>> getPickUpOrList(@Query("price_type") String price_type, @Query("page") int page);

    //热销时段
    @GET("api/pintuan/price_list")
    Observable<HttpResult<PriceListBean>> getPriceListBean();

    //收获列表-选项
    @GET("api/pintuan/bill_type")
    Observable<HttpResult<BillTypeBean>> getBillTypeBean();

    //折扣中心 获取地址列表
    @GET("api/pintuan/address_list")
    Observable<HttpResult<AddressesBean>> getAllAddress();

    //判断是否有默认地址
    @GET("api/pintuan/default_address")
    Observable<HttpResult<DefaultAddress>> getDefaultAddress();

    //折扣中心 修改地址
    @GET("api/pintuan/update_address")
    Observable<HttpResult> updateAddress(@Query("address_id") String address_id, @Query("name") String name, @Query("mobile") String mobile, @Query("province") String province, @Query("city") String city, @Query("area") String area, @Query("detail") String detail, @Query("is_default") int is_default);

    //折扣中心 提交订单
    @GET("api/pintuan/m_create_order")
    Observable<HttpResult<SubmitSuccessBean>> getSubmitSuccess(@Query("good_id") String good_id, @Query("num") String num, @Query("address_id") String address_id, @Query("remark") String remark);

    //折扣中心 添加地址
    @GET("api/pintuan/add_address")
    Observable<HttpResult> addAddress(@Query("name") String name, @Query("mobile") String mobile, @Query("province") String province, @Query("city") String city, @Query("area") String area, @Query("detail") String detail, @Query("is_default") int is_default);

    //结束点单
    @GET("api/pintuan/receive_allowance")
    Observable<HttpResult<OrderEnvelopeBean>> getOrderEnvelope(@Query("id") String id);

    //未参团列表
    @GET("api/pintuan/order_list")
    Observable<HttpResult<MyJoinGroupListBean>> getMyJoinGroupList(@Query("page") int page, @Query("status") String status);

    //未参团状态选项
    @GET("api/pintuan/status_list")
    Observable<HttpResult<JoinGroupStatusBean>> getJoinGroupStatusList();

    //参团列表
    @GET("api/pintuan/m_order_list")
    Observable<HttpResult<MyJoinGroupListBean>> getMJoinGroupList(@Query("page") int page, @Query("status") String status);

    //参团状态选项
    @GET("api/pintuan/m_order_status_list")
    Observable<HttpResult<JoinGroupStatusBean>> getMJoinGroupStatusList();

    //参团详情
    @GET("api/pintuan/m_order_detail")
    Observable<HttpResult<OrderDetailBean>> getOrderDetailsList(@Query("id") String id);

    //拼团记录
    @GET("api/pintuan/bill_list")
    Observable<HttpResult<JoinGroupRecordFragmentBean>> getBillList(@Query("page") int page, @Query("type") String type);


    //修改昵称
    @FormUrlEncoded
    @POST("api/personal_information?action=userName")
    Observable<HttpResult> updateUserInfo(@Field("name") String name);

    //分享app
    @GET("api/external?type=1")
    Observable<HttpResult<ShareAppInfo>> getAppShareInfo(@Query("share_methord") int share_method);


    //修改绑定手机
    @FormUrlEncoded
    @POST("api/personal_information/user_mobile")
    Observable<HttpResult> updateUserMobile(@Field("mobile") String mobile, @Field("code") String code, @Field("id_card") String idCard, @Field("true_name") String trueName, @Field("mode") String mode);

    //修改绑定手机
    @FormUrlEncoded
    @POST("api/personal_information/user_mobile_v1")
    Observable<HttpResult> updateUserMobileV1(@Field("mobile") String mobile, @Field("code") String code, @Field("id_card") String idCard, @Field("true_name") String trueName, @Field("mode") String mode);

    //忘记密码，发送短信验证码
    @FormUrlEncoded
    @POST("api/modify_password/send_sms")
    Observable<HttpResult> sendPlaintextPasswordSms(@Field("mobile") String mobile);

    //修改密码
    @FormUrlEncoded
    @PUT("api/modify_password")
    Observable<HttpResult> resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password, @Field("password_confirmation") String password_confirmation);

    //重置密码短信验证码
    @GET("app/sms/reset_passwd")
    Observable<HttpResult> sendSms2Mobile();

    //重置密码
    @FormUrlEncoded
    @POST("app/reset_passwd")
    Observable<HttpResult> setLoginPasswordWithMobileAndCode(@Field("code") String code, @Field("password") String password);


    //微信短信验证码
    @FormUrlEncoded
    @POST("api/wx/send_sms")
    Observable<HttpResult<SwitchBean>> getSmsCheckSwitchInfo(@Field("mobile") String mobile);

    //登录开关
    @GET("login_switch")
    Observable<HttpResult<SwitchBean>> getLoginSwitch();

    //登录短信验证码
    @FormUrlEncoded
    @POST("api/login/send_sms")
    Observable<HttpResult> sendMobileSmsWithMobileNumber(@Field("mobile") String mobile);

    //封禁信息
    @GET("api/self_unbanned/info")
    Observable<HttpResult<BlockInfoBean>> getBlockInfo();

    //自助解封
    @GET("api/self_unbanned/unbanned")
    Observable<HttpResult> selfUnbanned();

    //发送短信验证码
    @FormUrlEncoded
    @POST("api/sms_code/send")
    Observable<HttpResult> getTypeSmsBean(@Field("type") int type, @Field("mobile") String mobile);

    //微信绑定手机
    @FormUrlEncoded
    @POST("api/wx/bind")
    Observable<HttpResult<MzUserInfoBean>> bindSms2UserWeChatAccount(@Field("mobile") String mobile, @Field("code") String code, @Field("user_we_chat_id") String user_we_chat_id);

    //微信创建用户
    @FormUrlEncoded
    @POST("api/wx/create_user")
    Observable<HttpResult<NewUserInfoBean>> getUserInfo(@FieldMap Map<String, String> map);

    //短信登录
    @FormUrlEncoded
    @POST("api/wx/sms_login")
    Observable<HttpResult<MzLoginWithPasswordUserInfoBean>> getMzUserInfo(@Field("mobile") String mobile, @Field("sms_code") String sms_code, @Field("e") String devId, @Field("province") String province, @Field("city") String city);

    //微信登录
    @FormUrlEncoded
    @POST("api/wx/login_post")
    Observable<HttpResult<UserWXInfoBean>> getUserWXInfo(@Field("code") String code, @Field("e") String devId, @Field("province") String province, @Field("city") String city, @Field("device_id") String device_id);

    //微信绑定手机短信验证码
    @GET("api/wx/send_bind_sms")
    Observable<HttpResult> getBindSms(@Query("mobile") String mobile);


    //绑定微信
    @FormUrlEncoded
    @POST("api/bind_wechat")
    Observable<HttpResult<WechatInfo>> bindWechat(@Field("code") String code);

    //微信信息
    @GET("api/wechat_info")
    Observable<HttpResult<WechatInfo>> getWechatInfo();


    //客服信息
    @GET("api/customer/info")
    Observable<HttpResult<WechatCodeBean>> getWechatCodeBean();

    //个人中心首页
    @GET("api/master_relation")
    Observable<HttpResult<MasterRelationInfo>> getMasterRelation();

    //徒弟列表
    @GET("api/disciple_list")
    Observable<HttpResult<FriendInfo>> getDiscipleList(@Query("page") int page);


    @GET("api/pond/mine_customer")
    Observable<HttpResult<MyMemberBean>> getMyMemberBean(@Query("type") String type, @Query("page") int page);

    /**
     * Parses into CumulativeContributionBean, the same bean getTeamCumulativeContributionBean uses
     * for "api/pond/tribute_sum", so both endpoints must return a payload of that shape and any
     * change to the bean affects both calls. This one lives under "api/master_relation" and takes
     * no arguments.
     */
    @GET("api/master_relation/lately_tribute")
    Observable<HttpResult<CumulativeContributionBean>> getLatelyTributeBean();

    /**
     * Sends user_id as a query parameter and parses the reply as SearchBean. getFishSearchBean on
     * "api/pond/user_search" takes a parameter of the same name but parses into
     * SearchDiscipleBean, so the two searches are not interchangeable even though a caller passes
     * the same kind of argument. A null user_id is dropped from the URL by Retrofit rather than
     * sent as an empty value.
     */
    @GET("api/master_relation/disciple_search")
    Observable<HttpResult<SearchBean>> getSearchBean(@Query("user_id") String user_id);

    //徒弟详情
    @GET("api/master_relation/disciple_info")
    Observable<HttpResult<FriendInfoBean>> getFriendInfoBean(@Query("sub_user_id") String sub_user_id);

    //升级
    @FormUrlEncoded
    @POST("api/master_relation/upgrade")
    Observable<HttpResult<Upgrade>> getAgentUpgradeBean(@Field("level") int level);

    //升级秘籍
    @GET("api/master_relation/upgrade_skill")
    Observable<HttpResult<ToAgentRightsBean>> getAgentUpgradeSkillBean();

    //好友列表
    @FormUrlEncoded
    @POST("api/master_relation_user/friend_list")
    Observable<HttpResult<FriendListBean>> getFriendListBohn(@Field("level") int level, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * Takes no arguments and parses into ToAgentLossBean, the same bean as unlimitedLossBean
     * below; the two differ only by path, "friend_loss" versus "unlimited_loss". The pond
     * section's getTeamAgentLossBean asks a similar question but takes a level query and parses
     * into AgentLossBean, a different type, so results from the two families cannot be mixed
     * without conversion.
     */
    @GET("api/master_relation/friend_loss")
    Observable<HttpResult<ToAgentLossBean>> toAgentLossBean();


    /**
     * Second user of ToAgentLossBean alongside toAgentLossBean above, with the same no-argument
     * GET under "api/master_relation". Because both methods share the bean type, a field added or
     * renamed in ToAgentLossBean changes deserialization for both endpoints at once.
     */
    @GET("api/master_relation/unlimited_loss")
    Observable<HttpResult<ToAgentLossBean>> unlimitedLossBean();



/**---------     MY WALLET           ---------*/
    //兑换记录
    @GET("api/app_money_exchange/record")
    Observable<HttpResult<ExchangeRecordListBean>> getUserExchageList(@Query("state") String state, @Query("page") int page);

    //金币记录
    @GET("api/app_money/record")
    Observable<HttpResult<CoinListBean>> getUserMoneyList(@Query("page") int page);

    //兑换金额选项
    @GET("api/app_money_exchange/money_list")
    Observable<HttpResult<SoybeansExchangesBean>> getMoneyList();

    //金币统计
    @GET("api/app_money/stat")
    Observable<HttpResult<CoinStatusBean>> getAppMoneyStat();

    //兑换
    @FormUrlEncoded
    @POST("api/app_money_exchange")
    Observable<HttpResult> setNewExchage(@Field("money_id") String money_id);

    //财务兑换记录
    @GET("api/finance_exchange/record")
    Observable<HttpResult<ExchangeRecordListBean>> getFinanceExchangeList(@Query("state") String state, @Query("page") int page);

    //财务兑换金额选项
    @GET("api/finance_exchange/money_list")
    Observable<HttpResult<SoybeansExchangesBean>> getFinanceMoneyList();

    //财务兑换
    @FormUrlEncoded
    @POST("api/finance_exchange")
    Observable<HttpResult> setFinanceExchange(@Field("money_id") String money_id);


    //=========分享链接
    @GET("api/get_invite_url")
    Observable<HttpResult<TeamShareUrlBean>> getInviteUrl();

}
