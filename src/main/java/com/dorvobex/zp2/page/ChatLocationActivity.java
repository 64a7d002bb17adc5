/*
 * Lets the user pick a location to send in a chat. It gets one device fix from the Baidu location
 * client, drops a draggable marker there, and reverse-geocodes the marker point to list nearby
 * places. Control runs from onResume to startLocating, then to the location callback
 * (applyMyLocation, then clickFocus), then to reverseGeocode, the geocoder callback and
 * showNearbyPois; a marker drag or a focus-button tap re-enters at reverseGeocode. List taps
 * arrive as handler messages with what 100, which set selectedLocation and move the marker, and
 * the title-bar send button returns that location as the "loc" extra. myLocation and
 * pickedLocation are created in startLocating, and the callbacks that write them rely on that
 * having run first.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ChatLocationAdapter;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.widget.TitleBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class ChatLocationActivity extends BaseActivity {

    // 是否已开始定位
    private boolean started = false;

    // 百度地图相关
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    /**
     * Added by addCenterMarker once the first fix arrives and null until then, which is why
     * clickFocus returns early before a fix.
     */
    private Marker centerMarker;

    private GeoCoder geoCoder;
    /**
     * Holds the last place list built by the reverse-geocode callback; showNearbyPois is handed
     * that list directly rather than reading this field.
     */
    private ArrayList<ChatLocation> nearbyPois = null;
    /**
     * Set true after a drag and false after clickFocus; the geocode callback overwrites
     * pickedLocation's address only when it is true, so a focus tap keeps the located address.
     */
    private boolean markerDragged = false; // 中心标识是否被拖动过

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.map)
    MapView mvMapView;
    @BindView(R.id.locList)
    ListView lvList;

    // 百度地图事件监听器
    private BDLocationListener locationListener;
    private BaiduMap.OnMarkerDragListener markerDragListener;
    private OnGetGeoCoderResultListener geoCoderListener;

    private ChatLocationAdapter locationAdapter; // 列表Adapter

    private Handler handler;

    // 相关位置数据
    private ChatLocation entLocation; // 企业位置
    private ChatLocation jobLocation; // 职位位置
    private ChatLocation myLocation; // 获取的定位信息
    /**
     * Mutated in place by copyLocation and by drag end rather than replaced, so every list rebuilt
     * by showNearbyPois holds this same object.
     */
    private ChatLocation pickedLocation; // 中心标识所在位置
    /**
     * Set only by a list tap (message 100); until then the send button sets no result.
     */
    private ChatLocation selectedLocation; // 选中的聊天位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_location);
        ButterKnife.bind(this);

        // Either extra may be absent, in which case that company or job entry is left out of the
        // list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobLocation = (ChatLocation) bundle.getSerializable("jobLoc");
            entLocation = (ChatLocation) bundle.getSerializable("entLoc");
        }

        // 设置标题
        tbBar.setup(getString(R.string.chat_loc), getString(R.string.send_chat), new TitleBar.TitleBarListener() {

            @Override
            public void onBack() {
                onBackPressed();
            }


            @Override
            public void onButtonClick() {
                // With nothing selected, finish() runs without setResult, so the caller gets the
                // default canceled result.
                if (selectedLocation != null) {
                    Intent data = new Intent();
                    data.putExtra("loc", selectedLocation);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        initMapAndLocation();
    }


    /**
     * 初始化监听器、地图控件、定位与列表
     */
    private void initMapAndLocation() {
        // 定位结果监听器
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                applyMyLocation(bdLocation);
                // The first fix both fills myLocation and recenters on it; clickFocus works here
                // only because applyMyLocation has just created the marker.
                clickFocus(); // 定位成功，居中到当前位置
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };

        // 中心标识拖动监听器
        markerDragListener = new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                // do nothing
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Copies only the coordinates into pickedLocation; its title stays whatever it was
                // before the drag.
                LatLng pickedPoint = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                pickedLocation.setLat(pickedPoint.latitude);
                pickedLocation.setLng(pickedPoint.longitude);
                markerDragged = true;
                reverseGeocode(pickedPoint);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                // do nothing
            }
        };

        // 地图编解码监听器
        geoCoderListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 地址到坐标，本UI并不需要
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed reverse geocode returns early and leaves the current list as it
                // was.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                String addr = result.getAddress();
                // Only a drag replaces the address; after clickFocus, pickedLocation keeps the
                // address copied from myLocation.
                if (markerDragged)
                    pickedLocation.setAddress(addr);

                List<PoiInfo> nPois = result.getPoiList();
                // A missing POI list is treated as empty, so the list still shows the company, job
                // and picked entries.
                if (nPois == null)
                    nPois = new ArrayList<PoiInfo>();
                ArrayList<ChatLocation> nearbyPois = new ArrayList<ChatLocation>();
                ChatLocation nPoi;
                for (PoiInfo poi : nPois) {
                    nPoi = new ChatLocation();
                    nPoi.setTitle(poi.name);
                    nPoi.setAddress(poi.address);
                    nPoi.setLat(poi.location.latitude);
                    nPoi.setLng(poi.location.longitude);
                    nearbyPois.add(nPoi);
                }
                // The local list has the same name as the field, so the field has to be assigned
                // through the outer-class reference.
                ChatLocationActivity.this.nearbyPois = nearbyPois;
                showNearbyPois(nearbyPois);
            }
        };

        mvMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mvMapView.showScaleControl(false);
        mvMapView.showZoomControls(false);

        // 百度地图设置
        LocationClientOption locOption = new LocationClientOption();
        // bd09ll is Baidu's latitude/longitude coordinate type, so each fix can be placed directly
        // as a map LatLng.
        locOption.setCoorType("bd09ll");
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);
        // Needed because applyMyLocation reads getAddress().address from each fix.
        locOption.setIsNeedAddress(true);
        // 初始化百度地图，注册监听
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(locOption);
        locationClient.registerLocationListener(locationListener);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        // The adapter is given this handler to post list taps to, and MessageCallback handles them
        // on the thread that created the handler, here the UI thread.
        handler = new Handler(new MessageCallback());

        // 列表adapter
        locationAdapter = new ChatLocationAdapter(this, handler);
        lvList.setAdapter(locationAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMapView.onResume();
        if (!started) {
            started = true;
            startLocating();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
        mvMapView.onDestroy();
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // New objects on each start; the location and drag listeners write into these.
        myLocation = new ChatLocation();
        pickedLocation = new ChatLocation();

        baiduMap = mvMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // 注册中心标识拖动监听器
        baiduMap.setOnMarkerDragListener(markerDragListener);

        locationClient.start();
        // Asks for an immediate fix; applyMyLocation stops the client after handling a result, so
        // locating happens once per start.
        locationClient.requestLocation();
    }

    /**
     * 定位按钮点击事件
     */
    @OnClick(R.id.focusLoc)
    void clickFocus() {
        if (centerMarker == null)
            return;
        // Resets the pick to the device fix, including its title and address, before recentering.
        copyLocation(myLocation, pickedLocation);
        centerMapOn(pickedLocation);

        // 移动中心标识
        LatLng pickedPoint = new LatLng(pickedLocation.getLat(), pickedLocation.getLng());
        centerMarker.setPosition(pickedPoint);

        // Cleared so the coming geocode result refreshes only the nearby list, not the picked
        // address.
        markerDragged = false;
        reverseGeocode(pickedPoint);
    }

    /**
     * 获取定位结果
     *
     * @param myLoc 定位结果
     */
    private void applyMyLocation(BDLocation myLoc) {
        // 设置位置
        myLocation.setTitle(getString(R.string.chat_my_loc));
        myLocation.setAddress(myLoc.getAddress().address);
        myLocation.setLat(myLoc.getLatitude());
        myLocation.setLng(myLoc.getLongitude());

        // Starts the picked point at the device fix, so the first list shows the "my location"
        // title for the picked entry.
        copyLocation(myLocation, pickedLocation);
        // 添加中心标识
        addCenterMarker(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));

        locationClient.stop(); // 停止定位
    }

    /**
     * 地图定位到指定位置
     *
     * @param chatLoc 指定位置
     */
    private void centerMapOn(ChatLocation chatLoc) {
        if (chatLoc != null) {
            // 地图居中
            LatLng myPoint = new LatLng(chatLoc.getLat(), chatLoc.getLng());
            // Every recenter uses zoom level 16.
            MapStatus ms = new MapStatus.Builder().target(myPoint).zoom(16).build();
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
            baiduMap.setMapStatus(msu);
        }
    }

    /**
     * 地址转码
     *
     * @param point 指定坐标
     */
    private void reverseGeocode(LatLng point) {
        if (point != null) {
            // The call is asynchronous, and its result arrives in geoCoderListener's
            // onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
    }

    /**
     * 复制位置信息
     */
    private void copyLocation(ChatLocation from, ChatLocation to) {
        // Copies the fields one by one so the target object, which the list holds, keeps its
        // identity.
        to.setTitle(from.getTitle());
        to.setAddress(from.getAddress());
        to.setLat(from.getLat());
        to.setLng(from.getLng());
    }

    /**
     * 显示附近位置
     *
     * @param pois 位置数据
     */
    private void showNearbyPois(ArrayList<ChatLocation> pois) {
        locationAdapter.clear();
        // List order is company, then job, then the picked location, then nearby places; the first
        // two appear only when they were supplied.
        ArrayList<ChatLocation> barList = new ArrayList<ChatLocation>();

        // 默认添加企业位置
        if (entLocation != null)
            barList.add(entLocation);
        // 默认添加职位位置
        if (jobLocation != null)
            barList.add(jobLocation);

        barList.add(pickedLocation);
        barList.addAll(pois);
        locationAdapter.replaceItems(barList);

        // 默认选中的位置
        locationAdapter.setTitle(pickedLocation.getTitle());
    }

    /**
     * 添加中心标识
     *
     * @param point 标识所在坐标
     */
    private void addCenterMarker(LatLng point) {
        BitmapDescriptor bit = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_green);
        MarkerOptions option = new MarkerOptions().position(point).draggable(true).icon(bit);
        // The returned overlay is kept so that clickFocus and list taps can move it later.
        centerMarker = (Marker) baiduMap.addOverlay(option);
    }

    /**
     * 消息处理
     */
    private class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // message.obj is cast before the switch, so every message sent here must carry a
            // ChatLocation.
            ChatLocation chatLoc = (ChatLocation) message.obj;
            switch (message.what) {
                // 选中事件
                case 100:
                    selectedLocation = chatLoc;
                    // Highlights the entry by title and moves the marker, but does not recenter
                    // the map or change pickedLocation.
                    locationAdapter.setTitle(chatLoc.getTitle());
                    // 移动中心标识到选中位置
                    LatLng point = new LatLng(chatLoc.getLat(), chatLoc.getLng());
                    centerMarker.setPosition(point);
                    break;
            }
            // Returning false lets the Handler go on to call its own handleMessage.
            return false;
        }
    }
}
