/*
 * Shows CircleBean items as a four-column grid, each cell an icon loaded by ImageLoader plus a
 * title. Both constructors call init, which fixes the column count and attaches the inner adapter.
 * The adapter reads the same mLlist that updateView fills, so updateView is the only way to change
 * what is shown.
 */
package com.obnofen.app.Controller.Topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分类网格：图标+名称
 */
public class CircleTypeView extends MyGridView {
    /**
     * Backing list shared with MyAdapter; it starts empty, so the grid shows no cells until
     * updateView is called.
     */
    private List<CircleBean> mLlist = new ArrayList<>();
    private MyAdapter mAdapter = new MyAdapter();

    public CircleTypeView(Context context) {
        super(context);
        init();
    }

    public CircleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(4);
        setAdapter(mAdapter);
    }

    /**
     * Appends list, or replaces the contents when clear is true, then notifies the adapter so the
     * grid redraws; e.g. with 3 items held, updateView(two, false) gives 5 cells and
     * updateView(two, true) gives 2. A null list throws in addAll.
     */
    public void updateView(List<CircleBean> list, boolean clear) {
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
            // Reuses a recycled cell when the grid passes one, inflating item_type only for a new
            // cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_type, null);
            }
            CircleBean bean = mLlist.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
            ImageLoader.getInstance().displayImage(bean.getImgURL(), (ImageView) convertView.findViewById(R.id.img), AppConfig.iconDefRoundOptions);
            return convertView;
        }
    }
}
