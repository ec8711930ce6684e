/*
 * Runs a paged keyword search over activities and lists the results. A new search starts on any of
 * three triggers: pressing enter in the text box, tapping the right-hand button, or pulling to
 * refresh. Each one resets the page counter to 1, empties the shared list and posts a search
 * request. Reaching the list end bumps the counter and fetches the next page, and a failed request
 * rolls the counter back. Each successful response appends its parsed items to the list the
 * adapter draws, and tapping an item opens a details screen or a web view chosen by its category
 * ID.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYActivityAdapter;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.LoadListView;
import com.obnofen.app.view_utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSYSearchActiveActivity extends AppCompatActivity implements
		LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout back, right;
	private EditText editText;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadListView listView;
	private RelativeLayout empty;
	/**
	 * One-based page number sent as pageIndex; each new search or refresh sets it back to 1,
	 * onLoadMore raises it and onError lowers it again.
	 */
	private int mIndex = 1;
	/**
	 * Owned here and handed to the adapter, which draws from this same list; responses only
	 * append, so it must be cleared before page 1 is requested.
	 */
	private ArrayList<LSYActivity> activitys = new ArrayList<>();
	private LSYActivityAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsysearch_active);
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
				// Clearing and invalidating before the request keeps the new search's first page
				// from being appended under the old results.
				mIndex = 1;
				activitys.clear();
				adapter.notifyDataSetInvalidated();
				getActivityResponse();
			}
		});
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN half of the enter key starts a search, so one press sends
				// one request; returning false leaves the key to the EditText's own handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					hideInput();
					mIndex = 1;
					activitys.clear();
					adapter.notifyDataSetInvalidated();
					getActivityResponse();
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
		adapter = new LSYActivityAdapter(LSYSearchActiveActivity.this, activitys);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a network no item opens, whatever its category.
				if (!NetworkUtil
						.IsNetWorkEnable(LSYSearchActiveActivity.this)) {
					ToastUtil.toast(LSYSearchActiveActivity.this, "请检查网络");
					return;
				}
				LSYActivity s = activitys.get(position);
				// Category "0" is ignored here, and any category other than 1, 3, 4 or 5 also
				// falls through without opening anything.
				if(s.getCategoryID().equals("0")) return;

				if(s.getCategoryID().equals("1")){
					Intent intent = new Intent(LSYSearchActiveActivity.this, LSYActivityDetailsActivity.class);
					intent.putExtra("act_id", s.getID());
					intent.putExtra("sh_id", s.getUserGuid());
					intent.putExtra("sh_name", s.getUserName());
					intent.putExtra("sh_img", s.getUserImgURL());
					startActivity(intent);
				}else if(s.getCategoryID().equals("3")){
					// An empty userGuid is used when none is saved, which still appends
					// "&userGuid=" with no value; the href is expected to already carry a query
					// string since "&" is used.
					SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					String userGuid = sharedPreferences.getString("userGuid", "");
					Intent intent = new Intent(LSYSearchActiveActivity.this, LSYWebViewActivity.class);
					intent.putExtra("url", s.getTurnHref()+"&userGuid="+userGuid);
					startActivity(intent);
				}else if(s.getCategoryID().equals("4")){
					// Same screen as category 1, but the activity id comes from the turn href
					// instead of the item ID.
					Intent intent = new Intent(LSYSearchActiveActivity.this, LSYActivityDetailsActivity.class);
					intent.putExtra("act_id", s.getTurnHref());
					intent.putExtra("sh_id", s.getUserGuid());
					intent.putExtra("sh_name", s.getUserName());
					intent.putExtra("sh_img", s.getUserImgURL());
					startActivity(intent);
				}else if(s.getCategoryID().equals("5")){
					Intent intent = new Intent(LSYSearchActiveActivity.this, LSYWebViewActivity.class);
					intent.putExtra("url", s.getTurnHref());
					startActivity(intent);
				}

			}
		});
	}
	/**
	 * Sends the current keyword, page, a fixed page size of 10, isCommend 1 and the stored
	 * location. The token is the MD5 of the request code joined with the public key. Only
	 * ResultCode "1" changes the list.
	 */
	private void getActivityResponse() {
		String lat = SharePreUtil.get("latitude");
		if(SharePreUtil.get("latitude").isEmpty())
			lat ="";
		String lon = SharePreUtil.get("longitude");
		// An empty longitude, or one stored as exactly "4.9E-324", is sent as an empty value.
		if(SharePreUtil.get("longitude").isEmpty() ||SharePreUtil.get("longitude").equals("4.9E-324"))
			lon ="";
		Log.i("interface12111", "getData"+lon);
		AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
				.addBodyParameter("code", Connector.GetActList)
				.addBodyParameter("searchWord", editText.getText().toString().trim())
				.addBodyParameter("pageIndex", mIndex + "")
				.addBodyParameter("pageSize", "10")
				.addBodyParameter("isCommend", "1")

				.addBodyParameter("latCode", lat)
				.addBodyParameter("lonCode", lon)
				.addBodyParameter(
						"token",
						MD5_16_32.MD5(Connector.GetActList + Connector.Public_key))
				.setTag(Connector.GetActList).setPriority(Priority.MEDIUM).build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						// Both the refresh spinner and the load-more footer are stopped on every
						// reply, whichever of them started the request.
						swipeRefreshLayout.setRefreshing(false);
						listView.stopLoadMore();
						Log.i("interface", "getData"+response);
						try {

							String result = response.getString("ResultCode");
							// Other result codes leave the list as it was; a reply missing
							// ResultCode or ActivityList throws JSONException and is only printed.
							if (result.equals("1")) {
								JSONArray jsonArray = response
										.getJSONArray("ActivityList");
								Gson gson = new Gson();
								List<LSYActivity> temp = gson.fromJson(jsonArray
												.toString(),
										new TypeToken<ArrayList<LSYActivity>>() {
										}.getType());
								// Appended after earlier pages, so with page size 10 the items of
								// page 2 start at position 10.
								activitys.addAll(temp);
								adapter.notifyDataSetChanged();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(ANError error) {
						swipeRefreshLayout.setRefreshing(false);
						listView.stopLoadMore();
						// Undoes onLoadMore's increment: if page 3 fails, mIndex returns to 2 and
						// the next load-more asks for page 3 again; page 1 is never lowered.
						if (mIndex > 1) mIndex--;
					}
				});
	}
	@Override
	public void onRefresh() {
		mIndex = 1;
		activitys.clear();
		adapter.notifyDataSetInvalidated();
		getActivityResponse();
	}

	@Override
	public void onLoadMore() {
		mIndex++;
		getActivityResponse();
	}
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null when the window has no decor view yet; in that case the
		// keyboard is left alone.
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
