/*
 * Binds a list of LSYActivity records to list rows, each showing title, begin time, address and an
 * image. The adapter holds the caller's list object itself, not a copy, so the caller changes that
 * list and then calls notifyDataSetChanged, as ActiveOtherActivity does. Rows are recycled, and a
 * ViewHolder kept in each row's tag saves repeated view lookups.
 */
package com.obnofen.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;

import java.util.List;

//活动列表适配
public class LSYActivityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the same list the caller passed in, and getCount and getView read it on every call,
     * so it must not be null.
     */
    private List<LSYActivity> mList;

    public LSYActivityAdapter(Context context, List<LSYActivity> list) {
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lsy_activity, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.act_img);
            holder.title = (TextView) convertView.findViewById(R.id.act_title);
            holder.time = (TextView) convertView.findViewById(R.id.act_time);
            holder.address = (TextView) convertView.findViewById(R.id.act_address);
            // The holder is cached in the tag so a recycled row skips the four findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LSYActivity data = mList.get(position);
        holder.title.setText(data.getTitle());
        holder.time.setText(data.getBeginTime());
        holder.address.setText(data.getAddress());
        // Loads asynchronously with the shared round default options from AppConfig, so an image
        // can appear after the row is already on screen.
        ImageLoader.getInstance().displayImage(data.getImgURL(), holder.img, AppConfig.iconDefRoundOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title, time, address;
    }
}
