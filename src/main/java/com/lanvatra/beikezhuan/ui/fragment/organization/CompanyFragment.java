/*
 * Drives the team screen: a pull-to-refresh asks the presenter for team data, and the CompanyView
 * callbacks render it into the profile, contribution, rights, upgrade and tip sections. A radio
 * group switches between a strategies panel and a paged friend list, with pageNumber tracking the
 * next page to fetch. Invite sharing bypasses the presenter and calls ApiService through
 * RetrofitClient, chaining shareByType into sendShare or fetching a poster link to copy. Each
 * request is held in a Disposable field that also acts as a busy flag and is disposed in
 * onDestroy. Fields filled by the callbacks, such as level, upgradeStatus, updateType and
 * isAgentUser, steer later clicks and shares, and a four-step GuideView walkthrough runs until a
 * stored flag marks it done.
 */
package com.lanvatra.beikezhuan.ui.fragment.organization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.RefreshTeamEvent;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.TeamShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentLossBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;
import com.lanvatra.beikezhuan.ui.activity.CumulativeContributionActivity;
import com.lanvatra.beikezhuan.ui.activity.PicInviteMvpActivity;
import com.lanvatra.beikezhuan.ui.activity.TodayFriendGivenActivity;
import com.lanvatra.beikezhuan.ui.adapter.FissionFragmentAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseMVPCompatFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.AgentDemoteDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.AgentPromoteDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.PromotionAgentDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.QrcodeDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ToAgentLossDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.WhatIsAgentDialogFragment;
import com.lanvatra.beikezhuan.widget.GuideView;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.CompanyPresenterImpl;
import unnamed.WeChatShareUtils;
import unnamed.ApiErrors;
import unnamed.RetrofitClient;
import com.bumptech.glide.Glide;
import unnamed.ShareApi;
import unnamed.CompanyView;
import unnamed.ToastUtils2;
import unnamed.CompanyPresenter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.functions.Consumer;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import unnamed.ErrorReporter;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ApiConfig;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import org.greenrobot.eventbus.EventBus;
import unnamed.BasePresenter;
import unnamed.RxSchedulers;

/**
 * Implements View.OnClickListener itself, so every view registered in initViews with
 * setOnClickListener(this) is handled by the single onClick switch on view id.
 */
public class CompanyFragment extends BaseMVPCompatFragment<CompanyPresenter, ShareApi> implements CompanyView, View.OnClickListener {
    /**
     * Preference key under which onFissionTipInfo stores the server's mIsOpen value; nothing in
     * this class reads it back.
     */
    private static final String IS_OPEN_SHARE_DOWNLOAD = "stjl_isopen";
    private ConstraintLayout skillLayout;
    private TextView skillTitle;
    private TextView skillFirstTitle;
    private TextView skillFirstContent;
    private TextView skillSecondTitle;
    private TextView skillSecondContent;
    private TextView skillOtherContent;
    private TextView skillThirdTitle;
    private TextView skillThirdContent;
    private Button upgradeButton;
    private TextView skillOtherTitle;
    /**
     * Set only by onShowGuide; onHiddenChanged checks it together with guideShown to decide
     * whether the walkthrough starts when the fragment is shown again.
     */
    private boolean needRefresh;
    private TextView tributeMoreText;
    private ConstraintLayout tributeLayout;
    private TextView teamTips;
    /**
     * Slide-out animation of the bottom floating bar, built in onHiddenChanged; it is cancelled
     * and cleared in onSupportInvisible while it is not running, and in onDestroy.
     */
    private ObjectAnimator floatingAnimator;
    /**
     * Starts true and turns false when the slide-out animator reports its end; after that
     * onHiddenChanged builds no new animator. Cancelling a started ObjectAnimator also delivers
     * onAnimationEnd, so a cancelled run turns it off as well.
     */
    private boolean floatingAnimationEnabled = true;

    private TextView taskOneProgressText;
    private TextView taskTwoProgressText;
    private ProgressBar taskOneProgressBar;
    private ProgressBar taskTwoProgressBar;
    private TextView taskOneTips;
    private TextView taskTwoTips;
    /**
     * Poster URL cached by requestShareLink; once non-empty, later link taps copy it without
     * another network call.
     */
    String shareLink;
    private SmartRefreshLayout refreshLayout;
    /**
     * Level from the last onMasterRelationInfo; onClick reads it so the three agent income cells
     * react only for levels 3 to 5.
     */
    private int level;
    /**
     * Stays -1 until onAgentRights receives a next-level block; it chooses whether and with which
     * background the bottom floating bar is shown.
     */
    private int nextLevel=-1;
    private NestedScrollView scrollView;
    private ImageView badgeImage;
    private TextView invitePicButton;
    private TextView inviteWechatButton;
    private TextView inviteMomentsButton;
    private TextView inviteLinkButton;
    private ConstraintLayout boonCurrentBottomLayout;
    private TextView todayTribute;
    private TextView tributeYesterday;
    private TextView tributeSum;
    private String totalTribute;
    private ConstraintLayout teamInfoLayout;
    private ImageView skillImage;
    private ImageView bannerImage;
    private Button inviteButton;
    private ConstraintLayout bottomFloatingLayout;
    private TextView bottomFloatingText;
    /**
     * Loaded from the SpUtils key show_guide in onCreate and set true by the last walkthrough
     * step; once true, onHiddenChanged no longer starts the walkthrough.
     */
    private boolean guideShown;
    /**
     * Overlay of the current walkthrough step. Each step overwrites it, and the listeners dismiss
     * through this field, so the next step must only be built after the dismiss call.
     */
    private GuideView guideView;
    private ConstraintLayout bannerRootLayout;


    /**
     * Read by the upgrade button in onClick: 0 shows a not-eligible dialog, 1 sends the request, 2
     * shows an under-review dialog. Filled from onAgentRights and set to 2 by onApplyAgentSuccess.
     */
    private int upgradeStatus;
    /**
     * From onAgentRights; when the upgrade button is tapped with status 1, a value of 1 calls
     * presenter.upgradeAgent and any other value calls presenter.applyAgent.
     */
    private int updateType;

    /**
     * Non-null while the poster request runs, which makes requestShareLink return early instead of
     * starting a second call.
     */
    private Disposable posterDisposable;
    /**
     * Pending request from requestAgentLossInfo; both callbacks clear it and onDestroy disposes it
     * if still set.
     */
    private Disposable requestDisposable;
    /**
     * Used by both shareByType and sendShare. sendShare returns at once while it is non-null, so
     * every callback clears it before doing anything else.
     */
    private Disposable shareDisposable;
    /**
     * Last getAppShareInfo response; sendShare reads its mCircle, mUserDownload and mDownloadPrice
     * when it offers an app install instead of sharing.
     */
    private ShareAppInfo shareAppInfo;
    private RecyclerView memberRecyclerView;
    private FissionFragmentAdapter fissionAdapter;
    /**
     * Rebuilt by sendShare for each share; only the latest instance is kept, and onDestroy
     * unregisters it.
     */
    private IWXAPI wxApi;
    /**
     * Copied from ShareAppInfo.mDownloadIsOpen; a value of 1 is one of the four conditions for
     * showing the install dialog in sendShare.
     */
    private int shareType;
    private TextView guideButton;
    private TextView moreRightText;
    private RadioGroup tabRadioGroup;
    private RadioButton strategiesRadioButton;
    private RadioButton friendRadioButton;
    private ConstraintLayout fissionFriendRoot;
    private ConstraintLayout shareLayout;
    private ConstraintLayout friendLayout;
    private ConstraintLayout userLevelLayout;
    /**
     * Next friend-list page to request. Starts at 1; a non-empty refresh sets it to 2 and each
     * non-empty load-more adds one, e.g. a refresh and two loads leave it at 4.
     */
    private int pageNumber = 1;
    private FrameLayout fissionOtherContent;
    private ConstraintLayout incomeInfiniteLayout;
    private ConstraintLayout agentLevelOneLayout;
    private ConstraintLayout agentLevelTwoLayout;
    private ImageView infiniteIncomeLock;
    private TextView infiniteIncome;
    private ImageView incomeLevelOneLock;
    private TextView incomeLevelOne;
    private TextView incomeLevelTwoTitle;
    private ImageView incomeLevelTwoLock;
    private TextView incomeLevelTwo;
    private TextView newlyText;
    private TextView activeText;
    private TextView levelOneSumText;
    private TextView teamSumText;
    private ConstraintLayout upgradeProgressBottom;
    private CardView upgradeConditionsCard;
    private CardView nextBoonCardLeft;
    private CardView nextBoonCardRight;
    private CardView boonCurrentBottomRightCard;
    private CardView nextBoonCardRoot;
    private TextView boonCurrentBottomRight;
    private TextView boonCurrentBottomLeft;
    private TextView boonCurrentBottomMid;
    private TextView boonCurrentTopRight;
    private TextView boonCurrentTopLeft;
    private TextView currentBoonTitle;
    private TextView level3Text;
    private ImageView level3Icon;
    private TextView level4Text;
    private ImageView level4Icon;
    private TextView level5Text;
    private ImageView level5Icon;
    /**
     * True when the user object's mLevel equals 2; sendShare uses it to call getInviteUrlpond
     * instead of getInviteUrl.
     */
    private boolean isAgentUser;
    private ImageView memberAvatar;
    private TextView nicknameText;
    private TextView levelText;
    private TextView friendTributeMore;
    private TextView friendTributeLevelTwo;
    private TextView friendTributeLevelOne;
    private TextView agentIncomeTitle;
    private TextView agentIncomeMore;
    private ConstraintLayout agentIncomeLayout;
    private ConstraintLayout friendTributeLevelThreeLayout;
    private ConstraintLayout friendTributeLevelFourLayout;
    private ConstraintLayout friendTributeLevelFiveLayout;
    /**
     * The value 1 marks that the display height has not been read yet; the first banner or
     * invite-button tap replaces it with the real pixel height of the display.
     */
    private int screenHeight=1;

    public static CompanyFragment newInstance() {
        return new CompanyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void initViews(View inflate, @Nullable Bundle savedInstanceState) {
        Logger.wtf("渲染了团队页面");
        bottomFloatingLayout = inflate.findViewById(R.id.cl_bottom_floating);
        bottomFloatingText = inflate.findViewById(R.id.tv_bottom_floating);
        guideButton=inflate.findViewById(R.id.textView12);
        guideButton.setOnClickListener(this);
        shareLayout=inflate.findViewById(R.id.cl_share);
        friendLayout=inflate.findViewById(R.id.cl_team_member_friend);
        userLevelLayout=inflate.findViewById(R.id.cl_level);
       scrollView=inflate.findViewById(R.id.scroll_view);
        incomeInfiniteLayout= inflate.findViewById(R.id.cl_agent_income_infinite);
        incomeInfiniteLayout.setOnClickListener(this);
        agentLevelOneLayout=inflate.findViewById(R.id.cl_agent_level_oen);
        agentLevelOneLayout.setOnClickListener(this);
        agentLevelTwoLayout=inflate.findViewById(R.id.cl_agent_levele_two);
        agentLevelTwoLayout.setOnClickListener(this);

        bannerImage=inflate.findViewById(R.id.banner);
        bannerImage.setOnClickListener(this);

        FrameLayout rootLayout=inflate.findViewById(R.id.fl_root);
        bannerRootLayout=inflate.findViewById(R.id.cl_banner_root);
        inviteButton=inflate.findViewById(R.id.btn_up_invite);
        inviteButton.setOnClickListener(this);
        skillImage=inflate.findViewById(R.id.iv_skill);
        teamInfoLayout=inflate.findViewById(R.id.cl_team_info);
        teamSumText=inflate.findViewById(R.id.tv_team_member_sum);
        levelOneSumText=inflate.findViewById(R.id.tv_team_member_level_1_sum);
        newlyText=inflate.findViewById(R.id.tv_team_member_newly);
        activeText=inflate.findViewById(R.id.tv_team_member_active);
       upgradeConditionsCard=inflate.findViewById(R.id.card_upgrade_conditions);
       ConstraintLayout upgradeProgressTop=inflate.findViewById(R.id.cl_progress_top);
       upgradeProgressBottom =inflate.findViewById(R.id.cl_progress_bottom);
        taskOneTips=inflate.findViewById(R.id.tv_team_member_invate_to_agent_task_one_tips);
        taskOneProgressBar=inflate.findViewById(R.id.pg_team_member_invate_to_agent_task_one_progress);
        taskOneProgressText=inflate.findViewById(R.id.tv_team_member_invate_to_agent_task_one_progress);
        taskTwoTips=inflate.findViewById(R.id.tv_team_member_invate_to_agent_task_two_tips);
        taskTwoProgressBar=inflate.findViewById(R.id.pg_team_member_invate_to_agent_task_two_progress);
        taskTwoProgressText=inflate.findViewById(R.id.tv_team_member_invate_to_agent_task_two_progerss);

        friendTributeLevelOne =inflate.findViewById(R.id.tv_team_member_friend_tribute_level_one);
        friendTributeLevelTwo =inflate.findViewById(R.id.tv_team_member_friend_tribute_level_two);
        level3Text=inflate.findViewById(R.id.tv_level_3);
        level3Icon=inflate.findViewById(R.id.iv_level_3);
        level4Text=inflate.findViewById(R.id.tv_level_4);
        level4Icon=inflate.findViewById(R.id.iv_level_4);
        level5Text=inflate.findViewById(R.id.tv_level_5);
        level5Icon=inflate.findViewById(R.id.iv_level_5);

        friendTributeLevelThreeLayout=inflate.findViewById(R.id.cl_team_member_friend_tribute_level_three);
        friendTributeLevelThreeLayout.setOnClickListener(this);
        friendTributeLevelFourLayout=inflate.findViewById(R.id.cl_team_member_friend_tribute_level_four);
        friendTributeLevelFourLayout.setOnClickListener(this);
        friendTributeLevelFiveLayout=inflate.findViewById(R.id.cl_team_member_friend_tribute_level_five);
        friendTributeLevelFiveLayout.setOnClickListener(this);

        //代理收益
       agentIncomeLayout=inflate.findViewById(R.id.cl_agent_income);
        agentIncomeTitle=inflate.findViewById(R.id.tv_agent_income_title);
        agentIncomeTitle.setOnClickListener(this);
        agentIncomeMore=inflate.findViewById(R.id.tv_agent_income_more);
        agentIncomeMore.setOnClickListener(this);
        infiniteIncomeLock=inflate.findViewById(R.id.iv_agent_infinite_income_lock);
        infiniteIncome=inflate.findViewById(R.id.tv_agent_infinite_income);
        incomeLevelOneLock=inflate.findViewById(R.id.iv_agent_income_level_1_lock);
        incomeLevelOne=inflate.findViewById(R.id.tv_agent_income_level_1);
        incomeLevelTwoTitle=inflate.findViewById(R.id.tv_agent_income_title_level_2);
        incomeLevelTwoLock=inflate.findViewById(R.id.iv_agent_income_level_2_lock);
        incomeLevelTwo=inflate.findViewById(R.id.tv_agent_income_level_2);

        //结束




        currentBoonTitle=inflate.findViewById(R.id.tv_current_boon_title);
        boonCurrentTopLeft=inflate.findViewById(R.id.tv_boon_current_top_left);
        boonCurrentTopRight=inflate.findViewById(R.id.tv_boon_current_top_right);
        boonCurrentBottomLayout=inflate.findViewById(R.id.cl_boon_current_bottom);
        boonCurrentBottomRight=inflate.findViewById(R.id.tv_boon_current_bottom_right);
        boonCurrentBottomLeft=inflate.findViewById(R.id.tv_boon_current_bottom_left);
        boonCurrentBottomMid=inflate.findViewById(R.id.tv_boon_current_bottom_mid);
        TextView rewardTipsTextTitle=inflate.findViewById(R.id.tv_team_member_invate_reward_tips);
        boonCurrentBottomRightCard=inflate.findViewById(R.id.cv_boon_current_bottom_right);
        //下一级权益相关控件
        nextBoonCardRoot=inflate.findViewById(R.id.card_boon_next_root);
        nextBoonTitle=inflate.findViewById(R.id.next_boon_title);
        boonNextTopLeft=inflate.findViewById(R.id.tv_boon_next_top_left);
        boonNextTopRight=inflate.findViewById(R.id.tv_boon_next_top_right);
        boonNextBottomRightCard=inflate.findViewById(R.id.cv_boon_next_bottom_right);
        boonNextBottomRight=inflate.findViewById(R.id.tv_boon_next_bottom_right);
        boonNextBottomLeft=inflate.findViewById(R.id.tv_boon_next_bottom_left);
        boonNextBottomMid=inflate.findViewById(R.id.tv_boon_next_bottom_mid);
        nextBoonCardLeft=inflate.findViewById(R.id.cardView12);
        nextBoonCardRight=inflate.findViewById(R.id.cardView11);
        refreshLayout = inflate.findViewById(R.id.refresh);
        // Load-more stays off until the friend tab is picked, since only the friend list is paged.
        refreshLayout.setEnableLoadMore(false);
        nicknameText=inflate.findViewById(R.id.tv_team_member_nickname);

        levelText=inflate.findViewById(R.id.tv_team_member_level);//等级的文字
        levelText.setOnClickListener(this);

        badgeImage=inflate.findViewById(R.id.iv_team_member_badge);//等级的徽章

        tributeMoreText=inflate.findViewById(R.id.tv_team_member_tribute_more);//更多
        tributeMoreText.setOnClickListener(this);

        tributeYesterday=inflate.findViewById(R.id.tv_team_member_tribute_yesterday);//昨日贡献
        tributeSum=inflate.findViewById(R.id.tv_team_member_tribute_sum);//累计贡献
        friendTributeMore=inflate.findViewById(R.id.tv_team_member_friend_tribute_more);
        friendTributeMore.setOnClickListener(this);

        TextView friendTributeLevel3=inflate.findViewById(R.id.tv_team_member_friend_tribute_level_3);
        friendTributeLevelTwo=inflate.findViewById(R.id.tv_team_member_friend_tribute_level_two);
        teamTips=inflate.findViewById(R.id.tv_team_member_tips);//小提示
        // A TextView marquee only scrolls while the view is selected or focused, so selecting it
        // starts the scrolling tip text.
        teamTips.setSelected(true);//跑马灯文字


         invitePicButton=inflate.findViewById(R.id.tv_team_member_invate_share_pic);
        invitePicButton.setOnClickListener(this);

        inviteWechatButton=inflate.findViewById(R.id.tv_team_member_invate_share_wechat);
        inviteWechatButton.setOnClickListener(this);

        inviteMomentsButton=inflate.findViewById(R.id.tv_team_member_invate_share_moments);
        inviteMomentsButton.setOnClickListener(this);
        inviteLinkButton=inflate.findViewById(R.id.tv_team_member_invate_share_link);
        inviteLinkButton.setOnClickListener(this);

        CardView skillCard=inflate.findViewById(R.id.card_team_member_skill);

        skillTitle =inflate.findViewById(R.id.tv_team_member_skill_title);

        skillFirstTitle=inflate.findViewById(R.id.tv_team_member_invate_skill_first_title);
        skillFirstContent=inflate.findViewById(R.id.tv_team_member_invate_skill_first_content);
        skillSecondTitle=inflate.findViewById(R.id.tv_team_member_invate_skill_second_title);
        skillSecondContent=inflate.findViewById(R.id.tv_team_member_invate_skill_second_content);
        skillOtherTitle=inflate.findViewById(R.id.tv_team_member_invate_skill_other_title);
        skillOtherContent=inflate.findViewById(R.id.tv_team_member_invate_skill_other_content);
        skillThirdTitle=inflate.findViewById(R.id.tv_team_member_invate_skill_third_title);
        skillThirdContent=inflate.findViewById(R.id.tv_team_member_invate_skill_third_content);
        CardView skillTips=inflate.findViewById(R.id.card_boon_current_root);
        TextView rewardTipsText=inflate.findViewById(R.id.tv_team_member_invate_reward_tips);

        upgradeButton=inflate.findViewById(R.id.btn_upgrade);
        upgradeButton.setOnClickListener(this);

        memberAvatar=inflate.findViewById(R.id.iv_team_member_avatar);
        todayTribute=inflate.findViewById(R.id.tv_team_member_tribute_today);//今日贡献

        tributeLayout=inflate.findViewById(R.id.cl_team_member_tribute);
        tributeLayout.setOnClickListener(this);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        // The header follows the finger at 0.8 of the pull distance; the header height is given to
        // SmartRefreshLayout in dp.
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        // A pull calls loadTeamInfo with true when the strategies tab is checked. The refresh is
        // ended by the view callbacks onMasterRelationInfo, onAgentRights, onFissionTipInfo on
        // success and onTeamInfoError on failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.loadTeamInfo(tabRadioGroup.getCheckedRadioButtonId() == R.id.rb_team_moneymaking_strategies);
                }
            }
        });
        // Asks for the page held in pageNumber; onFriendList advances it after a non-empty page,
        // while onFriendListError only stops the spinner, so a failed page is asked for again on
        // the next load.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (presenter != null) presenter.loadFriendList(false, pageNumber);
            }
        });
        // Starts the first refresh without a user pull, which runs the OnRefreshListener above.
        refreshLayout.autoRefresh();
        fissionFriendRoot =inflate.findViewById(R.id.fl_fission_friend_root);
        memberRecyclerView = inflate.findViewById(R.id.rv_team_member);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        memberRecyclerView.setNestedScrollingEnabled(false);
        fissionAdapter = new FissionFragmentAdapter(this);
        memberRecyclerView.setAdapter(fissionAdapter);
        fissionOtherContent = inflate.findViewById(R.id.fl_fission_other_content);
        skillLayout=inflate.findViewById(R.id.cl_skill);
        moreRightText=inflate.findViewById(R.id.tv_more_right);
        moreRightText.setOnClickListener(this);

        strategiesRadioButton=inflate.findViewById(R.id.rb_team_moneymaking_strategies);
        friendRadioButton=inflate.findViewById(R.id.rb_team_friend);
        tabRadioGroup =inflate.findViewById(R.id.radioGroup);
        // The second argument of toggleViewVisibility means hide: the strategies tab shows
        // skillLayout and hides fissionFriendRoot with load-more off, and the friend tab does the
        // opposite with load-more on, while the bold typeface follows the checked button.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_team_moneymaking_strategies) {
                    //赚钱攻略
                    refreshLayout.setEnableLoadMore(false);
                    toggleViewVisibility(skillLayout, false);
                    toggleViewVisibility(fissionFriendRoot, true);
                    strategiesRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    friendRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    //好友
                    refreshLayout.setEnableLoadMore(true);
                    toggleViewVisibility(fissionFriendRoot, false);
                    toggleViewVisibility(skillLayout, true);
                    // The friend list loads on the first switch to its tab; later switches reuse
                    // the adapter's items, and while the adapter stays empty every switch asks for
                    // pageNumber again.
                    List<FriendListBean.UserListsBean> items = fissionAdapter.getItems();
                    if (items == null || items.isEmpty()) {
                        if (presenter != null) presenter.loadFriendList(true, pageNumber);
                    }
                    strategiesRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    friendRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

            }
        });
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return CompanyPresenterImpl.newInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != shareDisposable) {
            shareDisposable.dispose();
        }
        if (null != posterDisposable) {
            posterDisposable.dispose();
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
        if (floatingAnimator != null && floatingAnimationEnabled) {
            floatingAnimator.cancel();
            floatingAnimator=null;
        }
        if (requestDisposable!=null){
            requestDisposable.dispose();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MobclickAgent.onPageStart("team");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        MobclickAgent.onPageEnd("team");
        Logger.wtf("离开了团队页");
        // ObjectAnimator.isRunning is false during the 4000 ms start delay, so leaving the page
        // before the slide begins cancels and drops the animator, while a slide already moving is
        // left to finish.
        if (floatingAnimator!=null&&!floatingAnimator.isRunning()){
            floatingAnimator.cancel();
            floatingAnimator=null;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideShown = SpUtils.getBoolean(requireContext(), "show_guide");

    }



    /**
     * First stage of WeChat sharing: fetches share app info, builds the package-to-app-id map from
     * mGroup for type 1 or mCircle for any other type, keeps the key and download switch, then
     * calls sendShare. Failures close the dialog and show the ApiException message or the
     * throwable's own message.
     */
    private void shareByType(int type){
                showProgressDialog("正在请求链接...");
                shareDisposable = RetrofitClient.create(ApiService.class,ApiConfig.getBaseUrl())
                        .getAppShareInfo(type)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {

                            @Override
                            public void accept(HttpResult<ShareAppInfo> resultHttpResult) {
                                // Cleared before sendShare runs, because sendShare returns
                                // immediately while shareDisposable is non-null.
                                shareDisposable = null;
                                shareAppInfo = resultHttpResult.getData();
                                // With no data the map stays null and the key empty, and sendShare
                                // is still called with them.
                                LinkedHashMap<String, String> groupMap = null;
                                String key = "";
                                if (shareAppInfo != null) {
                                    if (type == 1) {
                                        groupMap = buildGroupMapOf(shareAppInfo.mGroup);
                                    } else {
                                        groupMap = buildGroupMapOf(shareAppInfo.mCircle);
                                    }
                                    key = shareAppInfo.mAndroidShare;
                                    shareType = shareAppInfo.mDownloadIsOpen;
                                }
                                // This progress dialog closes before sendShare opens its own for
                                // the second request.
                                dismissProgressDialog();
                                sendShare(type, groupMap, key);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                shareDisposable = null;
                                dismissProgressDialog();
                                if (throwable instanceof ApiErrors.ApiException) {
                                    ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                                } else {
                                    ToastUtils2.show(throwable.getMessage());
                                }
                            }
                        });

    }

    /**
     * Maps each group's mBagName to its mAppId in list order. A null or empty list gives an empty
     * map, and a repeated mBagName keeps the last mAppId at the position of its first insertion.
     */
    private LinkedHashMap<String, String> buildGroupMapOf(List<ShareAppInfo.GroupBean> shareGroupList) {
        LinkedHashMap<String, String> groupMap = new LinkedHashMap<>();
        if (shareGroupList != null && !shareGroupList.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : shareGroupList) {
                groupMap.put(groupBean.mBagName, groupBean.mAppId);
            }
        }
        return groupMap;
    }

    /**
     * Puts a promotional sentence with the app name and shareLink on the clipboard as plain text
     * and confirms with a toast; an empty or null link shows a failure toast instead.
     */
    private void copyShareLink(){
        if (!TextUtils.isEmpty(shareLink)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("短链", "我玩" + getString(com.qq.e.R.string.app_name) + "3天赚了100元，邀你一起来赚钱\n" + shareLink);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!快去粘贴邀请好友吧!");
        }else {
            ToastUtils2.show("获取链接失败!");
        }
    }

    /**
     * hide true sets GONE and false sets VISIBLE, checking the current state first so an unchanged
     * view is not set again; a null view is ignored, and an INVISIBLE view counts as not GONE, so
     * hiding turns it GONE.
     */
    public void toggleViewVisibility(View view, boolean hide) {
        if (view != null) {
            if (hide) {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            } else if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.wtf("团队页面显示状态:" + hidden);
        if (!hidden) {
            if (needRefresh&&!guideShown) {
                showUserLevelGuide();
            }
            if (bottomFloatingLayout.getVisibility()==View.VISIBLE&&floatingAnimationEnabled){
                // Posted so the height is read after layout; the bar then slides down by its own
                // height, e.g. a 120 px bar ends at translationY 120, after a 4000 ms delay and
                // over 800 ms with acceleration.
                bottomFloatingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int translateY = bottomFloatingLayout.getHeight();
                        floatingAnimator= ObjectAnimator.ofFloat(bottomFloatingLayout, "translationY", 0, translateY);
                        floatingAnimator.setInterpolator(new AccelerateInterpolator());
                        floatingAnimator.setDuration(800);
                        floatingAnimator.setStartDelay(4000);
                        floatingAnimator.start();
                        floatingAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                floatingAnimationEnabled=false;
                            }
                        });
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvnet(RefreshTeamEvent refreshTeamEvent) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onFriendList(FriendListBean friendListBean, boolean isRefresh, boolean isSuccess) {
        if (isSuccess) {
            if (refreshLayout != null) refreshLayout.finishRefresh();
        }

        if (refreshLayout != null) refreshLayout.finishLoadMore();
        if (friendListBean != null) {
            List<FriendListBean.UserListsBean> userLists = friendListBean.getUser_lists();
            if (userLists != null && !userLists.isEmpty()) {
                if (isRefresh) {
                    pageNumber=2;
                } else {
                    pageNumber++;
                }
                memberRecyclerView.setVisibility(View.VISIBLE);
                fissionOtherContent.setVisibility(View.GONE);
                fissionAdapter.updateData(userLists, isRefresh, friendListBean.getTotal_number(), friendListBean.getTotal_amount());
                return;
            }
        }
        // An empty or missing page: on a refresh with no items held the empty-friend view is
        // shown, on a refresh with items held the old items stay, and on a load-more a
        // no-more-data toast appears.
        List<FriendListBean.UserListsBean> items = fissionAdapter.getItems();
        if (isRefresh) {

            if (items == null || items.isEmpty()) {
                memberRecyclerView.setVisibility(View.GONE);
                // Old children are removed first so repeated empty refreshes do not stack empty
                // views.
                fissionOtherContent.removeAllViews();
                View view = getLayoutInflater().inflate(R.layout.view_empty_friend, fissionOtherContent, false);
                // -1 is MATCH_PARENT for width and height, so the empty view fills the container.
                fissionOtherContent.addView(view, -1, -1);
                fissionOtherContent.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils2.show("没有更多数据了!");
        }

    }

    @Override
    public void onTeamInfoError() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onAgentUpgrade(Upgrade upgrade) {
        dismissProgressDialog();
        if (upgrade != null) {
            getChildFragmentManager().beginTransaction().add(AgentPromoteDialogFragment.newInstance3(upgrade.mLevel, upgrade.mTitle, true), "PromotionAgentDialogFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onQrcodeUrl(String qrUrl) {
        showQrcodeDialog(qrUrl);
    }

    private void showQrcodeDialog(String qrUrl) {
        // Empty or null URLs show nothing; this dialog is added through getFragmentManager, while
        // most dialogs here use getChildFragmentManager.
        if (!TextUtils.isEmpty(qrUrl)) {
            QrcodeDialogFragment qrcodeDialogFragment = QrcodeDialogFragment.createWithUrl(qrUrl);
            getFragmentManager().beginTransaction().add(qrcodeDialogFragment, "qrcodeDialogFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onApplyAgentSuccess() {
        // Setting upgradeStatus to 2 makes a later tap on the upgrade button show the under-review
        // dialog instead of sending another request.
        this.dismissProgressDialog();
        showToast("你的申请代理已提交成功");
        upgradeStatus=2;
    }

    @Override
    public void onShowGuide() {
        needRefresh = true;
    }

    //团队贡献
    @Override
    public void onMasterRelationInfo(MasterRelationInfo masterInfo, boolean isRefresh) {
        // Fills contribution totals, profile, level-dependent sections, the lock state of friend
        // steps three to five, the banner and an optional demote alert. Missing numeric strings
        // show 0. Levels: 1 shows the tips marquee, 3 and up show the agent income block, 3 to 5
        // lock its cells, 6 and up unlock them and show team counts.
        if (isRefresh) {
            refreshLayout.finishRefresh(true);
        }
        if (masterInfo!=null){
            //今日贡献
            String todayTributeText=masterInfo.mTodayTribute;
            todayTribute.setText(TextUtils.isEmpty(todayTributeText)?"0":todayTributeText);
            //昨日贡献
            String tributeYesterdayText=masterInfo.mYesterdayTribute;
            tributeYesterday.setText(TextUtils.isEmpty(tributeYesterdayText)?"0":tributeYesterdayText);
            //贡献总计
            String tributeSumText=totalTribute=masterInfo.mTotalTribute;
            tributeSum.setText(TextUtils.isEmpty(tributeSumText)?"0":tributeSumText);
            MasterRelationInfo.UserBean userBean=masterInfo.mUser;
            if (userBean!=null){
                //头像
                String avatarUrl=userBean.mAvatar;
                // Circle-cropped avatar, with the default head drawable while loading and when
                // loading fails.
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(
                                RequestOptions.bitmapTransform(new CircleCrop())
                                        .placeholder(R.drawable.team_head_url)
                                        .error(R.drawable.team_head_url)
                        ).into(memberAvatar);

                //昵称
                String nickName=userBean.mName;
                nicknameText.setText(TextUtils.isEmpty(nickName)?"":nickName);
                //返回的等级，2为代理

                isAgentUser=userBean.mLevel==2;

                MasterRelationInfo.UserBean.UserLevelBean userLevel=userBean.mUserLevel;
                if (userLevel!=null){
                    String levelTitle=userLevel.mName;
                // A trailing > is added only when a name exists, e.g. a name X gives 当前等级：X > and
                // an empty name gives just 当前等级：.
                levelText.setText(TextUtils.concat("当前等级：",TextUtils.isEmpty(levelTitle)?"":levelTitle+" >"));
                int currentLevel = userLevel.mLevel;
                level=currentLevel;
                //等级为1时显示小提示
                teamTips.setVisibility(currentLevel==1?View.VISIBLE:View.GONE);
                    //设置顶部的等级图标
                   setLevelBadge(currentLevel);

                    // Visible from level 3 upward; the branches below decide whether its three
                    // cells show lock icons or values. Level 2 matches none of them and keeps the
                    // cells as the last response left them.
                    agentIncomeLayout.setVisibility(currentLevel>=3?View.VISIBLE:View.GONE);
                    //贡献的奖池
                    MasterRelationInfo.PondTributeBean pondTributeBean = masterInfo.mPondTribute;
                    if (currentLevel==1){

                        //普通用户的小提示
                        String tips=masterInfo.mTips;
                        teamTips.setText(!TextUtils.isEmpty(tips)?tips:"");
                    }else if(currentLevel>=3&&currentLevel<6){
                        // Levels 3 to 5 see lock icons instead of values; onClick answers taps on
                        // these cells with the loss dialog only in this same range.
                        infiniteIncomeLock.setVisibility(View.VISIBLE);
                        infiniteIncome.setVisibility(View.GONE);
                        incomeLevelOneLock.setVisibility(View.VISIBLE);
                        incomeLevelOne.setVisibility(View.GONE);
                        incomeLevelTwoLock.setVisibility(View.VISIBLE);
                        incomeLevelTwo.setVisibility(View.GONE);
                        incomeLevelTwoTitle.setText("二级代理(元)");
                    }else if (currentLevel>=6){
                        infiniteIncomeLock.setVisibility(View.GONE);
                        infiniteIncome.setVisibility(View.VISIBLE);
                        incomeLevelOneLock.setVisibility(View.GONE);
                        incomeLevelOne.setVisibility(View.VISIBLE);
                        incomeLevelTwoLock.setVisibility(View.GONE);
                        incomeLevelTwo.setVisibility(View.VISIBLE);
                        incomeLevelTwoTitle.setText("二级代理(人)");
                        //设置代理用户的文案
                        if (pondTributeBean!=null) {
                            String infiniteIncomeValue = pondTributeBean.mUnlimitedTribute;

                            infiniteIncome.setText(TextUtils.isEmpty(infiniteIncomeValue) ? "0" : infiniteIncomeValue);
                            //一级代理(元)
                            String incomeOneValue = pondTributeBean.mFission1Value;
                            incomeLevelOne.setText(TextUtils.isEmpty(incomeOneValue) ? "0" : incomeOneValue);
                            //二级代理(人)
                            String incomeTwoValue = pondTributeBean.mFission2Value;
                            incomeLevelTwo.setText(TextUtils.isEmpty(incomeTwoValue) ? "0" : incomeTwoValue);
                            boolean showAgentButtonThreeUpgrade = pondTributeBean.mFission2Lock;
                            //显示不同的颜色值
                            incomeLevelTwo.setTextColor(showAgentButtonThreeUpgrade ? Color.parseColor("#999999") : Color.parseColor("#444444"));
                            incomeLevelTwoTitle.setText(showAgentButtonThreeUpgrade ? "二级代理(人)" : "二级代理(元)");

                            Typeface ddfA=ResourcesCompat.getFont(requireContext(), R.font.ddf_a);
                            incomeLevelTwo.setTypeface(showAgentButtonThreeUpgrade?null:ddfA);
                        }
                    }

                    if (currentLevel>=6) {

                        // Team counts appear only from level 6; below that the block is hidden.
                        teamInfoLayout.setVisibility(View.VISIBLE);
                        if (pondTributeBean!=null) {
                            //今日新鱼
                            String todayNewFish = pondTributeBean.mTodayNewFish;
                            newlyText.setText(TextUtils.isEmpty(todayNewFish) ? "0" : todayNewFish);
                            //今日活鱼
                            String activeFish = pondTributeBean.mTodayActiveFish;
                            activeText.setText(TextUtils.isEmpty(activeFish) ? "0" : activeFish);
                            //团队人数
                            String teamSum = pondTributeBean.mPondCount;
                            teamSumText.setText(TextUtils.isEmpty(teamSum) ? "0" : teamSum);
                            //一级团队
                            String levelOneSum = pondTributeBean.mFissionOneCount;
                            levelOneSumText.setText(TextUtils.isEmpty(levelOneSum) ? "0" : levelOneSum);
                        }
                    }else {
                        teamInfoLayout.setVisibility(View.GONE);
                    }
                }
            }
            String friendLevelOne = masterInfo.mStep1Count;
            friendTributeLevelOne.setText(TextUtils.isEmpty(friendLevelOne) ? "0" : friendLevelOne);
            String friendLevelTwo = masterInfo.mStep2Count;
            friendTributeLevelTwo.setText(TextUtils.isEmpty(friendLevelTwo) ? "0" : friendLevelTwo);

            // For steps three to five a lock shows the icon and makes the row clickable, which
            // leads through onClick to requestAgentLossInfo(true). An open step shows its count
            // and turns clicks off, and setClickable(false) after setOnClickListener keeps taps
            // from reaching onClick.
            boolean isThreeLock=masterInfo.mStep3Lock;
            if (isThreeLock) {
                level3Icon.setVisibility(View.VISIBLE);
                level3Text.setVisibility(View.GONE);
                friendTributeLevelThreeLayout.setClickable(true);
            }else {
                level3Icon.setVisibility(View.GONE);
                level3Text.setVisibility(View.VISIBLE);
                String friendLevelThree = masterInfo.mStep3Count;
                level3Text.setText(TextUtils.isEmpty(friendLevelThree) ? "0" : friendLevelThree);
                friendTributeLevelThreeLayout.setClickable(false);
            }

            boolean isFourLock=masterInfo.mStep4Lock;
            if (isFourLock) {
                level4Icon.setVisibility(View.VISIBLE);
                level4Text.setVisibility(View.GONE);
                friendTributeLevelFourLayout.setClickable(true);
            }else {
                level4Icon.setVisibility(View.GONE);
                level4Text.setVisibility(View.VISIBLE);
                String step4Tribute = masterInfo.mStep4Count;
                level4Text.setText(TextUtils.isEmpty(step4Tribute) ? "0" : step4Tribute);
                friendTributeLevelFourLayout.setClickable(false);
            }

            boolean isFiveLock=masterInfo.mStep5Lock;
            if (isFiveLock) {
                level5Icon.setVisibility(View.VISIBLE);
                level5Text.setVisibility(View.GONE);
               friendTributeLevelFiveLayout.setClickable(true);
            }else {
                level5Icon.setVisibility(View.GONE);
                level5Text.setVisibility(View.VISIBLE);
                String step5Tribute = masterInfo.mStep5Count;
                level5Text.setText(TextUtils.isEmpty(step5Tribute) ? "0" : step5Tribute);
                friendTributeLevelFiveLayout.setClickable(false);
            }

            String imageUrl=masterInfo.mBannerPic;
            Logger.wtf("轮播图为:"+imageUrl);
            // The banner URL is loaded as given; a tap on it scrolls to the invite area through
            // onClick.
            Glide.with(this)
                    .load(imageUrl)
                    .into(bannerImage);


            MasterRelationInfo.AlertBean alertBean=masterInfo.mAlert;
            // Only alert type 2 opens the demote dialog. With one task the second title and text
            // are empty and the second progress is 0; with two or more, only the first two tasks
            // are used, and a null entry among them means no dialog.
            if (alertBean!=null){
                int type=alertBean.mType;
                if (type==2){
                    List<MasterRelationInfo.AlertBean.UpdateTaskBean> updateTasks=alertBean.mUpdateTask;
                    if (updateTasks!=null&&!updateTasks.isEmpty()){
                        if (updateTasks.size()==1){
                            MasterRelationInfo.AlertBean.UpdateTaskBean updateTaskBean=updateTasks.get(0);
                            if (updateTaskBean!=null) {
                                String title = alertBean.mTitle;
                                String desc = alertBean.mContent;
                                String oneTitle = updateTaskBean.mTitle;
                                String oneDesc = updateTaskBean.mMessage;
                                int oneProgress = updateTaskBean.mRate;
                                AgentDemoteDialogFragment agentDemoteDialogFragment = AgentDemoteDialogFragment.newInstance2(title, desc, oneTitle, oneDesc, oneProgress, "", "",  0);
                                getChildFragmentManager().beginTransaction().add(agentDemoteDialogFragment, "AgentDemoteDialogFragment").commitAllowingStateLoss();
                            }
                        }else {
                            MasterRelationInfo.AlertBean.UpdateTaskBean updateTaskBean=updateTasks.get(0);
                            MasterRelationInfo.AlertBean.UpdateTaskBean updateTaskBean2=updateTasks.get(1);
                            if (updateTaskBean!=null&&updateTaskBean2!=null) {
                                String title = alertBean.mTitle;
                                String desc = alertBean.mContent;
                                String oneTitle = updateTaskBean.mTitle;
                                String oneDesc = updateTaskBean.mMessage;
                                int oneProgress = updateTaskBean.mRate;
                                String secondTitle = updateTaskBean2.mTitle;
                                String secondDesc = updateTaskBean2.mMessage;
                                int secondProgress = updateTaskBean2.mRate;
                                AgentDemoteDialogFragment agentDemoteDialogFragment = AgentDemoteDialogFragment.newInstance2(title, desc, oneTitle, oneDesc, oneProgress, secondTitle, secondDesc, secondProgress);
                                getChildFragmentManager().beginTransaction().add(agentDemoteDialogFragment, "AgentDemoteDialogFragment").commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
    }
    }

   /**
    * Levels 2 to 7 each have their own badge drawable; any other value, such as 1 or 8, keeps
    * icon_member.
    */
   private void setLevelBadge(int level){
        int imageResource=R.drawable.icon_member;
       switch (level){
           case 2:
               imageResource=R.drawable.head_silver;
               break;
           case 3:
               imageResource=R.drawable.head_golden;
               break;
           case 4:
               imageResource=R.drawable.head_platinum;
               break;
           case 5:
               imageResource=R.drawable.head_diamond;
               break;
           case 6:
               imageResource=R.drawable.header_agent_level_one;
               break;
           case 7:
               imageResource=R.drawable.header_anegt_level_two;
               break;
       }
       badgeImage.setImageResource(imageResource);
   }

   /**
    * Views of the next-level rights card, declared here and bound in initViews with the other
    * views.
    */
   private TextView boonNextTopLeft;
   private TextView boonNextTopRight;
   private CardView boonNextBottomRightCard;
   private TextView boonNextBottomRight;
   private TextView boonNextBottomLeft;
   private TextView boonNextBottomMid;
   private TextView nextBoonTitle;

   @Override
    public void onAgentRights(ToAgentRightsBean toAgentRightsBean, boolean isSuccess) {
        if (isSuccess){
            refreshLayout.finishRefresh(true);
        }

        if (toAgentRightsBean!=null){
            //当前权利设置
            ToAgentRightsBean.CurrentLevelInfoBean currentLevelInfoBean=toAgentRightsBean.mCurrentLevelInfo;
            if (currentLevelInfoBean!=null){
                String levelCurrentName=currentLevelInfoBean.mLevelName;
                currentBoonTitle.setText(!TextUtils.isEmpty(levelCurrentName)?TextUtils.concat(levelCurrentName,"当前福利"):"当前福利");
                List<String> rightItems =currentLevelInfoBean.mRightList;
                // Rights fill a fixed grid: items 0 and 1 the top row, 2 to 4 the bottom row. Two
                // or fewer hide the bottom row, three or four show it without the right cell, five
                // or more show it all; e.g. four rights leave the bottom-right card hidden. A null
                // or empty list leaves the grid as the previous response set it, and items after
                // the fifth are not shown.
                if (rightItems !=null&& !rightItems.isEmpty()){
                    int rightsSize= rightItems.size();
                    if (rightsSize<=2){
                        boonCurrentBottomLayout.setVisibility(View.GONE);
                    }else {
                        boonCurrentBottomLayout.setVisibility(View.VISIBLE);
                        if (rightsSize>4){
                            boonCurrentBottomRightCard.setVisibility(View.VISIBLE);
                        }else {
                            boonCurrentBottomRightCard.setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i< rightItems.size(); i++){
                        String item;
                        if (TextUtils.isEmpty(rightItems.get(i))){
                            item="";
                        }else {
                            item=rightItems.get(i);
                        }
                        switch (i){
                            case 0:
                                boonCurrentTopLeft.setText(item);
                                break;
                            case 1:
                                boonCurrentTopRight.setText(item);
                                break;
                            case 2:
                                boonCurrentBottomLeft.setText(item);
                                break;
                            case 3:
                                boonCurrentBottomMid.setText(item);
                                break;
                            case 4:
                                boonCurrentBottomRight.setText(item);
                                break;
                        }
                    }
                }
            }
                //下一级权利设置
                ToAgentRightsBean.NextLevelInfoBean nextLevelInfoBean=toAgentRightsBean.mNextLevelInfo;
                if (nextLevelInfoBean!=null){
                    nextBoonCardRoot.setVisibility(View.VISIBLE);
                    String nextLevelName=nextLevelInfoBean.mLevelName;
                    nextBoonTitle.setText(TextUtils.isEmpty(nextLevelName)?"下一级福利":TextUtils.concat("升级到",nextLevelName,"的权益"));
                    List<String> nextRightItems= nextLevelInfoBean.mRightList;
                    if (nextRightItems!=null&&!nextRightItems.isEmpty()){
                        //如果只有两个就隐藏两边
                        int nextRightsSize=nextRightItems.size();
                        // The side cards hide only when exactly two next-level rights arrive; any
                        // other count shows them.
                        if (nextRightsSize==2){
                            nextBoonCardRight.setVisibility(View.GONE);
                            nextBoonCardLeft.setVisibility(View.GONE);
                        }else {
                            nextBoonCardRight.setVisibility(View.VISIBLE);
                            nextBoonCardLeft.setVisibility(View.VISIBLE);
                        }
                        if (nextRightsSize>4){
                            boonNextBottomRightCard.setVisibility(View.VISIBLE);
                        }else {
                            boonNextBottomRightCard.setVisibility(View.GONE);
                        }

                        for (int i = 0; i< nextRightItems.size(); i++){
                            String item=nextRightItems.get(i);
                            switch (i){
                                case 0:
                                    boonNextTopLeft.setText(TextUtils.isEmpty(item)?"":item);
                                    break;
                                case 1:
                                    boonNextTopRight.setText(TextUtils.isEmpty(item)?"":item);
                                    break;
                                case 2:
                                    boonNextBottomLeft.setText(TextUtils.isEmpty(item)?"":item);
                                    break;
                                case 3:
                                    boonNextBottomMid.setText(TextUtils.isEmpty(item)?"":item);
                                    break;
                                case 4:
                                    boonNextBottomRight.setText(TextUtils.isEmpty(item)?"":item);
                                    break;
                            }
                        }
                    }
                }else {
                    // Without a next-level block the whole next-rights card is hidden.
                    nextBoonCardRoot.setVisibility(View.GONE);
                }


          List<ToAgentRightsBean.UpdateTaskBean> taskList=toAgentRightsBean.mUpdateTask;
            // Only the first two tasks are drawn, and the second row shows only when more than one
            // task arrives. Progress is capped at 100, e.g. a rate of 130 draws a full bar.
            if (taskList!=null&&!taskList.isEmpty()){
                upgradeConditionsCard.setVisibility(View.VISIBLE);
                upgradeProgressBottom.setVisibility(taskList.size()>1?View.VISIBLE:View.GONE);
                for (int i=0;i<taskList.size();i++){
                    ToAgentRightsBean.UpdateTaskBean updateTaskBean=taskList.get(i);
                    if (updateTaskBean!=null){
                        String title=updateTaskBean.mTitle;
                        String progress=updateTaskBean.mMessage;
                        int progressValue=updateTaskBean.mRate;
                        if (i==0){
                            taskOneTips.setText(TextUtils.isEmpty(title)?"":title);
                            taskOneProgressText.setText(TextUtils.isEmpty(progress)?"":progress);
                            taskOneProgressBar.setMax(100);
                            taskOneProgressBar.setProgress(Math.min(progressValue,100));
                        }else if (i==1){
                            taskTwoTips.setText(TextUtils.isEmpty(title)?"":title);
                            taskTwoProgressText.setText(TextUtils.isEmpty(progress)?"":progress);
                            taskTwoProgressBar.setMax(100);
                            taskTwoProgressBar.setProgress(Math.min(progressValue,100));
                        }
                    }
                }
            }else {
                upgradeConditionsCard.setVisibility(View.GONE);
            }

            String headUrl=toAgentRightsBean.mrecruitPic;
            // The recruit picture goes into skillImage, the image of the strategies panel.
            Glide.with(this)
                    .load(headUrl)
                    .into(skillImage);


            ToAgentRightsBean.UpdateStatBean statBean=toAgentRightsBean.mUpdateStat;
            // Status 0 hides the upgrade button. The floating bar shows for status 0 when the next
            // level is at most 7 or exactly 99; levels 3 to 7 have their own background and any
            // other value, such as 2 or 99, gets the silver one. Without a stat block the previous
            // status is kept.
            if (statBean!=null){
                upgradeStatus=statBean.mStatus;
                upgradeButton.setVisibility(upgradeStatus==0?View.GONE:View.VISIBLE);
                ToAgentRightsBean.NextLevelInfoBean nextLevelInfo=toAgentRightsBean.mNextLevelInfo;
                if (nextLevelInfo!=null){
                    nextLevel=nextLevelInfo.mLevel;
                    if (upgradeStatus==0&&(nextLevel<=7||nextLevel==99)){
                        bottomFloatingLayout.setVisibility(View.VISIBLE);
                        String floatingMessage=statBean.mMessage;
                        bottomFloatingText.setText(!TextUtils.isEmpty(floatingMessage)?floatingMessage:"");
                        int bgResource;
                        switch (nextLevel){
                            case 3:
                                bgResource=R.drawable.gold_bottom_floating;
                                break;
                            case 4:
                                bgResource=R.drawable.platinum_bottom_floating;
                                break;
                            case 5:
                                bgResource=R.drawable.diamond_bottom_floating;
                                break;
                            case 6:
                                bgResource=R.drawable.one_star_bottom_floating;
                                break;
                            case 7:
                                bgResource=R.drawable.two_star_bottom_floating;
                                break;
                            default:
                                bgResource=R.drawable.silver_bottom_floating;
                        }
                        bottomFloatingLayout.setBackgroundResource(bgResource);
                    }else {
                        bottomFloatingLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Stored for the upgrade button, which picks upgradeAgent for 1 and applyAgent
            // otherwise.
            updateType=toAgentRightsBean.mUpdateType;
        }
    }

    /*             渲染返佣活动的任务*/
    @Override
    public void onFissionTipInfo(FissionTipInfo fissionTipInfo, boolean isSuccess) {
        if (isSuccess){
            refreshLayout.finishRefresh(true);
        }

        if (fissionTipInfo != null) {
            SpUtils.put(getActivity(), IS_OPEN_SHARE_DOWNLOAD, fissionTipInfo.mIsOpen);
            String title = fissionTipInfo.mTitle;
            skillTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            List<FissionTipInfo.TaskBean> taskList = fissionTipInfo.mTask;
            if (taskList != null && !taskList.isEmpty()) {
                for (int i = 0; i < taskList.size(); i++) {
                    FissionTipInfo.TaskBean taskBean = taskList.get(i);
                    if (taskBean != null) {
                        switch (i) {
                            case 0:
                                skillFirstTitle.setText(TextUtils.isEmpty(taskBean.mTitle) ? "" : taskBean.mTitle);
                                skillFirstContent.setText(TextUtils.isEmpty(taskBean.mDesc) ? "" : taskBean.mDesc);
                                break;
                            case 1:
                                skillSecondTitle.setText(TextUtils.isEmpty(taskBean.mTitle) ? "" : taskBean.mTitle);
                                skillSecondContent.setText(TextUtils.isEmpty(taskBean.mDesc) ? "" : taskBean.mDesc);
                                break;
                            case 2:
                                skillThirdTitle.setText(TextUtils.isEmpty(taskBean.mTitle) ? "" : taskBean.mTitle);
                                skillThirdContent.setText(TextUtils.isEmpty(taskBean.mDesc) ? "" : taskBean.mDesc);
                                break;
                            case 3:
                                skillOtherTitle.setText(TextUtils.isEmpty(taskBean.mTitle) ? "" : taskBean.mTitle);
                                skillOtherContent.setText(TextUtils.isEmpty(taskBean.mDesc) ? "" : taskBean.mDesc);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onFriendListError() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Third walkthrough step: highlights the friend section with its hint image below it; a tap on
     * the overlay or on the target dismisses it and moves to the share step.
     */
    public void showFriendGuide() {
        Logger.wtf("测试显示");
        ImageView guideView = new ImageView(_mActivity);

        guideView.setImageResource(R.drawable.ic_friend_guide);
        this.guideView = GuideView.Builder2.create(_mActivity)
                .targetView(friendLayout)
                .shapePadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12))
                .customView(guideView)
                .offset(0, DensityUtils.dp2px(16))
                .direction(GuideView.Direction.BOTTOM)
                .shape(GuideView.Shape.RECTANGULAR)
                .radius(DensityUtils.dp2px(8))
                .contain(false)
                .bgColor(getResources().getColor(R.color.color_bf_000))
                .onClickListener(new GuideView.OnGuideListener() {
                    @Override
                    public void onGuideClick() {
                        // Dismisses through the field, which still holds this step, before
                        // showShareGuide overwrites it.
                        CompanyFragment.this.guideView.dismiss();
                        showShareGuide();
                    }

                    @Override
                    public void onTargetTouch() {
                        CompanyFragment.this.guideView.dismiss();
                        showShareGuide();
                    }
                })
                .show();
        this.guideView.show();
    }

    /**
     * Last walkthrough step: highlights the share row with the hint above it; either tap dismisses
     * it, sets guideShown and saves show_guide as true so later shows skip the walkthrough.
     */
    public void showShareGuide() {
        Logger.wtf("测试显示");
        ImageView guideView = new ImageView(_mActivity);
        guideView.setImageResource(R.drawable.ic_share_guide);
        this.guideView = GuideView.Builder2.create(_mActivity)
                .targetView(shareLayout)
                .shapePadding(0, 0, 0, 0)
                .customView(guideView)
                .offset(0, DensityUtils.dp2px(8))
                .direction(GuideView.Direction.TOP)
                .shape(GuideView.Shape.RECTANGULAR)
                .radius(DensityUtils.dp2px(8))
                .contain(false)
                .bgColor(getResources().getColor(R.color.color_bf_000))
                .onClickListener(new GuideView.OnGuideListener() {
                    @Override
                    public void onGuideClick() {
                        CompanyFragment.this.guideView.dismiss();
                        guideShown = true;
                        SpUtils.putBoolean(requireContext(), "show_guide", true);

                    }

                    @Override
                    public void onTargetTouch() {
                        CompanyFragment.this.guideView.dismiss();
                        guideShown = true;
                        SpUtils.putBoolean(requireContext(), "show_guide", true);
                    }
                })
                .show();
        this.guideView.show();
    }

    /**
     * First walkthrough step, started from onHiddenChanged: highlights the level row with the hint
     * aligned to the start side, offset by 40 dp horizontally and by 26 passed without dp2px
     * conversion, then moves on to the contribution step.
     */
    public void showUserLevelGuide() {
        Logger.wtf("测试显示");
        ImageView guideView = new ImageView(_mActivity);

        guideView.setImageResource(R.drawable.ic_user_level_guide);
        this.guideView = GuideView.Builder2.create(_mActivity)
                .targetView(userLevelLayout)
                .shapePadding(DensityUtils.dp2px(6), DensityUtils.dp2px(10), DensityUtils.dp2px(12), DensityUtils.dp2px(10))
                .customView(guideView)
                .offset(DensityUtils.dp2px(40), 26)
                .layoutGravity(Gravity.START)
                .direction(GuideView.Direction.BOTTOM)
                .shape(GuideView.Shape.RECTANGULAR)
                .radius(DensityUtils.dp2px(8))
                .contain(false)
                .bgColor(getResources().getColor(R.color.color_bf_000))
                .onClickListener(new GuideView.OnGuideListener() {
                    @Override
                    public void onGuideClick() {
                        CompanyFragment.this.guideView.dismiss();
                        showTributeGuide();
                    }

                    @Override
                    public void onTargetTouch() {
                        CompanyFragment.this.guideView.dismiss();
                        showTributeGuide();
                    }
                })
                .show();
        this.guideView.show();
    }

    /**
     * Second walkthrough step: highlights the contribution block with a negative 12 dp horizontal
     * shape padding and moves on to the friend step.
     */
    public void showTributeGuide() {
        Logger.wtf("测试显示");
        ImageView guideView = new ImageView(_mActivity);

        guideView.setImageResource(R.drawable.ic_tribute_guide);
        this.guideView = GuideView.Builder2.create(_mActivity)
                .targetView(tributeLayout)
                .shapePadding(DensityUtils.dp2px(-12), DensityUtils.dp2px(10), DensityUtils.dp2px(-12), DensityUtils.dp2px(10))
                .customView(guideView)
                .offset(0, DensityUtils.dp2px(16))
                .direction(GuideView.Direction.BOTTOM)
                .shape(GuideView.Shape.RECTANGULAR)
                .radius(DensityUtils.dp2px(8))
                .contain(false)
                .bgColor(getResources().getColor(R.color.color_bf_000))
                .onClickListener(new GuideView.OnGuideListener() {
                    @Override
                    public void onGuideClick() {
                        CompanyFragment.this.guideView.dismiss();
                        showFriendGuide();
                    }

                    @Override
                    public void onTargetTouch() {
                        CompanyFragment.this.guideView.dismiss();
                        showFriendGuide();
                    }
                })
                .show();
        this.guideView.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_team_member_tribute_more:
            case R.id.cl_team_member_tribute://贡献明细
                CumulativeContributionActivity.actionStartActivity(getContext(), "fission", "");
                break;
            case R.id.textView12:
                // The guide button hands over to presenter.startTask.
                presenter.startTask();
                break;
            case R.id.tv_team_member_level://会员等级界面
            case R.id.tv_more_right:
                AppNavigator.openWebPage("会员等级", "webview/membership-level.html?", context);
                break;
            // These rows are clickable only while their step is locked, as set in
            // onMasterRelationInfo, so this branch opens the team loss dialog for locked steps.
            case R.id.cl_team_member_friend_tribute_level_three:
            case R.id.cl_team_member_friend_tribute_level_four:
            case R.id.cl_team_member_friend_tribute_level_five:
                requestAgentLossInfo(true);
                break;
            case R.id.tv_team_member_friend_tribute_more:
                Bundle friendParam = new Bundle();
                friendParam.putBoolean("isShowFriend",true);
                startNewActivity(TodayFriendGivenActivity.class,friendParam);
                break;
            case R.id.tv_team_member_invate_share_pic:
                startNewActivity(PicInviteMvpActivity.class);
                break;
            case R.id.tv_team_member_invate_share_wechat:
                // Type 1 builds the map from mGroup and type 2 from mCircle; sendShare later
                // treats type 2 as the wxSession flag.
                shareByType(1);
                break;
            case R.id.tv_team_member_invate_share_moments:
                shareByType(2);
                break;
            case R.id.tv_team_member_invate_share_link:
                ErrorReporter.reportError("2203");
                requestShareLink();
                break;
            case R.id.cl_agent_levele_two:
            case R.id.cl_agent_level_oen:
            case R.id.cl_agent_income_infinite:
                // Matches the range in which onMasterRelationInfo shows these cells locked; other
                // levels ignore the tap.
                if (level>=3&&level<6) {
                    requestAgentLossInfo(false);
                }
                break;
            case R.id.banner:
            case R.id.btn_up_invite:
                // Scrolls so that the banner root's height minus the invite button height sits
                // half a screen from the top, e.g. a 2400 px root, 120 px button and 2000 px
                // screen give 2400 - 120 - 1000 = 1280. getRealMetrics measures the full display,
                // system bar areas included.
                if (screenHeight==1) {
                    DisplayMetrics dm = new DisplayMetrics();
                    requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    screenHeight = dm.heightPixels;
                }
                scrollView.smoothScrollTo(0,bannerRootLayout.getMeasuredHeight()-invitePicButton.getMeasuredHeight()-screenHeight/2);
                break;
            case R.id.tv_agent_income_more:
                Bundle moreIncomeParam=new Bundle();
                moreIncomeParam.putBoolean("isShowFriend",false);
               startNewActivity(TodayFriendGivenActivity.class,moreIncomeParam);
                break;
            case R.id.tv_agent_income_title:
                getChildFragmentManager().beginTransaction().add(WhatIsAgentDialogFragment.newInstance24(), "WhatIsAgentDialogFragment").commitAllowingStateLoss();
                break;
            case R.id.btn_upgrade:
                // Status 2 and 0 only show a dialog; status 1 opens a progress dialog and asks the
                // presenter to upgrade when updateType is 1 and to apply otherwise; any other
                // status does nothing. onAgentUpgrade and onApplyAgentSuccess close that dialog.
                if (upgradeStatus==2){
                    getChildFragmentManager().beginTransaction().add(PromotionAgentDialogFragment.newInstance15("抱歉", "申请正在审核中"), "PromotionAgentDialogFragment").commitAllowingStateLoss();
               }else if (upgradeStatus==0) {
                    getChildFragmentManager().beginTransaction().add(PromotionAgentDialogFragment.newInstance15("抱歉", "你当前暂不满足申请代理的条件"), "PromotionAgentDialogFragment").commitAllowingStateLoss();
                } else if (upgradeStatus==1){
                   showProgressDialog("请稍后...");
                   switch (updateType){
                       case 1:
                           presenter.upgradeAgent();
                           break;
                       default:
                           presenter.applyAgent();
                   }
                }
                break;
        }
    }

    /**
     * Copies the cached link when there is one; otherwise fetches the poster, stores its URL in
     * shareLink and copies it. While a request runs, further taps return without a new call.
     */
    public void requestShareLink(){
        if (!TextUtils.isEmpty(shareLink)){
            copyShareLink();
            return;
        }

        if (null != posterDisposable) return;
        showProgressDialog("正在请求链接...");
        posterDisposable = RetrofitClient.create(ApiService.class,ApiConfig.getBaseUrl())
                .getPoster()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<PosterBean>>() {

                    @Override
                    public void accept(HttpResult<PosterBean> posterBeanHttpResult) {
                        PosterBean posterBean = posterBeanHttpResult.getData();
                        posterDisposable = null;
                        dismissProgressDialog();
                        // Whatever URL arrives is cached; an empty one makes copyShareLink show
                        // the failure toast, and the next tap requests again.
                        shareLink = posterBean.getUrl();
                        copyShareLink();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        posterDisposable = null;
                        dismissProgressDialog();
                        if (throwable instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                        } else {
                            ToastUtils2.show(throwable.getMessage());
                        }
                    }
                });

    }

   /**
    * Second stage of sharing: fetches the invite page from the agent or normal endpoint by
    * isAgentUser, requires URL, title, description and image, then either shares to WeChat or
    * offers an app install. type 2 becomes the wxSession flag passed to WeChatShareUtils.
    */
   public void sendShare(final int type, final LinkedHashMap<String, String> groupMap, final String androidShare){
        // Re-entry guard: while a share request is running, further calls return at once without
        // opening a dialog.
        if (shareDisposable!=null)return;
    showProgressDialog("正在获取链接...");
        if (isAgentUser){
            shareDisposable = RetrofitClient.create(ApiService.class,ApiConfig.getBaseUrl())
                    .getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> teamShareUrlBeanBaseResp) {
                            shareDisposable = null;
                            dismissProgressDialog();

                            if (teamShareUrlBeanBaseResp.getData() != null) {
                                ToastUtils2.show("获取成功");
                                String weburl = teamShareUrlBeanBaseResp.getData().mUrl;
                                String title = teamShareUrlBeanBaseResp.getData().mShareTitle;
                                String desc = teamShareUrlBeanBaseResp.getData().mDesc;
                                String imgurl = teamShareUrlBeanBaseResp.getData().mImg;
                                // All four fields must be non-empty; otherwise a share-error toast
                                // appears and nothing is shared.
                                if (TextUtils.isEmpty(weburl) || TextUtils.isEmpty(title)
                                        || TextUtils.isEmpty(desc) || TextUtils.isEmpty(imgurl)) {
                                    ToastUtils2.show("获取分享出错");
                                    return;
                                }
                                boolean wxSession = type == 2;
                                // Built from the package map and key returned by getAppShareInfo;
                                // a null API ends the share without a message.
                                wxApi = WeChatShareUtils.createApi(groupMap, androidShare);

                                if (wxApi != null) {
                                    // The install dialog replaces sharing only when the download
                                    // switch is 1, WeChatShareUtils reports the mapped apps as not
                                    // installed, the type is 2 and ApiConfig.enabled is set; with
                                    // an empty mCircle this branch shows nothing.
                                    if (shareType == 1 && WeChatShareUtils.isNotInstalled(groupMap) && wxSession && ApiConfig.enabled) {
                                        if(shareAppInfo.mCircle!=null&&shareAppInfo.mCircle.size()>0){
                                            // Picks one mCircle entry at random, e.g. nextInt(3)
                                            // gives index 0, 1 or 2, and marks it installed when
                                            // its mBagName appears in mUserDownload.
                                            Random random=new Random();
                                            int randomIndex=random.nextInt(shareAppInfo.mCircle.size());
                                            ShareAppInfo.GroupBean target=shareAppInfo.mCircle.get(randomIndex);
                                            boolean isInstalled;
                                            if (shareAppInfo.mUserDownload==null||shareAppInfo.mUserDownload.size()<=0){
                                                isInstalled=false;
                                            }else {
                                                isInstalled=false;
                                                for (int i=0;i<shareAppInfo.mUserDownload.size();i++){
                                                    if (TextUtils.equals(target.mBagName,shareAppInfo.mUserDownload.get(i).mBagName)){
                                                        isInstalled=true;
                                                    }
                                                }
                                            }
                                            InstallAppDialogFragment installAppDialogFragment=InstallAppDialogFragment.newInstance(target.mPic,shareAppInfo.mDownloadPrice,isInstalled,target.mDownloadUrl,target.mBagName,target.mAppName);
                                            getFragmentManager().beginTransaction().add(installAppDialogFragment,"installApp").commitAllowingStateLoss();
                                        }
                                    } else {
                                        // Share type and the show-description flag come from the
                                        // invite response.
                                        WeChatShareUtils.shareMedia(wxApi, wxSession, title, desc, imgurl, weburl, teamShareUrlBeanBaseResp.getData().mShareType, teamShareUrlBeanBaseResp.getData().mIsShowDesc);
                                    }
                                }
                            } else {
                                ToastUtils2.show("数据为空");
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareDisposable = null;
                            dismissProgressDialog();
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        }else {
            //不是代理分享接口
            shareDisposable=RetrofitClient.create(ApiService.class,ApiConfig.getBaseUrl())
                    .getInviteUrl()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> teamShareUrlBeanHttpResult) {
                            // Non-agent path: the same checks, install branch and WeChat share as
                            // the agent path, against getInviteUrl.
                            shareDisposable=null;
                            dismissProgressDialog();
                            if (teamShareUrlBeanHttpResult.getData()!=null){
                                ToastUtils2.show("获取成功");
                                String weburl = teamShareUrlBeanHttpResult.getData().mUrl;
                                String title = teamShareUrlBeanHttpResult.getData().mShareTitle;
                                String desc = teamShareUrlBeanHttpResult.getData().mDesc;
                                String imgUrl = teamShareUrlBeanHttpResult.getData().mImg;
                                String acceptLog = "accept: " + imgUrl;
                                if (TextUtils.isEmpty(weburl) || TextUtils.isEmpty(title)
                                        || TextUtils.isEmpty(desc) || TextUtils.isEmpty(imgUrl)) {
                                    ToastUtils2.show("获取分享出错");
                                    return;
                                }
                                boolean wxSession = type == 2;
                                wxApi = WeChatShareUtils.createApi(groupMap, androidShare);

                                if (wxApi != null) {
                                    if (shareType == 1 && WeChatShareUtils.isNotInstalled(groupMap) && wxSession && ApiConfig.enabled) {
                                      if(shareAppInfo.mCircle!=null&&shareAppInfo.mCircle.size()>0){
                                            Random random=new Random();
                                            int randomIndex=random.nextInt(shareAppInfo.mCircle.size());
                                            ShareAppInfo.GroupBean target=shareAppInfo.mCircle.get(randomIndex);
                                            boolean isInstalled;
                                            if (shareAppInfo.mUserDownload==null||shareAppInfo.mUserDownload.size()<=0){
                                                isInstalled=false;
                                            }else {
                                                isInstalled=false;
                                                for (int i=0;i<shareAppInfo.mUserDownload.size();i++){
                                                    if (TextUtils.equals(target.mBagName,shareAppInfo.mUserDownload.get(i).mBagName)){
                                                        isInstalled=true;
                                                    }
                                                }
                                            }
                                            InstallAppDialogFragment installAppDialogFragment=InstallAppDialogFragment.newInstance(target.mPic,shareAppInfo.mDownloadPrice,isInstalled,target.mDownloadUrl,target.mBagName,target.mAppName);
                                            getFragmentManager().beginTransaction().add(installAppDialogFragment,"installApp").commitAllowingStateLoss();
                                        }
                                    } else {
                                        WeChatShareUtils.shareMedia(wxApi, wxSession, title, desc, imgUrl, weburl,teamShareUrlBeanHttpResult.getData().mShareType,teamShareUrlBeanHttpResult.getData().mIsShowDesc);
                                    }
                                }

                            }else {
                                ToastUtils2.show("数据为空");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareDisposable=null;
                            dismissProgressDialog();
                            // Unlike the agent path, errors here go to AppNavigator.handleError
                            // instead of a toast.
                            AppNavigator.handleError(throwable);
                        }
                    });
        }
   }

    /**
     * Fetches loss info for ToAgentLossDialogFragment: isTeam true calls toAgentLossBean for the
     * locked friend steps, false calls unlimitedLossBean for the agent income cells. The bean is
     * turned into JSON with Gson and passed with the same flag; failures show a short toast.
     */
    public void requestAgentLossInfo(boolean isTeam){
        showProgressDialog("请稍后...");
        if (isTeam) {
            requestDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .toAgentLossBean()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<ToAgentLossBean>>() {
                        @Override
                        public void accept(HttpResult<ToAgentLossBean> toAgentLossBeanHttpResult) {
                            dismissProgressDialog();
                            requestDisposable=null;
                            if (toAgentLossBeanHttpResult!=null){
                                ToAgentLossBean toAgentLossBean=toAgentLossBeanHttpResult.getData();
                                if (toAgentLossBean!=null){
                                    String jsonString=new Gson().toJson(toAgentLossBean);
                                    // The team path also skips the dialog when the JSON string is
                                    // empty; the other path adds it without that check.
                                    if (!TextUtils.isEmpty(jsonString)) {
                                        getChildFragmentManager().beginTransaction().add(ToAgentLossDialogFragment.createWithJson(true, jsonString), "ToAgentLossDialogFragment").commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            dismissProgressDialog();
                            requestDisposable=null;
                            Toast.makeText(requireContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            requestDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .unlimitedLossBean()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<ToAgentLossBean>>() {
                        @Override
                        public void accept(HttpResult<ToAgentLossBean> toAgentLossBeanHttpResult) {
                            requestDisposable=null;
                            dismissProgressDialog();
                            if (toAgentLossBeanHttpResult!=null){
                                ToAgentLossBean toAgentLossBean=toAgentLossBeanHttpResult.getData();
                                if (toAgentLossBean!=null){
                                    String jsonString=new Gson().toJson(toAgentLossBean);
                                    getChildFragmentManager().beginTransaction().add(ToAgentLossDialogFragment.createWithJson(false,jsonString),"ToAgentLossDialogFragment").commitAllowingStateLoss();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            dismissProgressDialog();
                            requestDisposable=null;
                            Toast.makeText(requireContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
