/*
 * Sends a report. The user types a reason, and tapping any nav button except the left icon posts
 * it together with the news id and category id taken from the launching Intent's "new_id" and
 * "cateID" extras. A progress dialog stays up for the whole request and is dismissed in both
 * callbacks. On ResultCode "1" a success toast is shown and the screen closes; otherwise the
 * server's ResultMessage is shown as a toast.
 */
package com.obnofen.app.Controller.Mine;

import android.os.Bundle;
import android.widget.EditText;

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

public class JuBaoActivity extends BaseActivity {
    /**
     * Stored in a field because send() reads it after initView has looked it up.
     */
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        reasonEdit = (EditText) findViewById(R.id.reasonEdit);
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    send();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void send() {
        // Because of trim, a reason made only of spaces counts as empty and is rejected before any
        // request is sent.
        String reason = reasonEdit.getText().toString().trim();
        if (reason.equals("")) {
            ToastUtil.toast(mContext, "请输入举报原因！");
            return;
        }
        // Shown only after validation passes, so every path from here must dismiss it; both
        // onResponse and onError do.
        mDialog.show();
        // Every request in these screens goes to the same Connector.Url. The "code" body parameter
        // selects the operation, and the token is built from that same code.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetUserFeedBack)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("newsID", getIntent().getStringExtra("new_id"))
                .addBodyParameter("cateID", getIntent().getStringExtra("cateID"))
                .addBodyParameter("content", reason)
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.GetUserFeedBack, mContext))
                .setTag(Connector.GetUserFeedBack)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // getString throws when ResultCode is missing. The catch then only
                            // prints the trace, so the dialog is already closed, no toast appears
                            // and the screen stays open.
                            if (response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(mContext, "举报成功");
                                finish();
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Dismissed here as well, so a network failure does not leave the dialog
                        // blocking the screen.
                        mDialog.dismiss();
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
