/*
 * A single-choice category list: the list keeps one backing list of CateBean entries and shows
 * each entry's title, with a distinct background for the one selected row. Callers push new data
 * through updateView and move the highlight through changeSelected. Both write the shared list or
 * index that the inner adapter reads, then ask it to redraw.
 */
package com.obnofen.app.Controller.Circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Bean.CateBean;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.ItemViewActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表View 
 */

public class CateView extends ListView{
	private MyAdapter mAdapter;
	private ListView mListView;
	private ItemViewActionListener mListener;
	/**
	 * Index of the highlighted row; starts at 0, so the first entry is highlighted until
	 * changeSelected picks another.
	 */
	private int mSelect = 0;
	/**
	 * One list instance for the view's lifetime; the adapter reads it directly, so its contents
	 * are replaced rather than the reference.
	 */
	private List<CateBean> mLlist;
	private Context mContext;

	public CateView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CateView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
 
	private void init(){
		mLlist = new ArrayList<CateBean>();
		mAdapter = new MyAdapter();
		setAdapter(mAdapter); 
	}
	
	/**
	 * Copies the new entries into the existing list so the adapter keeps its reference.
	 */
	public void updateView(List<CateBean> newList){
		mLlist.clear();
		mLlist.addAll(newList);
		mAdapter.notifyDataSetChanged();
	}
	
	public void changeSelected(int select){
		// A repeated index skips the redraw, since nothing would change.
		if(select != mSelect){
			mSelect = select;
			mAdapter.notifyDataSetChanged();
		}
	}
	
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			if (null == mLlist) {
				return 0;
			}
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
			ViewHolder holder = null;
			// Rows are recycled: only a new row is inflated and gets a holder, and a reused row
			// brings back its holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catecircle, null);
				holder = new ViewHolder();
				holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CateBean cate = mLlist.get(position);
			holder.nameTxt.setText(cate.getTitle());
            // Both branches set a background, because a recycled row may still carry the selected
            // background from an earlier position.
            if(mSelect == position){
            	convertView.setBackgroundResource(R.drawable.catebg1);
            }else{
            	convertView.setBackgroundResource(R.drawable.catebg2);
            }
			return convertView;
		}
	}
	class ViewHolder{
		TextView nameTxt;
	}
	public void setItemViewActionListener(ItemViewActionListener listener){
		mListener = listener;
	}
}
