/*
 * Collects the fields of a new event and uploads them with a banner image as one multipart
 * request. The banner comes from an image selector (request 55), begin and end times from one
 * shared time picker, and phone, participant limit, sign-up end time and a flag map from a
 * settings screen (request 1000, result 1001). Tapping the right header item runs
 * releaseActResponse, which refuses to send until every field is filled, then posts everything
 * with an MD5 token and closes the screen when the server returns ResultCode "1".
 */
package com.obnofen.app.Controller.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.view_utils.ViewUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LSYReleaseActActivity extends AppCompatActivity {

    private ImageView banner_img;
    private LinearLayout banner;
    private EditText act_name, miaoshu, fee, address, city;
    private TextView begin_time, end_time;
    private TimePickerView pvTime;
    /**
     * Chooses which label the shared picker writes to: 0 for begin_time, 1 for end_time. Each
     * label's click sets it just before showing the picker.
     */
    private int tag;
    private LinearLayout setting;
    /**
     * tel, end_time_baoming and canyuNum stay null until the settings screen returns with result
     * code 1001, and releaseActResponse rejects the form while any of them is null or empty.
     */
    private String tel;
    private String end_time_baoming;
    private String canyuNum;
    /**
     * Assigned in the same branch as tel, so passing the tel check in releaseActResponse means map
     * has been set; its img1 to img18 values are cast to boolean on submit.
     */
    private HashMap map;
    /**
     * Adapter the image selector calls to draw its previews, delegating the loading to Glide.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };
    /**
     * File path of the chosen banner; null until an image is picked, which blocks submitting.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsyrelease_act);
        ViewUtils.setStatusBar(this);
        initTimePicker();
        initView();

    }

    private void initView() {
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseActResponse();
            }
        });

        banner_img = (ImageView) findViewById(R.id.banner_img);
        setting = (LinearLayout) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LSYReleaseActActivity.this, LSYActSettingActivity.class);
                // Request code 1000 is matched together with result code 1001 in onActivityResult.
                startActivityForResult(intent, 1000);

            }
        });

        banner = (LinearLayout) findViewById(R.id.banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single selection with a camera tile, and a crop forced to a 1:1 ratio at
                // 200x200. The #00ffffff confirm text color has zero alpha, so that text is
                // transparent.
                ImgSelConfig config = new ImgSelConfig.Builder(LSYReleaseActActivity.this, loader)
                        // 是否多选
                        .multiSelect(false)
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#00ffffff"))
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#E5222B"))
                        // 返回图标ResId
                        .backResId(R.drawable.ic_back)
                        // 标题
                        .title("上传头像图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#E5222B"))
                        // 裁剪大小。needCrop为true的时候配置
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // The chosen path comes back in onActivityResult under request code 55.
                ImgSelActivity.startActivity(LSYReleaseActActivity.this, config, 55);
            }
        });

        act_name = (EditText) findViewById(R.id.act_name);
        miaoshu = (EditText) findViewById(R.id.miaoshu);
        fee = (EditText) findViewById(R.id.fee);
        address = (EditText) findViewById(R.id.address);
        city = (EditText) findViewById(R.id.city);

        begin_time = (TextView) findViewById(R.id.begin_time);
        begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag must be set before show so the selection callback writes to this label.
                tag = 0;
                pvTime.show();
            }
        });
        end_time = (TextView) findViewById(R.id.end_time);
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                pvTime.show();
            }
        });
    }

    /**
     * Formats as yyyy-MM-dd HH:mm; for example, a pick at 9:05 PM ends in 21:05. This exact string
     * is later uploaded as beginTime or endTime.
     */
    private String getTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 根据Type展示日期和日期
     */
    private void initTimePicker() {

        // The picker opens at the current time and allows dates from the fixed start set below to
        // three years after now; Calendar months are zero-based.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 3);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // tag is read at selection time, so the label clicked last receives the date.
                if (tag == 0) {
                    begin_time.setText(getTime(date));
                } else {
                    end_time.setText(getTime(date));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Settings screen result: copies its three strings and the flag map. Only img1 is read
        // here, and only for logging.
        if (requestCode == 1000 && resultCode == 1001) {
            tel = data.getStringExtra("tel");
            canyuNum = data.getStringExtra("canyuNum");
            end_time_baoming = data.getStringExtra("end_time");
            map = (HashMap) data.getSerializableExtra("data");
            boolean b1 = (boolean) map.get("img1");
            Log.i("aaa", "===" + (b1 ? 1 : 0));
        }
        // Image selector result: the first path in the list is kept in result for the upload and
        // decoded for the preview.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                result = pathList.get(0);
                Bitmap bitmap = getLoacalBitmap(pathList.get(0));
                banner_img.setImageBitmap(bitmap);


            }
        }
    }

    /**
     * Decodes a file path into a Bitmap and returns null on an I/O error; BitmapFactory also
     * returns null for undecodable data, and the preview is then cleared. The stream is closed by
     * try-with-resources.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks eleven conditions in order and stops at the first failure with the same generic
     * toast, so the user is not told which field is missing.
     */
    private void releaseActResponse() {
        if (result == null) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (act_name.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (miaoshu.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // A time counts as missing while its label still reads the literal prompt text; the picker
        // replaces that text on selection.
        if (begin_time.getText().toString().trim().equals("填写活动开始时间")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (end_time.getText().toString().trim().equals("填写活动结束时间")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fee.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (address.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // tel, end_time_baoming and canyuNum are only set by the settings result, so these checks
        // require that screen to have been completed with code 1001.
        if (tel == null || tel.equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (end_time_baoming == null || end_time_baoming.equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (city.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (canyuNum == null || canyuNum.equals("")) {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // userGuid falls back to an empty string when none is stored; it is sent as a field and
        // also mixed into the token.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        final String userGuid = sp.getString("userGuid", "");


        File file = new File(result);
        // Sends the banner as part "imagee" along with the form text. Each flag img1 to img18
        // becomes "1" or "0"; for example, img2 set to true sends isTel=1. The token is the MD5 of
        // ReleaseAct + userGuid + Public_key, and ReleaseAct also serves as the code parameter and
        // the request tag.
        AndroidNetworking.upload("http://www.app-server.example/ajax/appInterface.ashx")
                .addMultipartFile("imagee", file)
                .addMultipartParameter("code", Connector.ReleaseAct)
                .addMultipartParameter("userGuid", userGuid)
                .addMultipartParameter("title", act_name.getText().toString().trim())
                .addMultipartParameter("remark", miaoshu.getText().toString().trim())
                .addMultipartParameter("beginTime", begin_time.getText().toString().trim())
                .addMultipartParameter("endTime", end_time.getText().toString().trim())
                .addMultipartParameter("price", fee.getText().toString().trim())
                .addMultipartParameter("address", address.getText().toString().trim())
                .addMultipartParameter("tel", tel)
                .addMultipartParameter("signEndTime", end_time_baoming)
                .addMultipartParameter("cityName", city.getText().toString().trim())
                .addMultipartParameter("maxCount", canyuNum)
                .addMultipartParameter("isName", ((boolean) map.get("img1") ? 1 : 0) + "")
                .addMultipartParameter("isTel", ((boolean) map.get("img2") ? 1 : 0) + "")
                .addMultipartParameter("isGender", ((boolean) map.get("img3") ? 1 : 0) + "")
                .addMultipartParameter("isAddress", ((boolean) map.get("img4") ? 1 : 0) + "")
                .addMultipartParameter("isQQ", ((boolean) map.get("img5") ? 1 : 0) + "")
                .addMultipartParameter("isWeChat", ((boolean) map.get("img6") ? 1 : 0) + "")
                .addMultipartParameter("isEmail", ((boolean) map.get("img7") ? 1 : 0) + "")
                .addMultipartParameter("isIDNumber", ((boolean) map.get("img8") ? 1 : 0) + "")
                .addMultipartParameter("isBirthday", ((boolean) map.get("img9") ? 1 : 0) + "")
                .addMultipartParameter("isSchool", ((boolean) map.get("img10") ? 1 : 0) + "")
                .addMultipartParameter("isCompany", ((boolean) map.get("img11") ? 1 : 0) + "")
                .addMultipartParameter("isProfession", ((boolean) map.get("img12") ? 1 : 0) + "")
                .addMultipartParameter("isIncome", ((boolean) map.get("img13") ? 1 : 0) + "")
                .addMultipartParameter("isStrong", ((boolean) map.get("img14") ? 1 : 0) + "")
                .addMultipartParameter("isHobby", ((boolean) map.get("img15") ? 1 : 0) + "")
                .addMultipartParameter("isBabyGender", ((boolean) map.get("img16") ? 1 : 0) + "")
                .addMultipartParameter("isBabyAge", ((boolean) map.get("img17") ? 1 : 0) + "")
                .addMultipartParameter("isMarry", ((boolean) map.get("img18") ? 1 : 0) + "")
                .addMultipartParameter("token", MD5_16_32.MD5(Connector.ReleaseAct + userGuid + Connector.Public_key))
                .setTag(Connector.ReleaseAct)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "peleaseActResponsegetData" + response);
                        try {
                            // ResultCode "1" shows the under-review toast and closes the form; any
                            // other code shows the server's ResultMessage and keeps the entered
                            // data for a retry.
                            if (response.getString("ResultCode").equals("1")) {
                                Toast.makeText(getApplicationContext(), "发布成功,您发布的活动正在审核中...", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        Log.i("name", "getMessage==" + anError.getMessage());
                        // Network failures only show a toast; the form stays filled so the user
                        // can submit again.
                        Toast.makeText(getApplicationContext(), "网络错误请重试！", Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
