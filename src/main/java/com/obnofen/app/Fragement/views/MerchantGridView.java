/*
 * Lays out ShopListBean entries as a two-column grid of item_merchant cells showing shop name,
 * address, distance and an ImageLoader picture. Both constructors run init to set the columns and
 * attach the inner adapter, which reads mLlist. updateView changes that list and notifies the
 * adapter, and getData exposes the same list.
 */
package com.obnofen.app.Fragement.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Bean.ShopListBean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家网格：图片、店名、地址、距离
 */
public class MerchantGridView extends MyGridView {
    private List<ShopListBean> mLlist = new ArrayList<>();
    private MyAdapter mAdapter = new MyAdapter();

    public MerchantGridView(Context context) {
        super(context);
        init();
    }

    public MerchantGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(2);
        setAdapter(mAdapter);
    }

    /**
     * Returns the live backing list, not a copy; changing it directly does not redraw the grid
     * until notifyDataSetChanged runs, e.g. through updateView. Grid positions index this list.
     */
    public List<ShopListBean> getData() {
        return mLlist;
    }

    /**
     * clear set to true replaces the shops and false appends; e.g. 10 shown plus 10 appended gives
     * 20 cells in 10 rows.
     */
    public void updateView(List<ShopListBean> list, boolean clear) {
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
            // Cells are recycled; item_merchant is inflated only when no view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_merchant, null);
            }
            ShopListBean bean = mLlist.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(bean.getShopName());
            ((TextView) convertView.findViewById(R.id.address)).setText(bean.getAddress());
            ((TextView) convertView.findViewById(R.id.distance)).setText(bean.getDistance());
            ImageLoader.getInstance().displayImage(bean.getImgURL(), (ImageView) convertView.findViewById(R.id.img), AppConfig.iconDefRoundOptions);
            return convertView;
        }
    }
}
