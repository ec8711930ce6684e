/*
 * Shows ADbean entries as a five-column grid of icon-and-title cells, each inflated from
 * item_type. Both constructors run init, which sets the column count, attaches the inner adapter
 * and installs one item-click handler; updateView fills the shared mLlist and notifies that
 * adapter. A tap reports the grid position and the tapped cell View, rather than the bean, to the
 * listener given through setItemViewActionListener.
 */
package com.obnofen.app.Controller.Topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Bean.ADbean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页顶部类型网格：图标+名称，点击报告位置
 */
public class NewTopTypeView extends MyGridView {
    private List<ADbean> mLlist = new ArrayList<>();
    private MyAdapter mAdapter = new MyAdapter();
    private ItemViewActionListener mListener;

    public NewTopTypeView(Context context) {
        super(context);
        init();
    }

    public NewTopTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(5);
        setAdapter(mAdapter);
        // Registered once in init; the listener field is checked on each tap, so
        // setItemViewActionListener can be called before or after updateView, and taps with no
        // listener do nothing.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The second argument is the cell View, not an ADbean; a handler that needs
                    // the data has to map the position back to the list it supplied.
                    mListener.onItemClick(position, view);
                }
            }
        });
    }

    public void setItemViewActionListener(ItemViewActionListener listener) {
        mListener = listener;
    }

    /**
     * Appends, or replaces when clear is true, then notifies the adapter; positions reported on
     * click index the combined list, e.g. after appending 5 and then 3 items, a tap on the last
     * cell reports 7.
     */
    public void updateView(List<ADbean> list, boolean clear) {
        if (clear) {
            mLlist.clear();
        }
        mLlist.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; item_type is inflated only for new ones.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type, null);
            }
            ADbean bean = mLlist.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
            ImageLoader.getInstance().displayImage(bean.getImgURL(), (ImageView) convertView.findViewById(R.id.img), AppConfig.iconDefRoundOptions);
            return convertView;
        }
    }
}
