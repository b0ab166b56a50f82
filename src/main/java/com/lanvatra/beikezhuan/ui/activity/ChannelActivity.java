/*
 * Shows the label strings from the "strings" extra in a grid whose items can be captured, and
 * returns the adapter's resulting list. initViews calls initData first, so labels and
 * changedPositions (from the "isChange" extra) are filled before ChannelGridAdapter is built over
 * them. The grid starts in LONG_PRESS mode, and a long press on an item that is not fixed switches
 * it to TOUCH mode. A captured item is enlarged until it is released. Save returns the adapter's
 * channels as the "strings" extra with RESULT_OK, or shows a toast when that list is empty.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvatra.dazhongzixun.R;
import com.huxq17.handygridview.HandyGridView;

import java.util.ArrayList;

import unnamed.ChannelGridAdapter;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import com.huxq17.handygridview.listener.OnItemCapturedListener;

public class ChannelActivity extends BaseCompatActivity implements View.OnClickListener {


    public HandyGridView gridView;
    public ChannelGridAdapter adapter;
    /**
     * The adapter is built over this same list, so initData refills it in place with clear and
     * addAll rather than replacing it.
     */
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<Integer> changedPositions;

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_channel_save) {
            Intent intent = new Intent();
            // The caller receives the adapter's current list from getChannels, not the labels as
            // they arrived.
            ArrayList<String> channels = adapter.getChannels();
            if (!channels.isEmpty()) {
                intent.putStringArrayListExtra("strings", channels);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils2.show("保存失败!");
            }

        }
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> labelsStrings = intent.getStringArrayListExtra("strings");
            // changedPositions is passed to the adapter as read, and is null when the extra is
            // absent.
            changedPositions = intent.getIntegerArrayListExtra("isChange");
            // An empty label list shows a toast and calls finish(). finish() does not end
            // initViews, which still builds the grid over the empty list.
            if (!labelsStrings.isEmpty()) {
                labels.clear();
                labels.addAll(labelsStrings);
            } else {
                ToastUtils2.show("获取标签失败");
                finish();
            }


        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
          StatusBarUtil.setStatusBarView(this.findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        // This must run before the adapter is created, because the adapter takes labels and
        // changedPositions as they are at that moment.
        initData();
        Button btnSave = findViewById(R.id.btn_channel_save);
        btnSave.setOnClickListener(this);

        gridView = findViewById(R.id.grid_tips);
        adapter = new ChannelGridAdapter(this, labels,changedPositions);
        gridView.setAdapter(adapter);
        applyGridMode(HandyGridView.MODE.LONG_PRESS);
        gridView.setAutoOptimize(false);
        gridView.setScrollSpeed(750);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed when the grid is already in
                // TOUCH or NONE mode, or when the adapter marks the item as fixed. A fixed item
                // therefore never starts TOUCH mode.
                if (gridView.isTouchMode() || gridView.isNoneMode()
                        || adapter.isFixed(position)) {
                    return false;
                } else {
                    applyGridMode(HandyGridView.MODE.TOUCH);
                    return true;
                }

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gridView.setOnItemCapturedListener(new OnItemCapturedListener() {
            @Override
            public void onItemReleased(View view, int position) {
                // Releasing restores the normal size of an item and capturing enlarges it to 1.2x,
                // so the held item stands out.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }

            @Override
            public void onItemCaptured(View view, int position) {
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            }
        });
    }

    /**
     * Every mode change in this class goes through here, so adapter.refresh() always follows
     * setMode.
     */
    public final void applyGridMode(HandyGridView.MODE mode) {
        gridView.setMode(mode);
        adapter.refresh();
    }
}
