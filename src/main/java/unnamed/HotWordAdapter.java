package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;

/**
 * 描述:关键词点击设置
 */
public class HotWordAdapter extends BaseAdapter {

    /**
     * Holds the hot search words; tapping one opens a search for that word.
     */
    public ArrayList<HotWordBean.ListBean> items = new ArrayList<>();
    public HomePageFragment fragment;


    public HotWordAdapter(HomePageFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_search_hot, null);
            holder = new ViewHolder();
            // The holder caches the TextView so recycled rows skip findViewById.
            holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotWordBean.ListBean bean = items.get(i);
        holder.textView.setText("");
        holder.textView.setOnClickListener(null);
        if (bean != null) {
            // Only a non-empty name sets the text and click listener. A row with an empty
            // name is left blank with no listener.
            final String name = bean.mName;
            if (!TextUtils.isEmpty(name)) {
                holder.textView.setText(name);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //搜索
                        Bundle bundle = new Bundle();
                        // The search screen receives the word under the "content" key.
                        bundle.putString("content", name);
                        // Opening goes through the fragment passed in the constructor, so that
                        // fragment must still be attached.
                        fragment.openActivity(SearchAppArticleActivity.class, bundle);
                    }
                });
            }
        }

        return convertView;
    }


    public static class ViewHolder {
        public TextView textView;
    }
}
