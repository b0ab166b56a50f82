/*
 * Shows the record of an opened red envelope: the owner's name and avatar, the amount received,
 * the user's balance, how many envelopes of the batch are taken, and a list of entries. start
 * passes the envelope id and a flag. The flag shows or hides a content group and decides whether
 * an ad is loaded into a container. initViews binds the views, asks the presenter for the history
 * of that id and, when the flag is set, loads the ad; the presenter answers through showHistory.
 * Back and close finish the screen; the withdraw label opens BeanActivity.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeHistory;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.ui.adapter.EnvelopeHistoryAdapter;
import com.lanvatra.dazhongzixun.R;

import java.util.List;

import unnamed.BasePresenter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.EnvelopeHistoryModel;
import unnamed.EnvelopeHistoryPresenter;
import unnamed.EnvelopeHistoryPresenterFactory;
import unnamed.EnvelopeHistoryView;
import unnamed.GlobalAds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.StatusBarUtils;
import unnamed.VideoAdManager;

/**
 * 打开红包后看到的红包记录
 */
public class EnvelopeHistoryActivity extends BaseMVPCompatActivity
    <EnvelopeHistoryPresenter, EnvelopeHistoryModel> implements EnvelopeHistoryView, View.OnClickListener {

    public ImageView ivBack;
    public Group contentGroup;
    public ImageView ivAvatar;
    public TextView tvName;
    public TextView tvAmount;
    public TextView tvBalance;
    public TextView tvWithdraw;
    public TextView tvClose;
    public FrameLayout adContainer;
    public TextView tvEnvelopeSum;
    public RecyclerView recyclerView;
    public EnvelopeHistoryAdapter adapter;

    /**
     * -1 when the intent carries no id; the value goes to the presenter unchanged.
     */
    public int envelopeId;
    /**
     * False when the extra is missing; it drives both the content group's visibility and the ad.
     */
    public Boolean showContent;
    /**
     * The ad slot read from GlobalAds in initViews; it stays null when showContent is false.
     */
    public GlobalAdBean.LsitBean adBean;

    @Override
    public int getLayoutId() {
        return R.layout.envelope_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        Intent intent = getIntent();
        envelopeId = intent.getIntExtra("id", -1);
        showContent = intent.getBooleanExtra("is_show_content",false);

        contentGroup = findViewById(R.id.grope);
        contentGroup.setVisibility(showContent ? View.VISIBLE:View.GONE);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtils.fitToolbar(this, ivBack);

        ivAvatar = findViewById(R.id.iv_profile_photo);
        tvName = findViewById(R.id.tv_name);
        tvAmount = findViewById(R.id.tv_amount);
        tvBalance = findViewById(R.id.tv_balance);
        tvWithdraw = findViewById(R.id.tv_withdarw);
        tvWithdraw.setOnClickListener(this);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        adContainer = findViewById(R.id.fl_ad);
        tvEnvelopeSum = findViewById(R.id.tv_envelope_sum);



        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnvelopeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // The history loads whatever the flag is; only the content group and the ad depend on
        // showContent.
        presenter.loadHistory(envelopeId);

        if (showContent) {
            adBean = GlobalAds.getAdPosition9();
            if (adBean == null) {
                // With no ad slot configured, the container is collapsed rather than left as an
                // empty gap.
                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.VISIBLE);
                // All three listener callbacks are empty, so showing, closing or failing an ad
                // changes nothing on this screen.
                VideoAdManager videoAdManager = new VideoAdManager(appContext, adContainer, new VideoAdManager.Listener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdError(int errorCode) {

                    }
                });

                // A resource of 1 selects loadPrimaryAd; any other value goes to loadSecondaryAd,
                // both with the same ad id and a second argument of 0.
                if (adBean.resource == 1) {
                    videoAdManager.loadPrimaryAd(adBean.adId, 0);
                } else {
                    videoAdManager.loadSecondaryAd(adBean.adId, 0);
                }
            }
        }
    }

    @Override
    public void showHistory(EnvelopeHistory envelopeHistory) {
        if (envelopeHistory != null) {
            List<EnvelopeHistory.ItemsBean> itemsBeans = envelopeHistory.items;
            // A null or empty item list leaves the adapter's current rows in place.
            if (itemsBeans != null && !itemsBeans.isEmpty()) {
                adapter.setNewData(itemsBeans);
            }

            EnvelopeHistory.OwnerBean owner = envelopeHistory.owner;
            if (owner != null) {
                // Example: an owner named "A" shows as "A" followed by the envelope suffix; a null
                // or empty name clears the label.
                tvName.setText(TextUtils.isEmpty(owner.name) ? "" : TextUtils.concat(owner.name,"的红包"));
                // The avatar is center-cropped first and then given rounded corners of radius 15
                // px; the same drawable stands in while loading and on failure.
                RequestOptions options = new RequestOptions()
                        .transform(new MultiTransformation(
                                new CenterCrop(), new RoundedCorners(15)))
                        .placeholder(R.drawable.team_head_url).error(R.drawable.team_head_url);
                Glide.with(ivAvatar).load(owner.avatar).apply(options).into(ivAvatar);
            }

            tvAmount.setText(TextUtils.isEmpty(envelopeHistory.bonus) ? "": envelopeHistory.bonus);
            // Only appMoney decides whether the balance line appears. Example: appMoney "100"
            // gives the balance prefix, then 100, then "=", then the money value, then the
            // currency unit.
            tvBalance.setText(TextUtils.isEmpty(envelopeHistory.appMoney) ? "":
                    TextUtils.concat("当前大豆余额",envelopeHistory.appMoney,"=",String.valueOf(envelopeHistory.money),"元"));
            // Example: receivedNumber 3 and number 10 show as "3/10" followed by the envelope
            // unit.
            tvEnvelopeSum.setText(TextUtils.concat(String.valueOf(envelopeHistory.receivedNumber),"/",String.valueOf(envelopeHistory.number),"个红包"));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and close both just finish; withdraw is the only other view id handled.
        if (id == R.id.iv_back || id == R.id.tv_close) {
            finish();
        } else {
            if (id == R.id.tv_withdarw) {
                BeanActivity.start(EnvelopeHistoryActivity.this);
            }
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return EnvelopeHistoryPresenterFactory.newInstance();
    }

    public static void start(Context context, int id, boolean isShowContent) {
        Intent intent = new Intent(context, EnvelopeHistoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_show_content", isShowContent);
        context.startActivity(intent);
    }
}
