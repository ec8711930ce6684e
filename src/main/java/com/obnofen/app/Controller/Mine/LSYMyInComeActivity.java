/*
 * Fetches the user's balance once when the screen opens and shows it in moneyTxt. If ResultCode is
 * not "1", the server's ResultMessage is shown as a toast, and a network failure shows a retry
 * toast. Unlike the form screens there is no progress dialog, and only the left nav icon reacts,
 * closing the screen.
 */
package com.obnofen.app.Controller.Mine;

import android.os.Bundle;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

public class LSYMyInComeActivity extends BaseActivity {
    /**
     * Assigned in initView, which runs before the request starts, so the response callback can
     * write to it.
     */
    private TextView moneyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // initView must run before initData, because the request callback writes to moneyTxt,
        // which initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });
        moneyTxt = (TextView) findViewById(R.id.moneyTxt);
    }

    @Override
    protected void initData() {
        // The token comes from the GetUserYuE code and the context, the same code sent in the
        // "code" parameter.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetUserYuE)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.GetUserYuE, mContext))
                .setTag(Connector.GetUserYuE)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // Money is read as a string and inserted unchanged; for example,
                                // "12.50" is shown as "余额：12.50元". A missing Money key throws, the
                                // exception is caught below and the text keeps its layout value.
                                moneyTxt.setText("余额：" + response.getString("Money") + "元");
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // There is no dialog to dismiss, so the balance text simply keeps its
                        // layout value.
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
