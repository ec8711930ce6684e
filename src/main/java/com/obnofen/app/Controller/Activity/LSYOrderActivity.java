/*
 * Shows an order summary built from Intent extras, lets the user pick one of two payment types,
 * and starts payment. Tapping submit posts the order number, category id, chosen type and an MD5
 * token to the server. On ResultCode "1", type 0 goes to the Alipay SDK and any other type goes to
 * the WeChat SDK, using fields from the same response. The Alipay call runs on a worker thread and
 * reports back through mHandler, which shows the outcome on the main thread and may open the
 * success screen before closing this one.
 */
package com.obnofen.app.Controller.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.MyApplication;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.Tools.PayResult;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.LoadingDialog;
import com.obnofen.app.view_utils.ViewUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LSYOrderActivity extends AppCompatActivity {

    /**
     * Stays empty unless the launching Intent carries a cateID extra; it is sent unchanged in the
     * payment request.
     */
    private String cateID = "";
    private TextView user_name, act_title, act_time, act_address, act_name, act_price, price, submit;
    private ImageView act_img, userheader;
    private LSYActivity data;
    private Button radio01, radio02;
    /**
     * Payment type sent to the server, set to 0 or 1 by the two buttons. As an int field it starts
     * at 0, so submitting without touching either button takes the Alipay branch.
     */
    private int tag;
    /**
     * Order number, display price string and quantity, all read from Intent extras in onCreate;
     * AllPrice must be a numeric string for the submit handler to get past its BigDecimal parse.
     */
    String OrderNum;
    String AllPrice;
    String count;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // msg.obj is the result map from PayTask.payV2; PayResult wraps it so the
                    // status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; any other status shows the failure
                    // toast and keeps this screen open so the user can try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(LSYOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The "xiaobingka" image URL marks an item that skips the success screen;
                        // in both cases the activity finishes after a successful payment.
                        if (!data.getImgURL().equals("xiaobingka")) {
                            Intent intent = new Intent(LSYOrderActivity.this, LSYBaomingSuccessfulActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        Toast.makeText(LSYOrderActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };
    public LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsyorder);
        ViewUtils.setStatusBar(this);
        // Extras are read before initView because the view setup uses count, AllPrice and data.
        OrderNum = getIntent().getStringExtra("OrderNum");
        if (getIntent().hasExtra("cateID")) {
            cateID = getIntent().getStringExtra("cateID");
        }
        data = (LSYActivity) getIntent().getSerializableExtra("activity");

        AllPrice = getIntent().getStringExtra("AllPrice");

        count = getIntent().getStringExtra("count");
        mDialog = new LoadingDialog(this);
        initView();
    }

    private void initView() {
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_name = (TextView) findViewById(R.id.user_name);
        act_title = (TextView) findViewById(R.id.act_title);
        act_time = (TextView) findViewById(R.id.act_time);
        act_address = (TextView) findViewById(R.id.act_address);
        act_name = (TextView) findViewById(R.id.act_name);
        // String concatenation means a missing count extra shows as the text null after the label.
        act_name.setText("数量：" + count);
        act_price = (TextView) findViewById(R.id.act_price);
        price = (TextView) findViewById(R.id.price);
        act_img = (ImageView) findViewById(R.id.act_img);
        userheader = (ImageView) findViewById(R.id.userheader);

        // Order details are filled only when a serialized activity object was passed; otherwise
        // these labels keep whatever text the layout gives them.
        if (data != null) {
            // Concatenating with "" turns a null getter result into the text "null", which
            // onResume checks for on the time label.
            act_title.setText("" + data.getTitle());
            act_time.setText("" + data.getBeginTime());
            act_address.setText("" + data.getAddress());
            act_price.setText("¥" + AllPrice);
            price.setText("¥" + AllPrice);
            // The "xiaobingka" value loads a bundled drawable instead of fetching an image URL.
            if (data.getImgURL().equals("xiaobingka")) {
                Glide.with(this).load(R.drawable.fulicard).into(act_img);
            } else {
                Glide.with(this).load(data.getImgURL()).into(act_img);
            }

        }
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new BigDecimal(AllPrice) throws if AllPrice is null or not numeric, which ends
                // the click before any request is sent.
                Log.e("akuyprice1", "" + new BigDecimal(AllPrice).doubleValue());
                getToZFBPay(tag);
            }
        });

        radio01 = (Button) findViewById(R.id.radio01);
        radio01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a button sets tag and repaints both buttons so exactly one shows the
                // selected drawable.
                tag = 0;
                reset();
            }
        });

        radio02 = (Button) findViewById(R.id.radio02);
        radio02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                reset();
            }
        });

    }

    /**
     * The token is the MD5 of zhifbCode + userGuid + Public_key, and zhifbCode is also sent as the
     * code parameter and used as the request tag. userGuid falls back to an empty string when
     * nothing is stored. The loading dialog is shown before the request and dismissed first in
     * both callbacks.
     */
    private void getToZFBPay(final int tag) {
        mDialog.show();
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        final String userGuid = sp.getString("userGuid", "");
        AndroidNetworking.post("http://www.app-server.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.zhifbCode)
                .addBodyParameter("userGuid", userGuid)
                .addBodyParameter("cateID", cateID)
                .addBodyParameter("payType", "" + tag)
                .addBodyParameter("orderNumber", OrderNum)
                .addBodyParameter("token", "" + MD5_16_32.MD5(Connector.zhifbCode + userGuid + Connector.Public_key))
                .setTag(Connector.zhifbCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        Log.i("akuy_zfb", "===>" + response);
                        try {
                            // ResultCode "1" means the server accepted the order; otherwise its
                            // ResultMessage is shown. A missing key throws JSONException, which is
                            // only logged, leaving the screen unchanged.
                            if (response.getString("ResultCode").equals("1")) {
                                // Uses the tag parameter captured at click time, not the field, so
                                // a later button tap does not change an in-flight request.
                                if (tag == 0) {
                                    // For type 0 the server returns a ready-made order string in
                                    // payResult that is handed unchanged to the Alipay SDK.
                                    final String orderInfo = response.getString("payResult");
                                    aliPay(orderInfo);
                                } else {
                                    wxPay(response);
                                }
                            } else {
                                ToastUtil.toast(LSYOrderActivity.this, response.getString("ResultMessage"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        Log.i("name", "getErrorCode==" + anError.getErrorCode());
                        Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });
    }

    /**
     * Builds a WeChat PayReq from seven string fields of the server response, e.g. prepayid maps
     * to prepayId and package to packageValue. The API object is registered with
     * MyApplication.wx_appid, while the request carries the server's appID. Any missing field
     * throws JSONException before anything is sent, and it is only logged.
     */
    private void wxPay(JSONObject response) {
        try {
            String prepayId = response.getString("prepayid");
            String sign = response.getString("sign");
            String appId = response.getString("appID");
            String packageValue = response.getString("package");
            String nonceStr = response.getString("nonceStr");
            String timeStamp = response.getString("timeStamp");
            String partnerId = response.getString("partnerid");
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(MyApplication.wx_appid);
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.packageValue = packageValue;
            request.sign = sign;
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.payV2 is a blocking call that waits for the user to finish in the Alipay UI, so it
     * runs on a new thread; its result map is posted to mHandler as message 11 so handleMessage
     * can show toasts and start activities on the main thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(LSYOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The selected button gets choice_01 and the other gets choice_02; tag 0 highlights radio01.
     */
    private void reset() {
        if (tag == 0) {
            radio01.setBackground(this.getResources().getDrawable(R.drawable.choice_01));
            radio02.setBackground(this.getResources().getDrawable(R.drawable.choice_02));

        } else {
            radio01.setBackground(this.getResources().getDrawable(R.drawable.choice_02));
            radio02.setBackground(this.getResources().getDrawable(R.drawable.choice_01));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the time label when it is empty or reads "null", which is what initView writes
        // when getBeginTime returns null.
        if (!act_time.getText().toString().trim().equals("null") && !act_time.getText().toString().trim().equals("")) {
            act_time.setVisibility(View.VISIBLE);
        } else {
            act_time.setVisibility(View.GONE);
        }
    }
}
