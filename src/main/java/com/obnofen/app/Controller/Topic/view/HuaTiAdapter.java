/*
 * Feeds a RecyclerView with TopicBean rows, each inflated from item_huati with a title and an
 * image loaded through ImageLoader. The constructor copies the given items into its own list, and
 * updateView later appends or replaces them. A click on a row passes its position and bean to the
 * listener set by setItemViewActionListener, if one is set.
 */
package com.obnofen.app.Controller.Topic.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.ItemViewActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题横向列表：图片+标题，点击报告话题
 */
public class HuaTiAdapter extends RecyclerView.Adapter<HuaTiAdapter.Holder> {
    private Context mContext;
    private List<TopicBean> mLlist = new ArrayList<>();
    private ItemViewActionListener mListener;

    public HuaTiAdapter(Context context, List<TopicBean> list) {
        mContext = context;
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until updateView.
        mLlist.addAll(list);
    }

    public void setItemViewActionListener(ItemViewActionListener listener) {
        mListener = listener;
    }

    /**
     * Clears first when clear is true, then appends and rebinds every row with
     * notifyDataSetChanged.
     */
    public void updateView(List<TopicBean> list, boolean clear) {
        if (clear) {
            mLlist.clear();
        }
        mLlist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the RecyclerView's layout params without
        // attaching it here.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_huati, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final TopicBean bean = mLlist.get(position);
        holder.title.setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(bean.getImgURL(), holder.img, AppConfig.iconDefRoundOptions);
        // The listener field is read at click time, so one set after binding still receives
        // clicks; position and bean are the values captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLlist.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        Holder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
