/*
 * Shows a contact's avatar, name and mobile, passed in as intent extras by start. A button copies
 * the mobile to the clipboard.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class TeacherActivity extends BaseCompatActivity implements View.OnClickListener {


    public String mMobile;

    /**
     * Extras use the keys "name", "mobile" and "avatar", which initViews reads back.
     */
    public static void start(Context context, String remName, String remMobile, String avatar) {
        Intent intent = new Intent(context, TeacherActivity.class);
        intent.putExtra("name", remName);
        intent.putExtra("mobile", remMobile);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        ImageView iconView = findViewById(R.id.iv_teacher_icon);
        TextView nickView = findViewById(R.id.tv_teacher_nickname);
        TextView wxNameView = findViewById(R.id.tv_teacher_wxname);
        Button copyButton = findViewById(R.id.btn_teacher_copy);
        copyButton.setOnClickListener(this);
        Intent intent = getIntent();
        String avatarUrl = intent.getStringExtra("avatar");
        // An empty URL skips loading, so the layout's default image stays. Otherwise Glide shows
        // the placeholder, then the circle-cropped avatar.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url);
            Glide.with(MyApplication.getContext()).load(avatarUrl).apply(options).into(iconView);
        }
        String remName = intent.getStringExtra("name");
        // Each text is set only when its extra is non-empty, keeping the layout text otherwise.
        if (!TextUtils.isEmpty(remName)){
            nickView.setText(remName);
        }
        // Kept in a field so copyMobile can read it after initViews.
        mMobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mMobile)){
            wxNameView.setText(mMobile);
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_teacher_copy) {
            copyMobile();
        }
    }

    /**
     * Copies the stored mobile as plain text and confirms with a toast. When it is empty, only a
     * no-data toast is shown.
     */
    public final void copyMobile() {
        if (!TextUtils.isEmpty(mMobile)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copyContent", mMobile);
            cmb.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!");
        } else {
            ToastUtils2.show("暂无数据!");
        }
    }
}
