/*
 * Binds News items to list rows in four layouts chosen by content: no image, one or two images,
 * three images, or video. getItemViewType picks the layout index. getView inflates that layout
 * only when no recycled view is given, then fills the title, read colour, top marker, read count
 * with time, and up to three images loaded with Glide. A row tap reports its position and item to
 * the listener set through setItemViewActionListener, if one is set.
 */
package com.obnofen.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnofen.app.Bean.News;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.ItemViewActionListener;

import java.util.HashMap;
import java.util.List;

//新闻列表适配，点击时报告数据中的位置（不含列表头）
public class LSYMyNewsAdapter extends BaseAdapter {
    /**
     * Indexed by the value from getItemViewType, so this order must match the 0 to 3 codes there;
     * getViewTypeCount returns its length, 4.
     */
    private static final int[] LAYOUTS = {R.layout.item_news_01new, R.layout.item_news_05new,
            R.layout.item_news_02new, R.layout.item_news_04new};
    /**
     * Image view ids are filled in this order; at most three are used, matching the three-image
     * layout.
     */
    private static final int[] IMAGES = {R.id.image01, R.id.image02, R.id.image03};
    private Context mContext;
    private List<News> mList;
    private ItemViewActionListener mListener;

    public LSYMyNewsAdapter(Context context, List<News> list) {
        mContext = context;
        mList = list;
    }

    public void setItemViewActionListener(ItemViewActionListener listener) {
        mListener = listener;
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
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    //0无图 1一两张图 2三张图 3视频
    @Override
    public int getItemViewType(int position) {
        // Video wins over images: a non-empty VideoURL gives 3 whatever Imgs holds. Otherwise 5
        // images give 2, 2 images give 1, and a null or empty list gives 0.
        News news = mList.get(position);
        if (news.getVideoURL() != null && !news.getVideoURL().equals("")) {
            return 3;
        }
        int size = news.getImgs() == null ? 0 : news.getImgs().size();
        return size >= 3 ? 2 : size > 0 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Because view types are reported, a recycled convertView already has this type's layout
        // and is reused without inflating again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(LAYOUTS[type], null);
        }
        final News news = mList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.news_title);
        title.setText(news.getTitle());
        // An IsRead of "2" greys the title; any other value, null included, keeps the dark colour.
        title.setTextColor(Color.parseColor("2".equals(news.getIsRead()) ? "#999999" : "#333333"));
        // Only an IsTop of exactly "0" hides the marker; null or any other value shows it.
        convertView.findViewById(R.id.istop).setVisibility("0".equals(news.getIsTop()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.news_info_tv)).setText(news.getClickCount() + "阅读    " + news.getTimeDate());
        // Images to load per type: 3 for type 2, none for type 0, and one for types 1 and 3. The
        // loop also stops at the list size, so a two-image item in layout 1 loads only the first.
        int count = type == 2 ? 3 : type == 0 ? 0 : 1;
        for (int i = 0; i < count && i < news.getImgs().size(); i++) {
            HashMap map = news.getImgs().get(i);
            Glide.with(mContext).load(map.get("ImgURL")).placeholder(R.drawable.default1).dontAnimate()
                    .into((ImageView) convertView.findViewById(IMAGES[i]));
        }
        // A new listener is set on every bind so the captured position and news match the row's
        // current data after recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, news);
                }
            }
        });
        return convertView;
    }
}
