/*
 * Shows an income and expenditure list in a RecyclerView. One row layout serves the whole adapter,
 * chosen from the owning fragment's "type" argument rather than from the per-position view type.
 * onCreateViewHolder and onBindViewHolder switch on the same values: "1" and "2" give
 * SinglePicViewHolder rows, "3" gives OtherViewHolder, "4" gives ExpenditureViewHolder and
 * anything else gives UnknownViewHolder, so each cast in binding matches the holder that was
 * created. Every holder reads the shared dataList by position, and addData and clearData change
 * that list without notifying the RecyclerView, so the caller must send the change notification.
 * Single-picture rows load covers through Glide and open NewsDetailActivity when clicked.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.mine.IncomAndExpenditureFragment;
import com.lanvatra.dazhongzixun.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class IncomAndExpenditureAdapter extends RecyclerView.Adapter {

    /**
     * Backing rows, read by position in every bindItem; it starts empty, so nothing shows until
     * addData is called and the view is notified.
     */
    public List<IncomAndExpenditureBean.DataBean> dataList = new ArrayList<>();
    /**
     * Read once in the constructor and null when the fragment has no arguments; it fixes the
     * layout of every row, so changing it while holders exist would make the casts in
     * onBindViewHolder disagree with holders already created.
     */
    public String type;
    /**
     * Glide options shared by all single-picture rows: place_holder shows while a cover loads and
     * also replaces a cover that fails to load.
     */
    public RequestOptions options;
    /**
     * Supplies the arguments, the resources used by OtherViewHolder and the Context used when a
     * single-picture row is clicked.
     */
    public IncomAndExpenditureFragment fragment;

    public IncomAndExpenditureAdapter(IncomAndExpenditureFragment fragment) {
        this.fragment = fragment;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
        options = RequestOptions.placeholderOf(R.drawable.place_holder).error(R.drawable.place_holder);
    }

    /**
     * Appends a page to the end of dataList; null or empty input leaves the list unchanged.
     */
    public void addData(List<IncomAndExpenditureBean.DataBean> data) {
        if (data != null && data.size() != 0) {
            dataList.addAll(data);
        }
    }

    /**
     * Empties dataList; like addData it sends no change notification.
     */
    public void clearData() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the adapter-wide type, not the position, so all rows bind the same way; the
        // cases mirror onCreateViewHolder so each cast names the class that method built.
        switch (type) {
            default:
                ((UnknownViewHolder) holder).setItemClickListener();
                break;
            case "1":
            case "2":
                ((SinglePicViewHolder) holder).bindItem(position);
                break;
            case "3":
                ((OtherViewHolder) holder).bindItem(position);
                break;
            case "4":
                ((ExpenditureViewHolder) holder).bindItem(position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; the layout depends only on the type argument, with "1" and "2"
        // sharing the single-picture layout and unrecognised values falling back to the unknown
        // layout.
        switch (type) {
            default:
                View item_unknown = LayoutInflater.from(parent.getContext())
                                                  .inflate(R.layout.item_unknown, parent, false);
                return new UnknownViewHolder(item_unknown);
            case "1":
            case "2":
                //单图的布局
                View singlePic = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomeandexpenditure_list_single_pic, parent, false);
                return new SinglePicViewHolder(singlePic);
            case "3":
                View other = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomandexp_other, parent, false);
                return new OtherViewHolder(other);
            case "4":
                View expenditure = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomandexp_expenditure, parent, false);
                return new ExpenditureViewHolder(expenditure);
        }
    }

    /**
     * Holder for unrecognised types; it shows the unknown layout and binds no data.
     */
    public static class UnknownViewHolder extends RecyclerView.ViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Installs a listener with an empty body, so the row takes clicks but nothing happens;
         * binding installs it again on each reuse.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void setItemClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unknown items do nothing on click
                }
            });
        }
    }

    //单图viewholder
    public class SinglePicViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        /**
         * Shows the video duration; hidden unless the record's own type is "2" and the duration is
         * not "0".
         */
        public TextView timeLabel;
        /**
         * Shows a reformatted creation time under adapter type "1" and a billing count under
         * adapter type "2".
         */
        public TextView readPrice;
        public TextView chapterTitle;
        /**
         * Visible only for records whose own type is "2".
         */
        public TextView videoLabel;
        public TextView givenOutAmount;
        public TextView tag;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_single_pic);
            timeLabel = itemView.findViewById(R.id.item_single_pic_tv_time_a);
            chapterTitle = itemView.findViewById(R.id.tv_chapter_title);
            videoLabel = itemView.findViewById(R.id.item_single_pic_tv_video_a);
            readPrice = itemView.findViewById(R.id.tv_read_price);
            givenOutAmount = itemView.findViewById(R.id.tv_given_out_amount);
            tag = itemView.findViewById(R.id.tv_tag);
        }

        /**
         * Fills the row from dataList at position and rebinds the click handler. recordId starts
         * at -1 and recordable at null, so a null entry keeps those markers and a click then shows
         * a toast instead of opening a page.
         */
        public final void bindItem(int position) {
            IncomAndExpenditureBean.DataBean dataBean = dataList.get(position);
            int recordId = -1;
            IncomAndExpenditureBean.DataBean.RecordableBean recordable = null;
            String videoTime = null;
            if (dataBean != null) {
                recordId = dataBean.mRecordableId;

                // Amount gets a plus sign and 元, so "12.5" becomes "+12.5元"; a null or empty
                // amount shows "+0.00元".
                String amount = dataBean.mAmount;
                if (TextUtils.isEmpty(amount)) {
                    givenOutAmount.setText("+0.00元");
                } else {
                    givenOutAmount.setText("+" + amount + "元");
                }
                //recordable
                tag.setVisibility(View.GONE);
                // Tag, title and picture are reset before filling because the holder may be
                // recycled from another row, and a record lacking these fields would otherwise
                // keep that row's values; clearing Glide also stops a pending load from landing in
                // this ImageView later.
                chapterTitle.setText("");
                Glide.with(MyApplication.getContext()).clear(picture);
                picture.setImageResource(R.drawable.place_holder);
                recordable = dataBean.mRecordable;
                if (recordable != null) {
                    // A missing tag bean leaves the tag hidden by the reset above.
                    IncomAndExpenditureBean.DataBean.RecordableBean.TagBean tagBean = recordable.mTagBean;
                    if (tagBean != null) {
                        String tagString = tagBean.mTagName;
                        if (TextUtils.isEmpty(tagString)) {
                            tag.setVisibility(View.GONE);
                        } else {
                            tag.setVisibility(View.VISIBLE);
                            tag.setText(tagString);
                        }
                    }
                    String title = recordable.mTitle;
                    if (!TextUtils.isEmpty(title)) {
                        chapterTitle.setText(title);
                    }

                    videoTime = recordable.mVideo_time;
                    // Takes the entry's mCreatedAt value, which feeds the time text under adapter
                    // type "1".
                    String updatedAt = dataBean.mCreatedAt;


                    // This local type is the record's own type and hides the adapter field, which
                    // is why the checks below use IncomAndExpenditureAdapter.this.type.
                    String type = recordable.mType;
                    // Record type "2" shows the video label. A duration of exactly "0" hides the
                    // time label, while null or empty still shows it with empty text.
                    if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                        videoLabel.setVisibility(View.VISIBLE);
                        if ("0".equals(videoTime)) {
                            timeLabel.setVisibility(View.GONE);
                        } else {
                            timeLabel.setVisibility(View.VISIBLE);
                            timeLabel.setText(videoTime);
                        }
                    } else {
                        videoLabel.setVisibility(View.GONE);
                        timeLabel.setVisibility(View.GONE);
                    }
                    // Adapter type "1" parses the creation time with the full pattern and shows it
                    // without the year, so input in "yyyy-MM-dd HH:mm" form comes out as "MM-dd
                    // HH:mm"; a parse failure or an empty value shows "未知时间" instead.
                    if ("1".equals(IncomAndExpenditureAdapter.this.type)) {
                        if (!TextUtils.isEmpty(updatedAt)) {
                            String pattern = "yyyy-MM-dd HH:mm";
                            DateFormat format1 = new SimpleDateFormat(pattern);
                            DateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
                            try {
                                Date date = format1.parse(updatedAt);
                                String formatString = format2.format(date);
                                readPrice.setText(formatString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                readPrice.setText("未知时间");
                            }
                        } else {
                            readPrice.setText("未知时间");
                        }


                    } else if ("2".equals(IncomAndExpenditureAdapter.this.type)) {
                        // Adapter type "2" shows the billing count, for example "3" gives "计费3次",
                        // and shows "计费0次" when the count is empty.
                        String countString = dataBean.mBill_number;

                        if (!TextUtils.isEmpty(countString)) {
                            readPrice.setText("计费" + countString + "次");
                        } else {
                            readPrice.setText("计费" + "0次");
                        }
                    }


                    // Only the first cover entry is used; when it has no usable path, the
                    // placeholder set during the reset stays in place.
                    List<IncomAndExpenditureBean.DataBean.RecordableBean.CoverBean> cover = recordable.mCover;
                    if (cover != null && !cover.isEmpty()) {
                        IncomAndExpenditureBean.DataBean.RecordableBean.CoverBean coverBean = cover.get(0);
                        if (coverBean != null) {
                            String imagePath = coverBean.mPath;
                            if (!TextUtils.isEmpty(imagePath)) {
                                Glide.with(MyApplication.getContext())
                                            .load(imagePath)
                                            .apply(options)
                                            .into(picture);
                            }
                        }
                    }

                }
            }

            // Final copies let the anonymous listener capture this bind's values; each bind
            // replaces the previous listener, so a recycled row never opens the old row's record.
            final IncomAndExpenditureBean.DataBean.RecordableBean finalRecordBean = recordable;
            final int finalRecordId = recordId;
            final String capturedVideoTime = videoTime;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment's Context is null once it is detached, and recordId stays -1
                    // when the entry was null; both cases show a toast instead of starting the
                    // activity.
                    Context context = fragment.getContext();
                    if (context != null && finalRecordId != -1) {
                        // An empty or "0" video time opens the detail page without the isVideo
                        // extra, and any other value passes isVideo true. In both branches userUp
                        // is "userUp" only when the record's tag_id equals 20 and is empty
                        // otherwise; a null record counts as tag_id 0.
                        if (TextUtils.isEmpty(capturedVideoTime) || capturedVideoTime.equals("0")) {
                            int tagId = finalRecordBean != null ? finalRecordBean.tag_id : 0;
                            Intent intent = new Intent(context, NewsDetailActivity.class);
                            intent.putExtra("newsId", finalRecordId);
                            intent.putExtra("userUp", tagId == 20 ? "userUp" : "");
                            context.startActivity(intent);
                        } else {
                            int tagId = finalRecordBean != null ? finalRecordBean.tag_id : 0;
                            Intent intent = new Intent(context, NewsDetailActivity.class);
                            intent.putExtra("newsId", finalRecordId);
                            intent.putExtra("userUp", tagId == 20 ? "userUp" : "");
                            intent.putExtra("isVideo", true);
                            context.startActivity(intent);
                        }
                    } else {
                        ToastUtils2.show("页面跑丢了!");
                    }
                }
            });
        }
    }

    //其他的
    public class OtherViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView content;
        public TextView income;
        public TextView time;

        public OtherViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_incomanddexp_title);
            content = itemView.findViewById(R.id.item_incomanddexp_content);
            income = itemView.findViewById(R.id.item_incomanddexp_incom);
            time = itemView.findViewById(R.id.item_incomanddexp_time);
        }

        /**
         * Fills a generic income or expense row; a null entry leaves the recycled views as they
         * were.
         */
        public final void bindItem(int position) {
            IncomAndExpenditureBean.DataBean dataBean = dataList.get(position);
            if (dataBean != null) {
                String updated_at = dataBean.mUpdatedAt;
                if (TextUtils.isEmpty(updated_at)) {
                    time.setText("");
                } else {
                    time.setText(updated_at);
                }

                String incomValue = dataBean.mAmount;
                if (TextUtils.isEmpty(incomValue)) {
                    income.setText("+0.0元");
                } else {
                    // Entry type 1 is shown as "+amount元" in colorPrimary; any other type is shown
                    // as "-amount元" in grey 0xff777777, so "5" with type 2 becomes "-5元".
                    int type = dataBean.mType;
                    if (type == 1) {
                        income.setText("+" + incomValue + "元");
                        income.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                    } else {
                        income.setText("-" + incomValue + "元");
                        income.setTextColor(0xff777777);
                    }
                }

                // Title and description come from the gain type's name and remark, each shown
                // empty when missing; a null gain type skips both.
                IncomAndExpenditureBean.DataBean.GainTypeBean gain_type = dataBean.mGainType;
                if (gain_type != null) {
                    String titleString = gain_type.mName;
                    if (TextUtils.isEmpty(titleString)) {
                        title.setText("");
                    } else {
                        title.setText(titleString);
                    }
                    String contentString = gain_type.mRemark;
                    if (TextUtils.isEmpty(contentString)) {
                        content.setText("");
                    } else {
                        content.setText(contentString);
                    }
                }
            }
        }
    }

    //提现申请
    public class ExpenditureViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView content;
        public TextView income;
        public TextView time;

        public ExpenditureViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_incomanddexp_exp_icon);
            title = itemView.findViewById(R.id.item_incomanddexp_exp_title);
            content = itemView.findViewById(R.id.item_incomanddexp_exp_content);
            income = itemView.findViewById(R.id.item_incomanddexp_exp_incom);
            time = itemView.findViewById(R.id.item_incomanddexp_exp_time);
        }

        /**
         * Fills a withdrawal row: mode "alipay" picks the Alipay icon and title, and every other
         * mode, null included, picks the WeChat ones.
         */
        public final void bindItem(int position) {
            IncomAndExpenditureBean.DataBean dataBean = dataList.get(position);

            if (dataBean != null) {
                String mode = dataBean.mMode;
                String state = dataBean.mState;
                String expenditure = dataBean.mAmount;
                String updated_at = dataBean.mUpdatedAt;

                if ("alipay".equals(mode)) {
                    icon.setImageResource(R.drawable.alipay_expenditure);
                    title.setText("支付宝提现申请扣款");
                } else {
                    icon.setImageResource(R.drawable.icon_weixin_expenditure);
                    title.setText("微信提现申请扣款");
                }

                // Only state "2" shows the success text; every other state leaves the description
                // blank.
                if ("2".equals(state)) {
                    content.setText("已提现成功");
                } else {
                    content.setText("");
                }


                // Withdrawal amounts always carry a minus sign, so "50" becomes "-50元", and an
                // empty amount shows "-0.00元".
                if (TextUtils.isEmpty(expenditure)) {
                    income.setText("-0.00元");
                } else {
                    income.setText("-" + expenditure + "元");
                }

                if (TextUtils.isEmpty(updated_at)) {
                    time.setText("");
                } else {
                    time.setText(updated_at);
                }
            }

        }
    }

}
