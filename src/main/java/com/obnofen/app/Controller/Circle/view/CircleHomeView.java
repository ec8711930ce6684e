/*
 * A paged feed of circle posts with a header card for the circle itself. init builds the adapter
 * and inflates the header once, and updateHeader later fills it from a CircleMaster and wires its
 * clicks. Post rows come from a single shared list that updateView fills, that Refresh and
 * RefreshJJ edit by index and that getData exposes. The adapter picks a row layout from each
 * post's image count and video URL. Header clicks, tab changes and row clicks go to the listener
 * given to setItemViewActionListener, when one is set.
 */
package com.obnofen.app.Controller.Circle.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnofen.app.Bean.CircleDynamic;
import com.obnofen.app.Bean.CircleMaster;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Mine.WebOtherActivity;
import com.obnofen.app.Controller.Topic.TopictDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.EmojiUtils;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.utils.TextUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主页列表View 
 */

public class CircleHomeView extends LoadListView{
	private DynamicAdapter mAdapter;
	private ItemViewActionListener mListeners;
	private List<CircleDynamic> mLlist;
	private Context mContext;
	private LayoutInflater inflater;
	private TextView titleTxt,addcircleTxt,contentTxt,circleTypeTxt,textTxt,masterTxt;
	private ImageView imgIcon;
	private View infoView;
	protected ImageView zhishi1,zhishi2,zhishi3;
	private RadioGroup radioGroup;
	private RadioButton rb1,rb2,rb3;

	public CircleHomeView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CircleHomeView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
 
	private void init(){
		mLlist = new ArrayList<CircleDynamic>();
		mAdapter = new DynamicAdapter();
		inflater = LayoutInflater.from(mContext);
		setAdapter(mAdapter); 
        initHeader();
	}

	/**
	 * Called once from init; every header field below is filled here, so updateHeader must only
	 * run after construction.
	 */
	private void initHeader() {
		View headerView=LayoutInflater.from(mContext).inflate(R.layout.circlehome_headerview, null);
		 infoView=headerView.findViewById(R.id.infoView);
		imgIcon=(ImageView) headerView.findViewById(R.id.img);
		zhishi1=(ImageView)headerView.findViewById(R.id.zhishi1Img);
		zhishi2=(ImageView)headerView.findViewById(R.id.zhishi2Img);
		zhishi3=(ImageView)headerView.findViewById(R.id.zhishi3Img);
		titleTxt=(TextView) headerView.findViewById(R.id.title);
		addcircleTxt=(TextView)headerView.findViewById(R.id.addcircle);
		contentTxt=(TextView) headerView.findViewById(R.id.content);
		textTxt=(TextView) headerView.findViewById(R.id.text);
		masterTxt=(TextView) headerView.findViewById(R.id.qz);
		circleTypeTxt=(TextView) headerView.findViewById(R.id.circleType);
		radioGroup=(RadioGroup) headerView.findViewById(R.id.radioGroup);
		rb1=(RadioButton) headerView.findViewById(R.id.rb1);
		rb2=(RadioButton) headerView.findViewById(R.id.rb2);
		rb3=(RadioButton) headerView.findViewById(R.id.rb3);

		Drawable left1 = getResources().getDrawable(R.drawable.radro1);
		int distence1 =35;
		// Each tab icon gets fixed 35×35 pixel bounds; setCompoundDrawables needs explicit bounds
		// to draw at all.
		left1.setBounds(0, 0, distence1,distence1);
		rb1.setCompoundDrawables(left1, null, null, null);

		Drawable left2 = getResources().getDrawable(R.drawable.radro2);
		int distence2 =35;
		left2.setBounds(0, 0, distence2,distence2);
		rb2.setCompoundDrawables(left2, null, null, null);

		Drawable left3 = getResources().getDrawable(R.drawable.radro3);
		int distence3 =35;
		left3.setBounds(0, 0, distence3,distence3);
		rb3.setCompoundDrawables(left3, null, null, null);


		// The cast requires the icon's parent to be a FrameLayout. Its side is a fifth of the
		// screen width, e.g. 1080 px wide gives a 216×216 icon.
		FrameLayout.LayoutParams layout_para=(FrameLayout.LayoutParams)imgIcon.getLayoutParams();
		layout_para.width=ScreenUtil.getScreenWidth(mContext)/5;
		layout_para.height=ScreenUtil.getScreenWidth(mContext)/5;
		addHeaderView(headerView);
	}
	/**
	 * Fills the header from the circle and replaces its click handlers. Icon, join and owner
	 * clicks report Edit, Appoint and CateItem with index 1 and the whole post list.
	 */
	public void updateHeader(final CircleMaster circleMaster) {
		titleTxt.setText(circleMaster.getTitle());
		contentTxt.setText(circleMaster.getContent());
		Log.e("akuy_haha",circleMaster.getText());
		textTxt.setText(circleMaster.getText());
		circleTypeTxt.setText(circleMaster.getClassName());
		masterTxt.setText("圈主:"+TextUtil.unicodeToString(circleMaster.getMaster()));
        ImgLoad.LoadImgCircle(circleMaster.getImg(), imgIcon);
		imgIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListeners != null){
					mListeners.onActionClick(ItemViewActionListener.ActionTypeEnum.Edit, 1, mLlist, null);
				}
			}
		});
		infoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebOtherActivity.class);
				// The page address is Connector.groupInfo followed by the circle id and the
				// current user's guid as a query parameter.
				intent.putExtra("url", Connector.groupInfo + circleMaster.getId() + "&userGuid=" + Parameter.getUserGuid(mContext));
				intent.putExtra("title", circleMaster.getTitle());
				intent.putExtra("oner", "11");
				intent.putExtra("circle_id", circleMaster.getId());
				mContext.startActivity(intent);
			}
		});
        // The join button is hidden when getJoinIn returns 1 and shown for any other value.
        if (circleMaster.getJoinIn()==1) {
			addcircleTxt.setVisibility(View.GONE);
		}else {
			addcircleTxt.setVisibility(View.VISIBLE);
		}
		addcircleTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListeners != null){
					mListeners.onActionClick(ItemViewActionListener.ActionTypeEnum.Appoint, 1, mLlist, null);
				}
			}
		});
		masterTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListeners != null){
					mListeners.onActionClick(ItemViewActionListener.ActionTypeEnum.CateItem, 1, mLlist, null);
				}
			}
		});
		// Each tab shows only its own indicator image and reports index 0 with the tag "ra1",
		// "ra2" or "ra3", so the listener tells the tabs apart by the string.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(R.id.rb1==checkedId){
					zhishi1.setVisibility(View.VISIBLE);
					zhishi2.setVisibility(View.INVISIBLE);
					zhishi3.setVisibility(View.INVISIBLE);
					if (mListeners!=null){
						mListeners.onItemClick(0,"ra1");
					}

				}
				if (R.id.rb2==checkedId){
					zhishi1.setVisibility(View.INVISIBLE);
					zhishi3.setVisibility(View.INVISIBLE);
					zhishi2.setVisibility(View.VISIBLE);
					if (mListeners!=null){
						mListeners.onItemClick(0,"ra2");
					}

				}
				if (R.id.rb3==checkedId){
					zhishi1.setVisibility(View.INVISIBLE);
					zhishi2.setVisibility(View.INVISIBLE);
					zhishi3.setVisibility(View.VISIBLE);
					if (mListeners!=null){
						mListeners.onItemClick(0,"ra3");
					}
				}
			}
		});

	}
    public List<CircleDynamic> getData() {
    	return mLlist;
    }
	/**
	 * With firstLoad true the list is replaced; with false the new posts are appended after the
	 * current ones, as for a next page.
	 */
	public void updateView(List<CircleDynamic> newList,Boolean firstLoad){
		if (firstLoad) {
			mLlist.clear();
		}
		mLlist.addAll(newList);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Position is an index into the post list and must be in range, or remove throws.
	 */
	public void Refresh(int position) {
		mLlist.remove(position);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Sets the hot flag of the post at that index and redraws.
	 */
	public void RefreshJJ(int position,int isJJ) {
		mLlist.get(position).setIsHot(isJJ);
		mAdapter.notifyDataSetChanged();
	}
	
	public class DynamicAdapter extends BaseAdapter {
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
		 * Image count is capped at 3, then mapped: 0 → 1, 1 or 2 → 4, 3 or more → 3. A non-empty
		 * video URL overrides all of these with 5, e.g. two images plus a video gives 5.
		 */
		@Override
		public int getItemViewType(int position) {
			
			CircleDynamic newsAdapter = mLlist.get(position);
			int imgSize;
			if(newsAdapter.getImgs() != null){
				imgSize = newsAdapter.getImgs().size();
			}else{
				imgSize = 0;
			}
            if(imgSize>=3){
            	imgSize=3;
            }
            int type=1;
            if (imgSize==1||imgSize==2) {
            	type=4;
			}else if(imgSize==0) {
				type=1;
			}else if (imgSize==3) {
				type=3;
			}else {
				type=1;
			}
            if(!newsAdapter.getVideoURL().equals("")){
            	type=5;
            }
			return type;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			// Emoji conversion is written back into the bean itself, so the stored remark and
			// title change on each bind.
			final CircleDynamic newsAdapter = mLlist.get(position);
			String remark = EmojiUtils.unicode2Emoji(newsAdapter.getRemark());
			newsAdapter.setRemark(remark);
			newsAdapter.setTitle(EmojiUtils.unicode2Emoji(newsAdapter.getTitle()));
			int imgSize;
			if(newsAdapter.getImgs() != null){
				imgSize = newsAdapter.getImgs().size();
			}else{
				imgSize = 0;
			}
            if(imgSize>=3){
            	imgSize=3;
            }
            // Repeats the getItemViewType mapping into a local; type picks which images are loaded
            // below, while the layout comes from getItemViewType.
            int type=1;
            if (imgSize==1||imgSize==2) {
            	type=4;
			}else if(imgSize==0) {
				type=1;
			}else if (imgSize==3) {
				type=3;
			}else {
				type=1;
			}
            if(!newsAdapter.getVideoURL().equals("")){
            	type=5;
            }

			// A new row is inflated on every call and convertView is not reused. The holder field
			// is replaced each time, and each row keeps its own holder in its tag.
			holder = new ViewHolder();
			switch (getItemViewType(position)) {
				case 1:
					view = inflater.inflate(R.layout.item_news_01new,null,false);
					break;
				case 2:
					view = inflater.inflate(R.layout.item_news_03new,null,false);
					break;
				case 3:
					view = inflater.inflate(R.layout.item_news_02new,null,false);
					break;
				case 4:
					view = inflater.inflate(R.layout.item_news_05new,null,false);
					break;
				case 5:
					view = inflater.inflate(R.layout.item_news_04new,null,false);
					break;
				default:
					view = inflater.inflate(R.layout.item_news_01new,null,false);
					break;
			}
			/**初始化控件*/
			initView(holder, view);
			/**设置Tag*/
			view.setTag(holder);
			// Only the first pair of # marks becomes a link. For "Hi #cats# now", start is 3 and
			// end is 8, so "#cats#" (3 up to 9) is clickable. If the span cannot be built, for
			// example when no second # follows and end is -1, the catch shows the title instead.
			if (newsAdapter.getRemark().contains("#")){
				try {
					holder.news_title.setText(newsAdapter.getRemark());
					SpannableString spannableString=new SpannableString(newsAdapter.getRemark());
					// 第一对 # 之间的话题文字可点击
					int start=newsAdapter.getRemark().indexOf("#");
					int end=newsAdapter.getRemark().indexOf("#",start+1);
					spannableString.setSpan(new TextClick(newsAdapter.getRemark().substring(start,end+1)), start,end+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.news_title.setMovementMethod(LinkMovementMethod.getInstance());
					holder.news_title.setText(spannableString);
				}catch (Exception e){
					holder.news_title.setText(newsAdapter.getTitle());
				}
			}else {
				holder.news_title.setText(newsAdapter.getRemark());
			}
			// The pin label is shown for any top value other than "0".
			if(newsAdapter.getIsTop().equals("0")){
				holder.istop.setVisibility(View.GONE);
			}else{
				holder.istop.setVisibility(View.VISIBLE);
			}
			if(!newsAdapter.getGroupName().equals("")){
				holder.groupNameTxt.setVisibility(View.VISIBLE);
				holder.groupNameTxt.setText(newsAdapter.getGroupName());
				holder.groupNameTxt.setBackground(mContext.getResources().getDrawable(R.drawable.biaoqian_bgs));
				holder.groupNameTxt.setTextColor(mContext.getResources().getColor(R.color.gray999));
				holder.groupNameTxt.setPadding(12, 2, 12, 2);
			}else{
				holder.groupNameTxt.setVisibility(View.GONE);
			}
			// Tapping the group label opens that group's circle home page with its id.
			holder.groupNameTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CircleHomeActivity.class);
					intent.putExtra("Circle_ID", newsAdapter.getGroupID());
					mContext.startActivity(intent);
				}
			});
			Drawable left=getResources().getDrawable(R.drawable.kan);
			int distence=37;
			// The view-count icon is given explicit 37×30 pixel bounds so it draws beside the
			// text.
			left.setBounds(0, 0, distence, 30);
			holder.news_info_tv.setCompoundDrawables(left, null, null, null);
			holder.news_info_tv.setText("  "+newsAdapter.getClickCount()+"      "+newsAdapter.getTimeDate());
				holder.biaoqian.setVisibility(View.GONE);
			// Type 4 loads only the first image, even when there are two.
			if((""+type).equals("4")){
				List<CircleDynamic.Pics> imgUrls = newsAdapter.getImgs();
				if(imgUrls.size() != 0){
					Glide.with(mContext).load(imgUrls.get(0).getImgURL()).placeholder(mContext.getResources().getDrawable(R.drawable.default1)).dontAnimate().into(holder.image01);
				}
			}
			if((""+type).equals("3")){
				if(newsAdapter.getImgs() != null &&newsAdapter.getImgs().size()>2){
					List<CircleDynamic.Pics> imgUrls = newsAdapter.getImgs();
					if(imgUrls.size()>2){
						Glide.with(mContext).load(imgUrls.get(0).getImgURL()).placeholder(mContext.getResources().getDrawable(R.drawable.default1)).dontAnimate().into(holder.image01);
						Glide.with(mContext).load(imgUrls.get(1).getImgURL()).placeholder(mContext.getResources().getDrawable(R.drawable.default1)).dontAnimate().into(holder.image02);
						Glide.with(mContext).load(imgUrls.get(2).getImgURL()).placeholder(mContext.getResources().getDrawable(R.drawable.default1)).dontAnimate().into(holder.image03);
					}
				}
			}
			if((""+type).equals("5")){
				List<CircleDynamic.Pics> imgUrls = newsAdapter.getImgs();
				if(imgUrls != null && imgUrls.size() > 0){
					// The video cover spans the screen width minus 20 dp at a 9:5 ratio using
					// integer division. E.g. 1080 px at density 3 gives 1020 wide and (1020 / 9) ×
					// 5 = 565 high.
					int screenWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 20);
					int screenHeight = (screenWidth / 9) * 5;
					RelativeLayout.LayoutParams layout_para=(RelativeLayout.LayoutParams)holder.image01.getLayoutParams();
					layout_para.width = screenWidth;
					layout_para.height = screenHeight;
					Glide.with(mContext).load(imgUrls.get(0).getImgURL()).placeholder(mContext.getResources().getDrawable(R.drawable.default1)).dontAnimate().into(holder.image01);
				}
				Log.i("aaaa", "newsAdapter.getVideoLong()" + newsAdapter.getVideoLong());
				// The video length is a millisecond count held as a string; "0" hides the time
				// label, and any other value must parse as a long.
				if(newsAdapter.getVideoLong().equals("0")){
					holder.videotime.setVisibility(View.GONE);
				}else {
					holder.videotime.setVisibility(View.VISIBLE);
					holder.videotime.setText(formatTime(Long.parseLong(newsAdapter.getVideoLong())));
				}
			}
			// The title gets its own click handler because a TextView with a link movement method
			// handles its own touches. Both it and the row report the adapter position with
			// "item".
			holder.news_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListeners != null){
						mListeners.onItemClick(position, "item");
					}
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListeners != null){
						mListeners.onItemClick(position, "item");
					}
				}
			});
			return view;
		}
		/**
		 * A link span over the topic text, # marks included, that opens the topic detail page for
		 * it.
		 */
		class TextClick extends ClickableSpan {
			private String s;
			public TextClick(String s){
				this.s=s;
			}
			@Override
			public void onClick(View widget) {
				// The context's class name is compared so that a topic link tapped inside the
				// topic detail page does not open another one.
				if (!mContext.getClass().getSimpleName().equals("TopictDetailsActivity")){
					TopicBean topicBean=new TopicBean();
					topicBean.setTitle(s);
					Intent intent=new Intent(mContext,TopictDetailsActivity.class);
					intent.putExtra("topic",topicBean);
					mContext.startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(mContext.getResources().getColor(R.color.blue));

			}
		}
		class ViewHolder {
			TextView news_title,istop,news_info_tv,biaoqian,videotime,groupNameTxt;
			ImageView image01,image02,image03;
			RelativeLayout video;
		}
		/**初始化控件*/
		private void initView(ViewHolder holder,View v){
			holder.news_title = (TextView) v.findViewById(R.id.news_title);
			holder.istop = (TextView) v.findViewById(R.id.istop);
			holder.news_info_tv = (TextView) v.findViewById(R.id.news_info_tv);
			holder.image01 = (ImageView) v.findViewById(R.id.image01);
			holder.image02 = (ImageView) v.findViewById(R.id.image02);
			holder.image03 = (ImageView) v.findViewById(R.id.image03);
			holder.videotime = (TextView) v.findViewById(R.id.videotime);
			holder.biaoqian = (TextView) v.findViewById(R.id.biaoqian);
			holder.groupNameTxt = (TextView) v.findViewById(R.id.groupNameTxt);
			holder.video=(RelativeLayout) v.findViewById(R.id.video_time_lay);
		}

		ViewHolder holder;

		/**
		 * Splits milliseconds into days, hours, minutes and seconds, but returns only minutes and
		 * seconds, each padded to two digits. E.g. 125000 ms gives minute 2 and second 5, so "02 :
		 * 05".
		 */
		public String formatTime(long ms){
			int ss = 1000;
			int mi = ss * 60;
			int hh = mi * 60;
			int dd = hh * 24;

			long day = ms / dd;
			long hour = (ms - day * dd) / hh;
			long minute = (ms - day * dd - hour * hh) / mi;
			long second = (ms - day * dd - hour * hh - minute * mi) / ss;
			long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

			String strDay = "" + (day < 10 ? "0" + day : day); //天
			String strHour = "" + (hour < 10 ? "0" + hour : hour);//小时
			String strMinute = "" + (minute < 10 ? "0" + minute : minute);//分钟
			String strSecond = ""+(second < 10 ? "0" + second : second);//秒
			String strMilliSecond = "" + (milliSecond < 10 ? "0"+ milliSecond : milliSecond);//毫秒

			return strMinute + " : " + strSecond;
		}
	}
	public void setItemViewActionListener(ItemViewActionListener listener){
		mListeners = listener;
	}
}
