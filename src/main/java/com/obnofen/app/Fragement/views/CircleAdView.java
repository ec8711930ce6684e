/*
 * Shows a list of advert groups, each row holding a title and up to three tappable pictures.
 * updateView copies the given adverts into the view's own list and has the adapter redraw. The
 * adapter picks a one-, two- or three-picture row layout from each advert's picture count, then
 * binds the title, images and click handlers. A tap on a picture passes that picture's turn type
 * and entry to the listener from setItemViewActionListener; handlers read the listener field only
 * when tapped, so a listener set later still applies.
 */
package com.obnofen.app.Fragement.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Bean.AdvertListBean;
import com.obnofen.app.R;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.MyListView;
import com.obnofen.app.view_utils.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdView extends MyListView {
    private Context mContext;
    /**
     * Backing data for the adapter; created once in init and only refilled in place by updateView,
     * so the adapter always reads this same list object.
     */
    private List<AdvertListBean> mLlist;
    private MyAdapter mAdapter;
    private ListView mListView;
    private ItemViewActionListener mListener;

    public CircleAdView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CircleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Both constructors end here, so the list and adapter exist before any data arrives; with the
     * empty list the view shows zero rows.
     */
    private void init() {
        mLlist = new ArrayList<>();
        mAdapter = new MyAdapter();
        setAdapter(mAdapter);
    }
    /**
     * Replaces the whole contents: the elements of tis are copied into mLlist, so later changes to
     * the caller's list don't show until updateView is called again. notifyDataSetChanged makes
     * the list re-read getCount and rebind the visible rows.
     */
    public void updateView(List<AdvertListBean> tis) {
        mLlist.clear();
        mLlist.addAll(tis);
        mAdapter.notifyDataSetChanged();
    }
    public void setItemViewActionListener(ItemViewActionListener listener) {
        this.mListener = listener;
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLlist == null ? 0 : mLlist.size();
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
        public int getViewTypeCount() {
            // getItemViewType gives 1, 2 or 3 (0 is not used).
            return 4;
        }
        @Override
        public int getItemViewType(int position) {
            // Maps the picture count to a layout type: 0 or 1 picture gives 1, 2 gives 2, 3 or
            // more gives 3. For example, an advert with 5 pictures gets type 3 and only its first
            // three are shown, while one with no pictures still uses the one-picture row.
            AdvertListBean am = mLlist.get(position);
            int size = am.getTis().size();
            if (size >= 3) {
                size = 3;
            }
            if (size == 2) {
                size = 2;
            }
            if (size == 1) {
                size = 1;
            }
            if (size == 0) {
                size = 1;
            }
            return size;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int p;
            p = getItemViewType(position);
            ViewHolder holder = null;
            // The layout is looked up only when a fresh view is inflated, and the holder fields are
            // filled to match that layout. The item's data is bound on every call, as the list
            // hands back recycled rows of the same view type.
            if (convertView == null) {
                holder = new ViewHolder();
                if (p == 1) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_ad1, null);
                    holder.titleTxt = convertView.findViewById(R.id.titleTxt);
                    holder.picImg1 = convertView.findViewById(R.id.picImg1);
                }
                if (p == 2) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_ad2, null);
                    holder.picImg1 = convertView.findViewById(R.id.picImg1);
                    holder.picImg2 = convertView.findViewById(R.id.picImg2);
                    holder.titleTxt = convertView.findViewById(R.id.titleTxt);
                }
                if (p == 3) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_ad3, null);
                    holder.picImg1 = convertView.findViewById(R.id.picImg1);
                    holder.picImg2 = convertView.findViewById(R.id.picImg2);
                    holder.picImg3 = convertView.findViewById(R.id.picImg3);
                    holder.titleTxt = convertView.findViewById(R.id.titleTxt);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so each click handler reads the picture entries of the advert
            // bound in this call; the handlers are set again on every bind.
            final AdvertListBean data = mLlist.get(position);
            holder.titleTxt.setText(data.getTitle());
            if (data.getTis().size() >= 1) {
                ImgLoad.LoadImgSquare1(data.getTis().get(0).getImgURL(), holder.picImg1);
                holder.picImg1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(data.getTis().get(0).getTurnType(), data.getTis().get(0));
                    }
                });
            } else {
                // An advert without pictures clears the first image and its handler, so a recycled
                // row doesn't keep showing or opening the previous advert's picture.
                holder.picImg1.setImageDrawable(null);
                holder.picImg1.setOnClickListener(null);
            }
            // The null check covers layouts without a second or third picture; in the one-picture
            // layout picImg2 and picImg3 are never looked up, so they stay null.
            if (data.getTis().size() >= 2 && holder.picImg2 != null) {
                ImgLoad.LoadImgSquare1(data.getTis().get(1).getImgURL(), holder.picImg2);
                holder.picImg2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(data.getTis().get(1).getTurnType(), data.getTis().get(1));
                    }
                });
            }
            if (data.getTis().size() >= 3 && holder.picImg3 != null) {
                ImgLoad.LoadImgSquare1(data.getTis().get(2).getImgURL(), holder.picImg3);
                holder.picImg3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(data.getTis().get(2).getTurnType(), data.getTis().get(2));
                    }
                });
            }
            return convertView;
        }
    }
    /**
     * Kept in the row's tag so rebinding skips findViewById; fields for views the inflated layout
     * lacks stay null.
     */
    class ViewHolder {
        TextView titleTxt;
        RatioImageView picImg1, picImg2, picImg3;
    }


}
