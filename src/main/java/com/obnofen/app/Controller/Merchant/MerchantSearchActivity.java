/*
 * Searches merchants by keyword and shows the results in a paged grid with pull-to-refresh and
 * load-more. Every trigger (first load, the search icon, the Enter key, refresh and load-more)
 * goes through getMerchant, which sends pageIndex, a page size of 10, the stored coordinates and
 * the current text. A new search or a refresh resets pageIndex to 1. Each successful page
 * increments it, so load-more asks for the next one. Tapping a result opens WebActivity with a
 * shop URL built from the shop ID and stored user and location values.
 */
package com.obnofen.app.Controller.Merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.ShopListBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Fragement.views.MerchantGridView;
import com.obnofen.app.R;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.view_utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家搜索界面
 */
public class MerchantSearchActivity extends BaseActivity{

    private EditText editText;
    private ImageView searchImg;
    private ImageView backImg;
    private RefreshLayout refreshLayout;
    private MerchantGridView girdView;
    /**
     * Replaced by each parsed response, so it holds only the most recent page, not the full list
     * shown in the grid.
     */
    private List<ShopListBean> mDataShop = new ArrayList<ShopListBean>();
    /**
     * Next page to fetch. It starts at 1 and rises only after a successful page, so a failed
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_search);
        ViewUtils.setStatusBar(this);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        getMerchant();
    }

    @Override
    protected void initView() {
        editText = (EditText) findViewById(R.id.editText);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                // A new search must start from the first page, so the index is reset before the
                // request.
                pageIndex = 1;
                getMerchant();
            }
        });
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event triggers a search, so one Enter press does not send two
                // requests; returning false still lets the key be handled normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideInput();
                    pageIndex = 1;
                    getMerchant();
                }
                return false;
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        girdView = (MerchantGridView) findViewById(R.id.girdView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getMerchant();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: pageIndex already points past the last page loaded.
                getMerchant();
            }
        });
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the grid's own data list, which holds every loaded page,
                // not just mDataShop.
                ShopListBean shopListBean = girdView.getData().get(position);
                Intent intent = new Intent(mContext,WebActivity.class);
                intent.putExtra("url","http://www.newsportal.example/Second/shopInfo.html?id="+shopListBean.getID()+"&userGuid="+
                        SharePreUtil.get("userGuid")+"&IsIOS=1"+"&lonCode="+SharePreUtil.get("lonCode")+"&latCode="+SharePreUtil.get("latCode"));
                intent.putExtra("title",shopListBean.getShopName());
                startActivity(intent);
            }
        });
    }

    //获取商家
    public void getMerchant() {

        // The keyword is read at send time, so load-more uses whatever text is in the box now,
        // even if it changed after the last search.
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getMerchantListCode)
                .addBodyParameter("pageIndex", ""+pageIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("lonCode", SharePreUtil.get("longitude"))
                .addBodyParameter("latCode", SharePreUtil.get("latitude"))
                .addBodyParameter("word", editText.getText().toString().trim())
                .setTag(Connector.getMerchantListCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //刷新数据完成
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(true);
                        }
                        else{
                            refreshLayout.finishLoadMore(true);
                        }

                        Log.i("akuy_merchant", "getDataaaaaaaa" + response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray array = response.getJSONArray("ShopList");
                                Gson gson = new Gson();
                                mDataShop = gson.fromJson(array.toString(), new TypeToken<ArrayList<ShopListBean>>() {}.getType());
                                // Passes true for page 1, letting the grid tell a fresh result set
                                // from an appended page.
                                girdView.updateView(mDataShop,pageIndex == 1);
                                // For example, after pages 1 and 2 succeed the index is 3, so the
                                // next load-more requests page 3.
                                pageIndex++;
                            } else if (response.getString("ResultCode").equals("2")) {
                                Toast.makeText(mContext, response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        //数据刷新失败
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(false);

                        }
                        else{
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
