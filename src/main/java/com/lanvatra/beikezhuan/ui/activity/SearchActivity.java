/*
 * Lets the user look up another user by ID and shows the first match in one of two result rows,
 * chosen by the user level that initViews reads from SpUtils. Levels 1 and 2 call searchUser, and
 * showUserResult fills the plain user row. Levels 3 and 99 call searchDisciple, and
 * showDiscipleResult fills the disciple row. showNoData hides both rows. Each result method stores
 * fields (relationType and userId, or fishId, avatarUrl, mobile and nickName) that onClick checks
 * before it opens a user-info dialog or UserDetailsActivity; when they are missing it shows a
 * toast.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.SearchBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchDiscipleBean;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFissionFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import unnamed.BasePresenter;
import unnamed.SearchModel;
import unnamed.SearchPresenter;
import unnamed.SearchPresenterImpl;
import unnamed.SearchUserView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchActivity extends BaseMVPCompatActivity<SearchPresenter, SearchModel> implements SearchUserView,View.OnClickListener {

    public TextView moneyText;
    public TextView idText;
    public TextView nameText;
    public ImageView avatarImage;
    public Button openWxButton;

    public LinearLayout emptyView;
    public SearchView searchView;
    public FrameLayout fishItemContainer;
    /**
     * Read only by onKeyDown: while it is non-null and visible, the Back key is swallowed.
     */
    public View searchResultView;//搜索结果视图

    public String relationType;
    public String userId;
    /**
     * Loaded from the SpUtils key "user_level" at the end of initViews. Any value other than 1, 2,
     * 3 or 99 makes a submit do nothing beyond hiding the keyboard.
     */
    public int userLevel;

    /**
     * -1 means no disciple is loaded. showDiscipleResult sets it back to -1 before parsing, and
     * onClick will not open the details screen while it holds -1.
     */
    public int fishId = -1;
    public String avatarUrl;
    public String mobile;
    public String nickName;
    public TextView discipleId;
    public TextView discipleTime;
    public TextView discipleName;
    public TextView discipleIncome;
    public TextView discipleCount;
    public ImageView discipleAvatar;
    public FrameLayout discipleContainer;

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return SearchPresenterImpl.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fl_item:
                // relationType and userId come from the last showUserResult that found a user.
                // commitAllowingStateLoss lets the transaction run even after the activity's state
                // has been saved; the price is that the dialog may not be restored.
                if (!TextUtils.isEmpty(relationType) && !TextUtils.isEmpty(userId)) {
                    UserInfoDialogFissionFragment fissionFragment = UserInfoDialogFissionFragment.newInstance(userId,
                            relationType);
                    getSupportFragmentManager().beginTransaction().add(fissionFragment, "userinfo").commitAllowingStateLoss();
                } else {
                    ToastUtils2.show("暂未获取用户详细信息");
                }
                break;
            case R.id.btn_open_wx_disciple://微信图标_门生
                // Needs both a nickname and a mobile number, and only showDiscipleResult sets
                // them. avatarUrl may be empty and is passed on as it is.
                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(mobile)) {
                    UserInfoDialogFragment infoFragment = UserInfoDialogFragment.newInstance(avatarUrl, nickName, mobile);
                    getSupportFragmentManager().beginTransaction().add(infoFragment, "userinfo").commitAllowingStateLoss();
                } else {
                    ToastUtils2.show("暂未获取微信信息");
                }
                break;
            case R.id.fl_item_disciple://点击门生列表
                if (fishId != -1) {
                    UserDetailsActivity.start(this, fishId, true, 1);
                } else {
                    ToastUtils2.show("暂未获取用户详细信息");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle saveInstanceState) {

        // Both result rows are bound here and use this activity as their click listener. Which row
        // is visible is decided later by the result methods.
        discipleContainer = findViewById(R.id.fl_item_disciple);
        discipleContainer.setOnClickListener(this);
        discipleAvatar =findViewById(R.id.item_incomanddexp_exp_icon_disciple);//门生_头像
        discipleName = findViewById(R.id.item_incomanddexp_exp_title_disciple);//门生_名字
        discipleId = findViewById(R.id.item_incomanddexp_exp_id_disciple);//门生_id
        discipleTime =  findViewById(R.id.item_incomanddexp_exp_time_disciple);//时间
        Button discipleWxButton = findViewById(R.id.btn_open_wx_disciple);//微信图标
        discipleWxButton.setOnClickListener(this);//微信信息
        discipleIncome = findViewById(R.id.item_incomanddexp_exp_incom_disciple);//有效拜访
        discipleCount = findViewById(R.id.item_incomanddexp_exp_number_of_people_disciple);//人数

        avatarImage =  findViewById(R.id.item_incomanddexp_exp_icon);
        nameText = findViewById(R.id.item_incomanddexp_exp_title);
        idText =  findViewById(R.id.item_incomanddexp_exp_content);
        openWxButton = findViewById(R.id.btn_open_wx);
        moneyText =  findViewById(R.id.item_incomanddexp_exp_incom);
        fishItemContainer =  findViewById(R.id.fl_item);
        fishItemContainer.setOnClickListener(this);
        emptyView = findViewById(R.id.have_no_data);

        searchView = findViewById(R.id.sv_friend);
        searchView.setQueryHint("请输入好友ID搜索好友");//设置请输入好友ID搜索好友
        searchView.setIconifiedByDefault(false);//图标是否位于提示文字内
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //隐藏软键盘
                searchView.clearFocus();
                // userLevel is read when the query is submitted, so the value loaded at the end of
                // initViews is the one used.
                switch (userLevel) {
                    default:

                        break;
                    case 1:
                    case 2:
                        presenter.searchUser(query);//查询用户
                        break;
                    case 3:
                    case 99:
                        presenter.searchDisciple(query);//查询门生
                        break;
                }
                // Returning false tells SearchView that the listener did not fully handle the
                // submit, so SearchView's default submit handling also runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {//输入的内容发生变化

                return false;
            }
        });

        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
    }

    @Override
    public void showDiscipleResult(SearchDiscipleBean bean) {
        // Everything the disciple clicks rely on is reset first, so an empty or failed search
        // cannot leave the previous disciple's id, name or phone behind. The plain user row is
        // hidden whatever the outcome.
        fishItemContainer.setVisibility(View.GONE);
        fishId = -1;
        avatarUrl = "";
        mobile = "";
        nickName = "";
        if (bean != null) {
            if (bean.mList != null) {
                if (bean.mList.mData != null && !bean.mList.mData.isEmpty()) {
                    // Only the first match is shown, and it needs a non-null user object. Any
                    // other shape falls through to the empty view at the end of the method.
                    SearchDiscipleBean.ListBean.DataBean fishBean = bean.mList.mData.get(0);
                    if (fishBean != null && fishBean.mFishUser != null) {

                        fishId = fishBean.mFishId;
                        //0.公用参数
                        nickName = fishBean.mFishUser.mName;
                        avatarUrl = fishBean.mFishUser.mAvatar;
                        String time = fishBean.mFishUser.mUpdatedAt;
                        String income = fishBean.mValidVisit;
                        // Concatenating with an empty string turns the relation count into text,
                        // so a count of 3 is shown as 人数:3.
                        String count = "" + fishBean.mFishUser.mMasterRelationsCount;
                        String id = fishBean.mFishUser.mUid;
                        mobile = fishBean.mFishUser.mMobile;
                        //0.填充头像
                        Glide.with(MyApplication.getContext())
                                .load(avatarUrl)
                                .apply(new RequestOptions().circleCrop()
                                        .error(R.drawable.team_head_url)
                                )
                                .into(discipleAvatar);
                        //1.填充名字
                        if (TextUtils.isEmpty(nickName)) {
                            discipleName.setText("未知");
                        } else {
                            discipleName.setText(nickName);
                        }

                        //2.填充ID
                        if (TextUtils.isEmpty(id)) {
                            discipleId.setText("ID: 未知");
                        } else {
                            discipleId.setText("ID: " + id);
                        }
                        //3.填充时间
                        if (TextUtils.isEmpty(time)) {
                            discipleTime.setText("未知时间");
                        } else {
                            // The server time is parsed as year-month-day hours:minutes:seconds
                            // and shown as month/day hours:minutes, dropping the year and the
                            // seconds. Text that cannot be parsed shows the unknown-time label
                            // instead.
                            DateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat newFormat = new SimpleDateFormat("MM/dd HH:mm");
                            String formatData = "";
                            try {
                                formatData = newFormat.format(oldFormat.parse(time));//格式化时间
                                discipleTime.setText(formatData + "");
                            } catch (ParseException e) {
                                e.printStackTrace();
                                discipleTime.setText("未知时间");
                            }
                        }
                        //4.填充有效拜访
                        if (TextUtils.isEmpty(income)) {
                            discipleIncome.setText("0次");
                        } else {
                            discipleIncome.setText(income);
                        }
                        //5.填充人数
                        discipleCount.setText("人数:" + count);

                        // On success the disciple row is shown and the empty view hidden, and the
                        // method returns before the fallback below.
                        discipleContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }

        // Reached for a null bean, a missing list, empty data, or a first entry that is null or
        // has no user.
        discipleContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserResult(SearchBean bean) {
        // The disciple row is hidden first whatever the outcome. relationType and userId are
        // cleared and refilled only once a usable first entry is found.
        discipleContainer.setVisibility(View.GONE);
        if (bean != null) {
            if (bean.mList != null) {
                if (bean.mList.mData != null && !bean.mList.mData.isEmpty()) {
                    SearchBean.ListBean.DataBean dataBean = bean.mList.mData.get(0);
                    if (dataBean != null && dataBean.mUser != null) {
                        relationType = "";
                        userId = "";
                        fishItemContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        String nickName = dataBean.mUser.mName;//名字
                        relationType = dataBean.mRelationType;//好友类型,点击Item使用
                        userId = dataBean.mUserId;//ID
                        String avatar = dataBean.mUser.mAvatar;//头像
                        String income = dataBean.mTotalAmount;//收益
                        if (TextUtils.isEmpty(nickName)) {
                            nameText.setText("未知");
                        } else {
                            nameText.setText(nickName + "");
                        }
                        if (TextUtils.isEmpty(dataBean.mUser.mUid)) {
                            idText.setText("ID: 未知");
                        } else {
                            idText.setText("ID: " + dataBean.mUser.mUid + "");
                        }

                        //金额
                        if (TextUtils.isEmpty(income)) {
                            moneyText.setText("0.00元");
                        } else {
                            moneyText.setText(income);
                        }
                        Glide.with(MyApplication.getContext())
                                .load(avatar).apply(new RequestOptions().circleCrop()
                                .error(R.drawable.team_head_url)
                        )
                                .into(avatarImage);

                        // INVISIBLE hides the button but keeps its space in the row's layout.
                        openWxButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            }
        }

        fishItemContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both result rows and shows the empty view; the stored click fields keep their values.
     */
    @Override
    public void showNoData() {
        fishItemContainer.setVisibility(View.GONE);
        discipleContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while searchResultView exists and is visible. In every other case,
        // and for every other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            if (searchResultView != null) {
                if (searchResultView.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
