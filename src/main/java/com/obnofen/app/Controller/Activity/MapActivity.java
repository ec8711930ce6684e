/*
 * Shows a single fixed location on a Baidu map. onCreate reads the title and the longitude and
 * latitude strings from the launching intent. It then centres the map on that point at zoom 18,
 * drops a marker there and shows the title in the header. The activity passes its resume, pause
 * and destroy events on to the map view, so the map follows the activity lifecycle.
 */
package com.obnofen.app.Controller.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.ViewUtils;

public class MapActivity extends AppCompatActivity {

    private String title;
    private String LonCode, LatCode;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView top_title;
    private View back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ViewUtils.setStatusBar(this);
        // initDate must run first, because initView parses the coordinates it reads.
        initDate();
        initView();
    }

    private void initDate() {

        title=getIntent().getStringExtra("title");
        LonCode=getIntent().getStringExtra("LonCode");
        LatCode=getIntent().getStringExtra("LatCode");


    }

    private void initView() {


        mMapView = (MapView) findViewById(R.id.main_bdmap);
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The extras arrive as text. Double.parseDouble throws if either is missing or not a
        // number, so both LatCode and LonCode must be sent. LatLng takes latitude first.
        LatLng latLng = new LatLng(Double.parseDouble(LatCode), Double.parseDouble(LonCode));
        //创建MapStatusUpdate对象，设置地图的定位
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(18).build());
        //改变地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);

        // 构建MarkerOption，用于在地图上添加Marker
        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                fromResource(R.drawable.baidumap_ico_poi_on11);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);


        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(title);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Turns the location layer off before the map view is destroyed; the activity's own
        // teardown runs last.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

}
