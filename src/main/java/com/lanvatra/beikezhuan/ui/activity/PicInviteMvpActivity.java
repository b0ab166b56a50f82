/*
 * Builds the invitation poster screen and shares it to WeChat. initViews wires the views, builds
 * the share popup, selects thumbnail 1 and requests poster data; on success the text fields are
 * stored, the first tip HTML is loaded and a QR code is drawn from shareUrl. The presenter
 * delivers poster URLs to onPictureLoaded, and a background thread downloads them into
 * posterBitmaps before refreshing the big image and the three thumbnails on the UI thread. The
 * share button goes through startShare, and pendingShare carries the wish to open the popup across
 * the async poster and QR steps. Choosing friend or moments fires an invite request, reports a
 * code, fetches share app info and shares a rendering of bgLayout.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.BannerApi;
import unnamed.BasePresenter;
import unnamed.BitmapEncoder;
import unnamed.CustomPopupWindow;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorReporter;
import unnamed.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.QrCodeGenerator;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;
import unnamed.WeChatShareUtils;
import unnamed.PicInviteView;
import unnamed.PicInviteBasePresenter;
import unnamed.PicInvitePresenter;

public class PicInviteMvpActivity extends BaseMVPCompatActivity<PicInviteBasePresenter, BannerApi>
  implements PicInviteView, View.OnClickListener {
  /**
   * A non-null posterSubscription marks a poster or share-link request in flight, since
   * requestShareLink reuses it. Each callback resets a field to null, so onDestroy disposes only
   * requests still running.
   */
  public Disposable posterSubscription, inviteSubscription;

  /**
   * Set by startShare when the popup can't open yet; generateQrCode consumes it to open the popup
   * once the QR is drawn. Failures, and skipped poster requests, clear it.
   */
  public boolean pendingShare;
  public String money, nickname, todayTime, shareUrl;
  public String shaituOne, shaituTwo, shaituThree;
  public String designation;

  public ImageView posterImage, qrCodeImage;
  public ImageView thumbImage1, thumbImage2, thumbImage3;
  public RelativeLayout greyBg1, greyBg2, greyBg3;
  public RelativeLayout bgLayout;
  public Button shareButton;
  public WebView tipsWebView;

  public CustomPopupWindow sharePopup;

  public IWXAPI wxApi;
  /**
   * Synchronized because the download thread appends while the UI thread reads. Slot i holds the
   * i-th successful download, so a failed or empty URL shifts later posters down one slot. Lists
   * are appended and never cleared.
   */
  public List<Bitmap> posterBitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
  public WeChatShare taskHolder;
  public WeChatShare2 shareHelper;
  /**
   * 1-based selection (1..3), kept so the loader can reapply the user's choice once bitmaps
   * arrive.
   */
  public int selectedIndex = 1;

  public static void launch(Context context) {
    Intent intent = new Intent(context, PicInviteMvpActivity.class);
    context.startActivity(intent);
  }

  /**
   * 截取图片顶部区域
   */
  public final Bitmap cropPoster(Bitmap src) {
    int width = src.getWidth();
    int height = src.getHeight();
    // Keeps the full width and the top 37% of the height, truncated: 1000 px tall gives 370 rows.
    // A source under 3 px tall gives 0 rows, and createBitmap rejects a zero height.
    return Bitmap.createBitmap(src, 0, 0, width, (int) (height * 0.37f), null, false);
  }

  public final void requestInvite() {
    // The response is ignored; both handlers only clear the marker, so this request is
    // fire-and-forget.
    inviteSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
      .getDiscountInvite()
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer<HttpResult>() {
                   @Override
                   public void accept(HttpResult httpResult) {
                     inviteSubscription = null;
                   }
                 },
        new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {

            inviteSubscription = null;
          }
        }
      );
  }

  /**
   * 获取海报
   */
  public void requestPoster() {
    // A call made while a poster or share-link request is running returns at once. It also drops
    // pendingShare, so that tap won't open the popup when the running request ends.
    if (posterSubscription != null) {
      pendingShare = false;
      return;
    }
    showLoading("正在请求链接...");

    posterSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
      .getPoster()
      .compose(RxSchedulers.applySchedulers())
      .subscribe(
        new Consumer<HttpResult<PosterBean>>() {
          @Override
          public void accept(HttpResult<PosterBean> result) {
            PosterBean bean = result.getData();

            // Cleared before processing so later calls to requestPoster are not blocked.
            posterSubscription = null;
            dismissLoading();

            nickname = bean.getNickname();
            todayTime = bean.getToday_time();
            money = bean.getMoney();
            shareUrl = bean.getUrl();// 海报二维码链接
            designation = bean.getDesignation();
            shaituOne = bean.getShaitu_one();
            shaituTwo = bean.getShaitu_two();
            shaituThree = bean.getShaitu_three();

            // Shows the first tip straight away, matching the default selection of thumbnail 1.
            if (shaituOne != null) {

              tipsWebView.loadData(shaituOne, "text/html;charset=utf-8", "utf-8");
            }
            // shareUrl is now set; if startShare had been waiting, this call also opens the popup.
            generateQrCode();
          }
        },
        new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {

            posterSubscription = null;
            pendingShare = false;
            dismissLoading();

            // ApiException carries the server's text in its message field; any other throwable
            // falls back to getMessage.
            if (throwable instanceof ApiErrors.ApiException) {
              ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
            } else {
              ToastUtils2.show(throwable.getMessage());
            }
          }
        }
      );
  }

  /**
   * 请求服务端获取转播链接
   *
   * @param toSession 是否转发到朋友
   */
  public final void requestShareLink(final boolean toSession) {
    // true maps to type 1 (friend session), false to 2 (moments); the same value picks mGroup or
    // mCircle below.
    int shareType = toSession ? 1 : 2;
    showLoading("正在请求链接...");

    // Shares posterSubscription, so requestPoster is skipped while this runs and onDestroy can
    // dispose it.
    posterSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
      .getAppShareInfo(shareType)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(
        new Consumer<HttpResult<ShareAppInfo>>() {
          @Override
          public void accept(HttpResult<ShareAppInfo> result) {
            // With no data the map stays null and the link empty; both are still passed on, and
            // whether a share happens then depends on createApi returning non-null.
            LinkedHashMap<String, String> map = null;
            String shareLink = "";
            posterSubscription = null;

            ShareAppInfo shareAppInfo = result.getData();
            if (shareAppInfo != null) {
              // 选择分享类型
              List<ShareAppInfo.GroupBean> group = shareType == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle;
              map = groupToMap(group);
              shareLink = shareAppInfo.mAndroidShare;
            }
            shareToWx(toSession, map, shareLink);

            dismissLoading();
          }
        },
        new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            posterSubscription = null;
            dismissLoading();

            if (throwable instanceof ApiErrors.ApiException) {
              ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
            } else {
              ToastUtils2.show(throwable.getMessage());
            }
          }
        }
      );
  }

  /**
   * Maps each mBagName to its mAppId in list order. A repeated name keeps its first position but
   * takes the last app id. A null or empty list yields an empty map, never null.
   */
  public final LinkedHashMap<String, String> groupToMap(List<ShareAppInfo.GroupBean> groupList) {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    if (groupList != null && !groupList.isEmpty()) {
      for (ShareAppInfo.GroupBean bean : groupList) {
        map.put(bean.mBagName, bean.mAppId);
      }
    }
    return map;
  }

  /**
   * 传入分享海报和链接
   *
   * @param toSession ture-分享给微信好友
   */
  public final void shareToWx(boolean toSession, LinkedHashMap<String, String> map, String shareLink) {
    // Renders the current bgLayout hierarchy into a bitmap and saves it. The bitmap and its saved
    // path both go to shareImage.
    Bitmap bitmap = BitmapEncoder.fromView(bgLayout);
    String imagePath = BitmapEncoder.save(bitmap);
    // Kept in a field so onDestroy can unregister it; a null api skips the share without any
    // message.
    wxApi = WeChatShareUtils.createApi(map, shareLink);
    if (wxApi != null) {
      WeChatShareUtils.shareImage(bitmap, imagePath, toSession, wxApi);
    }
  }

  public final void initSharePopup() {
    // The activity is the click listener for all three popup regions; onClick tells them apart by
    // view id.
    View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pic_share, null, false);
    LinearLayout llayoutFriend = contentView.findViewById(R.id.android_share_wx_box);
    LinearLayout llayoutComm = contentView.findViewById(R.id.android_share_wx_p_box);
    RelativeLayout parent = contentView.findViewById(R.id.au_ll);

    sharePopup = new CustomPopupWindow(
      contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The transparent background, together with outside-touchable and focusable, lets a tap
    // outside the popup dismiss it.
    sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    sharePopup.setOutsideTouchable(true);
    sharePopup.setFocusable(true);

    llayoutComm.setOnClickListener(this);
    llayoutFriend.setOnClickListener(this);
    parent.setOnClickListener(this);

    // Undoes the dimming that showSharePopup applies, however the popup is closed.
    sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
      }
    });
  }

  @Override
  public void showEmptyView() {
  }

  @NonNull
  @Override
  public BasePresenter initPresenter() {
    return PicInvitePresenter.newInstance();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_pic_invite;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // 沉浸式状态栏
    StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

    posterImage = (ImageView) findViewById(R.id.iv_bg);
    tipsWebView = findViewById(R.id.web_tips);
    // Transparent so the tip HTML overlays the poster behind it.
    tipsWebView.setBackgroundColor(Color.TRANSPARENT);
    tipsWebView.getBackground().setAlpha(0);
    bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
    qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
    shareButton = (Button) findViewById(R.id.bt_right_share);
    TextView shouru = findViewById(R.id.tv_shaishouru);
    thumbImage1 = (ImageView) findViewById(R.id.iv_invite_thumb_container_1);
    thumbImage2 = (ImageView) findViewById(R.id.iv_invite_thumb_container_2);
    thumbImage3 = (ImageView) findViewById(R.id.iv_invite_thumb_container_3);
    greyBg1 = findViewById(R.id.rl_grey_bg1);
    greyBg2 = findViewById(R.id.rl_grey_bg2);
    greyBg3 = findViewById(R.id.rl_grey_bg3);

    shareButton.setOnClickListener(this);
    thumbImage1.setOnClickListener(this);
    thumbImage2.setOnClickListener(this);
    thumbImage3.setOnClickListener(this);

    // Built before requestPoster, because a successful poster load can call showSharePopup through
    // generateQrCode.
    initSharePopup();
    // Needs the grey backgrounds and web view assigned above; with nothing loaded yet it shows the
    // placeholder poster.
    selectThumb(1);
    requestPoster();

    SpannableStringBuilder ssb = new SpannableStringBuilder("晒收入:晒你在"+getString(com.qq.e.R.string.app_name)+"共获得多少钱,提高收徒成功率200%哦!");
    ForegroundColorSpan textColor = new ForegroundColorSpan(Color.RED);
    // Characters 24–27 are red. The prefix before the app name is 7 characters and the text
    // between the name and "200%" is 14, so the highlight covers "200%" only for a 3-character app
    // name (7 + 3 + 14 = 24).
    ssb.setSpan(textColor, 24, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    shouru.setText(ssb);

    // Called last, once every view the PicInviteView callbacks touch is assigned.
    presenter.onViewCreated();
  }

  @Override
  public boolean setStatusBar() {
    return super.setStatusBar();
  }

  @Override
  public void onPictureLoaded(PictureBean bean) {
    List<PictureBean.DataBean> data = bean.mData;
    // A null or empty list leaves the placeholders in place.
    if (data != null && !data.isEmpty()) {
      // 在后台线程加载海报
      loadPosterImages(data);
    }
  }

  /**
   * 加载海报到 ImageView
   *
   */
  public final void loadPosterImages(final List<PictureBean.DataBean> dataBeans) {
    // A plain thread, because Future.get blocks. URLs are fetched one by one in list order; an
    // empty URL is skipped, and a failed one is logged and skipped.
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (PictureBean.DataBean dataBean : dataBeans) {
          String url = dataBean.mUrl;
          if (!TextUtils.isEmpty(url)) {
            // submit() starts Glide's load and returns a Future; get() blocks this thread until
            // the bitmap or an error arrives.
            Future<Bitmap> future = Glide.with(PicInviteMvpActivity.this)
              .asBitmap().load(url).submit();
            try {
              Bitmap bitmap = future.get();
              posterBitmaps.add(bitmap);
            } catch (ExecutionException e) {
              e.printStackTrace();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        // Views may only be touched on the UI thread. Reapplying selectedIndex swaps the big image
        // from the placeholder to the loaded bitmap.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            selectThumb(selectedIndex);
            // 展示布局上的缩略图
            showPosterThumbs();
          }
        });
      }
    }).start();
  }

  public final void showPosterThumbs() {
    int loadedCount = posterBitmaps.size();
    // Decoded on every call and used for each slot beyond the loaded count. With 2 loaded, thumbs
    // 1 and 2 show posters and thumb 3 the placeholder, all cropped.
    Bitmap holder = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poster_holder);
    thumbImage1.setImageBitmap(cropPoster(loadedCount > 0 ? posterBitmaps.get(0) : holder));
    thumbImage2.setImageBitmap(cropPoster(loadedCount > 1 ? posterBitmaps.get(1) : holder));
    thumbImage3.setImageBitmap(cropPoster(loadedCount > 2 ? posterBitmaps.get(2) : holder));
  }

  /**
   * 点击缩略图选中大图
   */
  public final void selectThumb(int index) {
    // Each case shows bitmap index-1 if that many have loaded, else the placeholder. It marks the
    // matching grey background, moves the tips view down by a per-poster margin (460, 160 or 110
    // dp) and loads that poster's HTML if present. With one bitmap loaded, index 2 fails 1 >= 2
    // and shows the placeholder.
    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) tipsWebView.getLayoutParams();
    switch (index) {
      case 1:
        if (posterBitmaps.size() >= index)
          posterImage.setImageBitmap(posterBitmaps.get(index - 1));
        else
          posterImage.setImageResource(R.drawable.ic_poster_holder);
        greyBg1.setVisibility(View.VISIBLE);
        greyBg2.setVisibility(View.GONE);
        greyBg3.setVisibility(View.GONE);
        param.setMargins(0, DensityUtils.dp2px(460),0,0);
        if (shaituOne != null) {

          tipsWebView.loadData(shaituOne, "text/html;charset=utf-8", "utf-8");
        }
        break;
      case 2:
        if (posterBitmaps.size() >= index)
          posterImage.setImageBitmap(posterBitmaps.get(index - 1));
        else
          posterImage.setImageResource(R.drawable.ic_poster_holder);
        greyBg1.setVisibility(View.GONE);
        greyBg2.setVisibility(View.VISIBLE);
        greyBg3.setVisibility(View.GONE);
        param.setMargins(0, DensityUtils.dp2px(160),0,0);
        if (shaituTwo != null) {

          tipsWebView.loadData(shaituTwo, "text/html;charset=utf-8", "utf-8");
        }
        break;
      case 3:
        if (posterBitmaps.size() >= index)
          posterImage.setImageBitmap(posterBitmaps.get(index - 1));
        else
          posterImage.setImageResource(R.drawable.ic_poster_holder);
        greyBg1.setVisibility(View.GONE);
        greyBg2.setVisibility(View.GONE);
        greyBg3.setVisibility(View.VISIBLE);
        param.setMargins(0, DensityUtils.dp2px(110),0,0);
        if (shaituThree != null) {

          tipsWebView.loadData(shaituThree, "text/html;charset=utf-8", "utf-8");
        }
        break;
      // Any index outside 1..3 changes nothing, apart from reapplying the unchanged layout params
      // below.
      default:
        break;
    }
    // Changing the object from getLayoutParams doesn't relayout the view; setting it again does.
    tipsWebView.setLayoutParams(param);
  }

  /**
   * 点击分享
   */
  public final void startShare() {
    // The branches follow what is still missing. Without a URL, the poster request's success opens
    // the popup through generateQrCode. Without a QR image, it is drawn and opened now. Otherwise
    // the popup opens at once.
    pendingShare = true;

    if (shareUrl == null) {
      ToastUtils2.show("正在获取链接，请稍后...");
      requestPoster();
    } else if (qrCodeImage.getDrawable() == null) {
      ToastUtils2.show("正在生成图片，请稍后...");
      generateQrCode();
    } else {
      showSharePopup();
      pendingShare = false;
    }
  }

  /**
   * 生成二维码图片
   */
  public final void generateQrCode() {
    // Sized to the view's measured width and height, which are 0 before its first layout pass.
    Bitmap bitmap = QrCodeGenerator.createQrCode(
      shareUrl, qrCodeImage.getWidth(), qrCodeImage.getHeight()
    );
    qrCodeImage.setImageBitmap(bitmap);

    if (pendingShare) {
      pendingShare = false;
      showSharePopup();
    }
  }

  public final void showSharePopup() {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // Dims the activity window to 30% while the popup shows; the dismiss listener restores 1.0.
    lp.alpha = 0.3f;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().setAttributes(lp);
    sharePopup.setAnimationStyle(R.style.popwindow_anim_interpolator_style);
    // shareButton only supplies the window token; BOTTOM with zero offsets pins the popup to the
    // bottom of the window.
    sharePopup.showAtLocation(shareButton, Gravity.BOTTOM, 0, 0);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_right_share:
        // 点击分享按钮
        startShare();
        break;
      case R.id.iv_invite_thumb_container_1:
        // Stored so the background loader reapplies this choice after downloads finish.
        selectedIndex = 1;
        selectThumb(selectedIndex);
        break;
      case R.id.iv_invite_thumb_container_2:
        selectedIndex = 2;
        selectThumb(selectedIndex);
        break;
      case R.id.iv_invite_thumb_container_3:
        selectedIndex = 3;
        selectThumb(selectedIndex);
        break;
      case R.id.android_share_wx_box:
        // 分享给微信好友
        if (sharePopup != null) {
          sharePopup.dismiss();
        }
        // Runs alongside the share-link request; its result is not awaited or used.
        requestInvite();
        ErrorReporter.reportError("2201");
        requestShareLink(true);
        break;
      case R.id.android_share_wx_p_box:
        // 分享到朋友圈
        if (sharePopup != null) {
          sharePopup.dismiss();
        }
        requestInvite();
        ErrorReporter.reportError("2202");
        requestShareLink(false);
        break;
      case R.id.au_ll:
        if (sharePopup != null) {
          sharePopup.dismiss();
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Disposing stops callbacks that would touch destroyed views; each field is non-null only
    // while its request runs.
    if (posterSubscription != null) {
      posterSubscription.dispose();
    }
    if (inviteSubscription != null) {
      inviteSubscription.dispose();
    }
    if (taskHolder != null) {
      taskHolder.release();
    }
    if (shareHelper != null) {
      shareHelper.release();
    }
    if (wxApi != null) {
      wxApi.unregisterApp();
    }
    presenter.onDestroy();
  }

}
