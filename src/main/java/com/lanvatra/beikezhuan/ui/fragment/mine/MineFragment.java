/*
 * Shows the signed-in user's account page: balances and income, profile and invite code, the
 * master (teacher) link, a promotional banner, and two grids of menu shortcuts. A pull-to-refresh
 * asks the presenter for user info and page data. The presenter answers through the MineView
 * callbacks (showUserInfo, updateMenu, showBanners, showApplyStatus, showQrcode), which fill the
 * views. Grid items are hidden by detaching them and shown again by re-adding them at the index
 * recorded when the view was built, so those indices must be recorded before any callback arrives.
 * Every click goes through one onClick switch on the view id. Sharing runs two chained requests
 * that share one Disposable field as an in-flight guard.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MenuShowBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.TeamShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.ui.activity.ArtivleUpLoadActivity;
import com.lanvatra.beikezhuan.ui.activity.CumulativeIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.EnvelopeGroupActivity;
import com.lanvatra.beikezhuan.ui.activity.FillInviteCodeActivity;
import com.lanvatra.beikezhuan.ui.activity.IncomeAndExpenditureDetailsActivity;
import com.lanvatra.beikezhuan.ui.activity.InviteDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.MillionIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.PicInviteMvpActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchActivity;
import com.lanvatra.beikezhuan.ui.activity.SettingActivity;
import com.lanvatra.beikezhuan.ui.activity.ShareIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.beikezhuan.ui.activity.TeacherActivity;
import com.lanvatra.beikezhuan.ui.activity.UnblockActivity;
import com.lanvatra.beikezhuan.ui.activity.UserInfoActivity;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseMVPCompatFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.MineTipsDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.QrcodeDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.BasePresenter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import io.reactivex.disposables.Disposable;
import unnamed.ScreenUtil;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import unnamed.MineContract;
import unnamed.MinePresenter;
import unnamed.MineView;
import unnamed.MinePresenterImpl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RetrofitClient;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import unnamed.CustomPopupWindow;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;
import unnamed.WeChatShareUtils;

/**
 * Acts as the MVP view for MinePresenter and as the single click listener for every tappable item
 * on the page, dispatching on view id.
 */
public class MineFragment extends BaseMVPCompatFragment<MinePresenter, MineContract> implements MineView, View.OnClickListener {

    private TextView balanceView;

    private TextView allowanceView;

    private ImageView ownerIcon;

    private TextView forwardBalanceView;

    private TextView appMoneyView;

    private TextView tipsView;

    private TextView todayIncomeView;

    private TextView allMoneyView;

    /**
     * Total income text from the last user info, kept so the income-sum click can pass it to
     * CumulativeIncomeActivity.
     */
    private String allMoney;

    private TextView nicknameView;

    private TextView teacherIdView;

    private TextView teacherCopyView;

    private TextView appNameView;

    private TextView appNameView2;

    private TextView phoneView;

    private TextView inviteCodeView;

    private LinearLayout proxyApplyLayout;
    private LinearLayout fillInvitationLayout;
    private LinearLayout redPacketTaskLayout;
    private LinearLayout uploadLayout;
    private LinearLayout teacherLayout;
    private LinearLayout teacherContainer;
    private Banner bannerView;

    private GridLayout bottomGrid;
    private GridLayout bottomGrid2;
    private List<PictureBean.DataBean> pictureList;

    private ImageView avatarView;
    /**
     * Upload flag from the menu response; only the value 1 puts the upload item in the top grid.
     */
    private int uploadState;

    /**
     * Master details start empty and are filled only when the user has a master and the nested
     * user object is present. Otherwise TeacherActivity receives the empty strings or the values
     * from an earlier refresh.
     */
    private String masterAvatar = "";
    private String masterMobile = "";
    private String masterName = "";

    /**
     * Set from each user-info response. An empty value makes the ID copy action show "unknown"
     * instead of copying.
     */
    private String uid;
    private String inviteCode;


    private SmartRefreshLayout refreshLayout;

    private TextView forwardingIncomeView;
    private LinearLayout zffhLayout;
    /**
     * Taken from has_master on each user-info response, except when the stored user level is 2,
     * where that branch is skipped.
     */
    private boolean isTeam;
    /**
     * Read from preferences once in initViews; it decides which invite-link endpoint
     * fetchShareLink calls for the rest of the fragment's life.
     */
    private boolean teamMenu;
    /**
     * Read from preferences once in initViews and not updated afterwards, so a level change only
     * takes effect when the view is rebuilt.
     */
    private int userLevel;
    private LinearLayout saveMoneyLayout;
    private LinearLayout gfwxqLayout;
    private LinearLayout redPacketGroupLayout;
    private LinearLayout gameLayout;
    private LinearLayout hearLayout;
    private LinearLayout zfyeLayout;
    private LinearLayout jlyeLayout;
    private LinearLayout ddyeLayout;
    private LinearLayout zqrbLayout;
    private ImageView levelIcon;
    private LinearLayout collectLayout;
    private TextView detailView;
    private ImageView closeIcon;
    private LinearLayout suspectedLayout;
    private LinearLayout sourceLayout;

    /**
     * Creates the fragment with an empty argument bundle, so any later code that reads arguments
     * gets a non-null bundle.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MobclickAgent.onPageStart("my");
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        ImageView gameIcon = (ImageView) view.findViewById(R.id.iv_game);
        hearIcon = (ImageView) view.findViewById(R.id.iv_hear);
        TextView gameText = (TextView) view.findViewById(R.id.tv_game);
        hearNameView = (TextView) view.findViewById(R.id.tv_hear);
        redbagNumView = (TextView) view.findViewById(R.id.tv_num_tips);
        rateView = (TextView) view.findViewById(R.id.tv_make_money_tips);
        redPacketGroupLayout = (LinearLayout) view.findViewById(R.id.ll_red_packet_group);
        // Each of these four shortcut items is given a quarter of the usable screen width; see
        // resizeItem.
        resizeItem(redPacketGroupLayout);
        saveMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_save_money);
        resizeItem(saveMoneyLayout);
        gameLayout = (LinearLayout) view.findViewById(R.id.ll_game);
        resizeItem(gameLayout);
        hearLayout = (LinearLayout) view.findViewById(R.id.ll_hear);
        resizeItem(hearLayout);
        gameLayout.setVisibility(View.GONE);
        redPacketGroupLayout.setOnClickListener(this);
        saveMoneyLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        hearLayout.setOnClickListener(this);
        zfyeLayout = (LinearLayout) view.findViewById(R.id.ll_zfye);
        jlyeLayout = (LinearLayout) view.findViewById(R.id.ll_jlye);
        ddyeLayout = (LinearLayout) view.findViewById(R.id.ll_ddye);
        zqrbLayout = (LinearLayout) view.findViewById(R.id.ll_zqrb);
        levelIcon = (ImageView) view.findViewById(R.id.iv_level);
        levelIcon.setOnClickListener(this);
        jlyeLayout.setOnClickListener(this);
        ddyeLayout.setOnClickListener(this);
        zqrbLayout.setOnClickListener(this);
        gfwxqLayout = (LinearLayout) view.findViewById(R.id.ll_gfwxq);
        gfwxqLayout.setOnClickListener(this);
        collectLayout = (LinearLayout) view.findViewById(R.id.ll_my_collect);
        collectLayout.setOnClickListener(this);
        proxyIcons[0] = R.drawable.icon_proxy_level_one;
        proxyIcons[1] = R.drawable.icon_proxy_level_two;
        proxyIcons[2] = R.drawable.icon_proxy_level_three;
        proxyIcons[3] = R.drawable.icon_proxy_level_four;

        balanceView = (TextView) view.findViewById(R.id.tv_jlye);
        forwardBalanceView = (TextView) view.findViewById(R.id.tv_zfye);
        appMoneyView = (TextView) view.findViewById(R.id.tv_ddye);
        tipsView = (TextView) view.findViewById(R.id.tv_mine_tips);

        appNameView = (TextView) view.findViewById(R.id.tv_app_name);
        // Both name labels show the same app_name string; the stored user level decides which one
        // stays visible.
        appNameView.setText(getResources().getString(com.qq.e.R.string.app_name));
        appNameView2 = (TextView) view.findViewById(R.id.tv_app_name2);
        appNameView2.setText(getResources().getString(com.qq.e.R.string.app_name));
        GridLayout topContent = (GridLayout) view.findViewById(R.id.ll_top_content);

        zfyeLayout.setVisibility(View.GONE);
        ImageView wenhaoIcon = (ImageView) view.findViewById(R.id.iv_wenhao);

        bottomGrid = (GridLayout) view.findViewById(R.id.gl_bottom_content);
        bottomGrid2 = (GridLayout) view.findViewById(R.id.gl_bottom2_content);
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.ll_pop);
        LinearLayout popZfyeLayout = (LinearLayout) view.findViewById(R.id.ll_pop_zfye);
        popZfyeLayout.setOnClickListener(this);
        LinearLayout popJlyeLayout = (LinearLayout) view.findViewById(R.id.ll_pop_jlye);
        allowanceView = (TextView) view.findViewById(R.id.tv_zffh);
        zffhLayout = (LinearLayout) view.findViewById(R.id.ll_zffh);
        zffhLayout.setOnClickListener(this);
        proxyApplyLayout = (LinearLayout) view.findViewById(R.id.ll_sqdl);
        proxyApplyLayout.setOnClickListener(this);

        LinearLayout courseLayout = (LinearLayout) view.findViewById(R.id.ll_course);
        courseLayout.setOnClickListener(this);
        LinearLayout serviceMoorLayout = (LinearLayout) view.findViewById(R.id.ll_service_moor);
        serviceMoorLayout.setOnClickListener(this);
        LinearLayout forwardingIncomeLayout = (LinearLayout) view.findViewById(R.id.ll_forwarding_income);
        forwardingIncomeView = (TextView) view.findViewById(R.id.tv_forwarding_income);
        forwardingIncomeLayout.setOnClickListener(this);
        teacherIdView = (TextView) view.findViewById(R.id.tv_teacher_number);
        teacherIdView.setOnClickListener(this);
        ImageView settingIcon = (ImageView) view.findViewById(R.id.iv_settings);
        settingIcon.setOnClickListener(this);
        redPacketTaskLayout = (LinearLayout) view.findViewById(R.id.ll_red_packet_task);
        redPacketTaskLayout.setOnClickListener(this);
        LinearLayout shareShowOffLayout = (LinearLayout) view.findViewById(R.id.ll_friend);
        shareShowOffLayout.setOnClickListener(this);
        uploadLayout = (LinearLayout) view.findViewById(R.id.ll_mine_upload);
        uploadLayout.setOnClickListener(this);

        // Cached for fetchShareLink. Changing the preference has no effect until the view is
        // rebuilt.
        teamMenu = SpUtils.getBoolean(MyApplication.getContext(), "team_menu");
        teacherContainer = (LinearLayout) view.findViewById(R.id.ll_teacher_number);
        nicknameView = (TextView) view.findViewById(R.id.tv_team_agent_nickname);
        nicknameView.setOnClickListener(this);
        phoneView = (TextView) view.findViewById(R.id.tv_phone_number);
        inviteCodeView = (TextView) view.findViewById(R.id.tv_mine_invite_code);
        todayIncomeView = (TextView) view.findViewById(R.id.tv_today_income);
        teacherLayout = (LinearLayout) view.findViewById(R.id.ll_mine_teacher);
        teacherLayout.setOnClickListener(this);
        ownerIcon = (ImageView) view.findViewById(R.id.iv_owner);
        LinearLayout incomeSumLayout = (LinearLayout) view.findViewById(R.id.ll_mine_income_sum);
        incomeSumLayout.setOnClickListener(this);
        LinearLayout todayIncomeLayout = (LinearLayout) view.findViewById(R.id.ll_today_income);
        todayIncomeLayout.setOnClickListener(this);
        allMoneyView = (TextView) view.findViewById(R.id.tv_mine_income_sum);
        bannerView = (Banner) view.findViewById(R.id.banner);
        initBanner(bannerView);
        avatarView = (ImageView) view.findViewById(R.id.iv_portrait);
        LinearLayout immediateWithdrawalLayout = (LinearLayout) view.findViewById(R.id.ll_immediate_withdrawal);
        fillInvitationLayout = (LinearLayout) view.findViewById(R.id.ll_fill_in_invitation);
        LinearLayout recordCollectionLayout = (LinearLayout) view.findViewById(R.id.ll_record_collection);
        LinearLayout commonProblemLayout = (LinearLayout) view.findViewById(R.id.ll_common_problem);
        // The common-problem item is detached before indices are recorded, so it has no entry in
        // topItemIndex. Its click listener set below only matters if it is added back some other
        // way.
        bottomGrid.removeViewInLayout(commonProblemLayout);
        LinearLayout feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_feedback);
        LinearLayout yctdLayout = (LinearLayout) view.findViewById(R.id.ll_yctd);
        // Value 3 shows the first name label and hides the second, and every other value does the
        // reverse. Both branches show the yctd and zffh items.
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        if (userLevel == 3) {
            yctdLayout.setVisibility(View.VISIBLE);
            zffhLayout.setVisibility(View.VISIBLE);
            appNameView.setVisibility(View.VISIBLE);
            appNameView2.setVisibility(View.GONE);
        } else {
            zffhLayout.setVisibility(View.VISIBLE);
            yctdLayout.setVisibility(View.VISIBLE);
            appNameView.setVisibility(View.GONE);
            appNameView2.setVisibility(View.VISIBLE);
        }
        TextView phoneCopyView = (TextView) view.findViewById(R.id.tv_phone_number_copy);
        teacherCopyView = (TextView) view.findViewById(R.id.tv_teacher_number_copy);
        teacherCopyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线标识
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        // The later setEnableLoadMore(false) switches load-more off, so only pull-to-refresh
        // remains active.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // One pull starts both presenter loads. The spinner stops in showUserInfo or
            // hideRefreshing, not when page data arrives.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadUserInfo();
                presenter.loadPageData();
            }
        });

        inviteCodeView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        immediateWithdrawalLayout.setOnClickListener(this);
        fillInvitationLayout.setOnClickListener(this);
        recordCollectionLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        yctdLayout.setOnClickListener(this);
        phoneCopyView.setOnClickListener(this);
        teacherCopyView.setOnClickListener(this);
        view.findViewById(R.id.ll_invitation_award).setOnClickListener(this);
        view.findViewById(R.id.ll_application_settings).setOnClickListener(this);

        // 记录各菜单项的原始位置，便于之后重新插入
        for (int i = 0; i < bottomGrid.getChildCount(); i++) {
            topItemIndex.put(bottomGrid.getChildAt(i).getId(), i);
        }
        for (int i = 0; i < bottomGrid2.getChildCount(); i++) {
            bottomItemIndex.put(bottomGrid2.getChildAt(i).getId(), i);
        }

        detailView = (TextView) view.findViewById(R.id.tv_detail);
        detailView.setOnClickListener(this);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        suspectedLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_tips);

        sourceLayout = (LinearLayout) view.findViewById(R.id.ll_source);
        sourceLayout.setOnClickListener(this);


    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        MobclickAgent.onPageEnd("my");
        Logger.wtf("aabbccdd");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 400 reloads the page data through the refresh listener.
        if (requestCode == 400) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Original child index per view id for bottomGrid (top) and bottomGrid2 (bottom). They are
     * filled once in initViews and only read afterwards.
     */
    private final Map<Integer, Integer> topItemIndex = new HashMap<>();
    private final Map<Integer, Integer> bottomItemIndex = new HashMap<>();
    /**
     * Last known name and avatar URL, passed to UserInfoActivity when the nickname is tapped.
     * onResume overwrites nickName from preferences.
     */
    private String avatarUrl;
    private String nickName;

    @Override
    public void showQrcode(String url) {
        showQrcodeDialog(url);
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        refreshLayout.finishRefresh();
        if (userInfo == null) {
            return;
        }
        // Stores the mobile number in a separately named preference file, not in the default file
        // used for uid below.
        SpUtils.putString(context, "mobile", userInfo.getMobile(), "WoWifiPreference");
        // For stored level 2 the proxy-apply and teacher items are detached and the teacher row
        // hidden. Nothing in this branch adds them back, so they stay hidden while userLevel is 2.
        if (userLevel == 2) {
            teacherContainer.setVisibility(View.GONE);
            bottomGrid.removeViewInLayout(proxyApplyLayout);
            bottomGrid.removeViewInLayout(teacherLayout);
        } else {
            isTeam = userInfo.has_master;
            proxyApplyLayout.setVisibility(View.VISIBLE);
            // With a master, the teacher item is re-inserted and the master's ID shown, and the
            // copy link is hidden. Without one, the ID label is left blank and the link shown;
            // tapping it opens FillInviteCodeActivity.
            if (isTeam) {
                teacherContainer.setVisibility(View.VISIBLE);
                teacherIdView.setVisibility(View.VISIBLE);
                setTopItemVisible(true, teacherLayout, R.id.ll_mine_teacher);
                UserInfoBean.User user = userInfo.user;
                if (user != null) {
                    masterAvatar = user.avatar;
                    masterMobile = user.mobile;
                    masterName = user.name;
                    String masterUid = user.uid;
                    teacherIdView.setText("师傅ID：" + user.uid);
                    teacherCopyView.setVisibility(View.GONE);
                }
            } else {
                teacherIdView.setVisibility(View.VISIBLE);
                teacherIdView.setText("师傅ID：");
                setTopItemVisible(false, teacherLayout, R.id.ll_mine_teacher);
                teacherContainer.setVisibility(View.VISIBLE);
                teacherCopyView.setVisibility(View.VISIBLE);
            }
        }
        TypedArray typedArray = getResources().obtainTypedArray(R.array.img);
        // Level ids count from 1 while the array counts from 0, so level id 1 takes entry 0. If
        // the entry holds no resource, the default 0 is used and the icon is cleared.
        int levelIconId = typedArray.getResourceId(userInfo.getUser_level_id() - 1, 0);
        // The resource id is already copied into levelIconId, so the array can be recycled before
        // the image is set.
        typedArray.recycle();
        levelIcon.setImageResource(levelIconId);
        nickName = userInfo.getName();
        avatarUrl = userInfo.getAvatar();
        nicknameView.setText(userInfo.getName());
        uid = userInfo.getUid();
        if (TextUtils.isEmpty(uid)) {
            phoneView.setText("ID:  未知");
        } else {
            phoneView.setText("ID: " + uid);
            // Only a non-empty uid is saved to preferences, so an empty response keeps the last
            // stored uid there.
            SpUtils.putString(MyApplication.getContext(), "uid", uid);
        }
        final String user_invite_code = userInfo.getUser_invite_code();
        inviteCode = user_invite_code;
        // A missing invite code is formatted as an empty string, so the placeholder text still
        // appears without a code.
        inviteCodeView.setText(getString(R.string.placeholder_mine_invite_code, TextUtils.isEmpty(userInfo.getUser_invite_code()) ? "" : userInfo.getUser_invite_code()));

        String balance = userInfo.getBalance();
        if (!TextUtils.isEmpty(balance)) {
            balanceView.setText(balance);
        }
        String forward_balance = userInfo.getForward_balance();
        if (!TextUtils.isEmpty(forward_balance)) {
            forwardBalanceView.setText(forward_balance);
        }
        String app_money = userInfo.getApp_money();
        if (!TextUtils.isEmpty(app_money)) {
            appMoneyView.setText(app_money);
        }
        // Only suspected == 1 shows the bottom warning bar. Each refresh re-applies this, undoing
        // a close tap made in onClick.
        if (userInfo.getSuspected() == 1) {
            suspectedLayout.setVisibility(View.VISIBLE);
        } else {
            suspectedLayout.setVisibility(View.GONE);
        }
        final String tips = userInfo.getTips();
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(DensityUtils.dp2px(8)))
                .placeholder(R.drawable.team_head_url);
        // Loads through the application context with 8dp rounded corners, showing the team head
        // drawable until the image arrives or if it fails.
        Glide.with(MyApplication.getContext()).load(userInfo.getAvatar()).apply(requestOptions).into(avatarView);

        // Level here comes from the response, not from the stored userLevel. Only 2 shows the
        // owner badge, while zffh is visible in both branches.
        if (userInfo.getLevel() == 2) {
            zffhLayout.setVisibility(View.VISIBLE);
            ownerIcon.setVisibility(View.VISIBLE);
        } else {
            ownerIcon.setVisibility(View.GONE);
            zffhLayout.setVisibility(View.VISIBLE);
        }
        String today_amount = userInfo.getToday_amount();
        if (!TextUtils.isEmpty(today_amount)) {
            todayIncomeView.setText(today_amount);
        }

        allMoney = userInfo.getAll_money();
        if (!TextUtils.isEmpty(allMoney)) {
            allMoneyView.setText(allMoney);
        }

        readAmount = userInfo.read_amount;
        // readAmount is kept so the forwarding-income click can pass the same figure; empty shows
        // as 0.00.
        forwardingIncomeView.setText(TextUtils.isEmpty(readAmount) ? "0.00" : readAmount);
        String allowance_amount = userInfo.getAllowance_amount();
        if (!TextUtils.isEmpty(allowance_amount)) {
            allowanceView.setText(allowance_amount);
        }
        UserInfoBean.GameIconSetting gameinf = userInfo.game_icon_setting;
        UserInfoBean.ListenBookIconSetting hearinf = userInfo.listen_book_icon_setting;
        // When the listen-book settings are absent the item keeps its previous state. Otherwise
        // is_show attaches or detaches it in the bottom grid, the icon is loaded circle-cropped,
        // and an empty name falls back to the default label.
        if (hearinf != null) {
            if (hearinf.is_show) {
                setBottomItemVisible(true, hearLayout, R.id.ll_hear);
            } else {
                setBottomItemVisible(false, hearLayout, R.id.ll_hear);
            }
            RequestOptions requestOption = RequestOptions
                    .bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.icon_hear);
            Glide.with(MyApplication.getContext()).load(hearinf.url).apply(requestOption).into(hearIcon);
            if (TextUtils.isEmpty(hearinf.name)) {
                hearNameView.setText("听书赚");
            } else {
                hearNameView.setText(hearinf.name);
            }
        }

        String redbag_number = userInfo.redbag_number;
        // The red-packet count badge is shown only with a non-empty count and hidden otherwise.
        if (!TextUtils.isEmpty(redbag_number)) {
            redbagNumView.setText(redbag_number);
            redbagNumView.setVisibility(View.VISIBLE);
        } else {
            redbagNumView.setVisibility(View.GONE);
        }
        String finance_interest_rate = userInfo.finance_interest_rate;
        // Non-empty rates are written with prefix and percent sign, so "3.5" becomes 利率3.5%. An
        // empty rate leaves the old text.
        if (!TextUtils.isEmpty(finance_interest_rate)) {
            rateView.setText("利率" + finance_interest_rate + "%");
        }

    }

    /**
     * Shows or hides an item of the top grid. Showing makes an attached child visible, or re-adds
     * a detached one at its recorded index clamped to the current child count. With 3 children
     * left and a recorded index of 5, it is appended at 3. Hiding detaches it with
     * removeViewInLayout, which does not schedule layout itself, hence the explicit requestLayout
     * and invalidate at the end.
     */
    private void setTopItemVisible(boolean visible, View view, int id) {
        if (visible) {
            if (StatusBarUtil.containsChild(bottomGrid, id)) {
                view.setVisibility(View.VISIBLE);
            } else {
                bottomGrid.addView(view, Math.min(topItemIndex.get(id), bottomGrid.getChildCount()));
            }
        } else {
            bottomGrid.removeViewInLayout(view);
        }
        bottomGrid.requestLayout();
        bottomGrid.invalidate();
    }

    /**
     * Same attach/detach logic as setTopItemVisible, applied to bottomGrid2 with bottomItemIndex.
     */
    private void setBottomItemVisible(boolean visible, View view, int id) {
        if (visible) {
            if (StatusBarUtil.containsChild(bottomGrid2, id)) {
                view.setVisibility(View.VISIBLE);
            } else {
                bottomGrid2.addView(view, Math.min(bottomItemIndex.get(id), bottomGrid2.getChildCount()));
            }
        } else {
            bottomGrid2.removeViewInLayout(view);
        }
        bottomGrid2.requestLayout();
        bottomGrid2.invalidate();
    }

    @Override
    public void updateMenu(MenuShowBean bean) {
        if (bean != null) {
            final boolean inviteRecordMenu = bean.isInvite_record_menu();
            invitePerfectMenu = bean.isInvite_perfect_menu();
            boolean redPacketMenu = bean.red_packet_menu;
            uploadState = bean.upload;
            updateMenuItems();
        }
    }

    /**
     * Re-applies the menu-driven items of the top grid. Fill-invitation follows invitePerfectMenu,
     * upload follows uploadState == 1, and the red-packet task, gfwxq and zqrb items are detached
     * on every call.
     */
    private void updateMenuItems() {

        setTopItemVisible(invitePerfectMenu, fillInvitationLayout, R.id.ll_fill_in_invitation);
        setTopItemVisible(false, redPacketTaskLayout, R.id.ll_red_packet_task);

        setTopItemVisible(false, gfwxqLayout, R.id.ll_gfwxq);
        setTopItemVisible(false, zqrbLayout, R.id.ll_zqrb);
        setTopItemVisible(uploadState == 1, uploadLayout, R.id.ll_mine_upload);

    }

    /**
     * Width is a quarter of the screen minus 20dp, using integer division. On a 1080px screen
     * where 20dp is 60px, the width is (1080 - 60) / 4 = 255px. It relies on the view already
     * having layout params from inflation.
     */
    private void resizeItem(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(20)) / 4;
        view.setLayoutParams(params);
    }

    @Override
    public void showBanners(PictureBean pictures) {
        if (pictures == null) {
            return;
        }
        List<PictureBean.DataBean> data = pictures.mData;
        this.pictureList = data;
        if (data == null || data.isEmpty()) {
            return;
        }
        final List<String> urls = new ArrayList<>();
        final List<PictureBean.DataBean> shown = new ArrayList<>();
        for (PictureBean.DataBean datum : data) {
            if (datum.mUrl != null && !TextUtils.isEmpty(datum.mUrl)) {
                urls.add(datum.mUrl);
                shown.add(datum);
            }
        }
        if (!urls.isEmpty()) {
            this.pictureList = shown;
            bannerView.update(urls);
        }

    }

    /**
     * Glide receives the banner's image source as a plain Object, so it serves both the
     * placeholder drawable id and the server URL strings; it loads through the application
     * context.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object url, ImageView imageView) {
            Glide.with(MyApplication.getContext()).load(url).into(imageView);
        }
    }

    /**
     * Starts the banner with one local drawable, style 1 and 4000 ms between pages, before any
     * server data exists. The click listener reads pictureList at click time, so it follows
     * whatever showBanners stored last.
     */
    private void initBanner(Banner banner) {
        final List<Integer> images = new ArrayList<>();
        images.add(R.drawable.mine_banner);
        banner.setBannerStyle(1)
                .setDelayTime(4000)
                .setImages(images)
                .setImageLoader(new BannerImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        final List<PictureBean.DataBean> pictureList = MineFragment.this.pictureList;
                        if (pictureList != null) {
                            // Positions beyond the list are ignored, so with an empty list no
                            // click does anything.
                            if (position < pictureList.size()) {
                                final PictureBean.DataBean content = pictureList.get(position);
                                final int jump_type = content.mJumpType;
                                final String url = content.mJumpContent;
                                final int type = content.mType;
                                final int mIsUserUpload = content.mIsUserUpload;
                                // Jump type 1 opens an article: the jump content must parse as an
                                // int (a null or non-numeric value returns silently) and is sent
                                // under both extra keys. Type 2 adds the video flag; other types
                                // pass the userUp marker when the item is a user upload.
                                if (jump_type == 1) {
                                    Intent intent = new Intent();
                                    int aid;
                                    try {
                                        aid = Integer.valueOf(url);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    intent.putExtra("newsId", aid);
                                    intent.putExtra("mId", aid);
                                    if (type == 2) {
                                        intent.setClass(MineFragment.this.getActivity(), NewsDetailActivity.class);
                                        intent.putExtra("isVideo", true);
                                    } else {
                                        intent.putExtra("userUp", mIsUserUpload == 1 ? "userUp" : "");
                                        intent.setClass(MineFragment.this.getActivity(), NewsDetailActivity.class);
                                    }
                                    MineFragment.this.getActivity().startActivity(intent);
                                } else if (jump_type == 2) {
                                    if (!TextUtils.isEmpty(url)) {
                                        AppNavigator.openWebPage("", url, requireContext(), true);
                                    }
                                } else if (jump_type == 3 && url != null && !TextUtils.isEmpty(url)) {
                                    String event = "bottomnavigationcurrentposition_home";
                                    switch (url) {
                                        case "0":
                                            break;
                                        case "1":
                                            event = "bottomnavigationcurrentposition_team";
                                            break;
                                        case "2":
                                            event = "bottomnavigationcurrentposition_school";
                                            break;
                                        case "3":
                                            event = "bottomnavigationcurrentposition_mine";
                                            break;
                                    }
                                    EventBus.getDefault().post(new BottomNavigationEvent(event));
                                }
                            }
                        } else {
                            // Before any server pictures arrive, the first two positions switch to
                            // the home and team tabs. The placeholder holds only one image,
                            // though.
                            if (position == 0) {
                                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                            } else if (position == 1) {
                                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                            }
                        }

                    }
                }).start();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MinePresenterImpl.newInstance();
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.finishRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level:
                AppNavigator.openWebPage("会员等级", "webview/membership-level.html?", context);
                break;
            case R.id.tv_mine_invite_code:
                copyInviteCode();
                break;
            case R.id.ll_sqdl: {
                // The apply status comes back through showApplyStatus, which picks a tips or proxy
                // dialog.
                presenter.loadApplyStatus();
            }
            break;
            case R.id.ll_forwarding_income:
                // Sends the same figure shown on screen, with 0.00 when no amount has arrived yet.
                ShareIncomeActivity.actionStartWithSum(context, TextUtils.isEmpty(readAmount) ? "0.00" : readAmount);
                break;
            case R.id.ll_pop_zfye:
                showMineTips("转发余额", "转发文章获得的金额", "我知道了", 1);
                break;
            case R.id.ll_zffh:
                showMineTips("转发分红", "会员转发文章得分红，转发一篇文章，会得到额外的分红奖励，转发文章收益越多分红奖励越多，连续转发时间越长分红越多。", "我知道了", 1);
                break;
            case R.id.ll_today_income:
            case R.id.ll_record_collection: {
                startActivity(new Intent(getContext(), IncomeAndExpenditureDetailsActivity.class));
            }
            break;
            case R.id.ll_hear:
                ToastUtils2.show("敬请期待");
                break;
            case R.id.ll_balance:
            case R.id.ll_jlye:
            case R.id.ll_immediate_withdrawal: {
                startActivity(new Intent(getContext(), WithdrawActivity.class));
            }

            break;
            case R.id.ll_ddye:
                MillionIncomeActivity.start(activity);
                break;
            case R.id.ll_fill_in_invitation:
            case R.id.tv_teacher_number_copy:
                startActivity(new Intent(getContext(), FillInviteCodeActivity.class));
                break;
            case R.id.ll_red_packet_task:
                AppNavigator.openWebPage("瓜分百万大奖", "webview/signin-tasks/signin-tasks.html?", getContext());
                break;
            case R.id.ll_feedback: {
                AppNavigator.openWebPage("客服中心", ApiConfig.getBaseUrl()+"webview/customer_service.html?", getContext());
            }
            break;
            case R.id.ll_common_problem: {
                SimpleWebActivity.actionStartActivity(getContext(), "常见问题", ApiConfig.getBaseUrl()+"webview/common_problem.html");
            }
            break;
            case R.id.ll_course:
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", context);
                break;
            case R.id.ll_yctd:
                AppNavigator.openWebPage("异常徒弟", "webview/abnormal_apprentice.html?", context);
                break;
            case R.id.iv_settings:
            case R.id.ll_application_settings: {
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.ll_friend: {
                startNewActivity(SearchActivity.class);
            }
            break;
            // Type 1 shares to the group list and type 2 to the timeline (see shareApp). The share
            // popup, if one exists, is dismissed straight away while the requests continue.
            case R.id.android_share_wx_box:
                shareApp(1);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.android_share_wx_p_box:
                shareApp(2);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                break;
            case R.id.ll_share_show_off: {
                startNewActivity(PicInviteMvpActivity.class);

                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
            }
            break;
            case R.id.tv_cancel:
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.ll_mine_teacher:
                TeacherActivity.start(context, masterName, masterMobile, masterAvatar);
                break;
            case R.id.tv_phone_number_copy:
                // With no uid yet, the label is reset and the user told the ID is unknown; nothing
                // is copied.
                if (TextUtils.isEmpty(uid)) {
                    phoneView.setText("ID:  未知");
                    showToast("ID:  未知");
                } else {
                    copyToClipboard(uid);
                }
                break;
            case R.id.ll_game:
                AppNavigator.openWebPage("", "webview/activity-list.html?", requireContext(), true);
                break;
            case R.id.ll_red_packet_group:
            EnvelopeGroupActivity.start(requireActivity());
                break;
            case R.id.ll_gfwxq: {
                // The QR URL comes back through showQrcode, which opens the QR dialog.
                presenter.loadQrcode();
            }
            break;
            case R.id.ll_zqrb:
                AppNavigator.openWebPage("赚钱日报", ApiConfig.getBaseUrl() + "webview/dadou-system/index_closehardware.html", getContext());
                break;
            case R.id.ll_service_moor:
                AppNavigator.openWebPage("客服中心", ApiConfig.getBaseUrl()+   "webview/customer_service.html?", getContext());
                break;
            case R.id.tv_team_agent_nickname: {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("nickName", nickName);
                intent.putExtra("picUrl", avatarUrl);
                intent.putExtra("id", uid);
                context.startActivity(intent);
            }
            break;
            case R.id.ll_mine_income_sum:
            CumulativeIncomeActivity.start(context, allMoney);
            break;
            case R.id.ll_invitation_award: {
            startActivity(new Intent(getContext(), InviteDetailActivity.class));
        }
            break;
            case R.id.ll_mine_upload: {
            startNewActivity(ArtivleUpLoadActivity.class);
        }
            break;
            case R.id.ll_my_collect: {
                AppNavigator.openWebPage("我的收藏", ApiConfig.getBaseUrl() + "webview/my-collection.html", getContext());
            }
            break;
            case R.id.ll_save_money:
            AppNavigator.openWebPage("存钱赚", "webview/v4/save-money.html?", getContext());
            break;
            case R.id.tv_detail:
            UnblockActivity.start(requireActivity());
                break;
            case R.id.iv_close:
            // Hides the warning bar only until the next showUserInfo, which sets it again from the
            // suspected flag.
            suspectedLayout.setVisibility(View.GONE);
            break;
            case R.id.ll_source:
            AppNavigator.openWebPage("素材库", "webview/business-school/usercard-list.html?", requireContext(), true);
            break;
            default:
                break;
        }


    }


    /**
     * Overwritten from the menu response in updateMenu before updateMenuItems reads it.
     */
    private boolean invitePerfectMenu;
    private String readAmount;
    private ImageView hearIcon;
    private TextView hearNameView;
    private TextView redbagNumView;
    private TextView rateView;

    /**
     * Four proxy-level drawable ids filled in initViews, indexed 0 to 3.
     */
    private final int[] proxyIcons = new int[4];

    private CustomPopupWindow sharePopup;

    /**
     * Adds the tips dialog with commitAllowingStateLoss, so it does not throw after the activity
     * has saved state; a dialog added then may be lost on restore. The event argument goes to the
     * dialog unchanged.
     */
    private void showMineTips(String title, String content, String buttonText, int event) {
        final MineTipsDialogFragment dialog = MineTipsDialogFragment.newInstance(title, content, buttonText, event);
        getFragmentManager().beginTransaction().add(dialog, "mineTipsDialogFragment").commitAllowingStateLoss();
    }

    @Override
    public void showApplyStatus(ApplyStatusBean bean) {
        if (bean != null) {
            if (bean.getType() == 2) {
                showMineTips(bean.getTitle(), bean.getMessage(), bean.getButton(), 2);
            } else {
                showProxyDialog(bean);
            }
        }
    }

    /**
     * Same dialog class as showMineTips, but under its own fragment tag, with the event taken from
     * the bean's type.
     */
    public void showProxyDialog(ApplyStatusBean bean) {
        final MineTipsDialogFragment dialog = MineTipsDialogFragment.newInstance(bean.getTitle(), bean.getMessage(), bean.getButton(), bean.getType());
        getFragmentManager().beginTransaction().add(dialog, "proxyDialogFragment").commitAllowingStateLoss();
    }


    private void showQrcodeDialog(String QrUrl) {
        final QrcodeDialogFragment dialog = QrcodeDialogFragment.createWithUrl(QrUrl);
        getFragmentManager().beginTransaction().add(dialog, "qrcodeDialogFragment").commitAllowingStateLoss();
    }


    private IWXAPI wxApi;
    /**
     * Holds the share request in flight. fetchShareLink refuses to start while it is non-null, and
     * every success or error callback sets it back to null.
     */
    private Disposable shareDisposable;

    /**
     * First step of sharing: fetches share settings for the type (1 group, 2 timeline), then hands
     * the package-to-appId map, the Android share value and the download flag to fetchShareLink.
     * The guard is cleared before that call, otherwise fetchShareLink would see this request's
     * Disposable and return at once.
     */
    public void shareApp(int type) {
        shareDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) throws Exception {
                        shareDisposable = null;
                        MineFragment.this.shareInfo = result.getData();
                        LinkedHashMap<String, String> map = null;
                        String androidShare = "";
                        // With no share data the map stays null, the Android share value empty,
                        // and shareType keeps its previous value.
                        if (MineFragment.this.shareInfo != null) {
                            map = buildGroupMap(type == 1 ?
                                    MineFragment.this.shareInfo.mGroup :
                                    MineFragment.this.shareInfo.mCircle);
                            androidShare = MineFragment.this.shareInfo.mAndroidShare;
                            shareType = MineFragment.this.shareInfo.mDownloadIsOpen;
                        }
                        fetchShareLink(type, map, androidShare);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed info request clears the guard and reports the error. No link
                        // request is made.
                        shareDisposable = null;
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    /**
     * Builds package name to app id in server order. A duplicate package name keeps the last app
     * id but stays at its first position. Null or empty input gives an empty map, never null.
     */
    private LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> circle) {
        final LinkedHashMap<String, String> friendWxs = new LinkedHashMap<>();
        if (circle != null && !circle.isEmpty()) {
            for (ShareAppInfo.GroupBean bean : circle) {
                friendWxs.put(bean.mBagName, bean.mAppId);
            }
        }
        return friendWxs;
    }

    private ShareAppInfo shareInfo;
    /**
     * Download-open flag from the last share info; together with other checks, 1 sends a timeline
     * share to the install dialog.
     */
    private int shareType;
    private WeChatShare2 recycleHelper;
    private WeChatShare dataSubscription;

    /**
     * Second step of sharing. It returns at once if another share request is pending, otherwise
     * shows a progress dialog and asks for the invite link from one of two endpoints chosen by
     * teamMenu. Both paths clear the guard and dismiss the progress dialog first, then handle the
     * response the same way.
     */
    public void fetchShareLink(final int type, final LinkedHashMap<String, String> friendWxs, final String androidShare) {
        if (shareDisposable != null) {
            return;
        }
        showProgressDialog("正在获取链接...");
        if (teamMenu) {
            shareDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {

                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> shareUrlBean) {
                            shareDisposable = null;
                            dismissProgressDialog();
                            if (shareUrlBean.getData() == null) {
                                ToastUtils2.show("数据为空");
                                return;
                            }
                            ToastUtils2.show("获取成功");
                            final String shareUrl = shareUrlBean.getData().mUrl;
                            final String shareTitle = shareUrlBean.getData().mTitle;
                            final String shareDesc = shareUrlBean.getData().mDesc;
                            final String shareImageUrl = shareUrlBean.getData().mImg;
                            // All four fields are required; any empty one ends with an error toast
                            // and nothing is shared.
                            if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)
                                    || TextUtils.isEmpty(shareDesc)
                                    || TextUtils.isEmpty(shareImageUrl)) {
                                ToastUtils2.show("获取分享出错");
                                return;
                            }
                            final boolean isTimeline = type == 2 ? true : false;
                            // The API object is built from the group map and the Android share
                            // value. A null result ends the share silently.
                            wxApi = WeChatShareUtils.createApi(friendWxs, androidShare);
                            if (wxApi == null) {
                                return;

                            }
                            // For a timeline share, with the download flag at 1, no listed app
                            // reported as installed, and the config switch enabled, an install
                            // prompt is shown instead of sharing. It uses a random circle entry
                            // and marks it downloaded when its package name appears in the user's
                            // download list.
                            if (shareType == 1 && WeChatShareUtils.isNotInstalled(friendWxs) && isTimeline && ApiConfig.enabled) {
                                // Needs at least one circle entry to pick from; otherwise nothing
                                // is shown or shared.
                                if (!(shareInfo.mCircle != null && shareInfo.mCircle.size() > 0)) {
                                    return;
                                }
                                final ShareAppInfo.GroupBean clieckItem = shareInfo.mCircle.get(new Random().nextInt(shareInfo.mCircle.size()));
                                boolean hasDownloaded = false;
                                if (shareInfo.mUserDownload != null && shareInfo.mUserDownload.size() > 0) {
                                    for (int i = 0; i < shareInfo.mUserDownload.size(); i++) {
                                        if (TextUtils.equals(clieckItem.mBagName, shareInfo.mUserDownload.get(i).mBagName)) {
                                            hasDownloaded = true;
                                        }
                                    }
                                }
                                InstallAppDialogFragment.newInstance(clieckItem.mPic, shareInfo.mDownloadPrice,
                                        hasDownloaded, clieckItem.mDownloadUrl,
                                        clieckItem.mBagName,
                                        clieckItem.mAppName).show(getChildFragmentManager(), "installApp");
                            } else {
                                WeChatShareUtils.shareWebpage(wxApi, isTimeline, shareTitle,
                                        shareDesc, shareImageUrl, shareUrl);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareDisposable = null;
                            dismissProgressDialog();
                            // API errors show the server's message; any other throwable shows its
                            // own message.
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        } else {
            shareDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getInviteUrl()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {

                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> shareUrlBean) {
                            shareDisposable = null;
                            dismissProgressDialog();

                            if (shareUrlBean.getData() == null) {
                                ToastUtils2.show("数据为空");
                                return;
                            }
                            ToastUtils2.show("获取成功");
                            final String shareUrl = shareUrlBean.getData().mUrl;
                            final String shareTitle = shareUrlBean.getData().mTitle;
                            final String shareDesc = shareUrlBean.getData().mDesc;
                            final String shareImageUrl = shareUrlBean.getData().mImg;
                            if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)
                                    || TextUtils.isEmpty(shareDesc)
                                    || TextUtils.isEmpty(shareImageUrl)) {
                                ToastUtils2.show("获取分享出错");
                                return;
                            }
                            boolean isTimeline = type == 2 ? true : false;
                            wxApi = WeChatShareUtils.createApi(friendWxs, androidShare);
                            if (wxApi == null) {
                                return;
                            }
                            if (shareType == 1 && WeChatShareUtils.isNotInstalled(friendWxs) && isTimeline && ApiConfig.enabled) {
                                if (!(shareInfo.mCircle != null && shareInfo.mCircle.size() > 0)) {
                                    return;
                                }
                                final ShareAppInfo.GroupBean clieckItem = shareInfo.mCircle.get(new Random().nextInt(shareInfo.mCircle.size()));
                                boolean hasDownloaded = false;
                                if (shareInfo.mUserDownload != null && shareInfo.mUserDownload.size() > 0) {
                                    for (int i = 0; i < shareInfo.mUserDownload.size(); i++) {
                                        if (TextUtils.equals(clieckItem.mBagName, shareInfo.mUserDownload.get(i).mBagName)) {
                                            hasDownloaded = true;
                                        }
                                    }
                                }
                                InstallAppDialogFragment.newInstance(clieckItem.mPic, shareInfo.mDownloadPrice,
                                        hasDownloaded, clieckItem.mDownloadUrl,
                                        clieckItem.mBagName,
                                        clieckItem.mAppName).show(getChildFragmentManager(), "installApp");
                            } else {
                                WeChatShareUtils.shareWebpage(wxApi, isTimeline, shareTitle,
                                        shareDesc, shareImageUrl, shareUrl);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareDisposable = null;
                            dismissProgressDialog();
                            // Unlike the team branch, errors here go to the shared handler instead
                            // of a direct toast.
                            AppNavigator.handleError(throwable);
                        }
                    });
        }
    }


    /**
     * 复制到系统粘贴板
     */
    private void copyToClipboard(String content) {
        // Empty content is ignored without a toast; otherwise the text is put on the clipboard
        // under the label "content".
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("content", content);
            cmb.setPrimaryClip(mClipData);
            ToastUtils2.show("复制成功!");
        }
    }

    /**
     * 一键复制
     */
    private void copyInviteCode() {
        // Copies the invite code saved by the last showUserInfo; before any code arrives the tap
        // does nothing.
        if (!TextUtils.isEmpty(inviteCode)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("邀请码", inviteCode);
            cmb.setPrimaryClip(mClipData);
            ToastUtils2.show("复制成功!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (dataSubscription != null) {
            dataSubscription.release();
        }
        if (recycleHelper != null) {
            recycleHelper.release();
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the presenter's requests when the view goes away. The share request is held by
        // this fragment and stays alive until onDestroy.
        super.onDestroyView();
        presenter.cancelRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume takes the nickname and invite-perfect flag from preferences, so an edit made
        // in another screen shows before the server answers. It then reloads user info, which
        // overwrites the nickname again from the response.
        String nick_name = SpUtils.getString(MyApplication.getContext(), "nick_name");
        nickName = nick_name;
        nicknameView.setText(nick_name);
        invitePerfectMenu = SpUtils.getBoolean(MyApplication.getContext(), "invite_perfect_menu");
        boolean inviteRecordMenu = SpUtils.getBoolean(MyApplication.getContext(), "invite_record_menu");

        presenter.loadUserInfo();
    }

}
