/*
 * Shows unblock records as one line built from three text parts, with the middle part drawn bold
 * and in blue. Span offsets come from the lengths of the first two parts, with null parts counted
 * as empty.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;
import com.lanvatra.dazhongzixun.R;

public class BlockAdapter extends BaseQuickAdapter<BlockInfoBean.RecordsBean, BaseViewHolder> {
    public BlockAdapter(Context context) {
        super(R.layout.item_unblock);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BlockInfoBean.RecordsBean item) {
        // Null parts become empty strings so the joined text and the length sums below stay
        // aligned.
        String first = TextUtils.isEmpty(item.content1) ? "" : item.content1;
        String second = TextUtils.isEmpty(item.content2) ? "" : item.content2;
        String third = TextUtils.isEmpty(item.content3) ? "" : item.content3;
        CharSequence content = TextUtils.concat(first, second, third);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF1E70FF"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        SpannableString spannableString = new SpannableString(content);
        // With content1 "ab" and content2 "cde", the colour span covers [2, 5), exactly "cde".
        int firstIndex = TextUtils.isEmpty(item.content1) ? 0 : item.content1.length();
        int secondIndex = TextUtils.isEmpty(item.content2) ? 0 : item.content2.length();

        // The second part is highlighted only when the first part is present
        spannableString.setSpan(
                colorSpan,
                firstIndex,
                TextUtils.isEmpty(item.content1) ? 0 : firstIndex + secondIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Same range as the colour span: with content1 empty, start and end are both 0 and nothing
        // is bold; with content2 empty, the span is zero-length at the end of the first part.
        int boldStartIndex = firstIndex;
        int boldEndIndex = TextUtils.isEmpty(item.content1) ? 0 : item.content1.length() + (TextUtils.isEmpty(item.content2) ? 0 : item.content2.length());
        spannableString.setSpan(
                styleSpan,
                boldStartIndex,
                boldEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        helper.setText(R.id.tv_content, spannableString);
    }
}
