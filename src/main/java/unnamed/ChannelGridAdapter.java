package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of channel names that can be reordered by dragging. Entries whose flag is 2 are locked.
 */
public class ChannelGridAdapter extends BaseAdapter implements OnItemMovedListener {

    public Context context;
    public ArrayList<String> channels = new ArrayList<>(); //可见项列表
    public List<Integer> channelFlags = new ArrayList<>();
    public GridView gridView;


    public ChannelGridAdapter(Context context, List<String> channels, List<Integer> channelFlags) {
        this.context = context;
        // Both lists are copied, so later changes by the caller do not reach the adapter.
        this.channels.addAll(channels);
        this.channelFlags.addAll(channelFlags);
    }

    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        // The insert index counts positions after removal. For example, [A,B,C] with move(0,2)
        // gives [B,C,A].
        String channel = channels.remove(oldPosition);
        channels.add(newPosition, channel);
    }

    // 标记为 2 的频道不可拖动，显示为灰色
    @Override
    public boolean isFixed(int position) {
        // channelFlags is never reordered by move, so the lock follows the position, not the
        // channel name.
        return channelFlags.get(position) == 2;
    }

    public ArrayList<String> getChannels() {
        // Returns the live list, so it reflects every drag made so far.
        return channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public String getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (gridView == null)
            gridView = (GridView) parent;
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setMaxLines(1);

            textView.setTextSize(DensityUtils.dp2px(5.0F));
            textView.setHeight(DensityUtils.dp2px(35.0F));
            textView.setGravity(Gravity.CENTER);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }


        // Every call sets the colour, because a recycled view may still carry the previous item's
        // colour.
        if (!isFixed(position)) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(Color.parseColor("#999999"));
        }


        textView.setText(getItem(position));
        textView.setBackground(context.getResources().getDrawable(R.drawable.channel_bg_shape));
        return textView;
    }


}
