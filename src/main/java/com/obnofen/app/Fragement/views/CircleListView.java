/*
 * Shows a feed of News posts, with a row layout chosen by each post's picture count or by whether
 * it has a video. updateView appends or replaces posts and refreshes the NewsAdapter. For each
 * row, getView inflates the layout, fills in the title, pinned mark, group tag, view count and
 * time, and loads pictures with Glide. A #topic# in a title becomes a blue link that opens the
 * topic screen, and the group tag opens the circle home screen. Taps on the row or the title go to
 * the listener from setItemViewActionListener.
 */
package com.obnofen.app.Fragement.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Topic.TopictDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.EmojiUtils;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleListView extends MyListView {

    private Context mContext;
    private LayoutInflater inflater;
    private List<News> mLlist;
    private NewsAdapter mAdapter;
    /**
     * Optional; the row and title handlers check it for null, so rows still work when no listener
     * is set.
     */
    private ItemViewActionListener mListeners;

    public CircleListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CircleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear only after the
     * adapter is notified, for example by the next updateView.
     */
    public List<News> getData() {
        return mLlist;
    }

    private void init() {
        mLlist = new ArrayList<>();
        mAdapter = new NewsAdapter();
        inflater = LayoutInflater.from(mContext);
        setAdapter(mAdapter);
        setFocusable(false);
    }

    /**
     * With clear set, the posts are replaced; otherwise list is appended to the existing ones, as
     * when loading a further page. Either way the adapter redraws its rows.
     */
    public void updateView(List<News> list, boolean clear) {
        if (clear) {
            mLlist.clear();
        }
        mLlist.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemViewActionListener(ItemViewActionListener listener) {
        this.mListeners = listener;
    }

    public class NewsAdapter extends BaseAdapter {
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

        /**
         * Rules, applied in this order: no images or a null image list gives 1, one or two images
         * give 4, three or more give 3, and any non-empty video URL gives 5 whatever the images.
         * For example, a post with 2 images and a video URL gets 5.
         */
        @Override
        public int getItemViewType(int position) {
            News news = mLlist.get(position);
            int p;
            if (news.getImgs() != null) {
                p = news.getImgs().size();
            } else {
                p = 0;
            }
            if (p >= 3) {
                p = 3;
            }
            if (p == 2) {
                p = 4;
            }
            if (p == 1) {
                p = 4;
            }
            if (p == 0) {
                p = 1;
            }
            if (!news.getVideoURL().equals("")) {
                p = 5;
            }
            return p;
        }

        /**
         * A single holder field shared by the adapter; getView overwrites it with a new holder on
         * every call, so it only refers to the row currently being bound.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The converted remark and title are written back into the News item, so the stored
            // text is converted again each time this row is bound.
            final News newsAdapter = mLlist.get(position);
            newsAdapter.setRemark(EmojiUtils.unicode2Emoji(newsAdapter.getRemark()));
            newsAdapter.setTitle(EmojiUtils.unicode2Emoji(newsAdapter.getTitle()));
            // p1 is worked out with the same rules as getItemViewType and later decides which
            // image block runs, so both must stay in step with the layout the switch inflates.
            int p;
            if (newsAdapter.getImgs() != null) {
                p = newsAdapter.getImgs().size();
            } else {
                p = 0;
            }
            if (p >= 3) {
                p = 3;
            }
            int p1;
            if (p == 2) {
                p1 = 4;
            } else if (p == 1) {
                p1 = 4;
            } else if (p == 0) {
                p1 = 1;
            } else if (p == 3) {
                p1 = 3;
            }  else {
                p1 = 1;
            }
            if (!newsAdapter.getVideoURL().equals("")) {
                p1 = 5;
            }
            // A new holder and a newly inflated row are made on every call, whatever convertView
            // held, so nothing from a previously shown post carries over.
            holder = new ViewHolder();
            int itemViewType = getItemViewType(position);
            // Layout per type: 1 uses item_news_01new, 3 uses item_news_02new, 4 uses
            // item_news_05new, and 5 uses item_news_04new; any other value falls back to the
            // type-1 layout.
            switch (itemViewType) {
                case 1:
                    convertView = inflater.inflate(R.layout.item_news_01new, null, false);
                    initView(holder, convertView);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_news_03new, null, false);
                    initView(holder, convertView);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_news_02new, null, false);
                    initView(holder, convertView);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.item_news_05new, null, false);
                    initView(holder, convertView);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.item_news_04new, null, false);
                    initView(holder, convertView);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_news_01new, null, false);
                    initView(holder, convertView);
                    break;
            }

            convertView.setTag(holder);

            Log.i("aaa", "qqqqqqqq==>>>" + newsAdapter.getIsRead());

            // Only the first #...# pair becomes a link. For "Hi #cats# now", start is 3 and
            // endIndex is 8, so the span covers "#cats#". If no closing # follows, endIndex is -1,
            // substring throws, and the catch shows the plain title.
            if (newsAdapter.getTitle().contains("#")) {
                try {
                    holder.news_title.setText(newsAdapter.getTitle());
                    SpannableString sp = new SpannableString(newsAdapter.getTitle());
                    int start = newsAdapter.getTitle().indexOf("#");
                    int endIndex = newsAdapter.getTitle().indexOf("#", start + 1);
                    sp.setSpan(new TextClick("" + newsAdapter.getTitle().substring(start, endIndex + 1)), start, endIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod lets the ClickableSpan receive taps on the title text.
                    holder.news_title.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.news_title.setText(sp);
                } catch (Exception e) {
                    holder.news_title.setText(newsAdapter.getTitle());
                }

            } else {
                // A title that is empty or only spaces falls back to the remark.
                holder.news_title.setText((newsAdapter.getTitle().trim().equals("") ? newsAdapter.getRemark()
                        : newsAdapter.getTitle()));
            }

            // The title and the whole row report the same position and post, so a tap on the title
            // text behaves like a tap elsewhere on the row.
            holder.news_title.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListeners != null) {
                        mListeners.onItemClick(position, newsAdapter);
                    }
                }
            });
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListeners != null) {
                        mListeners.onItemClick(position, newsAdapter);
                    }
                }
            });

            final String groupName = newsAdapter.getGroupName();
            // Any IsTop value other than "0" shows the pinned mark.
            if (newsAdapter.getIsTop().equals("0")) {
                holder.istop.setVisibility(View.GONE);
            } else {
                holder.istop.setVisibility(View.VISIBLE);
            }
            // The group tag appears only for posts with a non-empty group name; its padding values
            // are pixels, not dp.
            if (!groupName.equals("")) {
                holder.groupNameTxt.setVisibility(View.VISIBLE);
                holder.groupNameTxt.setText(groupName);
                holder.groupNameTxt.setBackground(mContext.getResources().getDrawable(R.drawable.biaoqian_bgs1));
                holder.groupNameTxt.setTextColor(mContext.getResources().getColor(R.color.gray999));
                holder.groupNameTxt.setPadding(12, 2, 12, 2);
            } else {
                holder.groupNameTxt.setVisibility(View.GONE);
            }

            // Starts CircleHomeActivity with the post's group ID in the "Circle_ID" extra.
            holder.groupNameTxt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CircleHomeActivity.class);
                    intent.putExtra("Circle_ID", newsAdapter.getGroupID());
                    mContext.startActivity(intent);
                }
            });

            // setCompoundDrawables draws a drawable at its own bounds, so the view-count icon is
            // given a fixed 37 by 30 pixel box before it is attached.
            Drawable drawableL = getResources().getDrawable(R.drawable.kan);
            drawableL.setBounds(0, 0, 37, 30);
            holder.news_info_tv.setCompoundDrawables(drawableL, null, null, null);
            holder.news_info_tv.setText("  " + newsAdapter.getClickCount() + "    " + newsAdapter.getTimeDate());
            holder.biaoqian.setVisibility(View.GONE);

            // Rows with one or two images show only the first image.
            if (("" + p1).equals("4")) {
                ArrayList<HashMap> imgs = newsAdapter.getImgs();
                if (imgs.size() != 0) {
                    HashMap map = imgs.get(0);
                    Glide.with(mContext)
                            .load(map.get("ImgURL"))
                            .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                            .dontAnimate().into(holder.image01);
                }
            }
            if (("" + p1).equals("2")) {
                ArrayList<HashMap> imgs = newsAdapter.getImgs();
                if (imgs.size() != 0) {
                    HashMap map = imgs.get(0);

                    int phoneWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 20);
                    int videoHeight = phoneWidth / 9 * 3;
                    FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) holder.image01.getLayoutParams();
                    rlp.width = phoneWidth;
                    rlp.height = videoHeight;
                    Glide.with(mContext)
                            .load(map.get("ImgURL"))
                            .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                            .dontAnimate().into(holder.image01);
                }
            }

            // Three-image rows load the first three images into the three image views; any further
            // images are ignored.
            if (("" + p1).equals("3")) {
                if (newsAdapter.getImgs() != null) {
                    if (newsAdapter.getImgs().size() > 2) {
                        ArrayList<HashMap> imgs = newsAdapter.getImgs();
                        if (imgs.size() > 2) {
                            HashMap map01 = imgs.get(0);
                            Glide.with(mContext)
                                    .load(map01.get("ImgURL"))
                                    .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                                    .dontAnimate().into(holder.image01);
                            HashMap map02 = imgs.get(1);
                            Glide.with(mContext)
                                    .load(map02.get("ImgURL"))
                                    .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                                    .dontAnimate().into(holder.image02);
                            HashMap map03 = imgs.get(2);
                            Glide.with(mContext)
                                    .load(map03.get("ImgURL"))
                                    .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                                    .dontAnimate().into(holder.image03);
                        }
                    }
                }
            }

            // Video rows size the cover to the screen width less 20dp, at a 9:5 ratio. With a 1080
            // px screen and 20dp equal to 60 px, the width is 1020 and the height is 1020 / 9 * 5
            // = 113 * 5 = 565, because the integer division runs first.
            if (("" + p1).equals("5")) {
                ArrayList<HashMap> imgs = newsAdapter.getImgs();
                if (imgs != null && imgs.size() > 0) {
                    HashMap map = imgs.get(0);
                    int phoneWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 20);
                    int videoHeight = phoneWidth / 9 * 5;
                    // The params are changed in place on a row that has just been inflated and not
                    // yet laid out, so the new size takes effect at its first layout.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.image01.getLayoutParams();
                    rlp.width = phoneWidth;
                    rlp.height = videoHeight;
                    String imgURL = (String) map.get("ImgURL");
                    Glide.with(mContext)
                            .load(imgURL)
                            .placeholder(mContext.getResources().getDrawable(R.drawable.default1))
                            .dontAnimate().into(holder.image01);
                }
                Log.i("aaaa", "newsAdapter.getVideoLong()" + newsAdapter.getVideoLong());
                // A video length of "0" hides the duration label; otherwise the value is parsed as
                // milliseconds and shown through formatTime.
                if (newsAdapter.getVideoLong().equals("0")) {
                    holder.videotime.setVisibility(View.GONE);
                } else {
                    holder.videotime.setVisibility(View.VISIBLE);
                    holder.videotime.setText(formatTime(Long.parseLong(newsAdapter.getVideoLong())));
                }
            }
            return convertView;
        }

        /**
         * Link span for a #topic# in a title; a tap opens the topic details screen with a
         * TopicBean whose title is the full "#...#" text, hash marks included.
         */
        class TextClick extends ClickableSpan {
            // 被点击的话题文字
            private String topicTitle;

            public TextClick(String s) {
                topicTitle = s;
            }

            /**
             * super is not called, so the span skips the default link styling and shows no
             * underline; only the text colour changes, to blue.
             */
            public void updateDrawState(TextPaint ds) {// 重写updateDrawState方法
                ds.setColor(mContext.getResources().getColor(R.color.blue));// 设置文字颜色
            }

            @Override
            public void onClick(View widget) {
                // Checking the context's class name stops a tap on a topic, made while already on
                // the topic details screen, from opening another copy of that screen.
                if (!mContext.getClass().getSimpleName().equals("TopictDetailsActivity")) {
                    TopicBean bean = new TopicBean();
                    bean.setTitle(topicTitle);
                    Intent intent = new Intent(mContext, TopictDetailsActivity.class);
                    intent.putExtra("topic", bean);
                    mContext.startActivity(intent);
                }
            }
        }

        class ViewHolder {
            TextView news_title;
            ImageView image01;
            ImageView image02;
            ImageView image03;
            TextView news_info_tv;
            TextView istop;
            TextView videotime;
            TextView biaoqian, groupNameTxt;
            RelativeLayout video;
        }

        /**
         * Looks up every id that any row layout may use; an id the inflated layout lacks leaves
         * that holder field null.
         */
        private void initView(ViewHolder holder, View convertView) {
            holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            holder.istop = (TextView) convertView.findViewById(R.id.istop);
            holder.news_info_tv = (TextView) convertView.findViewById(R.id.news_info_tv);
            holder.image01 = (ImageView) convertView.findViewById(R.id.image01);
            holder.image02 = (ImageView) convertView.findViewById(R.id.image02);
            holder.image03 = (ImageView) convertView.findViewById(R.id.image03);
            holder.videotime = (TextView) convertView.findViewById(R.id.videotime);
            holder.biaoqian = (TextView) convertView.findViewById(R.id.biaoqian);
            holder.groupNameTxt = (TextView) convertView.findViewById(R.id.groupNameTxt);
            holder.video = (RelativeLayout) convertView.findViewById(R.id.video_time_lay);
        }

        /**
         * 传入毫秒返回时间
         */
        public String formatTime(long time) {
            // Splits milliseconds into days, hours, minutes and seconds; days are left out of the
            // text and hours appear only when above zero. For 3,725,000 ms this gives hour 1, min
            // 2 and s 5, so the result is "1 : 02 : 05"; 65,000 ms gives "01 : 05".
            long day = time / (24 * 60 * 60 * 1000);
            long hour = (time / (60 * 60 * 1000) - day * 24);
            long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            long ms = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
            return (hour > 0 ? hour + " : " : "") + (min < 10 ? "0" + min : "" + min) + " : " + (s < 10 ? "0" + s : "" + s);
        }
    }
}
