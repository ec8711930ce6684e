// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview, not served): show() opens a
// dialog with a DatePicker, a TimePicker and a "确定" button; confirming calls onTimeSelect with the chosen
// time, kept within the range. Divider colour and text size are looks only and are not applied.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { YEAR_MONTH_DAY_HOUR_MIN }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void show() {
        final Dialog dialog = new Dialog(b.context);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(b.context);
        final TimePicker timePicker = new TimePicker(b.context);
        timePicker.setIs24HourView(true);
        Calendar c = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        if (b.start != null) {
            datePicker.setMinDate(b.start.getTimeInMillis());
            if (c.before(b.start)) c = (Calendar) b.start.clone();
        }
        if (b.end != null) {
            datePicker.setMaxDate(b.end.getTimeInMillis());
            if (c.after(b.end)) c = (Calendar) b.end.clone();
        }
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        Button ok = new Button(b.context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                if (b.start != null && chosen.before(b.start)) chosen = b.start;
                if (b.end != null && chosen.after(b.end)) chosen = b.end;
                dialog.dismiss();
                b.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
        box.addView(datePicker);
        box.addView(timePicker);
        box.addView(ok);
        ScrollView scroll = new ScrollView(b.context);
        scroll.addView(box);
        dialog.setContentView(scroll);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is ignored in this stub, which always shows date, hour and minute, whereas in
         * Android-PickerView the type picks which wheels appear.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
