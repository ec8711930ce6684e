/*
 * Fills grid cells for LSYTouPIaoRen entries with a title, vote count and image. The list is the
 * caller's own object, so it must be changed in place and followed by notifyDataSetChanged.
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
import com.obnofen.app.Bean.LSYTouPIaoRen;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;

import java.util.List;

//投票作品网格适配
public class LSYTouPiaoActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<LSYTouPIaoRen> mList;

    public LSYTouPiaoActivityAdapter(Context context, List<LSYTouPIaoRen> list) {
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
        // Inflates the cell layout only when no recycled view is given, then looks up its three
        // views on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_toupiao, null);
        }
        LSYTouPIaoRen data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.voteCount)).setText(data.getVoteCount() + "票");
        // Uses the same round default display options as the activity list adapter.
        ImageLoader.getInstance().displayImage(data.getImgURL(), (ImageView) convertView.findViewById(R.id.img), AppConfig.iconDefRoundOptions);
        return convertView;
    }
}
