/*
 * Displays a QR image and an optional team WeChat ID, both passed in the launching intent as
 * "wxqr" and "wxid", and lets the user save the image or copy the ID. initViews reads both extras
 * once and has Glide load the image into qrImage. onClick routes one button to saveImage, which
 * reads back whatever drawable qrImage now holds, and the other to copyWxId, which uses the stored
 * wxId.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import unnamed.ImageSaveUtil;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;

public class QRActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView qrImage;
    public String wxId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        // Makes the window translucent; the layout's own status-bar view, sized in initViews,
        // fills the space the system bar covers.
        ScreenUtil.setTranslucent(this);
        initViews();
    }

    public final void initViews() {
        //自定义状态栏【白色】
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar),  ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(QRActivity.this));
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        TextView save = (TextView) findViewById(R.id.tv_qr_save);
        Button groupWxIdSave = (Button) findViewById(R.id.btn_qr_save);
        groupWxIdSave.setOnClickListener(this);
        save.setOnClickListener(this);
        Intent intent = getIntent();
        String wxqr = intent.getStringExtra("wxqr");
        // Kept in a field because copyWxId reads it later, when the copy button is tapped.
        wxId = intent.getStringExtra("wxid");
        //微信二维码
        if (!TextUtils.isEmpty(wxqr)) {
            //如果存在微信二维码，显示
            Glide.with(MyApplication.getContext())
                    .load(wxqr)
                    .into(qrImage);
        }
        // The copy button is made visible only here, when an ID exists. Its label places the ID
        // between the team-WeChat prefix and a copy hint.
        if (!TextUtils.isEmpty(wxId)) {
            //如果存在微信ID
            groupWxIdSave.setVisibility(View.VISIBLE);
            groupWxIdSave.setText("  团队微信:  " + wxId + "  复制  ");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_qr_save://点击【团队微信】，onClick，复制微信号
                copyWxId();
                break;
            case R.id.tv_qr_save://点击 保存按钮，onClick，保存二维码图片
                saveImage(qrImage);
                break;
        }
    }

    public final void saveImage(ImageView imageView) {
        // The drawable is null when no image was loaded, for example when "wxqr" was absent; only
        // that case shows the no-image toast.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // A bitmap drawable whose bitmap is null is passed over silently, with no save and no
            // toast.
            if (bitmap != null) {
                ImageSaveUtil.saveBitmap(this, bitmap);
            }
        } else {
            ToastUtils2.show("没有图片!");
        }
    }

    public final void copyWxId() {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("copyContent", wxId);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils2.show("复制成功,赶快加入团队吧！");
    }
}
