/*
 * Shows job search results both as map markers and as a swipeable card pager, and keeps the two in
 * step. The filter dialogs and setJobName call searchJobs, which clears the previous results,
 * requests page 1 and passes the parsed jobs to showJobs. Jobs without coordinates are geocoded
 * one at a time through GeoCodeCache, and each result comes back as a broadcast tagged with TAG.
 * When that queue is empty, the pager is rebuilt and markers are dropped onto the map one by one
 * from a background emitter. currentJobId is the shared selection: marker taps and page swipes
 * both go through selectJob, which swaps the marker icons and moves the other view to match.
 */
package com.dorvobex.zp2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.ListPagerAdapter;
import com.dorvobex.zp2.adapteritem.ItemTalentJob;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.GeoCodeCache;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 *  职位地图搜索结果
 */
public class TSearchResultMapFragment extends TrackedPageActivity {
    /**
     * Passed as the tag of every geocode request and compared in the receiver, so only geocode
     * broadcasts carrying this tag are handled by this screen.
     */
    private static final String     TAG     = TSearchResultMapFragment.class.getSimpleName();

    // 地图配置
    @BindView(R.id.searchMapView)
    MapView                                         mvMapView;
    private BaiduMap                                baiduMap;           // 地图控制器对象
    private LocationClient                          locationClient;     // 定位客户端
    private BDLocationListener                      locationListener;   // 定位监听器
    private BDLocation                              myLocation;         // 保存定位信息

    // 数据列表参数
    private LinkedHashMap<String, Job>              jobMap;             // 保存所有覆盖物的职位信息
    /**
     * Set to an empty string by clearResults, then to the first job in jobMap by updateJobPager,
     * and changed by selectJob after that; createJobMarkerOptions compares against it to choose
     * the selected icon.
     */
    private String                                  currentJobId;       // 当前选中的职位id
    /**
     * Keyed by the job uuid read back from each marker's extra info; selectJob puts the redrawn
     * markers in place of the removed ones.
     */
    private HashMap<String, Marker>                 markers;            // 职位覆盖物
    private BitmapDescriptor                        selectedIcon;       // 选中时的覆盖物图标
    private BitmapDescriptor                        normalIcon;         // 普通状态的覆盖物图标
    /**
     * Kept so clearResults and onDestroyView can stop a marker drop-in that is still running
     * before the map is cleared or destroyed.
     */
    private Subscription                            markerSubscription; // 覆盖物逐个添加的订阅

    /**
     * Its pages follow jobMap's order as of the last updateJobPager, which selectJob relies on
     * when it searches for a page index.
     */
    private ListPagerAdapter<ItemTalentJob>         jobAdapter;         // 职位列表数据池
    @BindView(R.id.searchJobsPager)
    WrapContentViewPager vpJobs;
    /**
     * Filled with push, which inserts at the head, and drained with poll from the head, so jobs
     * are geocoded in reverse response order; for example, A then B without coordinates gives the
     * queue B, A, and B is geocoded first.
     */
    private LinkedList<Job>                         pendingJobs;        // 尚未获取经纬度的职位列表

    // 选择器对话框
    @BindView(R.id.tbCityTxt)
    TextView            tvTbCityTxt;
    @BindView(R.id.tbSalaryTxt)
    TextView            tvTbSalaryTxt;
    @BindView(R.id.tbExpTxt)
    TextView            tvTbExpTxt;
    @BindView(R.id.tbEmployeeTxt)
    TextView            tvTbEmployeeTxt;
    // 搜索radar
    @BindView(R.id.radarView)
    RelativeLayout      rlRadarView;
    @BindView(R.id.searchRadar)
    ImageView                   ivRadar;
    private Animation   radarAnimation;

    /**
     * The job whose geocode result the receiver is waiting for; a clone of it goes into jobMap
     * only when the broadcast reports success.
     */
    private Job            pendingJob;             // 当前待定位的职位
    /**
     * City and job geocoding share the same tag, so this flag is how the receiver tells a city
     * result from a job result; geocodeCity sets it and geocodeJob clears it.
     */
    private boolean        geocodingCity = false;  // 正在定位城市

    private CityDialog              cityDialog;
    private PickerDialog            salaryDialog;
    private PickerDialog            experienceDialog;
    private PickerDialog            employeeDialog;
    private CityDialog.CityCallback cityListener;
    private PickerDialog.OnPickerSelectedListener   salaryListener;
    private PickerDialog.OnPickerSelectedListener   experienceListener;
    private PickerDialog.OnPickerSelectedListener   employeeListener;

    private String         city;       // 城市
    private String         salaryMin;
    private String         salaryMax;
    /**
     * Sent with every search; "0" is also the value the experience listener treats as no filter,
     * restoring the default label.
     */
    private String         experience = "0";
    private String         employeeSize;

    private BaseTalent     talent;     // 求职者
    private String         jobName;    // 搜索的职位

    /**
     * Set after the first search in onResume and cleared in onDestroyView, so each new view runs
     * one initial search and setJobName searches only once data has loaded.
     */
    private boolean        dataLoaded = false;
    private Unbinder unbinder;
    /**
     * Set in the request's onStart and cleared on success, failure or empty; while it is true,
     * searchJobs returns at once, so filter changes made during a request do not start a search.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // jobMap keeps insertion order: jobs with known coordinates first, in response order, then
        // geocoded jobs in the order their results arrive; this order sets the pager pages and the
        // first marker the map centres on.
        jobMap = new LinkedHashMap<String, Job>();
        markers = new HashMap<String, Marker>();
        pendingJobs = new LinkedList<Job>();
        jobAdapter = new ListPagerAdapter<ItemTalentJob>();

        radarAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_radar);
        // A linear interpolator keeps the radar sweep at a constant speed instead of easing in and
        // out.
        radarAnimation.setInterpolator(new LinearInterpolator());

        // Each fix goes to updateMyLocation, which stops the client, so one start of the client
        // yields one fix.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                updateMyLocation(bdLocation);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };

        LocationClientOption locOption = new LocationClientOption();
        // bd09ll asks the location SDK for Baidu latitude/longitude, the coordinate system the
        // Baidu map draws in.
        locOption.setCoorType("bd09ll");
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);

        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.setLocOption(locOption);
        locationClient.registerLocationListener(locationListener);
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
        // Before the first load the name is only stored, and the initial search from onResume
        // picks it up.
        if(dataLoaded)
            searchJobs(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.frag_search_result_map, null);
        unbinder = ButterKnife.bind(this, v);

        // Job and city coordinates come back only as broadcasts, so the receiver is registered
        // before any geocode can be requested.
        TUtil.registerReceiver(activity, receiver, createJobFilter());
        initDialogs();
        initMap();
        return v;
    }

    private void initDialogs() {
        // 选择器事件监听
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String provTxt, String provVal, String cityTxt, String cityVal, String distTxt, String distVal) {
                // An empty province value means no city was chosen, so the filter is cleared and
                // the search runs at once; otherwise the city is geocoded first, and the receiver
                // centres the map and runs the search when the result arrives.
                if( TextUtils.isEmpty(provVal) ){
                    city = "";
                    tvTbCityTxt.setText(R.string.tb_city);
                    searchJobs(true);
                }else{
                    city = cityTxt;
                    tvTbCityTxt.setText(city);
                    geocodeCity(city);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        cityDialog = new CityDialog(activity, "CITY");
        cityDialog.setCityCallback(cityListener);

        salaryListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                salaryMin = firstVal;
                salaryMax = secondVal;
                // Both values are empty only when the no-limit entry is picked; otherwise the
                // label shows the two texts joined by a tilde.
                if (TextUtils.isEmpty(salaryMin) && TextUtils.isEmpty(salaryMax)) {
                    tvTbSalaryTxt.setText(R.string.tb_salary);
                }else{
                    String name = firstTxt + "~" + secondTxt;
                    tvTbSalaryTxt.setText(name);
                }
                searchJobs(true);
            }

            @Override
            public void onCancel() {

            }
        };
        initSalaryPicker();

        experienceListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                experience = firstVal;
                // The experience picker adds no separate no-limit entry, so the "0" key stands for
                // no filter here.
                if( experience.equals("0") ){
                    tvTbExpTxt.setText(R.string.tb_exp);
                }else{
                    tvTbExpTxt.setText(firstTxt);
                }
                searchJobs(true);
            }

            @Override
            public void onCancel() {

            }
        };
        initExperiencePicker();

        employeeListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                employeeSize = firstVal;
                // An empty value comes from the no-limit entry that initEmployeePicker puts first.
                if (TextUtils.isEmpty(employeeSize)) {
                    tvTbEmployeeTxt.setText(R.string.tb_employee);
                } else {
                    tvTbEmployeeTxt.setText(firstTxt);
                }
                searchJobs(true);
            }

            @Override
            public void onCancel() {

            }
        };
        initEmployeePicker();
    }

    private void initMap() {
        // Created once and reused by createJobMarkerOptions for every selected and unselected
        // marker.
        selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_job_marker_green);
        normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_green);

        mvMapView.setLogoPosition(LogoPosition.logoPostionRightTop);
        mvMapView.showScaleControl(false);
        mvMapView.showZoomControls(false);

        baiduMap = mvMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker built by createJobMarkerOptions carries its job uuid under "jobId",
                // which maps a tap back to a job.
                Bundle extraInfo = marker.getExtraInfo();
                String jobId = extraInfo.getString("jobId");
                // true makes selectJob also scroll the pager to the tapped job's card.
                selectJob(jobId, true);
                return false;
            }
        });
        // Starts the client and asks for a fix; updateMyLocation stops it after the first result.
        locationClient.start();
        locationClient.requestLocation();

        vpJobs.setAdapter(jobAdapter);
        vpJobs.setOffscreenPageLimit(3);
        // A negative page margin draws adjacent cards 12 dp closer, so they overlap the current
        // one.
        vpJobs.setPageMargin(TUtil.dpToPx(-12));
        vpJobs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The map is left alone while no markers exist, for example when updateJobPager
                // sets the page before the drop-in starts; false stops selectJob from setting the
                // pager index back and looping.
                if (!markers.isEmpty()) {
                    ItemTalentJob item = jobAdapter.getViews().get(position);
                    Job job = item.getJob();
                    String jobId = job.getUuid();
                    selectJob(jobId, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initSalaryPicker() {
        ArrayList<PickerItem> salaryList = new ArrayList<PickerItem>();
        // The no-limit entry has an empty value and one empty child, so picking it yields empty
        // salaryMin and salaryMax, which searchJobs leaves out of the request.
        PickerItem nolimit = new PickerItem();
        nolimit.setText(getString(R.string.no_limit));
        nolimit.setValue("");

        PickerItem limitChild = new PickerItem();
        limitChild.setText("");
        limitChild.setValue("");
        nolimit.addChild(limitChild);
        salaryList.add(nolimit);
        salaryList.addAll(AppHelper.buildSalaryRangeItems(1000));

        salaryDialog = new PickerDialog(activity, 2, salaryList, getString(R.string.tb_salary));
        salaryDialog.setOnPickerSelectedListener(salaryListener);
    }

    private void initExperiencePicker() {
        ArrayList<PickerItem> expList = new ArrayList<PickerItem>();
        // Entries follow the key order of SettingOptions.experiences, and unlike the salary and
        // employee pickers no no-limit entry is added.
        for (String key : SettingOptions.experiences.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.experiences.get(key));
            node.setValue(key);
            expList.add(node);
        }
        experienceDialog = new PickerDialog(activity, 1, expList, getString(R.string.tb_exp));
        experienceDialog.setOnPickerSelectedListener(experienceListener);
    }

    private void initEmployeePicker() {
        ArrayList<PickerItem> employeeList = new ArrayList<PickerItem>();
        // An empty value here means no employee-size filter, and searchJobs omits it.
        PickerItem nolimit = new PickerItem();
        nolimit.setText(getString(R.string.no_limit));
        nolimit.setValue("");
        employeeList.add(nolimit);
        for (String key : SettingOptions.employeeSizes.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.employeeSizes.get(key));
            node.setValue(key);
            employeeList.add(node);
        }
        employeeDialog = new PickerDialog(activity, 1, employeeList, getString(R.string.tb_employee));
        employeeDialog.setOnPickerSelectedListener(employeeListener);
    }

    @Override
    public void onResume(){
        super.onResume();
        mvMapView.onResume();
        // Only the first resume of a view searches; later resumes keep the results already shown.
        if (!dataLoaded) {
            loadTalent();
            dataLoaded = true;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        mvMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that onResume on a recreated view runs the initial search again.
        dataLoaded = false;
        // Stopping the emitter first keeps it from adding markers to a map view that is being
        // destroyed.
        if (markerSubscription != null) {
            markerSubscription.unsubscribe();
        }
        mvMapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; requests issued with this activity are
        // cancelled so their callbacks do not reach released views.
        activity.unregisterReceiver(receiver);
        RequestManager.getInstance().cancel(activity);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_LATLNG_GEO")) {
                boolean ok = intent.getBooleanExtra("ok", false);
                String tag = intent.getStringExtra("tag");

                // Geocode results requested with another tag are ignored.
                if (TAG.equals(tag)) {
                    LatLng point = intent.getParcelableExtra("point");
                    // A city result centres the map at zoom 12 and only then runs the search, so a
                    // city filter's search waits for its geocode.
                    if (geocodingCity) {  //  定位城市
                        moveMapTo(point, 12);
                        searchJobs(true);
                    } else {  // 定位职位
                        // A failed geocode drops the job from the results; a successful one
                        // appends a clone to the end of jobMap.
                        if (ok && pendingJob != null) {
                            Job job = pendingJob.clone();
                            jobMap.put(job.getUuid(), job);
                        }
                        // Once the queue is empty the list is final, and the pager and markers are
                        // built once; otherwise the next job is geocoded, so only one job geocode
                        // is outstanding at a time.
                        if (pendingJobs.isEmpty()) {
                            updateJobPager();
                            addJobMarkers();
                        } else {
                            pendingJob = pendingJobs.poll();
                            geocodeJob(pendingJob);
                        }
                    }
                }
            }
        }
    };

    /**
     * 创建经纬度定位结果的广播过滤器
     *
     * @return   广播过滤器
     */
    private IntentFilter createJobFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_LATLNG_GEO");
        return filter;
    }

    /**
     * 选择城市
     */
    @OnClick(R.id.tbCity)
    void clickCity() {
        cityDialog.show();
    }

    /**
     * 选择薪资范围
     */
    @OnClick(R.id.tbSalary)
    void clickSalary() {
        salaryDialog.show();
    }

    /**
     * 选择经验
     */
    @OnClick(R.id.tbExp)
    void clickExp() {
        experienceDialog.show();
    }

    /**
     * 选择公司规模
     */
    @OnClick(R.id.tbEmployee)
    void clickEmployee() {
        employeeDialog.show();
    }

    /**
     * 重设地图中心点
     */
    @OnClick(R.id.focusLoc)
    void clickFocus() {
        // Does nothing until the first location fix has arrived.
        if (myLocation != null) {
            LatLng center = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            moveMapTo(center, 14);
        }
    }

    /**
     * 获取求职者
     */
    private void loadTalent() {
        // Resets the city label and runs a search with the radar shown.
        talent = BaseTalent.load();
        tvTbCityTxt.setText(R.string.tb_city);
        searchJobs(true);
    }

    /**
     * 搜索职位
     */
    private void searchJobs(boolean isConditionChanged){
        // Returns while a request is running, so no second request overlaps it.
        if(isLoading)
            return;
        if (isConditionChanged) {
            showRadar();
        }

        // Empty filters are left out; keyword, experience and page 1 are sent every time, so each
        // search replaces the results instead of paging.
        RequestParams params = new RequestParams();
        params.add("keyword", jobName);
        if(!TextUtils.isEmpty(city))
            params.add("city", city);
        if( !TextUtils.isEmpty(salaryMin) )
            params.add("salary_min", salaryMin);
        if( !TextUtils.isEmpty(salaryMax) )
            params.add("salary_max", salaryMax);
        if( !TextUtils.isEmpty(employeeSize) )
            params.add("employee_size", employeeSize);

        params.add("experience", experience);
        params.add("page", 1);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchJobs);

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String jsonResult) {

            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                // The radar keeps running after success and is stopped later, when parsing finds
                // no jobs or the marker drop-in completes.
                isLoading = false;
                parseJobList(httpResult.body, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                // Hides the radar itself, because a failed request leaves nothing to drop onto the
                // map.
                hideRadar();
                parseJobList("", false);
                isLoading = false;
            }

            @Override
            public void onStart(String url) {
                // Marks loading and wipes the previous selection, markers and pager before the new
                // results arrive.
                isLoading = true;
                clearResults();
            }

            @Override
            public void onEmpty() {
                // Reports a network error and ends the loading state without touching the results
                // already cleared in onStart.
                showToast(R.string.http_network_error);
                hideRadar();
                isLoading = false;
            }
        }, activity);
    }

    /**
     * 解析搜索结果
     *
     * @param dataStr 搜索结果数据
     * @param success 搜索是否成功
     */
    private void parseJobList(String dataStr, boolean success){
        if (success) {
            // Expects an object whose "jobs" member holds a "data" array of job objects, which
            // Job.parseList turns into Job instances.
            JSONObject result = JsonUtils.parseObject(dataStr);
            JSONObject contain = JsonUtils.getJSONObject(result, "jobs");// 职位
            List<JSONObject> items = JsonUtils.getJSONObjectList(contain, "data");

            ArrayList<Job> dataList = Job.parseList(items);
            if (dataList.isEmpty()) {
                hideRadar();
                showToast(R.string.job_list_empty);
            } else {
                showJobs(dataList);
            }
        } else {
            showToast(R.string.load_fail);
        }
    }

    /**
     * 展示职位
     *
     * @param dataList 职位列表数据
     */
    private void showJobs(ArrayList<Job> dataList) {
        // Both collections are cleared so the jobs of an earlier search cannot mix with this one.
        pendingJobs.clear();
        jobMap.clear();

        for (Job job : dataList) {
            // Coordinates in the response win, a cache lookup by city and address is the fallback,
            // and jobs with neither are queued for geocoding.
            LatLng ll = AppHelper.parseLatLng(job.getLongitude(), job.getLatitude());
            if (ll == null) {  //  返回数据不包含经纬度时从缓存中获取
                ll = GeoCodeCache.getInstance().getCachedLatLng(job.getCity(), job.getAddress());
            }
            if (ll == null) { //  加入待定位列表
                pendingJobs.push(job);
            } else {
                // addJobMarkers reads positions only from GeoCodeCache, so coordinates from the
                // response are cached here for it to find.
                GeoCodeCache.getInstance().cacheLocation(job.getCity(), job.getAddress(), ll);
                jobMap.put(job.getUuid(), job);  // 添加到列表
            }
        }
        // With nothing to geocode the results are shown at once; otherwise the first geocode
        // starts a chain that the receiver continues.
        if (pendingJobs.isEmpty()) {
            updateJobPager();
            addJobMarkers();
        } else {
            pendingJob = pendingJobs.poll();
            geocodeJob(pendingJob);  //  定位第一个
        }
    }

    /**
     * 展示职位信息
     */
    private void updateJobPager() {
        Job job = null;
        ArrayList<ItemTalentJob> viewList = new ArrayList<ItemTalentJob>();
        ItemTalentJob item = null;

        // Stays -1 if currentJobId matches no job, and then the pager keeps its default page.
        int index = -1;
        int i = 0;
        for(Map.Entry<String, Job> entry : jobMap.entrySet()) {
            job = entry.getValue();
            // Example: jobMap A, B, C with currentJobId "" sets currentJobId to A and index to 0
            // on the first pass; B and C are then compared against A, so index stays 0.
            if (TextUtils.isEmpty(currentJobId)) {  // 默认选择第一个
                index = i;
                currentJobId = job.getUuid();
            } else {
                String jid = job.getUuid();
                if(currentJobId.equals(jid)) {
                    index = i;
                }
            }
            item = new ItemTalentJob(activity, true);
            item.bindJob(job);
            viewList.add(item);

            i ++;
        }
        // Removes the old card views before the adapter gets the new list.
        vpJobs.removeAllViews();
        jobAdapter.setViews(viewList);

        if (viewList.size() > 0) {
            // clearResults hid the pager at the start of the search, so it is shown again only
            // when there are cards.
            vpJobs.setVisibility(View.VISIBLE);
            if (index >= 0) {
                vpJobs.setCurrentItem(index, true);
            }
        }else{
            showToast(R.string.job_list_empty);
        }
    }

    /**
     * 创建一个动画覆盖物展示的Observable
     *
     * @param options 覆盖物列表
     * @return 逐个发出覆盖物的消息源
     */
    private Observable.OnSubscribe<OverlayOptions> createMarkerObservable(final ArrayList<OverlayOptions> options) {
        // Emits one option every 80 ms, so 10 jobs take about 800 ms to appear; an interrupted
        // sleep ends the stream through onError.
        return new Observable.OnSubscribe<OverlayOptions>() {
            @Override
            public void call(Subscriber<? super OverlayOptions> subscriber) {
                try {
                    for (OverlayOptions op : options) {
                        subscriber.onNext(op);
                        Thread.sleep(80);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        };
    }

    /**
     * 将每一个覆盖物放在地图上
     */
    private Subscriber<OverlayOptions> createMarkerSubscriber() {
        return new Subscriber<OverlayOptions>() {
            @Override
            public void onCompleted() {
                // The drop-in has finished, so the radar, shown since the search began, stops
                // here.
                hideRadar();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OverlayOptions overlayOptions) {
                // Runs on the main thread because of observeOn in addJobMarkers; the overlay is
                // cast to Marker because every option is a MarkerOptions.
                Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
                // 保存覆盖物的引用
                String jobUuid = marker.getExtraInfo().getString("jobId");
                markers.put(jobUuid, marker);
            }
        };
    }

    /**
     * 将列表展示的职位放到地图上
     */
    private void addJobMarkers() {
            // Clears old overlays and references so that only this result set's markers remain.
            baiduMap.clear();
            markers.clear();
            OverlayOptions option = null;
            ArrayList<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

            LatLng firstPoint = null;
            for (String key : jobMap.keySet()) {
                Job job = jobMap.get(key);
                // The position comes only from GeoCodeCache, not from the Job; geocoded jobs are
                // found only if the cache holds their result.
                LatLng point = GeoCodeCache.getInstance().getCachedLatLng(job.getCity(), job.getAddress());
                // The check repeats while firstPoint is still null, so it ends as the first
                // non-null position in jobMap order.
                if (firstPoint == null) {
                    firstPoint = point;
                }
                String jobId = job.getUuid();
                // currentJobId, set by updateJobPager just before this, gets the selected icon,
                // and every marker grows in.
                option = createJobMarkerOptions(jobId, point, currentJobId, true);

                overlays.add(option);
            }
            // The subscribeOn nearest the source decides where the emitting loop runs, here the
            // computation scheduler, so Thread.sleep never blocks the UI; observeOn hands each
            // option to the main thread, where the overlay is added.
            if (overlays.size() > 0) {

                //创建观察者 和消息源
                markerSubscription = Observable.create(createMarkerObservable(overlays))
                        //把消息的产生工作 放在子线程中
                        .subscribeOn(Schedulers.computation())
                        //在主线程中执行
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                        //在主线程中接收消息，处理消息
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createMarkerSubscriber());

                // Centres on the first job at zoom 14 right away, while the markers are still
                // dropping in.
                moveMapTo(firstPoint, 14);  // 地图居中显示第一个
            } else {
                // With no options there is nothing to drop, so onCompleted will not hide the radar
                // and it is hidden here.
                hideRadar();
            }
    }

    /**
     * 定位职位
     *
     * @param job 职位数据
     */
    private void geocodeJob(Job job) {
        // Cleared so the receiver treats the coming result as a job position.
        geocodingCity = false;
        GeoCodeCache.getInstance().geocode(TAG, job.getCity(), job.getAddress());
    }


    private void geocodeCity(String city) {
        // Set so the receiver treats the coming result as a city centre; the address is null
        // because only the city is looked up.
        geocodingCity = true;
        GeoCodeCache.getInstance().geocode(TAG, city, null);
    }

    /**
     * 显示职位覆盖物
     *
     * @param jobId 职位id
     * @param currentJobId  选中职位id
     * @param point 经纬度
     * @param anim 是否显示动画
     * @return 覆盖物对象
     */
    private MarkerOptions createJobMarkerOptions(String jobId, LatLng point, String currentJobId, boolean anim){
        MarkerOptions options = null;
        // Returns null when the point is null, so no marker options are built without a position.
        if (point != null) {
            options = new MarkerOptions()
                    .position(point);

            if (jobId.equals(currentJobId)) {  // 选中的职位
                // The high zIndex draws the selected marker above overlapping ones.
                options.zIndex(999);
                options.icon(selectedIcon);
            } else {
                options.icon(normalIcon);
            }

            if (anim) {
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
            }

            Bundle extInfo = new Bundle();
            extInfo.putString("jobId", jobId);
            options.extraInfo(extInfo);
        }
        return options;
    }

    /**
     * 地图移动
     *
     * @param centerPoint  中心点坐标
     * @param zoom  地图缩放级别
     */
    private void moveMapTo(LatLng centerPoint, int zoom) {
        // A null point is ignored; a zoom of 0 or less builds the status from the target alone,
        // which keeps the current zoom, as selectJob uses it.
        if (centerPoint != null) {
            MapStatus ms;
            if (zoom > 0) {
                ms = new MapStatus.Builder()
                        .target(centerPoint)
                        .zoom(zoom)
                        .build();
            } else {
                ms = new MapStatus.Builder()
                        .target(centerPoint)
                        .build();
            }
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);

            baiduMap.setMapStatus(msu);
        }
    }

    /**
     * 选中目标覆盖物
     *
     * @param jobId 职位id
     * @param reIndexPager  是否需要重新定位列表索引
     */
    private void selectJob(String jobId, boolean reIndexPager) {
        // Reselecting the current job does nothing, which also ends the loop when setCurrentItem
        // fires onPageSelected for the job just selected.
        if (!currentJobId.equals(jobId)) { // 非当前选中项
            String fromJobId = currentJobId;
            String toJobId = jobId;

            Marker oldFromMarker = markers.get(fromJobId);
            Marker oldToMarker = markers.get(toJobId);
            // Either marker can be missing while the drop-in is still running or when a job had no
            // position; the selection then stays unchanged.
            if (oldFromMarker == null || oldToMarker == null) {
                return;
            }
            LatLng fromPoint = oldFromMarker.getPosition();

            LatLng toPoint = oldToMarker.getPosition();

            // 重置选中的覆盖物
            currentJobId = jobId;
            // currentJobId is updated first, so createJobMarkerOptions gives the old job the
            // normal icon without animation and the new job the selected icon, top zIndex and grow
            // animation.
            MarkerOptions newFromOption = createJobMarkerOptions(fromJobId, fromPoint, currentJobId, false);
            MarkerOptions newToOption = createJobMarkerOptions(toJobId, toPoint, currentJobId, true);
            // 移除之前的覆盖物
            oldFromMarker.remove();
            oldToMarker.remove();
            // 添加新的覆盖物
            Marker newFromMarker = (Marker)baiduMap.addOverlay(newFromOption);
            Marker newToMarker = (Marker)baiduMap.addOverlay(newToOption);
            // 保存新覆盖物的引用
            Bundle fromBundle = newFromMarker.getExtraInfo();
            String fromJobUuid = fromBundle.getString("jobId");
            markers.put(fromJobUuid, newFromMarker);
            Bundle toBundle = newToMarker.getExtraInfo();
            String toJobUuid = toBundle.getString("jobId");
            markers.put(toJobUuid, newToMarker);
            // 地图定位到新的覆盖物
            moveMapTo(toPoint, 0);
            // 重新定位列表索引
            if (reIndexPager) {
                // Linear search of the adapter's views for the card showing the newly selected
                // job.
                int index = -1;
                int size = jobAdapter.getCount();
                for (int i=0;i<size;i++) {
                    ItemTalentJob item = jobAdapter.getViews().get(i);
                    Job job = item.getJob();
                    if (job.getUuid().equals(currentJobId)) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    vpJobs.setCurrentItem(index, true); // 修改index会自动触发page change事件
                }
            }
        }
    }

    /**
     * 显示搜索动画
     */
    private void showRadar(){
        // Starts the animation only when the radar is hidden, so repeated searches do not restart
        // the sweep.
        if (rlRadarView.getVisibility() != View.VISIBLE) {
            rlRadarView.setVisibility(View.VISIBLE);
            ivRadar.startAnimation(radarAnimation);
        }
    }

    /**
     * 停止搜索动画
     */
    private void hideRadar(){
        // Hides the overlay and stops the rotation; it is safe to call when the radar is already
        // hidden.
        rlRadarView.setVisibility(View.GONE);
        ivRadar.clearAnimation();
    }

    /**
     * 清空职位数据
     */
    private void clearResults() {
        // An empty selection makes the next updateJobPager select the first job.
        currentJobId = "";
        if (markerSubscription != null) {
            markerSubscription.unsubscribe();
        }
        baiduMap.clear();
        markers.clear();
        vpJobs.setVisibility(View.GONE);
    }

    /**
     * 更新定位信息
     *
     * @param myLoc 定位SDK回调
     */
    private void updateMyLocation(BDLocation myLoc) {
        // Kept for clickFocus, which recentres on this position.
        myLocation = myLoc;
        MyLocationData myLocData = new MyLocationData.Builder()
                .accuracy(myLoc.getRadius())
                .direction(myLoc.getDirection())
                .latitude(myLoc.getLatitude())
                .longitude(myLoc.getLongitude())
                .build();
        baiduMap.setMyLocationData(myLocData);

        BitmapDescriptor myIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_my_loc);
        // COMPASS mode turns the my-location icon with the reported direction; the configuration
        // is rebuilt on each fix.
        MyLocationConfiguration myConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, myIcon);
        baiduMap.setMyLocationConfigeration(myConfig);

        // Stopped after the fix, so the position is taken once per start, and initMap is where the
        // client is started.
        locationClient.stop();
    }
}
