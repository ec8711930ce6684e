/*
 * Adapter over a caller-supplied list of CircleBean that fills item_tab05mylist2 rows and reuses
 * views through ViewHolder tags. Each row shows a rounded image, the title, and the post and
 * member counts, with the add label hidden. A listener can be stored through
 * setItemViewActionListener.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
    private List<CircleBean> mLlist;
    private Context mContext;
    private ItemViewActionListener mListener;

    /**
     * Keeps the caller's list reference, so changes the caller makes appear after a notify call.
     */
    public CircleAdapter(Context mContext, List<CircleBean> mLlist){
        this.mContext=mContext;
        this.mLlist=mLlist;
    }

    @Override
    public int getCount() {
        return mLlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mLlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab05mylist2, null);
            holder=new ViewHolder();
            holder.img=(ImageView) convertView.findViewById(R.id.img);
            holder.imgType=(ImageView) convertView.findViewById(R.id.imgtype);
            holder.titleTxt=(TextView) convertView.findViewById(R.id.title);
            holder.addTxt=(TextView) convertView.findViewById(R.id.add);
            holder.contentTxt=(TextView) convertView.findViewById(R.id.content);

            // Square image one eighth of the screen width, for example 1080 px gives 135 px. It is
            // set only when the row is inflated, because recycled rows keep their layout params.
            int imgWidth = ScreenUtil.getScreenWidth(mContext) / 8;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            p.width = imgWidth;
            p.height = imgWidth;

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        CircleBean rBean = mLlist.get(position);

        ImageLoader.getInstance().displayImage(rBean.getImgURL(), holder.img,
                AppConfig.iconDefRoundOptions);
        holder.titleTxt.setText(rBean.getTitle());
        // A tab separates the two counts, for example "帖子：12\t成员：30".
        holder.contentTxt.setText("帖子："+rBean.getNewsCount()+"\t成员："+rBean.getUserCount());
        // Hidden on every bind, so a recycled row can never show it.
        holder.addTxt.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder{
        ImageView img,imgType;
        TextView titleTxt,addTxt,contentTxt;
    }
    public void setItemViewActionListener(ItemViewActionListener listener) {
        this.mListener = listener;
    }
}
