/*
 * Records a video with the system camera app, posts it to the server as a circle post, then closes
 * itself. onCreate sets the layout and calls initView, which wires the nav bar's left icon to
 * finish, and initData, which launches the capture intent. onActivityResult copies the returned
 * video into a cache file and uploads it as a multipart request with the user, token and the
 * groupID extra from the launching intent. On the reply it shows a toast, broadcasts a
 * MessageEvent on success and finishes; every exit path, including a cancelled capture, ends the
 * activity.
 */
package com.obnofen.app.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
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
    }

    @Override
    protected void initData() {
        // onActivityResult does not compare the request code, so it treats every result it
        // receives as this capture.
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture closes the screen without uploading.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The same cache file name is used on every run, so each capture overwrites the previous
        // copy.
        File file = new File(getCacheDir(), "video.mp4");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns 0 or -1; null data or a failed open throws
            // and lands in the catch below.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            ToastUtil.toast(mContext, "视频读取失败");
            finish();
            return;
        }
        // The dialog stays up until one of the two callbacks dismisses it.
        mDialog.show();
        // The token is derived from the same request code that goes in the code field and in
        // setTag, which groups the request under that code.
        AndroidNetworking.upload(Connector.Url)
                .addMultipartFile("video", file)
                .addMultipartParameter("code", Connector.getcircleSendCode)
                .addMultipartParameter("userGuid", Parameter.getUserGuid(mContext))
                .addMultipartParameter("groupID", getIntent().getStringExtra("groupID"))
                .addMultipartParameter("token", Parameter.getTokenuserguid(Connector.getcircleSendCode, mContext))
                .setTag(Connector.getcircleSendCode)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // ResultCode "1" means success, and any other value shows the server's
                            // ResultMessage; a missing key throws, is printed, and the screen
                            // still finishes.
                            if (response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(mContext, "发布成功");
                                // Tells EventBus subscribers, with code 2 and an empty string,
                                // that the upload succeeded.
                                EventBus.getDefault().post(new MessageEvent(2, ""));
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        ToastUtil.toast(mContext, "网络错误请重试！");
                        finish();
                    }
                });
    }
}
