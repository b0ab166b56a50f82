/*
 * Shows the user's invitation reward summary above two switchable fragment tabs, one for rewards
 * not yet received and one for rewards received. initViews binds the views, creates or restores
 * the two fragments, wires the tab headers and starts a single network fetch whose result fills
 * the amount and notice texts. initFragments, showTab and updateTabStyle share one tab numbering:
 * 0 is the not-received tab and 1 the received tab. The subscription field marks a request in
 * flight, so loadInviteAward skips overlapping calls and onDestroy can dispose a pending one.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.InviteAwardBean;
import com.lanvatra.beikezhuan.ui.fragment.mine.GetFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.NotGetFragment;
import com.lanvatra.dazhongzixun.R;

import me.yokeyword.fragmentation.SupportFragment;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;

public class InviteDetailActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Indexed by tab position: slot 0 holds NotGetFragment and slot 1 holds GetFragment. onClick
     * and updateTabStyle rely on this order.
     */
    private SupportFragment[] fragments = new SupportFragment[2];
    private TextView tvNotGetTitle;
    private TextView tvGetTitle;
    private TextView tvHasGet;
    private TextView tvNotGet;
    private TextView tvNotice;
    private RelativeLayout getLayout;
    private RelativeLayout notGetLayout;
    /**
     * Non-null only while the award request is in flight; both callbacks reset it to null.
     */
    private Disposable subscription;
    private View notGetLine;
    private View getLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvNotice = findViewById(R.id.tv_notice);
        tvNotGet = findViewById(R.id.tv_not_get);
        tvNotGetTitle = findViewById(R.id.tv_not_get_title);
        tvHasGet = findViewById(R.id.tv_has_get);
        tvGetTitle = findViewById(R.id.tv_get_title);
        getLayout = findViewById(R.id.rl_get);
        notGetLayout = findViewById(R.id.rl_not_get);
        notGetLine = findViewById(R.id.not_get_line);
        getLine = findViewById(R.id.get_line);
        // 初始化Fragment
        initFragments(savedInstanceState);
        getLayout.setOnClickListener(this);
        notGetLayout.setOnClickListener(this);

        loadInviteAward();
    }

    /**
     * On first creation, builds both fragments, passing each its index under "state", and loads
     * them into fragment_container with index 0 shown. After recreation the fragments already
     * exist, so only the references are looked up by class.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // 首次初始化
            for (int i = 0; i < 2; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("state", i);
                if (i == 0) {
                    fragments[i] = NotGetFragment.newInstance(bundle);
                } else {
                    fragments[i] = GetFragment.newInstance(bundle);
                }
            }

            loadMultipleRootFragment(R.id.fragment_container, 0,
                    fragments[0],
                    fragments[1]);
            updateTabStyle(0);
        } else {
            // Fragment已由库恢复，这里只需重新取得引用
            fragments[0] = findFragment(NotGetFragment.class);
            fragments[1] = findFragment(GetFragment.class);
        }
    }

    public void loadInviteAward() {
        // Skips the call if a request is already running. Because both callbacks clear the field,
        // a later call can fetch again.
        if (subscription != null) return;
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getInviteRecordStat()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<InviteAwardBean>>() {
                    @Override
                    public void accept(HttpResult<InviteAwardBean> inviteAwardBeanHttpResult) {
                        subscription = null;
                        bindAward(inviteAwardBeanHttpResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        subscription = null;
                        AppNavigator.handleError(throwable);
                    }
                });

    }

    /**
     * Appends the 元 suffix to each amount, so a total_get_amount of 12.5 shows as "12.5元". The
     * notice is built from the invite count and the number of invitees who made a first
     * withdrawal.
     */
    private void bindAward(InviteAwardBean award) {
        tvHasGet.setText(award.getTotal_get_amount() + "元");
        tvNotGet.setText(award.getTotal_not_amount() + "元");
        tvNotice.setText("您邀请" + award.getInvite_num() + "人，有" + award.getFirst_withdrawal_num() + "人完成首次提现。您获得奖励" + award.getTotal_get_amount() + "元~");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_not_get:
                showTab(0);
                break;
            case R.id.rl_get:
                showTab(1);
                break;
        }
    }

    private void showTab(int position) {

        updateTabStyle(position);
        // Shows the chosen fragment and hides the one currently shown, so tabs switch between
        // existing fragments instead of recreating them.
        showHideFragment(fragments[position]);
    }

    /**
     * The selected tab gets a bold title and a visible underline. The other tab gets a normal
     * title and an INVISIBLE line, which keeps its layout space so the headers do not shift.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            tvNotGetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvGetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            notGetLine.setVisibility(View.VISIBLE);
            getLine.setVisibility(View.INVISIBLE);
        } else {
            tvNotGetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            notGetLine.setVisibility(View.INVISIBLE);
            getLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a request that is still running, so its callbacks do not reach the views of a
        // destroyed activity.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
