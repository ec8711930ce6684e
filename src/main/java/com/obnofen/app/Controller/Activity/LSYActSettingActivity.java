/*
 * Settings form that hands its values back to the caller: telEdit, numEdit, an end time picked
 * with a TimePickerView, and eighteen checkboxes. Any navigation button other than the left icon
 * packs these into an Intent with result code 1001 and finishes; the left icon finishes without a
 * result. onCreate runs initView and then initData, and the end-time click relies on pvTime, which
 * exists only after initData.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LSYActSettingActivity extends BaseActivity {
    /**
     * Order matters: index i maps to the key "img" + (i + 1), so R.id.img1 becomes "img1" and
     * R.id.img18 becomes "img18".
     */
    private static final int[] IMG_IDS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6,
            R.id.img7, R.id.img8, R.id.img9, R.id.img10, R.id.img11, R.id.img12, R.id.img13, R.id.img14,
            R.id.img15, R.id.img16, R.id.img17, R.id.img18};
    private EditText telEdit, numEdit;
    private TextView endTimeTxt;
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_setting);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        telEdit = (EditText) findViewById(R.id.telEdit);
        numEdit = (EditText) findViewById(R.id.numEdit);
        endTimeTxt = (TextView) findViewById(R.id.endTimeTxt);
        endTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pvTime is built in initData, which onCreate calls right after initView, so it
                // exists before the user can tap.
                pvTime.show();
            }
        });
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    // HashMap is Serializable, so the whole map goes into the Intent as one extra.
                    HashMap<String, Boolean> map = new HashMap<>();
                    for (int i = 0; i < IMG_IDS.length; i++) {
                        map.put("img" + (i + 1), ((CheckBox) findViewById(IMG_IDS[i])).isChecked());
                    }
                    Intent intent = new Intent();
                    // Texts are trimmed; if no time was picked, end_time carries whatever
                    // endTimeTxt held from the layout.
                    intent.putExtra("tel", telEdit.getText().toString().trim());
                    intent.putExtra("canyuNum", numEdit.getText().toString().trim());
                    intent.putExtra("end_time", endTimeTxt.getText().toString().trim());
                    intent.putExtra("data", map);
                    // The caller must check for result code 1001. The back path sets no result, so
                    // the caller then sees the default canceled result.
                    setResult(1001, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Minute precision in the default locale and time zone; any seconds in the picked
                // date are dropped by the pattern.
                endTimeTxt.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(Calendar.getInstance())
                .build();
    }
}
