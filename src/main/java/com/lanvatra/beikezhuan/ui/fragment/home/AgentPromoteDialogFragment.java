/*
 * A congratulation dialog for reaching a level. newInstance3 stores the level, the level name and
 * a refresh flag in the arguments, and onCreate reads them back. onViewCreated sets the title from
 * the name and picks a header image from the level. The btn_i_know button posts a RefreshTeamEvent
 * on the default EventBus when the flag is set, then dismisses. As in the other agent dialogs,
 * show() and dismiss() allow state loss.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.RefreshTeamEvent;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class AgentPromoteDialogFragment extends BaseDialogFragment {

    public TextView titleView;
    public ImageView logoView;
    public Button knowButton;
    public int level;
    public String levelName;
    /**
     * Copied from the "isRefresh" argument. It decides whether the button posts a refresh event.
     */
    public boolean needRefresh;

    /**
     * Keys written here must match the ones onCreate reads: "level", "level_name" and "isRefresh".
     */
    public static AgentPromoteDialogFragment newInstance3(int level, String levelName, boolean isRefresh) {
        AgentPromoteDialogFragment fragment = new AgentPromoteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putString("level_name", levelName);
        bundle.putBoolean("isRefresh", isRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) return;

        super.dismissAllowingStateLoss();
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before onCreate. Missing keys read as 0, null and false.
        level = getArguments().getInt("level");
        levelName = getArguments().getString("level_name");
        needRefresh = getArguments().getBoolean("isRefresh");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_agent_promote, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        logoView = view.findViewById(R.id.iv_logo);
        TextView contentView = view.findViewById(R.id.tv_content);
        knowButton = view.findViewById(R.id.btn_i_know);
        knowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is posted before dismiss(), so subscribers receive it even if dismiss
                // returns early without a FragmentManager.
                if (needRefresh)
                    EventBus.getDefault().post(new RefreshTeamEvent());
                dismiss();
            }
        });

        // A null or empty levelName leaves only the fixed text and the exclamation mark.
        titleView.setText(TextUtils.concat("恭喜你成为", TextUtils.isEmpty(levelName) ? "" : levelName, "!"));
        // The fallback image, kept for level 1 and any level outside 2 to 7, such as 0 from a
        // missing key or 8.
        int resId = R.drawable.icon_silver;
        // Levels 2 to 7 each replace the fallback with their own header drawable. For example,
        // level 5 selects head_diamond.
        switch (level) {
            case 7:
                resId = R.drawable.header_anegt_level_two;
                break;
            case 6:
                resId = R.drawable.header_agent_level_one;
                break;
            case 5:
                resId = R.drawable.head_diamond;
                break;
            case 4:
                resId = R.drawable.head_platinum;
                break;
            case 3:
                resId = R.drawable.head_golden;
                break;
            case 2:
                resId = R.drawable.head_silver;
                break;
            default:
                break;
        }
        logoView.setImageResource(resId);
    }

    public Disposable disposable;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The private DialogFragment flags are set to false because super.show() is bypassed.
            // A missing field is only printed, and the add below still runs.
            Class clz = Class.forName("android.support.v4.app.DialogFragment");

            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = clz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown after the host saved its state, at the
        // cost of the add not being kept on restore.
        transaction.commitAllowingStateLoss();
    }
}
