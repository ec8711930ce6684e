/*
 * Shows one activity's details, fetched by its act_id, and offers one action button whose target
 * depends on the activity type. onCreate reads the id, wires the views, then posts the details
 * request behind the loading dialog. On success the response fills the texts and image, makes the
 * address open MapActivity with the coordinates, and reveals the button labelled for voting or
 * sign-up. isVote, set from the same response, decides whether a tap opens
 * LSYTouPiaoDetailsActivity or a WebActivity page.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

public class LSYActivityDetailsActivity extends BaseActivity {
    /**
     * Kept as a String whatever type the extra had, and passed on unchanged to the next screens.
     */
    private String act_id;
    private ImageView actImg;
    private TextView titleTxt, timeTxt, addressTxt, priceTxt, remarkTxt, baomingTxt;
    /**
     * Stays false until a successful response, so a tap before then takes the WebActivity branch.
     */
    private boolean isVote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsyactivity_details);
        // String.valueOf on get accepts either a String or a number extra; for example, an int 12
        // becomes "12". A missing key gives the text "null", and an Intent with no extras at all
        // throws.
        act_id = String.valueOf(getIntent().getExtras().get("act_id"));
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
        actImg = (ImageView) findViewById(R.id.actImg);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        addressTxt = (TextView) findViewById(R.id.addressTxt);
        priceTxt = (TextView) findViewById(R.id.priceTxt);
        remarkTxt = (TextView) findViewById(R.id.remarkTxt);
        baomingTxt = (TextView) findViewById(R.id.baomingTxt);
        baomingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVote is read at tap time, so it reflects the last successful load.
                if (isVote) {
                    Intent intent = new Intent(mContext, LSYTouPiaoDetailsActivity.class);
                    intent.putExtra("act_id", act_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The id is appended directly after ActiveUrl, then "&userGuid=" and the
                    // current user, so ActiveUrl must supply everything before the id.
                    intent.putExtra("url", Connector.ActiveUrl + act_id + "&userGuid=" + Parameter.getUserGuid(mContext));
                    intent.putExtra("title", "活动报名");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Shown before the request; both callbacks dismiss it first, so it closes even when
        // parsing fails.
        mDialog.show();
        // The token is computed from the request code joined with act_id, unlike the list request,
        // which uses the code alone.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetActDetails)
                .addBodyParameter("activityID", act_id + "")
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("token", Parameter.getToken(Connector.GetActDetails + act_id))
                .setTag(Connector.GetActDetails)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        LogUtil.output("actdetails", response.toString());
                        try {
                            // Any missing key in Activity makes getString throw; the catch logs
                            // it, and fields set before that point keep their new values.
                            if (response.getString("ResultCode").equals("1")) {
                                JSONObject act = response.getJSONObject("Activity");
                                // Declared final so the address click listener can capture them.
                                final String title = act.getString("Title");
                                final String lonCode = act.getString("LonCode");
                                final String latCode = act.getString("LatCode");
                                // Only an ActivityType of "1" counts as voting; any other value
                                // leads to the sign-up page.
                                isVote = act.getString("ActivityType").equals("1");
                                titleTxt.setText(title);
                                // Shows both times exactly as sent, joined by " 至 ".
                                timeTxt.setText(act.getString("BeginTime") + " 至 " + act.getString("EndTime"));
                                addressTxt.setText(act.getString("Address"));
                                // A new listener is set on each successful load, replacing any
                                // earlier one.
                                addressTxt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, MapActivity.class);
                                        intent.putExtra("title", title);
                                        intent.putExtra("LonCode", lonCode);
                                        intent.putExtra("LatCode", latCode);
                                        startActivity(intent);
                                    }
                                });
                                priceTxt.setText("费用：" + act.getString("Price"));
                                remarkTxt.setText(act.getString("Remark"));
                                baomingTxt.setText(isVote ? "去投票" : "我要报名");
                                // Made visible only after every field above has parsed, so a parse
                                // failure leaves the button in its layout state.
                                baomingTxt.setVisibility(View.VISIBLE);
                                // Loaded last, after the button is shown; Glide fills the image
                                // asynchronously.
                                Glide.with(mContext).load(act.getString("ImgURL")).into(actImg);
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // The dialog is dismissed on error too, and the screen keeps whatever it
                        // showed before.
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
