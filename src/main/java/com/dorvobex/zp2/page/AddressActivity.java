/*
 * Shows one destination on a Baidu map and plans a route to it from the device's position by bus,
 * car, foot or bike. onCreate takes the destination from intent coordinates or, failing that,
 * geocodes the city and address. onResume starts a location fix that fills myLocation. Tapping a
 * mode button runs selectRouteType, which clears the old route, highlights the button, and then
 * either redraws a cached result or starts a search whose callback stores and draws the result.
 * routeType holds the mode now shown; 0 means none.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.overlay.BikingOverlay;
import com.dorvobex.zp2.overlay.DrivingOverlay;
import com.dorvobex.zp2.overlay.RouteOverlay;
import com.dorvobex.zp2.overlay.TransitOverlay;
import com.dorvobex.zp2.overlay.WalkingOverlay;
import com.dorvobex.zp2.widget.TitleBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressActivity extends BaseActivity {

    /**
     * These route modes are passed to selectRouteType and kept in routeType. The value 0 is not
     * among them and marks that no route is selected or that the last search failed.
     */
    private static final int TYPE_BUS = 1;
    private static final int TYPE_DRIVE = 2;
    private static final int TYPE_WALK = 3;
    private static final int TYPE_BIKE = 4;

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.map)
    MapView mvMapView;

    @BindView(R.id.busIcon)
    ImageView ivBus;
    @BindView(R.id.carIcon)
    ImageView ivCar;
    @BindView(R.id.walkIcon)
    ImageView ivWalk;
    @BindView(R.id.bikeIcon)
    ImageView ivBike;

    @BindView(R.id.busTxt)
    TextView tvBus;
    @BindView(R.id.carTxt)
    TextView tvCar;
    @BindView(R.id.walkTxt)
    TextView tvWalk;
    @BindView(R.id.bikeTxt)
    TextView tvBike;

    /**
     * These are read from the intent extras. title labels the title bar, and city and address feed
     * geocodeAddress when no usable coordinates arrive.
     */
    private String title;
    private String city;
    private String address;

    /**
     * Holds the device position from the first location fix. It is null until then, and
     * selectRouteType refuses to plan while it or poiLocation is null.
     */
    private LatLng myLocation;
    /**
     * Holds the destination, set either from intent coordinates in onCreate or from a successful
     * geocode result.
     */
    private LatLng poiLocation;

    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private OnGetGeoCoderResultListener geoCodeListener;
    private BDLocationListener locationListener;
    private LocationClient locationClient;
    private RoutePlanSearch routeSearch;
    private OnGetRoutePlanResultListener routeListener;

    private BaiduMap.OnMapClickListener mapClickListener;

    /**
     * Set in onResume so the location client is started on the first resume only, not on every
     * return to the page.
     */
    private boolean locationStarted = false;
    /**
     * Holds the mode of the route currently drawn or being searched. It is reset to 0 when a
     * search fails, so tapping the same button again retries.
     */
    private int routeType = 0;
    /**
     * Holds the overlay last drawn by one of the show methods. resetRouteSelection removes it
     * before another route is drawn.
     */
    private RouteOverlay routeOverlay = null;

    /**
     * Search results are cached per mode, so switching back to a mode already searched redraws it
     * without a new request. Each field is written only by a successful callback.
     */
    private WalkingRouteResult walkingResult = null;
    private BikingRouteResult bikingResult = null;
    private DrivingRouteResult drivingResult = null;
    private MassTransitRouteResult transitResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        ButterKnife.bind(this);

        // If the extras are absent, title, city and address stay null and poiLocation is left for
        // geocoding.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            title = bundle.getString("title");
            city = bundle.getString("city");
            address = bundle.getString("address");
            String lng = bundle.getString("lng");
            String lat = bundle.getString("lat");
            // Double.parseDouble throws on a null or malformed string, which lands in the catch
            // and leaves poiLocation null. A zero latitude or longitude is also treated as
            // missing, so lat "0" with any lng falls back to geocodeAddress.
            try {
                double poiLat = Double.parseDouble(lat);
                double poiLng = Double.parseDouble(lng);

                if (poiLat != 0 && poiLng != 0) {
                    poiLocation = new LatLng(poiLat, poiLng);
                }
            } catch (Exception e) {
                // 坐标无效时按地址解析
            }
        }

        // 标题部分
        tbBar.setup(title, "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        // 地图部分
        baiduMap = mvMapView.getMap();

        // Geocoding replies arrive through this listener. Both callbacks hide the loading shown by
        // geocodeAddress before checking the result.
        geoCoder = GeoCoder.newInstance();
        geoCodeListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                postHideLoading();
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(R.string.address_error);
                    return;
                }

                // A successful geocode supplies the destination, which places the marker and also
                // enables route planning.
                poiLocation = geoCodeResult.getLocation();
                showLocation(poiLocation);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                postHideLoading();
                // The reverse geocode reply is only checked for errors; a successful one changes
                // no state.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(R.string.address_error);
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);

        // Takes the first fix, stops the client at once so no further updates arrive, and keeps
        // the position as myLocation for route planning.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationClient.stop();
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        };
        // Sets the client options: bd09ll coordinates with GPS enabled. The client is created and
        // given its listener here but is only started in onResume.
        LocationClientOption locOption = new LocationClientOption();
        locOption.setCoorType("bd09ll");
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(locOption);
        locationClient.registerLocationListener(locationListener);

        // Route searches answer asynchronously, and each used callback follows one pattern. On
        // failure it resets routeType to 0 and shows a toast; on success it caches and draws the
        // result. Either way it then hides the loading shown by the plan method.
        routeSearch = RoutePlanSearch.newInstance();
        routeListener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    routeType = 0;
                    showToast(R.string.address_error);
                } else {
                    walkingResult = walkingRouteResult;
                    showWalkingRoute();
                }
                postHideLoading();
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                if (massTransitRouteResult == null || massTransitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    routeType = 0;
                    showToast(R.string.address_error);
                } else {
                    transitResult = massTransitRouteResult;
                    showTransitRoute();
                }
                postHideLoading();
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    routeType = 0;
                    showToast(R.string.address_error);
                } else {
                    drivingResult = drivingRouteResult;
                    showDrivingRoute();
                }
                postHideLoading();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    routeType = 0;
                    showToast(R.string.address_error);
                } else {
                    bikingResult = bikingRouteResult;
                    showBikingRoute();
                }
                postHideLoading();
            }
        };
        routeSearch.setOnGetRoutePlanResultListener(routeListener);

        // A plain tap on the map closes any open info window.
        mapClickListener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        };
        baiduMap.setOnMapClickListener(mapClickListener);

        // Without coordinates from the intent, the destination is found by geocoding and drawn in
        // the callback; otherwise it is drawn straight away.
        if (poiLocation == null) {
            geocodeAddress();
        } else {
            showLocation(poiLocation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is driven through the activity's onResume, onPause and onDestroy.
        mvMapView.onResume();

        // The location client is started and asked for a fix only once per activity instance,
        // because the listener stops it after the first fix.
        if (!locationStarted) {
            locationStarted = true;
            locationClient.start();
            locationClient.requestLocation();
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
        mvMapView.onDestroy();
        geoCoder.destroy();
        routeSearch.destroy();
    }

    /**
     * Each mode button only forwards its constant to selectRouteType.
     */
    @OnClick(R.id.busBtn)
    void clickBus() {
        selectRouteType(TYPE_BUS);
    }

    @OnClick(R.id.carBtn)
    void clickCar() {
        selectRouteType(TYPE_DRIVE);
    }

    @OnClick(R.id.walkBtn)
    void clickWalk() {
        selectRouteType(TYPE_WALK);
    }

    @OnClick(R.id.bikeBtn)
    void clickBike() {
        selectRouteType(TYPE_BIKE);
    }

    /**
     * 根据地址解析位置
     */
    private void geocodeAddress() {
        // Geocodes the city together with the address. The result comes back through
        // geoCodeListener, which hides the loading shown here.
        GeoCodeOption option = new GeoCodeOption();
        option.city(city);
        option.address(address);
        geoCoder.geocode(option);
        showLoading();
    }

    /**
     * 显示地图并选中某个位置
     */
    private void showLocation(LatLng point) {
        // Adds a marker at the point, then centres the map there at zoom level 16.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_green);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);

        MapStatus ms = new MapStatus.Builder().target(point).zoom(16).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.setMapStatus(msu);
    }

    /**
     * 重置路径选择
     */
    private void resetRouteSelection() {
        // Clears the selected state on every mode icon and label, closes the info window and
        // removes the last route overlay. This keeps only one route and one highlighted button on
        // screen at a time.
        ivBus.setSelected(false);
        tvBus.setSelected(false);

        ivCar.setSelected(false);
        tvCar.setSelected(false);

        ivWalk.setSelected(false);
        tvWalk.setSelected(false);

        ivBike.setSelected(false);
        tvBike.setSelected(false);

        baiduMap.hideInfoWindow();
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }

    /**
     * 选择线路
     *
     * @param routeType 线路类型
     */
    private void selectRouteType(int routeType) {
        // Both ends of the route must be known. Until the location fix and the destination arrive,
        // a tap only shows the poi_loading toast.
        if (poiLocation == null || myLocation == null) {
            showToast(R.string.poi_loading);
            return;
        }

        // Tapping the mode already shown does nothing, but after a failed search routeType is 0,
        // so the same tap starts over. For example, with walk selected (3), tapping bike (4)
        // clears the walk overlay, highlights bike and plans a biking route.
        if (routeType != this.routeType) {
            resetRouteSelection();

            switch (routeType) {
                case TYPE_BUS:
                    ivBus.setSelected(true);
                    tvBus.setSelected(true);
                    planTransitRoute();
                    break;
                case TYPE_DRIVE:
                    ivCar.setSelected(true);
                    tvCar.setSelected(true);
                    planDrivingRoute();
                    break;
                case TYPE_WALK:
                    ivWalk.setSelected(true);
                    tvWalk.setSelected(true);
                    planWalkingRoute();
                    break;
                case TYPE_BIKE:
                    ivBike.setSelected(true);
                    tvBike.setSelected(true);
                    planBikingRoute();
                    break;
            }
        }
    }

    /**
     * 步行路线规划
     */
    private void planWalkingRoute() {
        // routeType is set before the search starts, so a second tap on walk while waiting is
        // ignored. A cached result is drawn at once; otherwise a search is sent and its callback
        // draws the route.
        routeType = TYPE_WALK;
        if (walkingResult != null) {
            showWalkingRoute();
        } else {
            WalkingRoutePlanOption option = new WalkingRoutePlanOption();
            PlanNode from = PlanNode.withLocation(myLocation);
            PlanNode to = PlanNode.withLocation(poiLocation);
            option.from(from);
            option.to(to);
            routeSearch.walkingSearch(option);
            showLoading();
        }
    }

    /**
     * 显示步行路线
     */
    private void showWalkingRoute() {
        // Draws the first route line of the result and makes this overlay receive marker taps. It
        // then fits the map to the route and remembers the overlay for later removal.
        WalkingOverlay overlay = new WalkingOverlay(this, baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(walkingResult.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
        routeOverlay = overlay;
    }

    /**
     * 骑行路线规划
     */
    private void planBikingRoute() {
        // Follows the same flow as planWalkingRoute for biking: draw the cached result or send a
        // new search.
        routeType = TYPE_BIKE;
        if (bikingResult != null) {
            showBikingRoute();
        } else {
            BikingRoutePlanOption option = new BikingRoutePlanOption();
            PlanNode from = PlanNode.withLocation(myLocation);
            PlanNode to = PlanNode.withLocation(poiLocation);
            option.from(from);
            option.to(to);
            routeSearch.bikingSearch(option);
            showLoading();
        }
    }

    /**
     * 显示骑行路线
     */
    private void showBikingRoute() {
        // Uses the same drawing steps as showWalkingRoute, with the first biking route line.
        BikingOverlay overlay = new BikingOverlay(this, baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(bikingResult.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
        routeOverlay = overlay;
    }

    /**
     * 驾车规划
     */
    private void planDrivingRoute() {
        // Follows the same flow for driving, with the result cached in drivingResult.
        routeType = TYPE_DRIVE;
        if (drivingResult != null) {
            showDrivingRoute();
        } else {
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            PlanNode from = PlanNode.withLocation(myLocation);
            PlanNode to = PlanNode.withLocation(poiLocation);
            option.from(from);
            option.to(to);
            routeSearch.drivingSearch(option);
            showLoading();
        }
    }

    /**
     * 显示开车路线
     */
    private void showDrivingRoute() {
        // Draws the first driving route line in the same way.
        DrivingOverlay overlay = new DrivingOverlay(this, baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(drivingResult.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
        routeOverlay = overlay;
    }

    /**
     * 公交路线规划
     */
    private void planTransitRoute() {
        // Bus mode uses the mass transit search, so its reply comes through
        // onGetMassTransitRouteResult rather than onGetTransitRouteResult.
        routeType = TYPE_BUS;
        if (transitResult != null) {
            showTransitRoute();
        } else {
            MassTransitRoutePlanOption option = new MassTransitRoutePlanOption();
            PlanNode from = PlanNode.withLocation(myLocation);
            PlanNode to = PlanNode.withLocation(poiLocation);
            option.from(from);
            option.to(to);
            routeSearch.masstransitSearch(option);
            showLoading();
        }
    }

    /**
     * 显示公交路线
     */
    private void showTransitRoute() {
        // Draws the first mass transit route line in the same way.
        TransitOverlay overlay = new TransitOverlay(this, baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(transitResult.getRouteLines().get(0));

        // Origin and destination count as the same city when their city IDs match. The flag is
        // passed to the overlay before it is drawn.
        boolean sameCity = transitResult.getOrigin().getCityId() == transitResult.getDestination().getCityId();
        overlay.setSameCity(sameCity);

        overlay.addToMap();
        overlay.zoomToSpan();
        routeOverlay = overlay;
    }

    /**
     * 在UI线程中隐藏loading
     */
    private void postHideLoading() {
        // Emits a single value that is observed on the Android main thread, so hideLoading runs
        // there even when a search callback is delivered on another thread.
        Observable.just(1).subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        hideLoading();
                    }
                });
    }
}
