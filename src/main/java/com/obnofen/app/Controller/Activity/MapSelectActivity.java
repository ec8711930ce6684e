/*
 * Lets the user pick a point on a Baidu map and returns it as an address. It starts centred on the
 * coordinates and title passed in the intent. Each map tap clears the map, moves the centre and a
 * marker to the tapped point, stores its coordinates and starts a reverse geocode whose callback
 * fills in the title. The confirm view posts a MsgEvent with code 1, carrying latitude, longitude
 * and title, on the default EventBus and then closes, but only while the title is non-empty. The
 * GeoCoder is created in initView and released in onDestroy together with the map view.
 */
package com.obnofen.app.Controller.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obnofen.app.Bean.Address;
import com.obnofen.app.Bean.event.MsgEvent;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class MapSelectActivity extends AppCompatActivity {

    /**
     * These hold the current selection. The coordinates change on every tap, which empties title
     * until the reverse geocode of the new point succeeds.
     */
    private String title = "";
    private String LonCode = "";
    private String LatCode = "";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView top_title;
    private View back;
    private GeoCoder geoCoder;
    private View right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapselect);

        ViewUtils.setStatusBar( this);
        initDate();
        initView();
    }

    private void initDate() {

        // These replace the empty defaults. LatCode and LonCode must be numeric text, because
        // initView parses them.
        title=getIntent().getStringExtra("title");
        LonCode=getIntent().getStringExtra("LonCode");
        LatCode=getIntent().getStringExtra("LatCode");

    }


    private void initView() {

        right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title means the latest tapped point has no address yet, either because
                // the lookup is pending or because it failed, so confirming is refused. With no
                // tap at all, the title from the intent is used as it is.
                if(title.equals("")){
                    ToastUtil.toast(MapSelectActivity.this,"请选择位置");
                }else{
                    Address address=new Address();
                    address.setLatCode(LatCode);
                    address.setLonCode(LonCode);
                    address.setTitle(title);
                    // Subscribers on the default EventBus receive event code 1 with the chosen
                    // Address, and the activity closes right after posting.
                    EventBus.getDefault().post(new MsgEvent(1,address));
                    finish();
                }


            }
        });



        mMapView = (MapView) findViewById(R.id.main_bdmap);
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Unlike a tap, the start point gets no marker; only later taps add one.
        LatLng latLng = new LatLng(Double.parseDouble(LatCode), Double.parseDouble(LonCode));
        //创建MapStatusUpdate对象，设置地图的定位
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(18).build());
        //改变地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);


        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(title);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The GeoCoder must exist before changeUI registers the tap listener, because each tap
        // calls search on it.
        initGeoCoder();
        changeUI();

    }





    public void changeUI() {
        //该方法用于添加点击监听事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(final LatLng latLng) {
                // runOnUiThread runs the block at once when already on the UI thread and queues it
                // otherwise; either way, views and fields are changed on that thread.
                MapSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing all overlays first keeps only one marker on the map.
                        mBaiduMap.clear();
                        // The lookup is asynchronous. Until its result arrives, title is empty, so
                        // the new point cannot be confirmed with the previous address.
                        title = "";
                        top_title.setText(title);
                        // The lookup only starts here; the title is filled in later by
                        // onGetReverseGeoCodeResult.
                        search(latLng);
                        LatLng latLng1 = new LatLng(latLng.latitude, latLng.longitude);
                        // Coordinates are stored as text by concatenating each double with an
                        // empty string, for example 39.915 becomes "39.915".
                        LatCode=latLng.latitude+"";
                        LonCode=latLng.longitude+"";
                        //创建MapStatusUpdate对象，设置地图的定位
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                                new MapStatus.Builder().target(latLng1).zoom(18).build());
                        //改变地图状态
                        mBaiduMap.setMapStatus(mapStatusUpdate);

                        // 构建MarkerOption，用于在地图上添加Marker
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                                fromResource(R.drawable.baidumap_ico_poi_on11);
                        MarkerOptions option = new MarkerOptions()
                                .position(latLng1)
                                .icon(bitmap);
                        mBaiduMap.addOverlay(option);

                    }
                });
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // A tap on a map POI causes no selection change in this method; only onMapClick
                // updates the point.
                return false;
            }
        });
    }


    /**
     * 执行反向地理编码查询
     */
    private void search(LatLng latLng) {
        // Only the location is set, and the result comes back through the listener registered in
        // initGeoCoder, not as a return value.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
        );
    }


    /**
     * 初始化OnGetGeoCoderResultListener 的操作
     * 通过回调方法onGetReverseGeoCodeResult（ ）来获取地理编码检索相关数据
     */
    private void initGeoCoder() {

        //创建GeoCoder 实例对象
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure, title and the header stay empty.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详情检索失败
                    ToastUtil.toast(MapSelectActivity.this,"没有检测到结果");
                } else {
                    ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
                    // The address is the province, city, district, street and street number joined
                    // with no separator between them.
                    title=detail.province+detail.city+detail.district+detail.street+detail.streetNumber;
                    top_title.setText(title);
                    // The same text is also shown as a toast, so a successful lookup is visible
                    // even if the header is narrow.
                    ToastUtil.toast(MapSelectActivity.this,title);

                }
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
        // Releases the GeoCoder first, then turns off the location layer and destroys the map view
        // before the activity's own teardown.
        geoCoder.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

}
