/*
 * Runs a paged keyword search over news items, driven by the same reset-and-append page logic as
 * the activity search. Enter, the right-hand button and pull-to-refresh each restart from page 1
 * with an emptied list, and load-more asks for the next page. Success appends items, result code
 * "2" shows the server's message, and any other code reveals the empty view, which each request
 * first hides. Tapping a row marks it read and opens the news details screen with a URL chosen by
 * the row's turn type.
 */
package com.obnofen.app.Controller.News;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYMyNewsAdapter;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadListView;
import com.obnofen.app.view_utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSYSearchNewsActivity extends AppCompatActivity implements
		LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout back, right;
	private EditText editText;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadListView listView;
	private RelativeLayout empty;
	/**
	 * Shared with the adapter, which draws these rows; responses append to it and resets clear it.
	 */
	private List<News> news = new ArrayList<>();
	private LSYMyNewsAdapter adapter;
	/**
	 * One-based page sent with each request; reset to 1 by new searches, raised by onLoadMore,
	 * lowered again by onError.
	 */
	private int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsysearch_news);
		ViewUtils.setStatusBar(this);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right = (LinearLayout) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				news.clear();
				adapter.notifyDataSetInvalidated();
				getClassListResponse();
			}
		});
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Fires only on the key-down of enter, so one press sends a single request;
				// returning false lets the EditText handle the key as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					hideInput();
					pageIndex = 1;
					news.clear();
					adapter.notifyDataSetInvalidated();
					getClassListResponse();
				}
				return false;
			}
		});

		empty = (RelativeLayout) findViewById(R.id.empty);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView = (LoadListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new LSYMyNewsAdapter(LSYSearchNewsActivity.this, news);
		listView.setAdapter(adapter);
		adapter.setItemViewActionListener(new ItemViewActionListener() {
			@Override
			public void onItemClick(int rowNum, Object obj) {
				// Setting IsRead to "2" and redrawing updates the row's read state at once, before
				// the details screen opens.
				News data = news.get(rowNum);
				data.setIsRead("2");
				news.set(rowNum, data);
				adapter.notifyDataSetChanged();
				String id = data.getID();
				SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String userGuid = sharedPreferences.getString("userGuid", "");
				Intent intent=new Intent(LSYSearchNewsActivity.this,LSYNewsDetailsActivity.class);
				// 根据跳转类型选择详情页地址
				if(data.getTurnType().equals("2")){
					// Turn types 2 and 3 and any unlisted type get the same news page URL; only
					// type 2 also sets backtop. Type 4 uses the remark as the whole URL, and type
					// 5 gets the group page.
					intent.putExtra("url", "http://www.news-app.example/Second/news.html?id="+id+"&userGuid="+userGuid);
					intent.putExtra("backtop", true);
				}else if(data.getTurnType().equals("3")){
					intent.putExtra("url", "http://www.news-app.example/Second/news.html?id="+id+"&userGuid="+userGuid);
				}else if(data.getTurnType().equals("4")){
					intent.putExtra("url",  data.getRemark());
				}else if(data.getTurnType().equals("5")){
					intent.putExtra("url", "http://www.news-app.example/Second/group.html?id="+id+"&userGuid="+userGuid);
				}else{
					intent.putExtra("url", "http://www.news-app.example/Second/news.html?id="+id+"&userGuid="+userGuid);
				}
				// Share link, remark and title are passed for every turn type.
				intent.putExtra("shareurl",data.getShareHref());
				intent.putExtra("remark", data.getAboutRemark());
				intent.putExtra("title", data.getTitle());
				startActivity(intent);
			}

			// Action clicks from rows are ignored on this screen.
			@Override
			public void onActionClick(ActionTypeEnum type, int rowNum,
									  Object obj, Object plus) {

			}
		});
	}
	private void getClassListResponse() {
		// Hidden first so the empty view shows only when this request's reply has neither result
		// code "1" nor "2".
		empty.setVisibility(View.GONE);
		SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Falls back to an empty userGuid when no user is saved.
		String userGuid = sharedPreferences.getString("userGuid", "");
		AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
				.addBodyParameter("code", Connector.GetNewsList)
				.addBodyParameter("classType", "1")
				.addBodyParameter("searchWord", editText.getText().toString().trim())
				.addBodyParameter("pageIndex", pageIndex + "")
				.addBodyParameter("pageSize", "10")
				.addBodyParameter("userGuid", userGuid+"")
				.addBodyParameter(
						"token",
						MD5_16_32.MD5("80" + Connector.Public_key))
				.setTag(Connector.GetNewsList).setPriority(Priority.MEDIUM).build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						swipeRefreshLayout.setRefreshing(false);
						listView.stopLoadMore();
						Log.i("interface", "getData"+response);
						try {

							String result = response.getString("ResultCode");
							// Parsed rows go after the ones already shown, so page 2's first row
							// lands at position 10.
							if (result.equals("1")) {

								JSONArray jsonArray = response
										.getJSONArray("ResultList");
								Gson gson = new Gson();
								List<News> temp = gson.fromJson(jsonArray
												.toString(),
										new TypeToken<ArrayList<News>>() {
										}.getType());
								news.addAll(temp);
								adapter.notifyDataSetChanged();

							} else if (result.equals("2")) {
								// Result code "2" shows ResultMessage as a toast and leaves the
								// list untouched.
								Toast.makeText(LSYSearchNewsActivity.this,
										response.getString("ResultMessage"),
										Toast.LENGTH_SHORT).show();
							} else {
								empty.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(ANError error) {
						swipeRefreshLayout.setRefreshing(false);
						listView.stopLoadMore();
						// Rolls back onLoadMore's increment so retrying asks for the same page;
						// e.g. failing on page 2 returns pageIndex to 1.
						if (pageIndex > 1) pageIndex--;
						Log.i("name", "getMessage==" + error.getMessage());
					}
				});
	}
	@Override
	public void onRefresh() {
		pageIndex = 1;
		news.clear();
		adapter.notifyDataSetInvalidated();
		getClassListResponse();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request goes out; onError undoes it if the request fails.
		pageIndex++;
		getClassListResponse();
	}
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// No keyboard is hidden when the window has no decor view yet.
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
