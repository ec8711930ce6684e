/*
 * Password change form. The nav bar's left icon closes the screen, and any other nav button calls
 * changePsd. changePsd checks that phone, old and new password are not blank, shows the progress
 * dialog and posts the change. On success it toasts and finishes; otherwise it shows the server's
 * message or a network-error toast. initData does nothing.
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
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

public class ChangePsdActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText oldpsdEdit;
    private EditText newpsdEdit;
    private NavView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepsd);
        initView();
        initData();
    }
    @Override
    protected void initView() {
        oldpsdEdit = (EditText) findViewById(R.id.oldpsdEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        newpsdEdit = (EditText) findViewById(R.id.newpsdEdit);
        navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();

                }else {
                    changePsd();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void changePsd() {
        // Input is trimmed, so whitespace-only entries count as empty, and the trimmed values are
        // what gets sent.
        String phone = phoneEdit.getText().toString().trim();
        String oldPsd = oldpsdEdit.getText().toString().trim();
        String newPsd = newpsdEdit.getText().toString().trim();
        // Checked in the order phone, old, new: the first blank field shows a toast and returns
        // before the dialog opens or any request is made.
        if (phone.equals("")) {
            ToastUtil.toast(mContext,"请输入手机号！");
            return;
        }
        if (oldPsd.equals("")) {
            ToastUtil.toast(mContext,"请输入原密码！");
            return;
        }
        if (newPsd.equals("")) {
            ToastUtil.toast(mContext,"请输入新密码！");
            return;
        }
        // mDialog comes from BaseActivity; both callbacks dismiss it, so it closes on any reply.
        mDialog.show();
        AndroidNetworking.post("http://www.news-service.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.changePsd)
                .addBodyParameter("userTel", phone)
                .addBodyParameter("oldPwd", oldPsd)
                .addBodyParameter("newPwd", newPsd)
                .addBodyParameter("token",Parameter.getTokenuserguid(Connector.changePsd,mContext))
                .setTag(Connector.changePsd)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        LogUtil.output("changepsd",response.toString());
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(mContext,"修改成功");
                                ChangePsdActivity.this.finish();

                            } else {
                                ToastUtil.toast(mContext,response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // On network failure the form stays filled in, so the user can simply
                        // retry.
                        ToastUtil.toast(mContext,"网络错误请重试！");

                    }
                });
    }
}
