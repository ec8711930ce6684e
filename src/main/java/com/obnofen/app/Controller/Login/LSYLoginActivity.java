/*
 * Logs a user in with a phone number and password. login checks that both fields are non-empty and
 * sends the phone, the password's MD5 hash and a token built from the Login code joined to the
 * phone. On success it stores the returned user ID and profile fields in the user_info preferences
 * and closes. The screen also listens on the default EventBus and closes when a MessageEvent of
 * type 1 arrives; registration in onCreate is paired with unregistration in onDestroy.
 */
package com.obnofen.app.Controller.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.EmojiUtils;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LSYLoginActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText psdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        psdEdit = (EditText) findViewById(R.id.psdEdit);
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    // Any navigation button other than the left icon opens the register screen on
                    // top of this one.
                    startActivity(new Intent(mContext, LSYRegisterActivity.class));
                }
            }
        });
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                login();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Type 1 is the only event type acted on; others are ignored. The handler runs on the main
     * thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event.getType() == 1) {
            finish();
        }
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String psd = psdEdit.getText().toString().trim();
        // The empty checks run on trimmed text, so input of only spaces counts as empty and
        // neither the request nor the dialog starts.
        if (phone.equals("")) {
            ToastUtil.toast(mContext, "请输入手机号！");
            return;
        }
        if (psd.equals("")) {
            ToastUtil.toast(mContext, "请输入密码！");
            return;
        }
        // The dialog is dismissed in both the response and the error callbacks, so it closes once
        // the request finishes.
        mDialog.show();
        // The token input is the Login code concatenated with the phone, unlike the other screens,
        // which pass only a code.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.Login)
                .addBodyParameter("userTel", phone)
                .addBodyParameter("userPwd", MD5_16_32.MD5(psd))
                .addBodyParameter("token", Parameter.getToken(Connector.Login + phone))
                .setTag(Connector.Login)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        LogUtil.output("login", response.toString());
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // Values are staged in the editor and written by commit only after
                                // every field is read. A missing field therefore throws before
                                // commit and nothing is saved. commit writes synchronously.
                                SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                editor.putString("userGuid", response.getString("userGuid"));
                                JSONObject userInfo = response.getJSONObject("UserInfo");
                                // The user name is passed through EmojiUtils.unicode2Emoji before
                                // it is stored.
                                editor.putString("UserName", EmojiUtils.unicode2Emoji(userInfo.getString("UserName")));
                                editor.putString("UserImgURL", userInfo.getString("UserImgURL"));
                                editor.putString("UserVipType", userInfo.getString("UserVipType"));
                                editor.commit();
                                ToastUtil.toast(mContext, "登录成功");
                                finish();
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            // A parse error after a success code leaves the screen open with no
                            // message.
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
