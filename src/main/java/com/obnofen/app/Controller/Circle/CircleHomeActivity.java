/*
 * Shows one circle's page: a header built from the circle's master record, plus a paged list of
 * its posts loaded from the server. The list reloads when the user changes the sort order, pulls
 * to refresh, loads more or joins the circle. getData is the single loader: it posts circleId,
 * orderType and pageIndex, fills the header and title from CircleMaster, hands the post list to
 * the list view and advances pageIndex on success. Sort changes, refresh and a successful join
 * reset pageIndex to 1 before calling it, while load-more calls it with the page already advanced.
 */
package com.obnofen.app.Controller.Circle;

import android.content.Intent;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.CircleDynamic;
import com.obnofen.app.Bean.CircleMaster;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Circle.view.CircleHomeView;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadListView;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeActivity extends BaseActivity implements LoadListView.IXListViewListener {
    private NavView navView;
    private CircleHomeView listView;
    /**
     * Read from the Circle_ID extra on create and sent as groupID with every request on this
     * screen.
     */
    private String circleId;
    /**
     * Sort order sent with each page request; it starts at 1 and is replaced by the header's sort
     * selection.
     */
    private String orderType = "1";
    /**
     * Next page to request; it moves forward only after a successful response, so a failed
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_home);
        circleId = getIntent().getStringExtra("Circle_ID");
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });
        listView = (CircleHomeView) findViewById(R.id.listView);
        // Enables load-more; this activity is the listener for both the refresh and the load-more
        // callbacks.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // The string "item" marks a tapped post; any other value is taken as a sort
                // selection.
                if ("item".equals(obj)) {
                    CircleDynamic d = listView.getData().get(position);
                    // The detail URL carries the post ID and the current user ID, while the share
                    // URL carries only the post ID.
                    String url = Connector.LuntanXiangQing + "?id=" + d.getID() + "&userGuid=" + Parameter.getUserGuid(mContext);
                    Intent intent = new Intent(mContext, WebCurrencyActivity.class);
                    intent.putExtra("remark", d.getRemark());
                    intent.putExtra("title", d.getTitle());
                    // Passes the first image's URL when the post has images, otherwise an empty
                    // string.
                    intent.putExtra("imgs", d.getImgs() != null && d.getImgs().size() > 0 ? d.getImgs().get(0).getImgURL() : "");
                    intent.putExtra("shareurl", Connector.circleShare + "?id=" + d.getID());
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    // The sort value is the selection string minus its first two characters, so
                    // "ab2" sets orderType to "2". A non-item value must therefore be a String of
                    // at least two characters. The list then restarts at page 1.
                    orderType = ((String) obj).substring(2);
                    pageIndex = 1;
                    getData();
                }
            }

            @Override
            public void onActionClick(ActionTypeEnum actionType, int position, Object obj, Object extraObj) {
                // Only the Appoint action is handled here, and it triggers joinCircle.
                if (actionType == ActionTypeEnum.Appoint) {
                    joinCircle();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.CircleHomePageCode)
                .addBodyParameter("groupID", circleId)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("orderType", orderType)
                .addBodyParameter("pageIndex", "" + pageIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.CircleHomePageCode, mContext))
                .setTag(Connector.CircleHomePageCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Load-more is stopped before parsing, so the footer resets whether the
                        // response succeeds, fails its result code or throws while parsing.
                        listView.stopLoadMore();
                        LogUtil.output("circlehome", response.toString());
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                Gson gson = new Gson();
                                // The header and nav title are applied from every successful page,
                                // not only the first, so a load-more also re-applies them.
                                CircleMaster master = gson.fromJson(response.getJSONObject("CircleMaster").toString(), CircleMaster.class);
                                navView.setNavTitle(master.getTitle());
                                listView.updateHeader(master);
                                List<CircleDynamic> list = gson.fromJson(response.getJSONArray("ResultList").toString(),
                                        new TypeToken<ArrayList<CircleDynamic>>() {
                                        }.getType());
                                // The second argument is true only for page 1, telling the view
                                // whether this result begins a fresh list.
                                listView.updateView(list, pageIndex == 1);
                                // Incremented after updateView, so the next onLoadMore requests
                                // the page after the one just shown.
                                pageIndex++;
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            // A missing field or malformed JSON ends up here; pageIndex stays
                            // unchanged and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure also stops the load-more footer and leaves pageIndex
                        // unchanged.
                        listView.stopLoadMore();
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }

    private void joinCircle() {
        // An empty user ID opens the login screen instead of sending the request.
        if (Parameter.getUserGuid(mContext).equals("")) {
            startActivity(new Intent(mContext, LSYLoginActivity.class));
            return;
        }
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.AddorQuitCircleCode)
                .addBodyParameter("groupID", circleId)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.AddorQuitCircleCode, mContext))
                .setTag(Connector.AddorQuitCircleCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's message is shown for both success and failure result
                            // codes.
                            ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            if (response.getString("ResultCode").equals("1")) {
                                // On success the page reloads from page 1, which refreshes both
                                // the header and the list.
                                pageIndex = 1;
                                getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging at 1, so updateView receives true for the reloaded page.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever pageIndex holds, which is one past the last page loaded successfully.
        getData();
    }
}
