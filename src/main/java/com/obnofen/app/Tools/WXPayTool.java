/*
 * Starts a WeChat payment for an order in two steps: it posts the order number to the app server,
 * then turns the returned fields into a PayReq and hands it to the WeChat SDK. The server call and
 * its reply are asynchronous, so pay_WX returns before either happens. Failures surface only as
 * toasts, and pay_WX itself reports no payment outcome.
 */
package com.obnofen.app.Tools;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.MyApplication;
import com.obnofen.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

//微信支付：向后台(113, payType 1)取预支付参数，再调起微信
public class WXPayTool {
    private Context mContext;

    public WXPayTool(Context context) {
        mContext = context;
    }

    /**
     * Of these arguments, the server request carries only orderNumber.
     */
    public void pay_WX(String body, String price, String orderNumber) {
        // The token is built from the same request code sent in code and used as the tag, with
        // cateID fixed at 0.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.zhifbCode)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("cateID", "0")
                .addBodyParameter("payType", "1")
                .addBodyParameter("orderNumber", orderNumber)
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.zhifbCode, mContext))
                .setTag(Connector.zhifbCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any ResultCode other than "1" shows the server's message and stops
                            // before WeChat is touched.
                            if (!response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                                return;
                            }
                            // The API is created and registered on each payment; registration uses
                            // MyApplication.wx_appid, while the request's appId comes from the
                            // server reply.
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                            api.registerApp(MyApplication.wx_appid);
                            PayReq request = new PayReq();
                            // Each getString throws JSONException if the server omitted the key,
                            // so a reply missing any of these seven fields is only logged and no
                            // payment starts.
                            request.appId = response.getString("appID");
                            request.partnerId = response.getString("partnerid");
                            request.prepayId = response.getString("prepayid");
                            request.nonceStr = response.getString("nonceStr");
                            request.timeStamp = response.getString("timeStamp");
                            request.packageValue = response.getString("package");
                            request.sign = response.getString("sign");
                            // The sign field covers the other values, so they are passed on
                            // exactly as received.
                            api.sendReq(request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
