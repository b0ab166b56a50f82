/*
 * Shows the signed-in user's profile and reading earnings, and offers a tutorial link, a poster
 * share and a WeChat link share. Pulling the refresh layout, which also fires on its own after
 * first lazy init, asks the presenter for user info and read info; these come back through
 * showUserInfo and showReadInfo. Sharing chains two network calls: loadShareInfo fetches share
 * settings and builds a package-to-app-id map, then requestShareInfo fetches the share content and
 * builds a poster, shares a mini program, shares a link or shows an install dialog. Both calls
 * keep their RxJava subscription in the single subscription field, which onDestroyView disposes.
 */
package com.lanvatra.beikezhuan.ui.fragment.read;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HomeShareInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseMVPCompatFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.WeChatShareUtils;
import unnamed.BitmapEncoder;
import com.bumptech.glide.request.transition.Transition;
import unnamed.RetrofitClient;
import unnamed.QrCodeGenerator;
import com.bumptech.glide.Glide;
import unnamed.ReadModel;
import unnamed.ToastUtils2;
import unnamed.ReadView;
import unnamed.ReadPresenter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.functions.Consumer;
import unnamed.AppNavigator;
import unnamed.BitmapMerger;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ApiConfig;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.BasePresenter;
import unnamed.RxSchedulers;

/**
 *
 * 阅读赚钱
 * 我的阅读收益
 *
 */
public class ReadFragment extends BaseMVPCompatFragment<ReadPresenter, ReadModel> implements ReadView, View.OnClickListener {

    /**
     * Assigned in initViews; onLazyInitView depends on that having run before it calls
     * autoRefresh.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Replaced on each share, either by WeChatShareUtils.createApi or by WXAPIFactory for mini
     * programs.
     */
    public IWXAPI wxApi;
    /**
     * Holds the most recent share request; each callback sets it back to null when it finishes, so
     * onDestroyView only disposes a request still pending.
     */
    public Disposable subscription;
    public TextView newPlayerView, nameView, idView, todayIncomeView, yesterdayIncomeView ,priceView,infoView;
    public ImageView avatarView, levelView, sharePosterView, shareWechatView;
    /**
     * Last share settings from loadShareInfo, null until a response with data arrives;
     * requestShareInfo later reads mCircle, mUserDownload and mDownloadPrice from it.
     */
    public ShareAppInfo shareAppInfo;
    /**
     * Written only in the poster flow and read later by loadPoster's asynchronous image callback,
     * which gets no map as an argument.
     */
    public LinkedHashMap<String, String> groupMap = null;
    public String androidShareCode = "";
    /**
     * Copied from mDownloadIsOpen; a value of 1 is one of the conditions for showing the install
     * dialog instead of sharing.
     */
    public int shareMode;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Triggers the OnRefreshListener set in initViews, so the first load takes the same path
        // as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return ReadPresenter.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.read_fragment;
    }

    @Override
    public void initViews(View root, @Nullable Bundle savedInstanceState) {
        newPlayerView = root.findViewById(R.id.tv_newplayer);
        newPlayerView.setOnClickListener(this);

        nameView = root.findViewById(R.id.tv_name);
        idView = root.findViewById(R.id.tv_id);
        avatarView = root.findViewById(R.id.iv_profile);
        levelView = root.findViewById(R.id.iv_level);

        todayIncomeView = root.findViewById(R.id.tv_today_income);
        yesterdayIncomeView = root.findViewById(R.id.tv_yesterday_income);
        TextView incomeSumView = root.findViewById(R.id.tv_income_sum);

        priceView = root.findViewById(R.id.tv_price);
        infoView = root.findViewById(R.id.tv_info);

        sharePosterView = root.findViewById(R.id.iv_share_poster);
        sharePosterView.setOnClickListener(this);
        shareWechatView = root.findViewById(R.id.iv_share_wechat);
        shareWechatView.setOnClickListener(this);

        // 下拉刷新配置
        refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both loads start together; only showReadInfo ends the refresh animation, so the
                // spinner stops when read info arrives, whatever the user info request does.
                if (null != presenter) {
                    presenter.loadUserInfo();
                    presenter.loadReadInfo();
                }
            }
        });

        // The span offsets below are character indexes into this exact string, so changing the
        // text means recounting them; for example 0–1 covers 注, 19–23 covers 锁定关系 and 40–47 covers
        // 持续管道收益 plus the final full stop, the end index being exclusive.
        SpannableString spannableString = new SpannableString("注：其他用户点击你分享的阅读入口会跟你锁定关系成为你的下级，他做任务你也可以获得持续管道收益。");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 40, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 40, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        infoView.setText(spannableString);


    }

    @Override
    public void onClick(View v) {
        // Traced through the share methods: the poster button gives type 1 and then request type
        // 3, so loadPoster runs; the WeChat button gives type 1 and request type 1, so
        // is_share_circle is false and shareMedia is called rather than the install dialog.
        switch (v.getId()) {
            case R.id.iv_share_poster:
                loadShareInfo(1, true, false);
                break;
            case R.id.iv_share_wechat:
                loadShareInfo(1, false, false);
                break;
            case R.id.tv_newplayer:

                // 新手教程
                AppNavigator.openWebPage(
                        "新手教程",
                        "/webview/read-tutorial.html?", requireContext(), true
                );
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super tears the views down stops a late network callback from touching
        // the dialog or views of a destroyed layout.
        if (null != subscription) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // A null response leaves the previously shown name, ID and images unchanged.
        if (null == userInfo) return;
        nameView.setText(TextUtils.isEmpty(userInfo.getName()) ? "" : userInfo.getName());
        idView.setText(TextUtils.concat("ID: ", TextUtils.isEmpty(userInfo.getUid()) ? "" : userInfo.getUid()));
        // The level id is treated as 1-based: level 1 reads entry 0 of R.array.img, and 0 is
        // returned as the resource id if that entry holds no resource; the TypedArray is recycled
        // right after the read.
        TypedArray levelIcons = this.getResources().obtainTypedArray(R.array.img);
        int avatarResId = levelIcons.getResourceId(userInfo.getUser_level_id() - 1, 0);
        levelIcons.recycle();
        levelView.setImageResource(avatarResId);
        // The placeholder image is also used on load failure, and CircleCrop makes the avatar
        // round.
        Glide.with(this).load(userInfo.getAvatar()).apply(
                RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url)
                        .error(R.drawable.team_head_url)
        ).into(avatarView);
    }

    @Override
    public void showReadInfo(ReadInfoBean readInfo) {
        // Called before the null check so that a response with no data still stops the spinner.
        refreshLayout.finishRefresh();
        if (null == readInfo) return;


        priceView.setText(TextUtils.isEmpty(readInfo.unitPrice) ? "" : readInfo.unitPrice);
        todayIncomeView.setText(TextUtils.isEmpty(readInfo.todayCommission) ? "" : readInfo.todayCommission);
        yesterdayIncomeView.setText(TextUtils.isEmpty(readInfo.totalCommission) ? "" : readInfo.totalCommission);
    }

    /**
     * Fetches share settings, then hands off to requestShareInfo. The settings type is forced to 1
     * for a poster or a mini program, otherwise it is share_type; for example share_type 2 with
     * both flags false keeps type 2, so the circle list builds the map. A progress dialog stays up
     * until either callback runs.
     */
    public void loadShareInfo(final int share_type, final boolean is_share_poster, final boolean is_share_small_app) {
        final int type = is_share_poster || is_share_small_app ? 1 : share_type;
        showProgressDialog("请稍后...");
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type)
                .compose(RxSchedulers.<HttpResult<ShareAppInfo>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) {
                        subscription = null;
                        dismissProgressDialog();
                        // With null data the map stays null, the share code stays empty and
                        // shareMode keeps whatever value it had before, yet the second request
                        // still goes ahead.
                        shareAppInfo = result.getData();
                        LinkedHashMap<String, String> map = null;
                        String android_share = "";
                        if (null != shareAppInfo) {
                            // Type 1 builds the map from mGroup and any other type from mCircle.
                            map = toGroupMap(type == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            android_share = shareAppInfo.mAndroidShare;
                            shareMode = shareAppInfo.mDownloadIsOpen;
                        }
                        // Only the poster flow saves these to fields, because loadPoster reads
                        // them from there once the background image has loaded.
                        if (is_share_poster) {
                            groupMap = map;
                            androidShareCode = android_share;
                        }
                        requestShareInfo(type, map, android_share, is_share_poster, is_share_small_app);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        subscription = null;
                        dismissProgressDialog();
                        ToastUtils2.show("获取分享出错");
                    }
                });
    }

    /**
     * Fetches the content to share and picks an outcome. The request type is 3 for a poster, 4 for
     * a mini program (the poster flag wins if both are set) and otherwise the passed type; type 2
     * alone marks a moments-style share.
     */
    public final void requestShareInfo(final int type, final LinkedHashMap<String, String> group, final String share_code, final boolean is_share_poster, final boolean is_share_small_app) {
        final int _type;
        if (is_share_poster) {
            _type = 3;
        } else if (is_share_small_app) {
            _type = 4;
        } else {
            _type = type;
        }
        showProgressDialog("请稍后...");
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHomeShareInfo(_type)
                .compose(RxSchedulers.<HttpResult<HomeShareInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<HomeShareInfoBean>>() {
                    @Override
                    public void accept(HttpResult<HomeShareInfoBean> result) {
                        subscription = null;
                        dismissProgressDialog();
                        if (null == result.getData()) {
                            ToastUtils2.show("数据为空");
                            return;
                        }
                        HomeShareInfoBean homeShareInfo = result.getData();
                        if (null == homeShareInfo) return;
                        ToastUtils2.show("获取成功");
                        String share_url = homeShareInfo.shareUrl;
                        String share_title = homeShareInfo.title;
                        String share_desc = homeShareInfo.desc;
                        String share_icon = homeShareInfo.image;
                        // Poster flow: the QR code encodes shareUrl and is drawn onto the mShareBg
                        // image.
                        if (is_share_poster) {
                            loadPoster(homeShareInfo.mShareBg, share_url);
                        } else if (is_share_small_app) {
                            String original_id = homeShareInfo.webpageUrl;
                            String small_app_id = homeShareInfo.userName;
                            String small_app_page_url = homeShareInfo.path;
                            int small_app_type = homeShareInfo.miniprogramType;
                            HomeShareInfoBean.MsgBean wrapper = homeShareInfo.msg;
                            if (null == wrapper) return;
                            String small_app_title = wrapper.title;
                            String small_app_content = wrapper.desc;
                            String small_app_share_icon = wrapper.thumbData;
                            // A mini program share needs all six fields; if any is empty it
                            // returns without a message, after the progress dialog has already
                            // been dismissed.
                            if (TextUtils.isEmpty(original_id) || TextUtils.isEmpty(small_app_id) || TextUtils.isEmpty(small_app_page_url) || TextUtils.isEmpty(small_app_title) || TextUtils.isEmpty(small_app_content) || TextUtils.isEmpty(small_app_share_icon))
                                return;
                            // Mini program sharing uses the app's own appID string resource, not
                            // the group map.
                            wxApi = WXAPIFactory.createWXAPI(requireContext(), MyApplication.getInstance().getResources().getString(R.string.appID));
                            WeChatShareUtils.shareMiniProgram(wxApi, original_id, small_app_id, small_app_page_url, small_app_title, small_app_content, small_app_share_icon, small_app_type);
                        } else {
                            // A plain link share needs url, title, description and icon, and
                            // reports an error toast if any one is empty.
                            if (TextUtils.isEmpty(share_url) || TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_desc) || TextUtils.isEmpty(share_icon)) {
                                ToastUtils2.show("获取分享出错");
                                return;
                            }
                            final boolean is_share_circle = _type == 2;
                            // If createApi returns null, nothing is shared and no message is
                            // shown.
                            wxApi = WeChatShareUtils.createApi(group, share_code);

                            if (null != wxApi) {

                                // The install dialog replaces the share only when all four
                                // conditions hold: shareMode is 1, isNotInstalled(group) is true,
                                // the share is type 2 and ApiConfig.enabled is set.
                                if(shareMode==1
                                        && WeChatShareUtils.isNotInstalled(group) && is_share_circle && ApiConfig.enabled){
                                    if(null != shareAppInfo.mCircle && shareAppInfo.mCircle.size()>0){
                                        // Picks one circle entry at random, so repeated shares can
                                        // offer different apps.
                                        ShareAppInfo.GroupBean groupBean = shareAppInfo.mCircle.get(new Random().nextInt(shareAppInfo.mCircle.size()));
                                        boolean isInstall = false;
                                        // isInstall becomes true if any entry in the user's
                                        // download list has the same package name as the picked
                                        // entry; the loop does not stop early, which does not
                                        // change the result.
                                        if(null != shareAppInfo.mUserDownload && shareAppInfo.mUserDownload.size()>0){
                                            for(int i=0;i<shareAppInfo.mUserDownload.size();i++){
                                                if(TextUtils.equals(groupBean.mBagName,shareAppInfo.mUserDownload.get(i).mBagName)){
                                                    isInstall = true;
                                                }
                                            }
                                        }
                                        InstallAppDialogFragment dialog = InstallAppDialogFragment.newInstance(
                                                groupBean.mPic,
                                                shareAppInfo.mDownloadPrice,
                                                isInstall,
                                                groupBean.mDownloadUrl,
                                                groupBean.mBagName,
                                                groupBean.mAppName
                                        );
                                        // commitAllowingStateLoss lets the dialog be added even
                                        // after the fragment's state has been saved, at the cost
                                        // of it not being restored afterwards.
                                        getFragmentManager().beginTransaction().add(dialog, "installApp").commitAllowingStateLoss();
                                    }
                                }else{
                                    WeChatShareUtils.shareMedia(wxApi,is_share_circle,share_title,share_desc, share_icon, share_url, result.getData().mShareType,result. getData().mIsShowDesc);
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Unlike loadShareInfo, a failure here only dismisses the progress dialog
                        // and shows no toast.
                        subscription = null;
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Maps package name to app id in list order and returns an empty map, never null, for a null
     * or empty list; a repeated package name keeps its first position but takes the later app id.
     */
    public final LinkedHashMap<String, String> toGroupMap(List<ShareAppInfo.GroupBean> group) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (null == group || group.isEmpty()) return map;
        for (ShareAppInfo.GroupBean bean : group) {
            map.put(bean.mBagName, bean.mAppId);
        }
        return map;
    }

    /**
     * Loads the poster background as a bitmap, draws a 250×250 QR code for data_share_url onto it,
     * encodes the merged image and shares it through an API built from groupMap and
     * androidShareCode. An empty poster URL returns without any message.
     */
    public final void loadPoster(String poster_url, final String data_share_url) {
        if (TextUtils.isEmpty(poster_url)) return;
        Glide.with(ReadFragment.this).asBitmap().load(poster_url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastUtils2.show("生成海报失败");
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A null QR bitmap ends the flow with a toast before any merge or share is tried.
                Bitmap qrcodeBitmap = QrCodeGenerator.createQrCode(data_share_url, 250, 250);
                if (null == qrcodeBitmap) {
                    ToastUtils2.show("获取二维码失败");
                    return;
                }
                Bitmap mergeBitmap = BitmapMerger.merge(resource, qrcodeBitmap);
                String data_wx_circle = BitmapEncoder.encode(mergeBitmap);
                // Reads the fields saved by loadShareInfo's poster branch, not values passed into
                // loadPoster.
                wxApi = WeChatShareUtils.createApi(groupMap, androidShareCode);
                if (null != wxApi) {
                    WeChatShareUtils.shareImage(mergeBitmap, data_wx_circle, true, wxApi);
                }
            }
        });
    }
}
