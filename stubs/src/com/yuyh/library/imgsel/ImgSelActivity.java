// Stand-in for imgsel's ImgSelActivity (not served): a grid of the image files in the device's pictures
// folder. Single select returns the tapped file; multi select toggles up to maxNum files and "确定" returns
// them. The paths go back as the "result" string list with RESULT_OK.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings reach the picker through the static config that startActivity sets, so onCreate reads
 * the config passed most recently and needs startActivity to have run first. The chosen list keeps
 * tap order, and a grid cell takes the title background color while its path is chosen.
 */
public class ImgSelActivity extends Activity {
    private static ImgSelConfig config;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImgSelConfig c = config;
        getWindow().setStatusBarColor(c.statusBarColor);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) images.add(f.getAbsolutePath());
            }
        }
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(c.titleBgColor);
        ImageView back = new ImageView(this);
        back.setImageResource(c.backResId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText(c.title);
        title.setTextColor(c.titleColor);
        final Button ok = new Button(this);
        ok.setTextColor(c.btnTextColor);
        ok.setText("确定(0/" + c.maxNum + ")");
        ok.setVisibility(c.multiSelect ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chosen.isEmpty()) done();
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView item = convertView != null ? (ImageView) convertView : new ImageView(ImgSelActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(side, side));
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setPadding(6, 6, 6, 6);
                item.setBackgroundColor(chosen.contains(images.get(position)) ? c.titleBgColor : 0);
                c.loader.displayImage(ImgSelActivity.this, images.get(position), item);
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (!c.multiSelect) {
                    chosen.add(path);
                    done();
                    return;
                }
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (chosen.size() >= c.maxNum) {
                    Toast.makeText(ImgSelActivity.this, "最多选择" + c.maxNum + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(path);
                }
                ok.setText("确定(" + chosen.size() + "/" + c.maxNum + ")");
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        page.addView(grid);
        setContentView(page);
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        finish();
    }
}
