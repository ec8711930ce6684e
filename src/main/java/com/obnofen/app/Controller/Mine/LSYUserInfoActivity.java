/*
 * Edits the user's nickname. The field is prefilled from SharePreUtil's "UserName" key, and
 * tapping any nav button except the left icon posts the trimmed name. The new name is written back
 * to SharePreUtil only after the server answers ResultCode "1", and then the screen closes. Any
 * other result shows the server's ResultMessage, and a network failure shows a retry toast. A
 * progress dialog covers the whole request.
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
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

public class LSYUserInfoActivity extends BaseActivity {
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    save();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs after initView has looked up nameEdit. It shows whatever was last stored under
        // "UserName", for example by an earlier successful save.
        nameEdit.setText(SharePreUtil.get("UserName"));
    }

    private void save() {
        // Declared final so the listener can capture it, which means the stored value is exactly
        // the submitted name, not whatever the field holds when the reply arrives.
        final String name = nameEdit.getText().toString().trim();
        // After trim, a name made only of spaces is rejected here and no request is sent.
        if (name.equals("")) {
            ToastUtil.toast(mContext, "请输入昵称！");
            return;
        }
        // Both callbacks dismiss this dialog, so it never outlives the request.
        mDialog.show();
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.UpdateUserInfo)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("userName", name)
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.UpdateUserInfo, mContext))
                .setTag(Connector.UpdateUserInfo)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // Written only on success and before finish, so the next screen
                                // that reads "UserName" sees the new name.
                                SharePreUtil.put("UserName", name);
                                ToastUtil.toast(mContext, "修改成功");
                                finish();
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            // A reply without ResultCode or ResultMessage ends here: the dialog is
                            // already closed, nothing is stored and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
