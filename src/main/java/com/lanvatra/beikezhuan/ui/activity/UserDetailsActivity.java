/*
 * Shows contribution details for one user whose numeric id arrives in the "id" extra. The "type"
 * extra decides which presenter load runs: type 1 loads fan details, and any other value loads
 * agent details. The presenter answers through showUserDetails or showLoadError. showUserDetails
 * fills the income totals, turns each daily entry into a WeekIncomeBean row and fills the avatar,
 * name, last login and mobile number. The stored mobile field links that rendering to the button:
 * a click copies the number and then opens an external app's launcher, or shows a toast when no
 * number was loaded.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.UserDetails2Bean;
import com.lanvatra.beikezhuan.presenter.bean.WeekIncomeBean;
import com.lanvatra.beikezhuan.ui.adapter.UserDetailsAdapter;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.IUserDetailsModel;
import unnamed.IUserDetailsView;
import com.bumptech.glide.request.RequestOptions;
import unnamed.AbstractUserDetailsPresenter;
import unnamed.StatusBarUtil;
import unnamed.ScreenUtil;
import unnamed.UserDetailsPresenter;

public class UserDetailsActivity extends BaseMVPCompatActivity<AbstractUserDetailsPresenter, IUserDetailsModel> implements IUserDetailsView, View.OnClickListener {


    /**
     * The view fields are public and stay null until initViews assigns them.
     */
    public ImageView avatarView;  //人物头像
    public TextView nameView;  //人物昵称
    public TextView idView;  //最后登录时间
    public TextView wxIdView;//电话号码
    public TextView totalIncomeView;  //总收入
    public TextView todayIncomeView;  //今日收入
    public RecyclerView weekList; //最近的7天的list
    public TextView weekSumView;  //最近7日收入总计
    /**
     * Holds the last loaded mobile number. It stays null until showUserDetails sets it, and
     * onClick checks it before copying.
     */
    public String mobile;
    public UserDetailsAdapter adapter;
    public RelativeLayout noDataLayout;
    public int type;

    /**
     * Packs the uid, the boolean and the type under the keys that initViews reads with
     * getIntExtra, so the uid and type are passed as ints.
     */
    public static void start(Context context, int uid, boolean isExpandingAmount, int type) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra("id", uid);
        intent.putExtra("isShowFriend", isExpandingAmount);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_details;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return UserDetailsPresenter.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        Intent intent = getIntent();
        //用户的ID
        int id = intent.getIntExtra("id", -1);
        //type,当为1的时候为粉丝
        type = intent.getIntExtra("type", 0);
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        noDataLayout = findViewById(R.id.have_no_data);
        weekList = findViewById(R.id.rv_userdetails_week);
        weekList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserDetailsAdapter();
        weekList.setAdapter(adapter);

        avatarView = findViewById(R.id.userdetails_icon);
        nameView = findViewById(R.id.userdetails_name);
        idView = findViewById(R.id.userdetails_id);
        wxIdView = findViewById(R.id.userdetails_wxid);

        Button openWX = (Button) findViewById(R.id.userdetails_openwx);
        openWX.setOnClickListener(this);

        // 头部的三个数据
        todayIncomeView = findViewById(R.id.tv_income_today);
        totalIncomeView = findViewById(R.id.tv_income_sum);
        weekSumView = findViewById(R.id.userdetails_week_sum);

        // Without a usable id no request is sent; the error toast and the no-data layout are shown
        // instead.
        if (id != -1) {
            String fid = String.valueOf(id);
            if (type == 1) {  //代表是我的粉丝
                presenter.loadFanDetails(fid);
            } else  //代理收入
                presenter.loadAgentDetails(fid);
        } else {
            showLoadError("获取用户信息失败");
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void showUserDetails(UserDetails2Bean usd2Bean) {//好友信息
        // A null response or null info returns before anything is drawn, so the views and the
        // daily list keep whatever they showed before.
        if (usd2Bean==null) return;
        if (usd2Bean.getInfo()==null) return;

        String todayIncome = usd2Bean.getInfo().getToday_tribute();  //今日收入
        // Empty or null values keep the text the layout already shows instead of blanking it.
        if (!TextUtils.isEmpty(todayIncome)) {
            todayIncomeView.setText(todayIncome);
        }

        String totalIncome = usd2Bean.getInfo().getTotal_tribute();  //总收入
        if (!TextUtils.isEmpty(totalIncome)) {
            totalIncomeView.setText(totalIncome);
        }
        String sevenSum = usd2Bean.getInfo().getSeven_tribute();
        if (!TextUtils.isEmpty(sevenSum)) {
            weekSumView.setText("总计：" + sevenSum);
        }

        List<UserDetails2Bean.ListBean> commission = usd2Bean.getList();  //每日贡献的收入
        if (commission != null && !commission.isEmpty()) {
            // Each entry's date and tribute become one row, in the order the list returns them.
            List<WeekIncomeBean> list = new ArrayList<>();
            WeekIncomeBean bean1;
            for (UserDetails2Bean.ListBean bean : commission) {   //贡献的收入
                bean1 = new WeekIncomeBean(bean.getDate(), bean.getTribute());
                list.add(bean1);
            }
            adapter.addItems(list);                               //添加到适配器
            noDataLayout.setVisibility(View.GONE);
            weekList.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            weekList.setVisibility(View.GONE);
        }

        //最底部的信息
        UserDetails2Bean.InfoBean infoBean = usd2Bean.getInfo();
        if (infoBean != null) {
            String avatar = infoBean.getAvatar();
            // Glide is given the application context, and the same drawable serves as placeholder
            // and error image, so a missing avatar URL still shows the default head.
            Glide.with(MyApplication.getContext())
                    .load(avatar)
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.team_head_url)
                            .error(R.drawable.team_head_url))
                    .into(avatarView);
            String name = infoBean.getName();
            // The string concatenation always yields a non-empty string, so only the name decides
            // whether the label is set. For example, uid 12 and name "a" give "12/a".
            String uid = "" + infoBean.getUid();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(uid)) {
                nameView.setText(uid + "/" + name);
            }

            String last_login_show = infoBean.getLast_login_show();  //最后登录时间
            // This is set without a check, so a null value is printed by concatenation as the text
            // "null".
            idView.setText("最后登录：" + last_login_show);

            mobile = infoBean.getMobile();  //手机号
            if (!TextUtils.isEmpty(mobile)) {
                wxIdView.setText("手机号:  " + mobile);
            }
        }
    }

    @Override
    public void showLoadError(String msg) {
        // Besides the toast, the list is hidden behind the no-data layout. initViews also calls
        // this path when the id is missing.
        ToastUtils2.show(msg);
        noDataLayout.setVisibility(View.VISIBLE);
        weekList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userdetails_openwx:
                // The number is copied first so it is already on the clipboard when the other app
                // opens.
                if (!TextUtils.isEmpty(mobile)) {
                    copyToClipboard();
                    openWeChat();
                } else {
                    ToastUtils2.show("暂无相关信息");
                }
                break;
        }
    }

    /**
     * 跳转微信
     */
    public final void openWeChat() {
        try {
            // An explicit component targets that package's launcher activity.
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task, and ActivityNotFoundException,
            // thrown when the package is not installed, turns into a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 复制用户手机号
     */
    public final void copyToClipboard() {
        // Puts the current mobile value on the system clipboard as plain text under the label
        // "copyContent".
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData copyContent = ClipData.newPlainText("copyContent", mobile);
        cm.setPrimaryClip(copyContent);
    }

}
