/*
 * Shows the user's avatar, id and nickname, taken from the intent extras "picUrl", "id" and
 * "nickName". Tapping the nickname row opens ModifyNickNameActivity. onResume re-reads the
 * nickname from shared preferences under "nick_name", so a changed name appears on return. That
 * step dereferences nicknameView, so it depends on initViews having assigned it first.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import unnamed.StatusBarUtil;
import com.bumptech.glide.Glide;
import unnamed.SpUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.ScreenUtil;

public class UserInfoActivity extends BaseCompatActivity implements View.OnClickListener {


    public TextView nicknameView;
    /**
     * Holds the latest known nickname, first from the intent and then from preferences on each
     * resume; it is forwarded to the edit screen.
     */
    public String nickname;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nick_name:
                Intent intent = new Intent(this, ModifyNickNameActivity.class);
                // The editor receives the name under "nickname", lowercase, which is a different
                // key from the "nickName" extra this screen reads.
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume overwrites the value taken from the intent with the stored preference value.
        nickname = SpUtils.getString(MyApplication.getContext(), "nick_name");
        nicknameView.setText(nickname);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickName");
        String picUrl = intent.getStringExtra("picUrl");
        String id = intent.getStringExtra("id");

        nicknameView = findViewById(R.id.tv_team_agent_nickname);
        ImageView portraitView = findViewById(R.id.iv_portrait);
        LinearLayout nicknameViewRoot = findViewById(R.id.ll_nick_name);
        TextView idView = findViewById(R.id.tv_id);

        // An empty or missing id leaves the layout's default text.
        if (!TextUtils.isEmpty(id)) {
            idView.setText(id);
        }

        nicknameView.setText(nickname);
        nicknameViewRoot.setOnClickListener(this);

        // The bitmap is cropped to a circle, with a placeholder shown while loading; the load is
        // tied to the application context.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.team_head_url);
        Glide.with(MyApplication.getContext()).load(picUrl)
                .apply(requestOptions).into(portraitView);
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }
}
