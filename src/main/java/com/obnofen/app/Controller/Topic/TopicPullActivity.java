/*
 * Publishes a new circle post. The trimmed text is checked, blank text is rejected, and any nav
 * button except the left icon sends it. On ResultCode "1" it posts a MessageEvent on the default
 * EventBus so that subscribers can react to the new post, then closes the screen. A progress
 * dialog covers the request and is dismissed in both callbacks; any other result shows the
 * server's ResultMessage.
 */
package com.obnofen.app.Controller.Topic;

import android.os.Bundle;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TopicPullActivity extends BaseActivity {
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_pull);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        contentEdit = (EditText) findViewById(R.id.contentEdit);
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
        // After trim, content made only of spaces is rejected before any request is sent.
        String content = contentEdit.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.toast(mContext, "请输入内容！");
            return;
        }
        // Shown only after validation passes; onResponse and onError both dismiss it.
        mDialog.show();
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.getcircleSendCode)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("content", content)
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.getcircleSendCode, mContext))
                .setTag(Connector.getcircleSendCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(mContext, "发布成功");
                                // Posted before finish. Subscribers read the values 2 and "" and
                                // must match them to react to this event.
                                EventBus.getDefault().post(new MessageEvent(2, ""));
                                finish();
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            // A reply without ResultCode ends here: the dialog is already closed,
                            // no event is posted and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // The text stays in the field, so the user can tap send again.
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
