/*
 * Shows the current user's profile page: identity, invite code, income figures, master (teacher)
 * info, a clickable banner and menu entries that open other screens or web pages. Data reaches the
 * page through the MineView callbacks showUserInfo, showBanner and showMenu after the presenter is
 * asked to load. Pull-to-refresh and the first lazy init load both page data and user info, while
 * onResume reloads only page data. initViews must run before any callback, because each callback
 * writes into the views it looks up. Sharing chains two requests, requestShareInfo and then
 * dispatchShare, through shareSubscription, which also stops a second request from starting while
 * one is running.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lanvatra.beikezhuan.ui.activity.FillInviteCodeActivity;
import com.lanvatra.beikezhuan.ui.activity.IncomeAndExpenditureDetailsActivity;
import com.lanvatra.beikezhuan.ui.activity.InviteDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.PicInviteMvpActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchActivity;
import com.lanvatra.beikezhuan.ui.activity.SettingActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.beikezhuan.ui.activity.TeacherActivity;
import com.lanvatra.beikezhuan.ui.activity.UserInfoActivity;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseMVPCompatFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.WeChatShare;
import unnamed.MinePresenter;
import unnamed.WeChatShare2;
import unnamed.MineContract;
import unnamed.WeChatShareUtils;
import unnamed.MineView;
import unnamed.ApiErrors;
import unnamed.RetrofitClient;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.CustomPopupWindow;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.functions.Consumer;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import com.bumptech.glide.request.RequestOptions;
import unnamed.MinePresenterImpl;
import unnamed.ApiConfig;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import org.greenrobot.eventbus.EventBus;
import unnamed.BasePresenter;
import unnamed.RxSchedulers;

public class MineFragmentNew extends BaseMVPCompatFragment<MinePresenter, MineContract> implements MineView, View.OnClickListener {
    public TextView nicknameText;
    public TextView phoneText;
    public TextView inviteCodeText;
    public TextView todayIncomeText;
    public TextView balanceText;
    public Banner banner;
    public TextView totalIncomeText;
    public ImageView portraitImage, ownerBadge;
    /**
     * totalIncome is passed to CumulativeIncomeActivity on click, so it stays null until the first
     * showUserInfo with data; userId and avatarUrl likewise feed the copy-ID and user-info
     * entries.
     */
    public String totalIncome, userId, avatarUrl;
    public LinearLayout teacherLayout;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout topContentLayout;
    public TextView teacherNumberText;
    public TextView teacherNumberCopy;
    public LinearLayout teacherNumberLayout;
    public TextView appNameText;
    public LinearLayout popLayout;
    public ImageView questionIcon;
    //转发收益
    public TextView forwardingIncomeText;
    //转发津贴
    public TextView forwardingFeeText;
    public LinearLayout forwardingFeeLayout;
    public String inviteCode;
    public String userName;
    public String teacherAvatar = "";
    public String teacherMobile = "";
    public String teacherName = "";
    /**
     * Banner entries that click positions index into; while it is null, clicks fall back to fixed
     * positions (0 home, 1 team).
     */
    public List<PictureBean.DataBean> pictures;
    /**
     * Read from preferences in initViews. A value of 2 hides the master row in showUserInfo, and 3
     * shows the ll_yctd entry and the forwarding allowance.
     */
    public int userLevel;
    public boolean hasMaster;
    public LinearLayout invitationAwardLayout;
    public LinearLayout fillInviteLayout;
    public LinearLayout redPacketLayout;
    /**
     * The first two flags are read from preferences on each resume, all four are overwritten by
     * showMenu, and updateMenuVisibility applies them; teamMenu is read once in initViews and
     * picks the invite-URL endpoint in dispatchShare.
     */
    public boolean invitePerfectMenu;
    public boolean inviteRecordMenu;
    public boolean redPacketMenu;
    public boolean teamMenu;
    public LinearLayout uploadLayout;
    /**
     * Only 1 shows the upload entry; any other value, including the initial 0, hides it.
     */
    public int uploadFlag;
    /**
     * Handle of whichever share request is running. While it is non-null, dispatchShare returns at
     * once, and each callback clears it before doing anything else.
     */
    public Disposable shareSubscription;
    public ShareAppInfo shareAppInfo;
    public IWXAPI wxApi;
    /**
     * Copied from the last share info response; 1 lets a moments share turn into an install
     * prompt.
     */
    public int downloadIsOpen;
    /**
     * shareHelper, pendingRequest and wxApi are released in onDestroy when non-null.
     */
    public WeChatShare2 shareHelper;
    public WeChatShare pendingRequest;
    public CustomPopupWindow sharePopup;

    @Override
    public void showUserInfo(UserInfoBean bean) {
        // The refresh is finished first so the spinner stops even when bean is null and the method
        // returns early.
        refreshLayout.finishRefresh();
        if (bean == null) {
            return;
        }
        // userLevel comes from preferences, not from bean, so a level-2 user never sees the
        // master-ID row. For other users, has_master decides between showing the master's ID
        // without the copy link and showing an empty "师傅ID：" with the copy link, which opens
        // FillInviteCodeActivity.
        if (userLevel == 2) {
            teacherNumberLayout.setVisibility(View.GONE);
        } else {
            hasMaster = bean.has_master;
            if (hasMaster) {
                teacherNumberLayout.setVisibility(View.VISIBLE);
                teacherNumberText.setVisibility(View.VISIBLE);
                teacherLayout.setVisibility(View.VISIBLE);
                UserInfoBean.User user = bean.user;
                if (user != null) {
                    //师傅信息
                    teacherAvatar = user.avatar;
                    teacherMobile = user.mobile;
                    teacherName = user.name;
                    String uid = user.uid;
                    teacherNumberText.setText("师傅ID：" + user.uid);
                    teacherNumberCopy.setVisibility(View.GONE);
                }
            } else {
                teacherNumberText.setVisibility(View.VISIBLE);
                teacherNumberText.setText("师傅ID：");
                teacherLayout.setVisibility(View.GONE);
                teacherNumberLayout.setVisibility(View.VISIBLE);
                teacherNumberCopy.setVisibility(View.VISIBLE);

            }
        }
        userName = bean.getName();
        avatarUrl = bean.getAvatar();
        nicknameText.setText(bean.getName());
        //用户ID
        userId = bean.getUid();
        // An empty uid shows an unknown label and leaves the stored "uid" preference as it was.
        if (TextUtils.isEmpty(userId)) {
            phoneText.setText("ID:  未知");
        } else {
            phoneText.setText("ID: " + userId);
            //保存用户ID
            SpUtils.putString(MyApplication.getContext(), "uid", userId);
        }
        //用户邀请码，推广码
        inviteCode = bean.getUser_invite_code();
        //邀请码
        inviteCodeText.setText(getString(R.string.placeholder_mine_invite_code, TextUtils.isEmpty(bean.getUser_invite_code()) ? "" : bean.getUser_invite_code()));
        //账户余额
        String balance = bean.getBalance();
        // Balance, today's income, total income and allowance keep their previous text when the
        // new value is empty, whereas forwarding income falls back to "0.00".
        if (!TextUtils.isEmpty(balance)) {
            balanceText.setText(balance);
        }
        //头像
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url);
        // Circular crop, with a placeholder while loading; the application context ties the load
        // to the app rather than to this fragment.
        Glide.with(MyApplication.getContext()).load(bean.getAvatar()).apply(options).into(portraitImage);
        //判断身份
        int level = bean.getLevel();
        // The level used here is the server's value, and it overrides the visibility initViews
        // gave forwardingFeeLayout from the stored level: level 2 hides the allowance and shows
        // the owner badge, and any other level does the reverse.
        boolean isVipOwner = (level == 2);
        if (isVipOwner) {
            forwardingFeeLayout.setVisibility(View.GONE);
            ownerBadge.setVisibility(View.VISIBLE);
        } else {
            ownerBadge.setVisibility(View.GONE);
            forwardingFeeLayout.setVisibility(View.VISIBLE);
        }
        //今日收益
        String today_amount = bean.getToday_amount();
        if (!TextUtils.isEmpty(today_amount)) {
            todayIncomeText.setText(today_amount);
        }
        //累计收益
        totalIncome = bean.getAll_money();
        if (!TextUtils.isEmpty(totalIncome)) {
            totalIncomeText.setText(totalIncome);
        }
        //转发收益
        String read_amount = bean.read_amount;
        forwardingIncomeText.setText(TextUtils.isEmpty(read_amount) ? "0.00" : read_amount);
        //转发津贴
        String allowance_amount = bean.getAllowance_amount();
        if (!TextUtils.isEmpty(allowance_amount)) {
            forwardingFeeText.setText(allowance_amount);
        }
    }

    @Override
    public void onLoadFinished() {
        // Only closes the pull-to-refresh header, the same step showUserInfo starts with.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showApplyStatus(ApplyStatusBean bean) {
    }

    /**
     * pictures holds only the shown entries after a banner update, because banner clicks index
     * into it. Only non-empty URLs are shown. When no URL is left, the banner keeps its current
     * images.
     */
    @Override
    public void showBanner(PictureBean bean) {
        if (bean == null) {
            return;
        }
        List<PictureBean.DataBean> data = bean.mData;
        // pictures is assigned before filtering, so a null mData leaves it null and banner clicks
        // fall back to the fixed position events in setupBanner.
        this.pictures = data;
        if (data != null && !data.isEmpty()) {
            List<String> list = new ArrayList<>();
            List<PictureBean.DataBean> shown = new ArrayList<>();
            for (PictureBean.DataBean dataBean : data) {
                String url = dataBean.mUrl;
                // The checks drop null and "" URLs. For example, URLs ["a", "", "b"] give a
                // two-image banner and a pictures list holding entries 0 and 2, so click position
                // 1 opens the third entry.
                if (url != null && !TextUtils.isEmpty(url)) {
                    list.add(url);
                    shown.add(dataBean);
                }
            }
            if (!list.isEmpty()) {
                this.pictures = shown;
                banner.update(list);
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // autoRefresh triggers the OnRefreshListener set in initViews, which asks the presenter
        // for page data and user info on first display.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        appNameText = view.findViewById(R.id.tv_app_name);
        appNameText.setText(getResources().getString(R.string.app_name));

        teacherNumberText = view.findViewById(R.id.tv_teacher_number);
        topContentLayout = view.findViewById(R.id.ll_top_content);

        topContentLayout.setBackgroundResource(R.drawable.shape_15r_bg);
        questionIcon = view.findViewById(R.id.iv_wenhao);
        popLayout = view.findViewById(R.id.ll_pop);
        popLayout.setOnClickListener(this);
        forwardingFeeText = view.findViewById(R.id.tv_zffh);
        forwardingFeeLayout = view.findViewById(R.id.ll_zffh);
        //新手教程
        LinearLayout courseLayout = view.findViewById(R.id.ll_course);
        courseLayout.setOnClickListener(this);
        //客户中心
        LinearLayout serviceMoor = view.findViewById(R.id.ll_service_moor);
        serviceMoor.setOnClickListener(this);
        //转发收益
        LinearLayout forwardingIncomeLayout = view.findViewById(R.id.ll_forwarding_income);
        forwardingIncomeText = view.findViewById(R.id.tv_forwarding_income);
        forwardingIncomeLayout.setOnClickListener(this);
        teacherNumberText.setOnClickListener(this);

        ImageView settingsIcon = view.findViewById(R.id.iv_settings);
        settingsIcon.setOnClickListener(this);
        redPacketLayout = view.findViewById(R.id.ll_red_packet_task);
        redPacketLayout.setOnClickListener(this);
        LinearLayout mineFriendLayout = view.findViewById(R.id.ll_friend);
        mineFriendLayout.setOnClickListener(this);
        //我要投稿
        uploadLayout = view.findViewById(R.id.ll_mine_upload);
        uploadLayout.setOnClickListener(this);
        // Read only here, so a change to the stored value takes effect only when the view is built
        // again.
        teamMenu = SpUtils.getBoolean(MyApplication.getContext(), "team_menu");
        //姓名
        nicknameText = view.findViewById(R.id.tv_team_agent_nickname);
        nicknameText.setOnClickListener(this);
        //电话
        phoneText = view.findViewById(R.id.tv_phone_number);
        //邀请码
        inviteCodeText = view.findViewById(R.id.tv_mine_invite_code);
        //今日收益
        todayIncomeText = view.findViewById(R.id.tv_today_income);
        //账户余额
        balanceText = view.findViewById(R.id.tv_balance);
        //我的师傅
        teacherLayout = view.findViewById(R.id.ll_mine_teacher);
        teacherLayout.setOnClickListener(this);
        ownerBadge = view.findViewById(R.id.iv_owner);
        //累计收益
        LinearLayout incomeSumLayout = view.findViewById(R.id.ll_mine_income_sum);
        incomeSumLayout.setOnClickListener(this);
        LinearLayout layout = view.findViewById(R.id.ll_today_income);
        layout.setOnClickListener(this);
        //账户余额 立即提现
        LinearLayout balanceLayout = view.findViewById(R.id.ll_balance);
        balanceLayout.setOnClickListener(this);
        //累计收益
        totalIncomeText = view.findViewById(R.id.tv_mine_income_sum);
        //Banner图
        banner = view.findViewById(R.id.banner);
        //轮播图
        setupBanner(banner);
        //头像
        portraitImage = view.findViewById(R.id.iv_portrait);
        //提现
        LinearLayout withdrawLayout = view.findViewById(R.id.ll_immediate_withdrawal);
        //邀请奖励
        invitationAwardLayout = view.findViewById(R.id.ll_invitation_award);
        //填写师傅邀请码
        fillInviteLayout = view.findViewById(R.id.ll_fill_in_invitation);
        //收入明细
        LinearLayout recordCollectionLayout = view.findViewById(R.id.ll_record_collection);
        //应用设置
        LinearLayout settingsLayout = view.findViewById(R.id.ll_application_settings);
        //常见问题
        LinearLayout commonProblemLayout = view.findViewById(R.id.ll_common_problem);
        //意见反馈 在线客服
        LinearLayout feedbackLayout = view.findViewById(R.id.ll_feedback);
        //异常徒弟
        LinearLayout yctdLayout = view.findViewById(R.id.ll_yctd);
        // Visibility set here from the stored level is provisional: showUserInfo resets
        // forwardingFeeLayout from the server level.
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        if (userLevel == 3) {
            yctdLayout.setVisibility(View.VISIBLE);
            forwardingFeeLayout.setVisibility(View.VISIBLE);
        } else {
            forwardingFeeLayout.setVisibility(View.GONE);
            yctdLayout.setVisibility(View.GONE);
        }
        TextView phoneNumberCopy = view.findViewById(R.id.tv_phone_number_copy);
        teacherNumberCopy = view.findViewById(R.id.tv_teacher_number_copy);
        // Underlines the copy link by setting the text paint's flags.
        teacherNumberCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        teacherNumberLayout = view.findViewById(R.id.ll_teacher_number);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // The later setEnableLoadMore(false) turns loading more off, so only pull-to-refresh is
        // active.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setEnableLoadMore(false);
        // A refresh reloads both page data and user info; the header closes in showUserInfo or
        // onLoadFinished.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout cg) {
                presenter.loadPageData();
                presenter.loadUserInfo();
            }
        });
        //监听
        inviteCodeText.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        invitationAwardLayout.setOnClickListener(this);
        fillInviteLayout.setOnClickListener(this);
        recordCollectionLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        yctdLayout.setOnClickListener(this);
        phoneNumberCopy.setOnClickListener(this);
        teacherNumberCopy.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 reloads the page through autoRefresh; other results are ignored.
        if (requestCode == 400) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Receives either an Integer drawable id (the initial image from setupBanner) or a URL string
     * (from showBanner); Glide loads both.
     */
    public class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(MyApplication.getContext()).load(path).into(imageView);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // The presenter built here is detached again in onDestroyView.
        return MinePresenterImpl.newInstance();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nickname is refreshed from the "nick_name" preference on each resume, so a name
        // edited on another screen shows before the next showUserInfo.
        String s = SpUtils.getString(MyApplication.getContext(), "nick_name");
        userName = s;
        nicknameText.setText(s);
        // Only two of the four menu flags come from preferences; redPacketMenu and uploadFlag keep
        // the values from the last showMenu, or false and 0 before one arrives.
        invitePerfectMenu = SpUtils.getBoolean(MyApplication.getContext(), "invite_perfect_menu");
        inviteRecordMenu = SpUtils.getBoolean(MyApplication.getContext(), "invite_record_menu");
        updateMenuVisibility();
        // Only page data is requested here; user info is reloaded only by a refresh.
        presenter.loadPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the running share request stops its callbacks from touching this fragment
        // after it is destroyed.
        if (shareSubscription != null) {
            shareSubscription.dispose();
        }
        if (pendingRequest != null) {
            pendingRequest.release();
        }
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    public final void setupBanner(Banner banner) {
        // The banner starts with one local drawable until showBanner supplies URLs; pictures is
        // still null then, so clicks use the position fallback.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.mine_banner);
        //设置样式
        banner.setBannerStyle(1);
        // Slides change every 4000 ms, and start() at the end begins autoplay.
        banner.setDelayTime(4000);
        banner.setImages(list);
        banner.setImageLoader(new BannerImageLoader());
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (pictures != null) {
                    // Positions outside the pictures list do nothing.
                    if (position < pictures.size()) {
                        String bottomnavigationCurrentPosition = "";
                        PictureBean.DataBean bean = pictures.get(position);
                        int jumpType = bean.mJumpType;
                        String jumpContent = bean.mJumpContent;
                        int type = bean.mType;
                        int user = bean.mIsUserUpload;
                        switch (jumpType) {
                            case 1://快讯
                                Intent newsIntent = new Intent();
                                int newsId;
                                // jumpContent must parse as an int. For example, "1024" gives
                                // newsId 1024, sent as both "newsId" and "mId", while text that
                                // does not parse ends the case without opening anything.
                                try {
                                    newsId = Integer.valueOf(jumpContent);
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                newsIntent.putExtra("newsId", newsId);
                                newsIntent.putExtra("mId", newsId);
                                // Content type 2 opens the detail as video; otherwise "userUp" is
                                // passed only when mIsUserUpload is 1, else an empty string.
                                if (type == 2) {
                                    newsIntent.setClass(getActivity(), NewsDetailActivity.class);
                                    newsIntent.putExtra("isVideo", true);
                                } else {
                                    newsIntent.putExtra("userUp", user == 1 ? "userUp" : "");
                                    newsIntent.setClass(getActivity(), NewsDetailActivity.class);
                                }
                                getActivity().startActivity(newsIntent);
                                break;
                            case 2://网页
                                if (jumpContent != null && !TextUtils.isEmpty(jumpContent)) {
                                    AppNavigator.openWebPage("", jumpContent, getContext());
                                }
                                break;
                            case 3://底部切换
                                if (jumpContent != null && !TextUtils.isEmpty(jumpContent)) {
                                    // Maps the tab code to an event key. For example, "2" posts
                                    // the team key and an unknown code such as "9" posts the home
                                    // key; an empty code posts nothing.
                                    switch (jumpContent) {
                                        case "1"://短视频
                                            bottomnavigationCurrentPosition = "bottomnavigationcurrentposition_video";
                                            break;
                                        case "2": //团队
                                            bottomnavigationCurrentPosition = "bottomnavigationcurrentposition_team";
                                            break;
                                        case "3": //我的
                                            bottomnavigationCurrentPosition = "bottomnavigationcurrentposition_mine";
                                            break;
                                        default://首页
                                            bottomnavigationCurrentPosition = "bottomnavigationcurrentposition_home";
                                            break;
                                    }
                                    EventBus.getDefault().post(new BottomNavigationEvent(bottomnavigationCurrentPosition));
                                }
                                break;
                            // Other jump types are ignored.
                            default:
                        }
                    }
                } else {
                    // Without server data only positions 0 and 1 react, switching to the home and
                    // team tabs.
                    if (position == 0) {//首页
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                    } else if (position == 1) {//团队
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The balance row and the withdraw button both open the withdraw screen.
            case R.id.ll_balance:
            case R.id.ll_immediate_withdrawal:
                startActivity(new Intent(getContext(), WithdrawActivity.class));
                break;
            case R.id.ll_invitation_award://邀请记录
                startActivity(new Intent(getContext(), InviteDetailActivity.class));
                break;
            case R.id.ll_fill_in_invitation:
            // The copy link beside an empty master ID leads to invite-code entry, the same as
            // ll_fill_in_invitation.
            case R.id.tv_teacher_number_copy://填写邀请码
                startActivity(new Intent(getContext(), FillInviteCodeActivity.class));
                break;
            case R.id.ll_record_collection://收入明细
                startActivity(new Intent(getContext(), IncomeAndExpenditureDetailsActivity.class));
                break;
            case R.id.ll_application_settings://应用设置
            case R.id.iv_settings://设置
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ll_forwarding_income://转发收益
            // Both entries open the cumulative income page with totalIncome, which is null until
            // showUserInfo has supplied it.
            case R.id.ll_mine_income_sum://累计收益
                CumulativeIncomeActivity.start(context, totalIncome);
                break;
            case R.id.ll_common_problem://常见问题
                SimpleWebActivity.actionStartActivity(getContext(), "常见问题", ApiConfig.getBaseUrl() + "webview/common_problem.html");
                break;
            case R.id.ll_course://新手教程
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", context);
                break;
            case R.id.ll_service_moor://客服中心
            case R.id.ll_feedback://意见反馈
                AppNavigator.openWebPage("客服中心", ApiConfig.getBaseUrl() + "webview/customer_service.html?", getContext());
                break;
            case R.id.ll_mine_teacher://我的师父
                TeacherActivity.start(context, teacherName, teacherMobile, teacherAvatar);
                break;
            case R.id.ll_yctd://异常徒弟
                AppNavigator.openWebPage("异常徒弟", "webview/abnormal_apprentice.html?", context);
                break;
            case R.id.ll_red_packet_task://红包任务
                AppNavigator.openWebPage("红包任务", ApiConfig.getBaseUrl() + "webview/read_packet.html?", getContext());
                break;
            case R.id.ll_pop://填写邀请码上方 提示
                showTipsPopup(questionIcon);
                break;
            case R.id.tv_mine_invite_code://点击 邀请码即可复制
                copyInviteCode();
                break;
            case R.id.tv_phone_number_copy://复制ID
                // With no ID known, the label is reset and a toast is shown instead of copying.
                if (TextUtils.isEmpty(userId)) {
                    phoneText.setText("ID:" + "  未知");
                    showToast("ID:" + "  未知");
                } else {
                    copyText(userId);
                }
                break;
            case R.id.ll_friend:
                startNewActivity(SearchActivity.class);
                break;
            case R.id.ll_mine_upload://我要投稿
                startNewActivity(ArtivleUpLoadActivity.class);
                break;
            // Passes the cached name, avatar URL and ID. These come from the last showUserInfo,
            // and the name may also come from the resume-time preference.
            case R.id.tv_team_agent_nickname:
                Intent userIntent = new Intent(context, UserInfoActivity.class);
                userIntent.putExtra("nickName", userName);
                userIntent.putExtra("picUrl", avatarUrl);
                userIntent.putExtra("id", userId);
                context.startActivity(userIntent);
                break;
            case R.id.ll_today_income://今日收益
                startActivity(new Intent(getContext(), IncomeAndExpenditureDetailsActivity.class));
                break;
            // Each share-popup case dismisses sharePopup when it is set; the two WeChat entries
            // pass type 1 or 2 to requestShareInfo.
            case R.id.ll_share_show_off:
                startNewActivity(PicInviteMvpActivity.class);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.android_share_wx_box:
                requestShareInfo(1);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.android_share_wx_p_box:
                requestShareInfo(2);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public final void showTipsPopup(View v) {
        // The anchor's screen x becomes the left margin of the vi_three view, so that mark lines
        // up horizontally with the anchor.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_tips, null);
        View view = popView.findViewById(R.id.vi_three);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = x;
        view.setLayoutParams(layoutParams);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and content height.
        PopupWindow popupWindow = new PopupWindow(-1, -2);
        popupWindow.setContentView(popView);
        // With a transparent background, outside-touchable and focusable set, a tap outside or
        // Back dismisses the popup; the dismiss listener itself does nothing.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Shown below the anchor passed in, which is questionIcon for the ll_pop click.
        popupWindow.showAsDropDown(v);
    }

    //复制文本
    public final void copyText(String msg) {
        // Empty text is ignored without a toast; the clip is labelled "content".
        if (!TextUtils.isEmpty(msg)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("content", msg);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!");
        }
    }

    //复制邀请码
    public final void copyInviteCode() {
        // Reads inviteCode from the last showUserInfo, so nothing happens before the code has
        // arrived.
        if (!TextUtils.isEmpty(inviteCode)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("邀请码", inviteCode);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!");
        }
    }

    public void requestShareInfo(int type) {
        // First step of sharing: fetch the share info for the chosen type, then hand off to
        // dispatchShare, which fetches the link.
        shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type) // 使用 type 参数（1=微信群，2=朋友圈）
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) throws Exception {
                        // Cleared before dispatchShare is called, because its guard would
                        // otherwise treat this finished request as still running and return.
                        shareSubscription = null;
                        shareAppInfo = result.getData();
                        LinkedHashMap<String, String> hashMaps = null;
                        String androidShare = "";
                        if (shareAppInfo != null) {
                            // Type 1 uses the group entries and any other type the moments
                            // entries. A null shareAppInfo still proceeds, with a null map and an
                            // empty androidShare, and downloadIsOpen keeps its old value.
                            hashMaps = buildBagMap(type == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            androidShare = shareAppInfo.mAndroidShare;
                            downloadIsOpen = shareAppInfo.mDownloadIsOpen;
                        }
                        dispatchShare(type, hashMaps, androidShare);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure clears the handle so the next tap can start again, and the
                        // error is reported to the user.
                        shareSubscription = null;
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    public final LinkedHashMap<String, String> buildBagMap(List<ShareAppInfo.GroupBean> list) {
        // Keys are bag names and values are app ids, in list order. A repeated bag name keeps its
        // first position but the later app id, so [(p, A), (q, B), (p, C)] gives {p=C, q=B}; null
        // or empty input gives an empty map.
        LinkedHashMap<String, String> hashMaps = new LinkedHashMap<>();
        if (list != null && !list.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : list) {
                hashMaps.put(groupBean.mBagName, groupBean.mAppId);
            }
        }
        return hashMaps;
    }

    public void dispatchShare(final int type, final LinkedHashMap<String, String> hashMaps, final String androidShare) {
        // 检查是否正在请求中
        if (shareSubscription != null) {
            return;
        }

        // 显示加载提示
        showProgressDialog("正在获取链接...");
        // teamMenu picks the team invite endpoint; both branches treat a successful result the
        // same way and differ in how errors are reported.
        if (teamMenu) {
            shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> result) {
                            // Clearing the handle and dismissing the dialog come first, so every
                            // later return path leaves the screen usable.
                            shareSubscription = null;
                            refreshAfterTeamShareError(MineFragmentNew.this);
                            if (result.getData() != null) {
                                ToastUtils2.show("获取成功");
                                TeamShareUrlBean data = result.getData();
                                // 获取分享信息
                                String mUrl = data.mUrl;
                                String mTitle = data.mTitle;
                                String mDesc = data.mDesc;
                                String mImg = data.mImg;
                                // All four fields must be non-empty; if any is missing the share
                                // stops with an error toast, shown right after the success toast.
                                if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc) || TextUtils.isEmpty(mImg)) {
                                    ToastUtils2.show("获取分享出错");
                                    return;
                                }
                                boolean isCircle = (type == 2);
                                // The WeChat API object is built from the bag map and
                                // androidShare; a null result means nothing is shared and no
                                // message is shown.
                                wxApi = WeChatShareUtils.createApi(hashMaps, androidShare);
                                if (wxApi != null) {
                                    // 朋友圈分享且未安装推广应用时弹出安装提示
                                    if (downloadIsOpen == 1 && WeChatShareUtils.isNotInstalled(hashMaps) && isCircle && ApiConfig.enabled) {
                                        if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                            // A random moments entry is offered; with 3 entries,
                                            // nextInt(3) yields 0, 1 or 2. hasDownloaded becomes
                                            // true when any mUserDownload entry has the same bag
                                            // name. If mCircle is empty, neither the dialog nor
                                            // the share happens.
                                            int i = new Random().nextInt(shareAppInfo.mCircle.size());
                                            ShareAppInfo.GroupBean mGroupBean = shareAppInfo.mCircle.get(i);
                                            boolean hasDownloaded = false;
                                            if (shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() > 0) {
                                                for (int j = 0; j < shareAppInfo.mUserDownload.size(); j++) {
                                                    if (TextUtils.equals(mGroupBean.mBagName, shareAppInfo.mUserDownload.get(j).mBagName)) {
                                                        hasDownloaded = true;
                                                    }
                                                }
                                            }
                                            InstallAppDialogFragment.newInstance(mGroupBean.mPic, shareAppInfo.mDownloadPrice, hasDownloaded, mGroupBean.mDownloadUrl, mGroupBean.mBagName, mGroupBean.mAppName)
                                                    .show(getChildFragmentManager(), "installApp");
                                        }
                                    } else {
                                        WeChatShareUtils.shareWebpage(wxApi, isCircle, mTitle, mDesc, mImg, mUrl);
                                    }
                                }
                            } else {
                                ToastUtils2.show("数据为空");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareSubscription = null;
                            refreshAfterShareError(MineFragmentNew.this);
                            // API errors show their own message field; other errors show
                            // getMessage().
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        } else {
            shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .getInviteUrl()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> result) {
                            shareSubscription = null;
                            // Same order as in the team branch: the handle is cleared and the
                            // dialog dismissed before the data is checked.
                            refreshAfterShareFailure(MineFragmentNew.this);
                            if (result.getData() != null) {
                                ToastUtils2.show("获取成功");
                                TeamShareUrlBean data = result.getData();
                                // 获取分享信息
                                String mUrl = data.mUrl;
                                String mTitle = data.mTitle;
                                String mDesc = data.mDesc;
                                String mImg = data.mImg;
                                if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc) || TextUtils.isEmpty(mImg)) {
                                    ToastUtils2.show("获取分享出错");
                                    return;
                                }
                                boolean isCircle = (type == 2);
                                wxApi = WeChatShareUtils.createApi(hashMaps, androidShare);
                                if (wxApi != null) {
                                    // 朋友圈分享且未安装推广应用时弹出安装提示
                                    if (downloadIsOpen == 1 && WeChatShareUtils.isNotInstalled(hashMaps) && isCircle && ApiConfig.enabled) {
                                        if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                            int i = new Random().nextInt(shareAppInfo.mCircle.size());
                                            ShareAppInfo.GroupBean mGroupBean = shareAppInfo.mCircle.get(i);
                                            boolean hasDownloaded = false;
                                            if (shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() > 0) {
                                                for (int j = 0; j < shareAppInfo.mUserDownload.size(); j++) {
                                                    if (TextUtils.equals(mGroupBean.mBagName, shareAppInfo.mUserDownload.get(j).mBagName)) {
                                                        hasDownloaded = true;
                                                    }
                                                }
                                            }
                                            InstallAppDialogFragment.newInstance(mGroupBean.mPic, shareAppInfo.mDownloadPrice, hasDownloaded, mGroupBean.mDownloadUrl, mGroupBean.mBagName, mGroupBean.mAppName)
                                                    .show(getChildFragmentManager(), "installApp");
                                        }
                                    } else {
                                        WeChatShareUtils.shareWebpage(wxApi, isCircle, mTitle, mDesc, mImg, mUrl);
                                    }
                                }
                            } else {
                                ToastUtils2.show("数据为空");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            shareSubscription = null;
                            // Unlike the team branch, errors go to AppNavigator.handleError
                            // instead of a direct toast.
                            refreshAfterShareError(MineFragmentNew.this);
                            // 处理错误
                            AppNavigator.handleError(throwable);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter when the view hierarchy is destroyed, pairing with initPresenter.
        presenter.detach();
    }

    @Override
    public void showMenu(MenuShowBean bean) {
        // A null bean leaves every flag and its visibility as they were.
        if (bean == null) {
            return;
        }
        inviteRecordMenu = bean.isInvite_record_menu();
        invitePerfectMenu = bean.isInvite_perfect_menu();
        redPacketMenu = bean.red_packet_menu;
        uploadFlag = bean.upload;
        updateMenuVisibility();
    }

    public final void updateMenuVisibility() {
        // Each flag maps directly to VISIBLE or GONE, so repeated calls are harmless and the
        // latest flag values win.
        if (invitePerfectMenu) {
            fillInviteLayout.setVisibility(View.VISIBLE);
        } else {
            fillInviteLayout.setVisibility(View.GONE);
        }
        if (inviteRecordMenu) {
            invitationAwardLayout.setVisibility(View.VISIBLE);
        } else {
            invitationAwardLayout.setVisibility(View.GONE);
        }
        if (redPacketMenu) {
            redPacketLayout.setVisibility(View.VISIBLE);
        } else {
            redPacketLayout.setVisibility(View.GONE);
        }
        if (uploadFlag == 1) {
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three helpers only call dismissProgressDialog. Their different names do not change what runs.
     */
    private static void refreshAfterTeamShareError(MineFragmentNew owner) {
        owner.dismissProgressDialog();
    }

    private static void refreshAfterShareError(MineFragmentNew owner) {
        owner.dismissProgressDialog();
    }

    private static void refreshAfterShareFailure(MineFragmentNew owner) {
        owner.dismissProgressDialog();
    }

}
