/*
 * Registers a new account by phone number, SMS verification code and password, all entered on this
 * screen. Tapping the send-code view checks the phone, starts a 60-second countdown that locks
 * that view, and posts a code request (action "1"). Tapping next checks all three fields and posts
 * a registration request (action "2"). On success it stores the returned userGuid, posts an
 * EventBus event and closes the screen. The typed phone number is saved in onStop and restored on
 * the next launch.
 */
package com.obnofen.app.Controller.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.view_utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LSYRegisterActivity extends AppCompatActivity {

    private LinearLayout next;
    private TextView sendCode;
    private TextView userProtocol;
    private EditText code;
    private EditText phone;
    private EditText pwd;
    private TextView user_agreementTxt;
    /**
     * Null until the first code request, so onDestroy checks for null before cancelling; each send
     * replaces it with a new running timer.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ViewUtils.setStatusBar(this);
        initUI();
        initEvents();
    }

    /**
     * Binds the views and their click handlers; the agreement link opens in LSYWebViewActivity,
     * and back simply finishes the activity.
     */
    private void initUI() {
        user_agreementTxt = (TextView) findViewById(R.id.user_agreementTxt);
        user_agreementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSYRegisterActivity.this, LSYWebViewActivity.class);
                intent.putExtra("url","http://www.newsportal.example/Second/user_agreement.html");
                startActivity(intent);
            }
        });
        phone = (EditText) findViewById(R.id.phone_et);
        pwd = (EditText) findViewById(R.id.pwd_et);
        code = (EditText) findViewById(R.id.code);
        userProtocol = (TextView) findViewById(R.id.userProtocol);
        sendCode = (TextView) findViewById(R.id.sendCode);
        next = (LinearLayout) findViewById(R.id.next_linear);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reads the number that onStop saved in the same preferences file; on first run the
        // default "" leaves the field empty.
        SharedPreferences sp = getSharedPreferences("LSYRegisterActivity",MODE_PRIVATE);
        phone.setText(sp.getString("phone",""));
    }

    private void initEvents() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The checks run in order (phone, then code, then password), and only the first
                // failure is shown. The request is sent only when all three pass.
                if (phone.getText().toString().trim().equals("") || !ViewUtils.isChinaPhoneLegal(phone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                else if (code.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写手机验证码", Toast.LENGTH_SHORT).show();
                }
                else if (pwd.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "请设置密码", Toast.LENGTH_SHORT).show();
                }
                else {
                    getRegisterResponse();
                }
            }
        });

        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (phone.getText().toString().trim().equals("") || !ViewUtils.isChinaPhoneLegal(phone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The countdown starts before the request is sent, so the view stays locked
                    // for the full minute even if the request fails.
                    timer = new MyCountDownTimer(60000, 1000).start();
                    getCodeNumResponse();
                }
            }
        });
    }

    //获取验证码
    private void getCodeNumResponse() {

        // Requests an SMS code for the trimmed phone number, then shows whatever message the
        // server returns.
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", "1")
                .addBodyParameter("userTel", phone.getText().toString().trim())
                .addBodyParameter("sendType", "1")
                .addBodyParameter("token", MD5_16_32.MD5("1" + phone.getText().toString().trim() + Connector.Public_key))
                .setTag("1")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getData" + response);
                        try {
                            // The server message is shown whether the request worked or not; if
                            // the key is missing, getString throws, the exception is only logged
                            // and no toast appears.
                            Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i("name", "getMessage==" + error.getMessage());
                        Toast.makeText(getApplicationContext(), "网络错误请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //实现注册
    private void getRegisterResponse() {

        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", "2")
                .addBodyParameter("userTel", phone.getText().toString().trim())
                .addBodyParameter("userPwd", MD5_16_32.MD5(pwd.getText().toString().trim()))
                .addBodyParameter("codeNum", code.getText().toString().trim())
                .addBodyParameter("token", MD5_16_32.MD5("2" + phone.getText().toString().trim() + Connector.Public_key))
                .setTag("2")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getData" + response);
                        try {
                            // Only ResultCode "1" counts as success; any other code just shows the
                            // server message and keeps the screen open.
                            if (response.getString("ResultCode").equals("1")) {
                                Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();

                                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);//实例化SharedPreferences对象
                                SharedPreferences.Editor editor = sp.edit();
                                // If userGuid is missing, getString throws before commit, so
                                // nothing is saved, no event is posted and the screen stays open.
                                editor.putString("userGuid", response.getString("userGuid"));
                                editor.commit();
                                // Posted only after the userGuid commit, so any subscriber that
                                // reads user_info will find the new value.
                                EventBus.getDefault().post(new MessageEvent(1, ""));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i("name", "getMessage==" + error.getMessage());
                        Toast.makeText(getApplicationContext(), "网络错误请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Drives the send-code view: it is locked and shows the remaining seconds while counting, then
     * unlocked when done.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程中显示
        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setClickable(false);
            // Integer division drops the fraction, so 59400 ms left shows 59.
            sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");

        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            sendCode.setText("重新获取验证码");
            sendCode.setClickable(true);
        }
    }

    @Override
    protected void onStop() {
        // Saves the trimmed phone on every stop, not only on success, so a half-filled form keeps
        // its number for next time.
        SharedPreferences sp = getSharedPreferences("LSYRegisterActivity",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone",phone.getText().toString().trim());
        editor.commit();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer calls back into the views of a destroyed
        // activity.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
