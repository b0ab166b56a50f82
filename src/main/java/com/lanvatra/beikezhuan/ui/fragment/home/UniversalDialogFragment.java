/*
 * Shows a popup whose content arrives as a JSON string: onCreate parses it into a
 * DialogBean.ListBean, and onViewCreated looks up every view before calling bindDialogContent. For
 * type 1, bindDialogContent fills a native layout with a title block, up to two content slots and
 * up to two buttons; for type 2, it loads an embedded WebView with an encrypted token appended to
 * the URL. A button click may post a sticky SendDialogBean, then performs its jump action (tab
 * switch, web page, native screen or clipboard copy) and always ends in dismiss. dismiss can
 * record the dialog id in preferences so it is not shown again, and it posts a sticky DialogEvent.
 * The WebView's file chooser parks its callback in filePathCallback until onActivityResult
 * delivers the picked image.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.DialogEvent;
import com.lanvatra.beikezhuan.presenter.bean.NavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.SendDialogBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.beikezhuan.widget.MyScrollView;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.request.target.Target;
import unnamed.ImageSaveUtil;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.AesUtil;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import com.bumptech.glide.request.RequestListener;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.GlideException;

public class UniversalDialogFragment extends BaseDialogFragment {

    /**
     * Disposed and cleared in dismiss; nothing in this class ever assigns it.
     */
    public Disposable disposable;
    /**
     * Parsed in onCreate from the "json" argument and left null when that argument is empty, in
     * which case bindDialogContent dismisses straight away.
     */
    public DialogBean.ListBean dialogBean;
    public ImageView closeImage;
    public MyScrollView scrollView;
    public ConstraintLayout titleLayout;
    public TextView titleText;
    public TextView subTitleText;
    public ImageView titleImage;
    public ConstraintLayout content1Layout;
    public ImageView content1Image;
    public TextView content1Text;
    public ConstraintLayout content2Layout;
    public ImageView content2Image;
    public TextView content2Text;
    public ConstraintLayout buttonLayout;
    public Button leftButton;
    public Button rightButton;
    public RelativeLayout webLayout;
    public WebView webView;
    /**
     * Set by the Glide listener once the first content image has decoded, and read by its
     * long-press saver; until then it is null, so an early long press saves nothing.
     */
    public Bitmap bitmap1;
    public Bitmap bitmap2;
    /**
     * Copied from the last clicked button before dismiss runs, so dismiss can check for
     * "dontShowAgain".
     */
    public String callbackType;
    /**
     * Held between onShowFileChooser and onActivityResult, and cleared after one delivery so each
     * page request receives exactly one answer.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ConstraintLayout androidLayout;

    /**
     * onCreate reads the "json" string back and expects arguments to exist, so instances should be
     * built through this factory rather than the bare constructor.
     */
    public static UniversalDialogFragment newInstance20(String json) {
        Bundle args = new Bundle();
        args.putString("json", json);
        UniversalDialogFragment fragment = new UniversalDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 10000 must match the check in onActivityResult; calling the fragment's own
        // startActivityForResult routes the result back to this fragment.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request is handled. parseResult yields null on a cancelled pick, and
        // passing that null still completes the page's pending file request.
        if (requestCode == 10000 && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /**
     * Shows the button, sets its label (an empty string when the text is missing) and installs the
     * click handler that carries out every button action.
     */
    public final void bindButton(Button button, @NonNull DialogBean.ListBean.ButtonListBean buttonBean) {
        button.setVisibility(View.VISIBLE);
        button.setText(TextUtils.isEmpty(buttonBean.mBtnText) ? "" : buttonBean.mBtnText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBean.ListBean.ButtonListBean bean = buttonBean;
                int jumpType = bean.mJumpType;
                String jumpContent = bean.mJumpContent;
                String dialogId = dialogBean.id;
                String mBtnId = buttonBean.mBtnId;
                // Stored on the fragment rather than in a local because dismiss, called at the end
                // of this handler, reads it.
                callbackType = buttonBean.mCallbackType;
                // Sticky, and posted only when callback type, dialog id and button id are all
                // non-empty, so a subscriber that registers after the dialog is gone still
                // receives it.
                if (!TextUtils.isEmpty(callbackType) && !TextUtils.isEmpty(dialogId) && !TextUtils.isEmpty(mBtnId)) {
                    EventBus.getDefault().postSticky(new SendDialogBean(dialogId, mBtnId, callbackType));
                }
                if (jumpType == 1) {
                    // 切换Tab
                    if (!TextUtils.isEmpty(jumpContent)) {
                        // isDigitsOnly guards parseInt: for example, "2" posts NavigationEvent(2),
                        // while "tab2" is ignored and nothing is posted.
                        if (TextUtils.isDigitsOnly(jumpContent)) {
                            EventBus.getDefault().post(new NavigationEvent(Integer.parseInt(jumpContent)));
                        }
                    }
                } else if (jumpType == 2) {
                    // 跳转H5
                    if (!TextUtils.isEmpty(jumpContent)) {
                        // Passes an empty string as the first argument and the configured content
                        // as the page to open, using the fragment's context.
                        AppNavigator.openWebPage("", jumpContent, requireContext());
                    }
                } else if (jumpType == 3) {
                    // 跳转原生
                    if (!TextUtils.isEmpty(jumpContent)) {
                        // "1" builds a news detail intent from the extra parameters, and "2" opens
                        // WithdrawActivity; any other value only falls through to dismiss.
                        switch (jumpContent) {
                            case "1":
                                Intent intent = new Intent();
                                List<DialogBean.ListBean.ButtonListBean.ExtraParameterBean> extraParameterBeans = buttonBean.mExtraParameter;
                                // The intent is started only when the parameter list is non-empty;
                                // null entries and pairs with an empty key or value add nothing to
                                // it.
                                if (extraParameterBeans != null && !extraParameterBeans.isEmpty()) {
                                    for (DialogBean.ListBean.ButtonListBean.ExtraParameterBean extraParameterBean : extraParameterBeans) {
                                        if (extraParameterBean != null) {
                                            String key = extraParameterBean.mKey;
                                            String value = extraParameterBean.mValue;
                                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                                // For example, key "newsId" with value "42" adds the
                                                // int extra 42, while a non-digit value such as
                                                // "a42" is dropped.
                                                if ("newsId".equals(key) && TextUtils.isDigitsOnly(value)) {
                                                    intent.putExtra(key, Integer.parseInt(value));
                                                }
                                                // A type of "1" targets NewsDetailActivity as an
                                                // article, and "2" targets the same activity with
                                                // isVideo set to true; other values leave the target
                                                // class unset.
                                                if ("type".equals(key)) {
                                                    if ("1".equals(value)) {
                                                        intent.setClassName(requireContext(), NewsDetailActivity.class.getName());
                                                    } else if ("2".equals(value)) {
                                                        intent.setClassName(requireContext(), NewsDetailActivity.class.getName());
                                                        intent.putExtra("isVideo", true);
                                                    }
                                                }
                                                Logger.wtf("aaa");
                                            }
                                        }
                                    }
                                    requireContext().startActivity(intent);
                                }
                                break;
                            case "2":
                                requireContext().startActivity(new Intent(getContext(), WithdrawActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                } else if (jumpType == 4) {
                    // 复制
                    if (!TextUtils.isEmpty(jumpContent)) {
                        copyToClipboard(jumpContent);
                        // The app is launched only when mIsOpenWechat is 1, and only after the
                        // copy, so the text is already on the clipboard when it opens.
                        if (buttonBean.mIsOpenWechat == 1) {
                            launchWeChat();
                        }
                    }
                }
                // Reached for every jump type, including unknown ones, so each click closes the
                // dialog and runs the don't-show-again bookkeeping.
                dismiss();
            }
        });
    }

    /**
     * 绑定弹窗内容
     */
    public final void bindDialogContent() {
        // A null bean means onCreate had no JSON, so the dialog closes at once; a type other than
        // 1 or 2 makes neither layout visible.
        if (dialogBean != null) {
            int dialogType = dialogBean.mDialogType;
            if (dialogType == 1) {
                androidLayout.setVisibility(View.VISIBLE);
                DialogBean.ListBean.TitleInfoBean titleInfoBean = dialogBean.mTitleInfo;
                if (titleInfoBean != null) {
                    String title = titleInfoBean.mTitle;
                    String subTitle = titleInfoBean.mSubTitle;
                    String titleUrl = titleInfoBean.mTitleImageUrl;
                    // The title block appears when any of the three values is present, and each
                    // child is made visible only when its own value is non-empty.
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(titleUrl)) {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(title);
                    }
                    if (!TextUtils.isEmpty(subTitle)) {
                        subTitleText.setVisibility(View.VISIBLE);
                        subTitleText.setText(subTitle);
                    }
                    if (!TextUtils.isEmpty(titleUrl)) {
                        titleImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(titleUrl).into(titleImage);
                    }
                }

                // Only list positions 0 and 1 are rendered and later entries are ignored. The slot
                // follows the position, not the count of usable entries, so a null first entry
                // leaves slot one empty while the second entry still fills slot two.
                List<DialogBean.ListBean.ContentListBean> contentListBeans = dialogBean.mContentList;
                if (contentListBeans != null && !contentListBeans.isEmpty()) {
                    for (int i = 0; i < contentListBeans.size(); i++) {
                        DialogBean.ListBean.ContentListBean contentListBean = contentListBeans.get(i);
                        if (contentListBean != null) {
                            int mContentType = contentListBean.mContentType;
                            String mContent = contentListBean.mContent;
                            if (!TextUtils.isEmpty(mContent)) {
                                // Content type 1 is plain text; any other type treats the content
                                // as an image URL.
                                if (mContentType == 1) {
                                    if (i == 0) {
                                        content1Layout.setVisibility(View.VISIBLE);
                                        content1Text.setVisibility(View.VISIBLE);
                                        content1Text.setText(mContent);
                                    } else if (i == 1) {
                                        content2Layout.setVisibility(View.VISIBLE);
                                        content2Text.setVisibility(View.VISIBLE);
                                        content2Text.setText(mContent);
                                    }
                                } else {
                                    if (i == 0) {
                                        content1Layout.setVisibility(View.VISIBLE);
                                        content1Image.setVisibility(View.VISIBLE);
                                        // The image is loaded as a Bitmap so the listener can keep
                                        // the decoded image in bitmap1 for saving. Returning false
                                        // lets Glide still set it into the view, and the holder
                                        // drawable is shown while loading and on error.
                                        Glide.with(this)
                                                .asBitmap()
                                                .load(mContent)
                                                .listener(new RequestListener<Bitmap>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                        bitmap1 = resource;
                                                        return false;
                                                    }
                                                })
                                                .placeholder(R.drawable.ic_dialog_holder)
                                                .error(R.drawable.ic_dialog_holder)
                                                .into(content1Image);
                                    } else if (i == 1) {
                                        content2Layout.setVisibility(View.VISIBLE);
                                        content2Image.setVisibility(View.VISIBLE);
                                        // Mirrors the first slot, keeping the decoded image in
                                        // bitmap2 for the second long-press saver.
                                        Glide.with(this)
                                                .asBitmap()
                                                .load(mContent)
                                                .listener(new RequestListener<Bitmap>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                        bitmap2 = resource;
                                                        return false;
                                                    }
                                                })
                                                .placeholder(R.drawable.ic_dialog_holder)
                                                .error(R.drawable.ic_dialog_holder)
                                                .into(content2Image);
                                    }
                                }
                            }
                        }
                    }
                }

                List<DialogBean.ListBean.ButtonListBean> buttonListBeans = dialogBean.mButtonList;
                if (buttonListBeans != null && !buttonListBeans.isEmpty()) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    // A single button always goes on the right. With two or more, the first fills
                    // the left, the second fills the right and the rest are ignored; null entries
                    // leave their button hidden.
                    if (buttonListBeans.size() == 1) {
                        DialogBean.ListBean.ButtonListBean buttonBean = buttonListBeans.get(0);
                        bindButton(rightButton, buttonBean);
                    } else {
                        for (int i = 0; i < buttonListBeans.size(); i++) {
                            DialogBean.ListBean.ButtonListBean buttonBean = buttonListBeans.get(i);
                            if (buttonBean != null) {
                                if (i == 0) {
                                    bindButton(leftButton, buttonBean);
                                } else if (i == 1) {
                                    bindButton(rightButton, buttonBean);
                                }
                            }
                        }
                    }
                }
            } else if (dialogType == 2) {
                webLayout.setVisibility(View.VISIBLE);
                // The token goes after "&" when the URL already has a query and after "?"
                // otherwise: "page" becomes "page?token=T", and "page?a=1" becomes
                // "page?a=1&token=T". An empty URL shows the web area without loading anything.
                String dialogUrl = dialogBean.mUrl;
                Logger.wtf("弹窗类型为web,地址为:" + dialogUrl);
                if (!TextUtils.isEmpty(dialogUrl)) {
                    // The token is an AesUtil encryption of a value read through SpUtils; the same
                    // derivation is repeated for in-page navigations to the dialog's host.
                    String token = AesUtil.encrypt("YOUR_TOKEN_KEY", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                    if (dialogUrl.contains("?")) {
                        dialogUrl += "&token=" + token;
                    } else {
                        dialogUrl += "?token=" + token;
                    }
                    loadWebUrl(dialogUrl);
                }
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A fragment not attached to any manager has nothing to dismiss, so it returns before the
        // bookkeeping and before the event is posted.
        if (getFragmentManager() == null)
            return;
        // Allowing state loss avoids the exception a normal dismiss throws once the host has saved
        // its state, for example after a click that arrives late.
        super.dismissAllowingStateLoss();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // 记录弹窗id,不再展示
        if (dialogBean != null && ("1".equals(dialogBean.display_times) || (!TextUtils.isEmpty(callbackType) && "dontShowAgain".equals(callbackType)))) {
            StringBuilder builder = new StringBuilder();
            // The ids are kept as one comma-terminated string that only grows: a stored "a," plus
            // id "b" becomes "a,b,". Duplicates are not checked, so the same id can be appended
            // more than once.
            String dialogId = SpUtils.getString(MyApplication.getContext(), "dialog_id", "dialog_name");
            if (!TextUtils.isEmpty(dialogId)) {
                builder.append(dialogId);
            }
            if (!TextUtils.isEmpty(dialogBean.id)) {
                builder.append(dialogBean.id).append(",");
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                SpUtils.putString(MyApplication.getContext(), "dialog_id", builder.toString(), "dialog_name");
            }
        }
        // Sticky and posted on every attached dismiss, so a listener that registers later still
        // learns that the popup closed.
        EventBus.getDefault().postSticky(new DialogEvent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set; an empty string skips parsing and leaves dialogBean
        // null.
        String json = getArguments().getString("json");
        if (!TextUtils.isEmpty(json)) {
            dialogBean = new Gson().fromJson(json, DialogBean.ListBean.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own shapes show, not the
        // default dialog frame.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.universal_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog object exists by then; tapping outside the dialog
        // cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every field that bindDialogContent writes to must be looked up before it runs, which is
        // why binding comes last in this method.
        scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setActivity(requireActivity());
        ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_root);
        androidLayout = (ConstraintLayout) view.findViewById(R.id.cl_android);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        webLayout = (RelativeLayout) view.findViewById(R.id.rl_web);
        buttonLayout = (ConstraintLayout) view.findViewById(R.id.cl_button);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        content2Layout = (ConstraintLayout) view.findViewById(R.id.cl_content_2);
        content2Image = (ImageView) view.findViewById(R.id.iv_content_2);
        content2Text = (TextView) view.findViewById(R.id.tv_content_2);

        content1Layout = (ConstraintLayout) view.findViewById(R.id.cl_content_1);
        content1Image = (ImageView) view.findViewById(R.id.iv_content_1);
        // A long press saves the loaded first image under "dialog1" plus the dialog id and shows a
        // toast. It returns true, consuming the press even when no bitmap has loaded yet.
        content1Image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap1 != null) {
                    ImageSaveUtil.saveBitmap(bitmap1, "dialog1" + dialogBean.id, getActivity());
                    ToastUtils2.show("成功保存到相册!");
                }
                return true;
            }
        });
        // Same as the first saver, but for bitmap2 with the "dialog2" prefix.
        content2Image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap2 != null) {
                    ImageSaveUtil.saveBitmap(bitmap2, "dialog2" + dialogBean.id, getActivity());
                    ToastUtils2.show("成功保存到相册!");
                }
                return true;
            }
        });
        content1Text = (TextView) view.findViewById(R.id.tv_content_1);

        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        // The close icon goes through the overridden dismiss, so it also records the id when
        // display_times is "1" and posts DialogEvent.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleImage = (ImageView) view.findViewById(R.id.iv_title);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
        titleLayout = (ConstraintLayout) view.findViewById(R.id.cl_title);
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Called only after all view fields are assigned, because binding reads and writes them.
        bindDialogContent();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private mDismissed and mShownByMe flags by reflection before
            // adding itself. If reflection fails, the stack trace is printed and showing continues
            // anyway.
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = clazz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Committing with state loss allowed means showing after the host has saved its state does
        // not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 复制文本到剪切板
     */
    public void copyToClipboard(@NonNull String copyContent) {
        // Uses the application context's clipboard service. Nothing happens for empty content or a
        // missing service, and the toast appears only after the clip is set.
        ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(copyContent) && clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("copyContent", copyContent));
            ToastUtils.show("复制成功!");
        }
    }

    /**
     * 启动微信
     */
    public final void launchWeChat() {
        try {
            // An explicit launcher intent names a fixed package and activity. NEW_TASK is added,
            // and a missing app surfaces as ActivityNotFoundException, which is turned into a
            // toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares hosts case-insensitively and returns false when there is no bean, no configured
     * URL, no candidate URL, or when the configured URL has no host. The result decides whether a
     * navigation gets the token.
     */
    private boolean isDialogHost(String url) {
        if (dialogBean == null || TextUtils.isEmpty(dialogBean.mUrl) || url == null) {
            return false;
        }
        String dialogHost = Uri.parse(dialogBean.mUrl).getHost();
        return dialogHost != null && dialogHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @SuppressLint("JavascriptInterface")
    public final void loadWebUrl(String url) {
        // The WebView is created once, filled to match its parent, added to webLayout and then
        // reused by later calls.
        if (webView == null) {
            webView = new WebView(getActivity());
            webView.setVerticalScrollBarEnabled(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            webLayout.addView(webView);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);   //支持js
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webSettings.setDomStorageEnabled(true);   //开启DOM存储
        // Exposes this fragment to page scripts under the name "android".
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the WebView's callback and returns true, which tells the WebView that the
                // chooser is handled; the answer arrives later through onActivityResult.
                UniversalDialogFragment.this.filePathCallback = filePathCallback;
                openImageChooser();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the checked scheme start the launcher intent instead of loading. Every
                // other URL is reloaded in this WebView, and true is returned to mark it as
                // handled; any exception returns false, so the WebView loads the URL itself.
                super.shouldOverrideUrlLoading(view, url);
                if (url == null)
                    return false;
                try {
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                    } else {
                        // A link on the dialog URL's host gets the token the same way the first
                        // load did, while a link to any other host is loaded unchanged.
                        if (isDialogHost(url)) {
                            String token = AesUtil.encrypt("YOUR_TOKEN_KEY", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                            if (url.contains("?")) {
                                url += "&token=" + token;
                            } else {
                                url += "?token=" + token;
                            }
                        }
                        view.loadUrl(url);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        });
    }
}
