/*
 * Shows a full-screen home popup made of one image and a close button. newInstance stores the
 * image url, jump type, jump content, upload flag and content type as arguments, onCreate copies
 * them into fields, and tapping the image performs the jump chosen by jumpType and then closes the
 * popup. Type 1 opens a news detail page, 2 opens a web page and 3 switches the bottom navigation
 * tab through the event bus. Touches outside the popup never close it.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.AppNavigator;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页弹窗
 */

public class HomeDialogFragment extends BaseDialogFragment {


    /**
     * Image address; when null, no image is loaded.
     */
    private String url;
    /**
     * Selects the tap action: 1 news detail, 2 web page, 3 tab switch; any other value only closes
     * the popup.
     */
    private int jumpType;
    private String jumpContent;
    /**
     * 1 marks user-uploaded content, which sets the userUp extra for non-video news.
     */
    private int userUpload;
    /**
     * 2 opens the detail page as a video; any other value opens it as an article.
     */
    private int type;

    public static HomeDialogFragment newInstance(String url, int jumpType, String jumpContent, int userUpload, int type) {
        HomeDialogFragment fragment = new HomeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("jump_type", jumpType);
        bundle.putString("jump_content", jumpContent);
        bundle.putInt("is_user_upload", userUpload);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the popup asks to close at once and the fields keep their defaults, a
        // null url and jumpType 0, so nothing loads and a tap only closes.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            jumpType = getArguments().getInt("jump_type");
            jumpContent = getArguments().getString("jump_content");
            userUpload = getArguments().getInt("is_user_upload");
            type = getArguments().getInt("type");
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_home, container, false);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Clears mDismissed and mShownByMe via reflection on this DialogFragment instance
            Class cls = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismissedField = cls.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = cls.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);

        } catch (Exception e) {
            // A failed reflection step is only printed; the add below still runs.
            e.printStackTrace();
        }

        // Committing while allowing state loss means showing the popup after the host has saved
        // its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Returns while unattached; otherwise removes the popup without checking saved state.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches are ignored, so only the close button or a tap on the image ends the
        // popup.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null) {
            // Stretches the window to fill the screen in both directions; applied on each resume,
            // once the dialog window exists.
            WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivTip = view.findViewById(R.id.iv_tip);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (url != null) {
            // Loading through the application context means the request is not tied to this
            // fragment's lifecycle.
            Glide.with(MyApplication.getContext())
                    .load(url)
                    .into(ivTip);
        }

        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever branch runs, including a failed parse or an unknown type, the popup
                // closes after the tap.
                switch (jumpType) {
                    case 1:
                        Intent intent = new Intent();
                        // Jump type 1 requires jumpContent to be a decimal integer, for example
                        // "42" becomes 42. A null or non-numeric value skips the jump.
                        int newsId;
                        try {
                            newsId = Integer.valueOf(jumpContent).intValue();
                        } catch (NumberFormatException e) {
                            break;
                        }
                        // The same id is sent under both the newsId and mId extras.
                        intent.putExtra("newsId", newsId);
                        intent.putExtra("mId", newsId);
                        if (type == 2) {
                            intent.setClass(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("isVideo", true);
                        } else {
                            // For example, userUpload 1 sends "userUp" and any other value sends
                            // an empty string.
                            intent.putExtra("userUp", userUpload == 1 ? "userUp" : "");
                            intent.setClass(getActivity(), NewsDetailActivity.class);
                        }
                        getActivity().startActivity(intent);
                        break;
                    case 2:
                        // Null or empty content skips the browser, and the tap just closes the
                        // popup.
                        if (jumpContent != null && !TextUtils.isEmpty(jumpContent)) {
                            AppNavigator.openWebPage("", jumpContent, getContext());
                        }
                        break;
                    case 3:
                        if (jumpContent != null && !TextUtils.isEmpty(jumpContent)) {
                            String event = "bottomnavigationcurrentposition_home";
                            // Maps the tab index text to an event name; unknown text such as "7"
                            // keeps the home default.
                            switch (jumpContent) {
                                case "0":
                                    event = "bottomnavigationcurrentposition_home";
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
                        break;
                }
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
