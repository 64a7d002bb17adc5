/*
 * Shows the cached talent job list on a Baidu map, with one marker per job and a swipeable card
 * pager kept in step with the selected marker. onCreate sets up the broadcast receiver, the
 * listeners and the location client, and the first onResume loads the filter labels, expected-job
 * chips and jobs. Filter changes are only broadcast from here; the list is reread from AppPrefs
 * when the refresh-done broadcast arrives. Jobs without coordinates are geocoded one at a time,
 * each result coming back as an ACTION_LATLNG_GEO broadcast before the next request is sent. After
 * that the pager is rebuilt and markers are added gradually while a radar animation covers the
 * map.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ListPagerAdapter;
import com.dorvobex.zp2.adapteritem.ItemScrollTitleWhite;
import com.dorvobex.zp2.adapteritem.ItemTalentJob;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.setting.GeoCodeCache;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.HorizontalFilterBar;
import com.dorvobex.zp2.widget.WrapContentViewPager;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JobsMapActivity extends BaseActivity {

    /**
     * Also used as the tag on geocode requests, so the receiver can pick out results meant for
     * this activity.
     */
    private final static String LOG_TAG = JobsMapActivity.class.getSimpleName();

    private Animation radarAnimation;

    private BaiduMap baiduMap;

    private String cityName;

    private String currentJobId;

    private String currentJobName;

    /**
     * Holds a dot drawable resource id, not a color value; buildMarkerOptions switches on it to
     * choose the blue, green or orange marker set.
     */
    private int currentJobColor;

    /**
     * Maps job uuid to the marker now on the map; selectJob replaces entries when it swaps
     * markers, and clearMap and addJobMarkers empty it.
     */
    private HashMap<String, Marker> markers;

    /**
     * Keyed by job uuid in insertion order, which is the order of both the pager cards and the
     * markers.
     */
    private LinkedHashMap<String, Job> jobsByUuid;

    /**
     * Jobs still waiting for a geocode result; only one request is in flight at a time.
     */
    private LinkedList<Job> pendingJobs;

    /**
     * The jobMarker* icons mark the selected job and the marker* icons mark every other job, in
     * the color chosen by currentJobColor.
     */
    private BitmapDescriptor markerBlue;
    private BitmapDescriptor markerGreen;
    private BitmapDescriptor markerOrange;
    private BitmapDescriptor jobMarkerBlue;
    private BitmapDescriptor jobMarkerGreen;
    private BitmapDescriptor jobMarkerOrange;

    private LocationClient locationClient;

    private ListPagerAdapter<ItemTalentJob> pagerAdapter;

    /**
     * The fix received in onLocation; clickFocus does nothing while it is null.
     */
    private BDLocation lastLocation;

    private BaseTalent talent;

    /**
     * Ensures initData runs on the first onResume only, after the views are bound and the map view
     * has been resumed.
     */
    private boolean initialized;

    private CityDialog cityDialog;
    private CityDialog.CityCallback cityListener;

    private PickerDialog salaryDialog;
    private PickerDialog.OnPickerSelectedListener salaryListener;

    private PickerDialog expDialog;
    private PickerDialog.OnPickerSelectedListener expListener;

    private PickerDialog employeeDialog;
    private PickerDialog.OnPickerSelectedListener employeeListener;

    private ItemScrollTitleWhite.JobSelectListener jobSelectListener;

    private BDLocationListener locationListener;

    private static final String ACTION_LATLNG_GEO = "com.dorvobex.zp2.ACTION_LATLNG_GEO";

    @BindView(R.id.tbCityTxt)
    TextView tvCity;

    @BindView(R.id.tbSalaryTxt)
    TextView tvSalary;

    @BindView(R.id.tbExpTxt)
    TextView tvExp;

    @BindView(R.id.tbEmployeeTxt)
    TextView tvEmployee;

    @BindView(R.id.tbScrollView)
    HorizontalFilterBar hfbJobsBar;

    @BindView(R.id.tbJobList)
    LinearLayout llJobList;

    @BindView(R.id.mapView)
    MapView mvMapView;

    @BindView(R.id.radarView)
    RelativeLayout rlRadarView;

    @BindView(R.id.radar)
    ImageView ivRadar;

    @BindView(R.id.jobsPager)
    WrapContentViewPager vpJobs;

    @BindView(R.id.tbShadow)
    ImageView ivShadow;

    /**
     * One flag shared by geocodeCity and geocodeJob, so the receiver treats a geocode result by
     * the kind of the most recent request.
     */
    private boolean geoFromCity = false;

    /**
     * The job whose address is being geocoded; its result decides whether it is added to
     * jobsByUuid.
     */
    private Job geoJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_map);

        ButterKnife.bind(this);

        // Unregistered in onDestroy; the receiver drives both the refresh cycle and the geocode
        // chain.
        TUtil.registerReceiver(this, actionReceiver, buildActionFilter());

        jobsByUuid = new LinkedHashMap<>();
        markers = new HashMap<>();
        pendingJobs = new LinkedList<>();
        pagerAdapter = new ListPagerAdapter<>();

        radarAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_radar);
        // A linear interpolator keeps the radar rotating at a constant speed, with no easing at
        // each cycle boundary.
        radarAnimation.setInterpolator(new LinearInterpolator());

        // Must run before initData, because it creates locationClient, which initData starts.
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMapView.onResume();
        if (!initialized) {
            initialized = true;
            initData();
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
        unregisterReceiver(actionReceiver);
        mvMapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one clickEdit uses when it opens ExpectJobActivity.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == 100) {
            String job1 = data.getStringExtra("job1");
            String job2 = data.getStringExtra("job2");
            String job3 = data.getStringExtra("job3");
            showExpectJobs(job1, job2, job3);
            // The returned names are shown at once and also broadcast so they can be saved
            // elsewhere.
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_SAVE_EXPECT_JOBS", "job1", job1, "job2", job2, "job3", job3);
        }
    }

    private void initData() {
        jobMarkerBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_blue);
        jobMarkerGreen = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_green);
        jobMarkerOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_orange);
        markerBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_blue);
        markerGreen = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_green);
        markerOrange = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_orange);

        Bundle bundle = getIntent().getExtras();
        currentJobName = bundle.getString("currentJobName");
        cityName = bundle.getString("cityTxt");
        // An empty or missing city shows the default city label instead of a blank.
        if (TextUtils.isEmpty(cityName)) {
            tvCity.setText(R.string.tb_city);
        } else {
            tvCity.setText(cityName);
        }
        tvSalary.setText(bundle.getString("salaryTxt"));
        tvExp.setText(bundle.getString("expTxt"));
        tvEmployee.setText(bundle.getString("employeeTxt"));

        talent = (BaseTalent) AppPrefs.getInstance().getObject("OBJ_BASE_TALENT");

        baiduMap = mvMapView.getMap();
        baiduMap.setMyLocationEnabled(true); // 启动自己的图标
        // A marker tap selects its job and asks selectJob to move the pager too; returning false
        // leaves the map's own click handling in place.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String jobId = marker.getExtraInfo().getString("jobId");
                selectJob(jobId, true);
                return false;
            }
        });

        // start begins the location session and requestLocation asks for a fix; onLocation stops
        // the client after the first result.
        locationClient.start();
        locationClient.requestLocation();

        if (!TextUtils.isEmpty(cityName)) {
            // Looks up the city with no address; if nothing is cached, moveMap gets null and
            // leaves the map where it is.
            LatLng cityPoint = GeoCodeCache.getInstance().getCachedLatLng(cityName, null);
            moveMap(cityPoint, 12);
        }

        // Builds the chips from the stored talent profile; this must come after currentJobName has
        // been read from the extras, which the chip matching uses.
        showExpectJobs(
            talent.getExpected_job_name_1(),
            talent.getExpected_job_name_2(),
            talent.getExpected_job_name_3()
        );

        // Shows the radar, then loads jobs and eventually markers.
        reloadJobs();
    }

    private void initListeners() {
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Forwards each fix to onLocation, which also stops the client.
                onLocation(bdLocation);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };

        mvMapView.setLogoPosition(LogoPosition.logoPostionRightTop);
        mvMapView.showScaleControl(false);
        mvMapView.showZoomControls(false);

        LocationClientOption locOption = new LocationClientOption();
        // bd09ll asks for coordinates in the Baidu map's own system, so a fix can be drawn without
        // conversion.
        locOption.setCoorType("bd09ll");
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);

        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(locOption);
        locationClient.registerLocationListener(locationListener);

        vpJobs.setAdapter(pagerAdapter);
        // Three offscreen pages on each side are kept alive, and the negative margin makes
        // neighbouring cards overlap slightly.
        vpJobs.setOffscreenPageLimit(3);
        vpJobs.setPageMargin(TUtil.dpToPx(-12));
        vpJobs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager swipes only drive marker selection once markers exist; before that,
                // selectJob would find no markers anyway.
                if (!markers.isEmpty()) {
                    ItemTalentJob item = pagerAdapter.getViews().get(position);
                    Job job = item.getJob();
                    // reIndexPager is false because the pager is already on this page; passing
                    // true here would only set the same page again.
                    selectJob(job.getUuid(), false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String prov, String provVal,
                                  String city, String cityVal,
                                  String dist, String distVal) {
                // An empty province value means the user cleared the city, so the refresh is
                // broadcast right away without geocoding.
                if (TextUtils.isEmpty(provVal)) {
                    cityName = "";
                    tvCity.setText(R.string.tb_city);
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS", "city", city);
                } else {
                    cityName = city;
                    tvCity.setText(city);
                    // The refresh broadcast for a chosen city waits for the geocode result, and
                    // the receiver sends it together with the map move.
                    geocodeCity(city);
                }
            }

            @Override
            public void onCancel() {
            }
        };
        cityDialog = new CityDialog(this, "CITY");
        cityDialog.setCityCallback(cityListener);

        salaryListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal,
                                  String secondTxt, String secondVal) {
                String salaryTxt = "";
                // Only when both ends are empty, as with the no-limit row, is the default label
                // used; for example texts "A" and "B" give "A~B".
                if (TextUtils.isEmpty(firstVal) && TextUtils.isEmpty(secondVal)) {
                    tvSalary.setText(R.string.tb_salary);
                    salaryTxt = getString(R.string.tb_salary);
                } else {
                    salaryTxt = firstTxt + "~" + secondTxt;
                    tvSalary.setText(salaryTxt);
                }
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS",
                    "salaryMin", firstVal,
                    "salaryMax", secondVal,
                    "salaryTxt", salaryTxt);
            }

            @Override
            public void onCancel() {
            }
        };
        initSalaryPicker();

        expListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal,
                                  String secondTxt, String secondVal) {
                String expTxt = "";
                // The value "0" stands for no experience filter and restores the default label.
                if (firstVal.equals("0")) {
                    expTxt = getString(R.string.tb_exp);
                    tvExp.setText(R.string.tb_exp);
                } else {
                    expTxt = firstTxt;
                    tvExp.setText(firstTxt);
                }
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS",
                    "exp", firstVal,
                    "expTxt", expTxt);
            }

            @Override
            public void onCancel() {
            }
        };
        initExpPicker();

        employeeListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal,
                                  String secondTxt, String secondVal) {
                String employeeTxt = "";
                // An empty value comes from the no-limit row added in initEmployeePicker.
                if (TextUtils.isEmpty(firstVal)) {
                    employeeTxt = getString(R.string.tb_employee);
                    tvEmployee.setText(R.string.tb_employee);
                } else {
                    employeeTxt = firstTxt;
                    tvEmployee.setText(firstTxt);
                }
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS",
                    "employee", firstVal,
                    "employeeTxt", employeeTxt);
            }

            @Override
            public void onCancel() {
            }
        };
        initEmployeePicker();

        jobSelectListener = new ItemScrollTitleWhite.JobSelectListener() {
            @Override
            public void onSelect(String jobName, int dotResId) {
                // Stores the chip's dot resource as the marker color key, marks the chosen name on
                // every chip and broadcasts the job name as a filter.
                currentJobColor = dotResId;
                currentJobName = jobName;
                int cnt = llJobList.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    ItemScrollTitleWhite item = (ItemScrollTitleWhite)llJobList.getChildAt(i);
                    item.setCurrentName(jobName);
                }
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS", "jobName", currentJobName);
            }
        };

        hfbJobsBar.setOnScrollEdge(new HorizontalFilterBar.ScrollEdgeListener() {
            @Override
            public void onScrollEdge(int edge) {
                // An edge value of 3 hides the shadow; any other value shows it.
                if (edge == 3) {
                    ivShadow.setVisibility(View.GONE);
                } else {
                    ivShadow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initSalaryPicker() {
        ArrayList<PickerItem> salaryList = new ArrayList<>();
        // The no-limit row has empty values, so the salary listener treats it as no salary filter.
        PickerItem nolimit = new PickerItem();
        nolimit.setText(getString(R.string.no_limit));
        nolimit.setValue("");

        PickerItem limitChild = new PickerItem();
        limitChild.setText("");
        limitChild.setValue("");
        // Gives the no-limit row one empty child so the second column of the two-level picker
        // still has an entry under it.
        nolimit.addChild(limitChild);

        salaryList.add(nolimit);

        salaryList.addAll(AppHelper.buildSalaryRangeItems(1000));

        // The 2 gives the picker two columns, minimum and maximum, matching the first and second
        // values in salaryListener.
        salaryDialog = new PickerDialog(this, 2, salaryList, getString(R.string.tb_salary));
        salaryDialog.setOnPickerSelectedListener(salaryListener);
    }

    private void initExpPicker() {
        ArrayList<PickerItem> expList = new ArrayList<>();
        PickerItem node = null;
        for (Map.Entry<String, String> entry : SettingOptions.experiences.entrySet()) {
            // One picker row per entry, with the map key as the value sent on confirm and the map
            // value as the shown text.
            node = new PickerItem();
            node.setText(entry.getValue());
            node.setValue(entry.getKey());
            expList.add(node);
        }

        expDialog = new PickerDialog(this, 1, expList, getString(R.string.tb_exp));
        expDialog.setOnPickerSelectedListener(expListener);
    }

    private void initEmployeePicker() {
        ArrayList<PickerItem> employeeList = new ArrayList<>();
        PickerItem nolimit = new PickerItem();
        // Put first, with an empty value that employeeListener maps back to the default label.
        nolimit.setText(getString(R.string.no_limit));
        nolimit.setValue("");
        employeeList.add(nolimit);

        PickerItem item = null;
        for (Map.Entry<String, String> entry : SettingOptions.employeeSizes.entrySet()) {
            item = new PickerItem();
            item.setText(entry.getValue());
            item.setValue(entry.getKey());
            employeeList.add(item);
        }
        employeeDialog = new PickerDialog(this, 1, employeeList, getString(R.string.tb_employee));
        employeeDialog.setOnPickerSelectedListener(employeeListener);
    }

    private void showExpectJobs(String job1, String job2, String job3) {
        // Rebuilds the chips from scratch, skipping empty names, so with job1 empty job2 becomes
        // child 0 and clickEdit later sends it as "job1".
        llJobList.removeAllViews();
        ItemScrollTitleWhite item = null;
        if (!TextUtils.isEmpty(job1)) {
            item = new ItemScrollTitleWhite(this);
            item.bindJob(R.drawable.shape_dot_green, job1, currentJobName, jobSelectListener);
            llJobList.addView(item);
            // Slot 1 is green, slot 2 orange and slot 3 blue; if no slot matches currentJobName,
            // currentJobColor keeps its earlier value.
            if (currentJobName.equals(job1)) {
                currentJobColor = R.drawable.shape_dot_green;
            }
        }
        if (!TextUtils.isEmpty(job2)) {
            item = new ItemScrollTitleWhite(this);
            item.bindJob(R.drawable.shape_dot_orange, job2, currentJobName, jobSelectListener);
            llJobList.addView(item);
            if (currentJobName.equals(job2)) {
                currentJobColor = R.drawable.shape_dot_orange;
            }
        }
        if (!TextUtils.isEmpty(job3)) {
            item = new ItemScrollTitleWhite(this);
            item.bindJob(R.drawable.shape_dot_blue, job3, currentJobName, jobSelectListener);
            llJobList.addView(item);
            if (currentJobName.equals(job3)) {
                currentJobColor = R.drawable.shape_dot_blue;
            }
        }
    }

    private void reloadJobs() {
        // The radar stays up until addJobMarkers finishes or finds nothing to add.
        showRadar();

        pendingJobs.clear();
        jobsByUuid.clear();
        // The job list is read from AppPrefs, not fetched here; it is replaced whenever the
        // refresh-done broadcast arrives.
        ArrayList<Job> dataList = (ArrayList)AppPrefs.getInstance().getObject("OBJ_TALENT_JOBS");
        for (Job job : dataList) {
            // Coordinates come first from the job itself, then from the geocode cache by city and
            // address.
            LatLng ll = AppHelper.parseLatLng(job.getLongitude(), job.getLatitude());
            if (ll == null) {
                ll = GeoCodeCache.getInstance().getCachedLatLng(job.getCity(), job.getAddress());
            }
            if (ll == null) {
                // push adds at the head and poll takes from the head, so pending jobs are geocoded
                // in reverse order of the list.
                pendingJobs.push(job);
            } else {
                // Caching every located job lets addJobMarkers read all positions back from the
                // cache by city and address.
                GeoCodeCache.getInstance().cacheLocation(job.getCity(), job.getAddress(), ll);
                jobsByUuid.put(job.getUuid(), job);
            }
        }

        // With nothing to geocode, the pager and markers come after an 800 ms delay; otherwise the
        // geocode chain in the receiver triggers them with no delay.
        if (pendingJobs.isEmpty()) {
            refreshPagerAndMarkers(true);
        } else {
            geoJob = pendingJobs.poll();
            geocodeJob(geoJob);
        }
    }

    private void refreshPagerAndMarkers(boolean needDelay) {
        if (needDelay) {
            // The timer fires off the main thread, so observeOn brings the callback back to it
            // before views and the map are touched.
            Observable.timer(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        refreshPager();
                        addJobMarkers();
                    }
                });
        } else {
            refreshPager();
            addJobMarkers();
        }
    }

    private IntentFilter buildActionFilter() {
        IntentFilter filter = new IntentFilter();
        // Refresh start clears the map, refresh done reloads the list, and the geocode action
        // carries the address lookup results.
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_START");
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_DONE");
        filter.addAction(ACTION_LATLNG_GEO);
        return filter;
    }

    @OnClick(R.id.editBtn)
    void clickEdit() {
        Intent intent = new Intent(this, ExpectJobActivity.class);
        int len = llJobList.getChildCount();
        String jobName = "";
        // Sends the shown chips in order, so a name's extra key follows its chip position, not its
        // original slot.
        if (len > 0) {
            jobName = ((ItemScrollTitleWhite)llJobList.getChildAt(0)).getJobName();
            intent.putExtra("job1", jobName);
        }
        if (len > 1) {
            jobName = ((ItemScrollTitleWhite)llJobList.getChildAt(1)).getJobName();
            intent.putExtra("job2", jobName);
        }
        if (len > 2) {
            jobName = ((ItemScrollTitleWhite)llJobList.getChildAt(2)).getJobName();
            intent.putExtra("job3", jobName);
        }
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.searchBtn)
    void clickSearch() {
        Intent intent = new Intent(this, TalentSearchActivity.class);
        intent.putExtra("mode", 2);
        startActivity(intent);
    }

    @OnClick(R.id.tbCity)
    void clickCity() {
        cityDialog.show();
    }

    @OnClick(R.id.tbSalary)
    void clickSalary() {
        salaryDialog.show();
    }

    @OnClick(R.id.tbExp)
    void clickExp() {
        expDialog.show();
    }

    @OnClick(R.id.tbEmployee)
    void clickEmployee() {
        employeeDialog.show();
    }

    @OnClick(R.id.listMode)
    void clickListMode() {
        // Closes the map so the screen that opened it comes back.
        finish();
    }

    @OnClick(R.id.focusLoc)
    void clickFocus() {
        if (lastLocation != null) {
            LatLng center = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // Recenters on the last fix at zoom 14, closer than the zoom 12 used for a city.
            moveMap(center, 14);
        }
    }

    private void geocodeJob(Job job) {
        // The flag must be set before the request, since the receiver reads it when the result
        // arrives.
        geoFromCity = false;
        GeoCodeCache.getInstance().geocode(LOG_TAG, job.getCity(), job.getAddress());
    }

    private void geocodeCity(String city) {
        geoFromCity = true;
        GeoCodeCache.getInstance().geocode(LOG_TAG, city, null);
    }

    private void refreshPager() {
        ArrayList<ItemTalentJob> viewList = new ArrayList<>();
        int key = 0;
        // Stays -1 when currentJobId is set but matches no job, and then the pager keeps its
        // default page.
        int index = -1;
        for (Map.Entry<String, Job> entry : jobsByUuid.entrySet()) {
            Job job = entry.getValue();
            // With no current job, the first entry becomes current; for jobs A, B, C this gives
            // index 0 and currentJobId A, while a current id of B gives index 1.
            if (TextUtils.isEmpty(currentJobId)) {
                index = key;
                currentJobId = job.getUuid();
            } else {
                if (currentJobId.equals(job.getUuid())) {
                    index = key;
                }
            }
            ItemTalentJob item = new ItemTalentJob(this, true);
            item.bindJob(job);
            viewList.add(item);
            key++;
        }
        // Old page views are removed before the adapter gets the new list.
        vpJobs.removeAllViews();
        pagerAdapter.setViews(viewList);
        if (viewList.size() > 0) {
            vpJobs.setVisibility(View.VISIBLE);
            if (index >= 0) {
                vpJobs.setCurrentItem(index, true);
            }
        } else {
            // An empty list leaves the pager as it was, hidden if clearMap ran before, and only
            // shows a toast.
            showToast(R.string.job_list_empty);
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_START")) {
                // Markers and the pager are hidden while the refresh runs, and the radar covers
                // the wait.
                clearMap();
                showRadar();
            } else if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_DONE")) {
                // Resetting the id makes refreshPager select the first job of the new list.
                currentJobId = "";
                reloadJobs();
            } else if (action.equals(ACTION_LATLNG_GEO)) {
                boolean ok = intent.getBooleanExtra("ok", false);
                String tag = intent.getStringExtra("tag");
                // Only results tagged with this activity's LOG_TAG are handled. A failed city
                // result is ignored, while a failed job result still moves the chain on.
                if (LOG_TAG.equals(tag) && (ok || !geoFromCity)) {
                    LatLng point = intent.getParcelableExtra("point");
                    String city = intent.getStringExtra("addr");
                    if (geoFromCity) {
                        moveMap(point, 12);
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS", "city", city);
                    } else {
                        // A failed job geocode only drops that job; a job whose result is ok is
                        // added after those that were already located.
                        if (ok && geoJob != null) {
                            Job job = geoJob.clone();
                            jobsByUuid.put(job.getUuid(), job);
                        }
                        // When the last pending job is answered, the pager and markers are built
                        // without the startup delay.
                        if (pendingJobs.isEmpty()) {
                            refreshPagerAndMarkers(false);
                        } else {
                            geoJob = pendingJobs.poll();
                            geocodeJob(geoJob);
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns null when point is null; otherwise the options carry the job id in extraInfo so
     * click handlers and addOverlay can map a marker back to its job.
     */
    private MarkerOptions buildMarkerOptions(String jobId, LatLng point,
                                             String currentId, int currentColor,
                                             boolean anim) {
        MarkerOptions options = null;
        if (point != null) {
            options = new MarkerOptions().position(point);
            // blue and green have their own sets; any other value, including 0 before a color is
            // chosen, falls to orange.
            switch (currentColor) {
                case R.drawable.shape_dot_blue:
                    if (jobId.equals(currentId)) {
                        // The raised z-index draws the selected job's marker above the others
                        // where they overlap.
                        options.zIndex(999);
                        options.icon(jobMarkerBlue);
                    } else {
                        options.icon(markerBlue);
                    }
                    break;
                case R.drawable.shape_dot_green:
                    if (jobId.equals(currentId)) {
                        options.zIndex(999);
                        options.icon(jobMarkerGreen);
                    } else {
                        options.icon(markerGreen);
                    }
                    break;
                default:
                    if (jobId.equals(currentId)) {
                        options.zIndex(999);
                        options.icon(jobMarkerOrange);
                    } else {
                        options.icon(markerOrange);
                    }
                    break;
            }
            // The grow animation is used for the initial markers and the newly selected one, not
            // for the marker losing selection.
            if (anim) {
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
            }
            Bundle extInfo = new Bundle();
            extInfo.putString("jobId", jobId);
            options.extraInfo(extInfo);
        }
        return options;
    }

    private void moveMap(LatLng centerPoint, int zoom) {
        if (centerPoint != null) {
            MapStatus ms = null;
            // A zoom of 0 or less changes only the center and keeps the current zoom level, as
            // selectJob does with 0.
            if (zoom > 0) {
                ms = new MapStatus.Builder().target(centerPoint).zoom(zoom).build();
            } else {
                ms = new MapStatus.Builder().target(centerPoint).build();
            }
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
            baiduMap.setMapStatus(msu);
        }
    }

    private Observable.OnSubscribe<OverlayOptions>
        createMarkerEmitter(final ArrayList<OverlayOptions> options) {
        return new Observable.OnSubscribe<OverlayOptions>() {
            @Override
            public void call(Subscriber<? super OverlayOptions> subscriber) {
                try {
                    // emit markers one by one so they appear gradually
                    for (OverlayOptions op : options) {
                        subscriber.onNext(op);
                        // This sleep runs on the computation thread chosen by the subscribeOn
                        // nearest the source, so it never blocks the UI; ten markers take about
                        // 800 ms.
                        Thread.sleep(80);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // An interrupted sleep ends the stream through onError, which does nothing, so
                    // the radar stays shown.
                    subscriber.onError(e);
                }
            }
        };
    }

    private Subscriber<OverlayOptions> createMarkerSubscriber() {
        return new Subscriber<OverlayOptions>() {
            @Override
            public void onNext(OverlayOptions options) {
                addOverlay(options);
            }

            @Override
            public void onCompleted() {
                // The radar is hidden only after the last marker has been added.
                hideRadar();
            }

            @Override
            public void onError(Throwable e) {

            }

            private void addOverlay(OverlayOptions overlayOptions) {
                // Runs on the main thread through observeOn; the added marker is recorded under
                // the job id read from its extraInfo.
                Marker marker = (Marker)baiduMap.addOverlay(overlayOptions);
                String jobUuid = marker.getExtraInfo().getString("jobId");
                markers.put(jobUuid, marker);
            }
        };
    }

    private void addJobMarkers() {
        // The map and the marker map are emptied together, so markers never holds an overlay that
        // is off the map.
        baiduMap.clear();
        markers.clear();

        ArrayList<OverlayOptions> overlays = new ArrayList<>();
        LatLng point = null;
        LatLng firstPoint = null;
        MarkerOptions option = null;
        Job job = null;
        for (String key : jobsByUuid.keySet()) {
            job = jobsByUuid.get(key);
            // Every position is read from the geocode cache, which reloadJobs filled for the
            // located jobs.
            point = GeoCodeCache.getInstance().getCachedLatLng(job.getCity(), job.getAddress());
            // The first job in list order, which is also the first pager card, sets the map
            // center.
            if (firstPoint == null) {
                firstPoint = point;
            }
            option = buildMarkerOptions(job.getUuid(), point, currentJobId, currentJobColor, true);
            overlays.add(option);
        }

        if (overlays.size() > 0) {
            // Emission runs on the computation scheduler and each marker is added on the main
            // thread.
            Observable.create(createMarkerEmitter(overlays))
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createMarkerSubscriber());
            // Centers on the first job while markers are still being added one at a time.
            moveMap(firstPoint, 14);
        } else {
            // With no jobs, nothing will complete the stream, so the radar is hidden here.
            hideRadar();
        }
    }

    private void selectJob(String jobId, boolean reIndexPager) {
        // Needs currentJobId to be non-null, which refreshPager sets; picking the job that is
        // already current does nothing.
        if (!currentJobId.equals(jobId)) {
            String fromJobId = currentJobId;
            String toJobId = jobId;
            Marker oldFromMarker = markers.get(fromJobId);
            Marker oldToMarker = markers.get(toJobId);
            // If either marker is missing, for example while markers are still being added, it
            // returns before currentJobId changes.
            if (oldFromMarker == null || oldToMarker == null) {
                return;
            }
            LatLng fromPoint = oldFromMarker.getPosition();
            LatLng toPoint = oldToMarker.getPosition();

            // Updated before the options are built, so buildMarkerOptions gives the new job the
            // selected icon and the old one the plain icon.
            currentJobId = jobId;
            MarkerOptions newFromOption = buildMarkerOptions(
                fromJobId, fromPoint, currentJobId, currentJobColor, false);
            MarkerOptions newToOption = buildMarkerOptions(
                toJobId, toPoint, currentJobId, currentJobColor, true);

            // Markers are replaced rather than edited: both old markers are removed, new ones are
            // added, and markers is updated with the new handles.
            oldFromMarker.remove();
            oldToMarker.remove();

            Marker newFromMarker = (Marker)baiduMap.addOverlay(newFromOption);
            Marker newToMarker = (Marker)baiduMap.addOverlay(newToOption);

            String fromJobUuid = newFromMarker.getExtraInfo().getString("jobId");
            markers.put(fromJobUuid, newFromMarker);

            Bundle toBundle = newToMarker.getExtraInfo();
            String toJobUuid = toBundle.getString("jobId");
            markers.put(toJobUuid, newToMarker);

            // Pans to the selected marker at the current zoom.
            moveMap(toPoint, 0);

            // When setCurrentItem fires onPageSelected, selectJob gets the same id again, which
            // the first check turns into a no-op.
            if (reIndexPager) {
                int index = -1;
                int size = pagerAdapter.getCount();
                for (int i = 0; i < size; i++) {
                    ItemTalentJob item = pagerAdapter.getViews().get(i);
                    Job job = item.getJob();
                    if (job.getUuid().equals(currentJobId)) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    vpJobs.setCurrentItem(index, true);
                }
            }
        }
    }

    private void showRadar() {
        // The check stops a second call from restarting the rotation midway.
        if (rlRadarView.getVisibility() != View.VISIBLE) {
            rlRadarView.setVisibility(View.VISIBLE);
            ivRadar.startAnimation(radarAnimation);
        }
    }

    private void hideRadar() {
        rlRadarView.setVisibility(View.GONE);
        ivRadar.clearAnimation();
    }

    private void clearMap() {
        // Unlike addJobMarkers, this also hides the pager, which refreshPager shows again once
        // jobs exist.
        baiduMap.clear();
        markers.clear();
        vpJobs.setVisibility(View.GONE);
    }

    private void onLocation(BDLocation myLoc) {
        // Kept for clickFocus; accuracy, direction and position feed the map's own location dot.
        lastLocation = myLoc;
        MyLocationData myLocData = new MyLocationData.Builder()
            .accuracy(myLoc.getRadius())
            .direction(myLoc.getDirection())
            .latitude(myLoc.getLatitude())
            .longitude(myLoc.getLongitude())
            .build();
        baiduMap.setMyLocationData(myLocData);

        BitmapDescriptor myIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_my_loc);
        MyLocationConfiguration myConfig = new MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.COMPASS, true, myIcon);
        baiduMap.setMyLocationConfigeration(myConfig);

        // Stopping after the first fix means one location per start, and start is called only in
        // initData, which runs once.
        locationClient.stop();
    }

}
