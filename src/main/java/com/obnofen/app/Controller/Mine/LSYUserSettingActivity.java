/*
 * Settings screen with two actions. One opens ChangePsdActivity to change the password. The other
 * logs out by clearing the "user_info" preferences except for a fixed set of keys, then shows a
 * toast and closes the screen.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

public class LSYUserSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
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
        findViewById(R.id.changePsdTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ChangePsdActivity.class));
            }
        });
        findViewById(R.id.logoutTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // 首次启动标记、首页 tab 与定位留下，其余都是用户的
                for (String key : sp.getAll().keySet()) {
                    // String.matches must match the whole key, so only the exact names first, tab,
                    // latitude, longitude, latCode and lonCode are kept; a key such as "tabIndex"
                    // is removed. Removing keys while iterating is fine here, because the editor
                    // applies nothing until commit.
                    if (!key.matches("first|tab|latitude|longitude|latCode|lonCode")) editor.remove(key);
                }
                // commit writes synchronously, so the keys are gone from storage before the toast
                // and finish run.
                editor.commit();
                ToastUtil.toast(mContext, "已退出登录");
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
