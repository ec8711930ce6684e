/*
 * Shows each News item as a one-layout row with its title and time, reusing recycled rows but
 * looking up both text views again on every bind. The adapter holds the caller's list directly, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.obnofen.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnofen.app.Bean.News;
import com.obnofen.app.R;

import java.util.List;

//消息通知列表适配
public class LSYMyNotificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<News> mList;

    public LSYMyNotificationAdapter(Context context, List<News> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, null);
        }
        // Only the title and TimeDate are read; every other News field is ignored here.
        News data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(data.getTimeDate());
        return convertView;
    }
}
