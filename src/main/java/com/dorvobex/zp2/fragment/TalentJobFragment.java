/*
 * Job search screen for a job seeker: it fetches account, profile and resume data once, shows up
 * to three expected job titles as selectable tabs, and pages search results for the selected title
 * into a pull-to-refresh list. The city, salary, experience and employee-size dialogs each store a
 * filter value, update their label, reset page to 1 and call loadJobs. The filter fields, page,
 * hasMore and isLoading are shared by the dialogs, the list listeners, the broadcast receiver and
 * the request callbacks. loadJobs sends nothing while isLoading is set, and onSuccess compares the
 * page it asked for with the current page to catch resets. After a successful init, the unread
 * chat badge and pending chat statuses are refreshed on the io thread.
 */
package com.dorvobex.zp2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.superlistview.OnLoadMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.TalentJobAdapter;
import com.dorvobex.zp2.adapteritem.ItemScrollTitle;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.talent.ExpectJobActivity;
import com.dorvobex.zp2.page.talent.JobsMapActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.GeoCodeCache;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.HorizontalFilterBar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TalentJobFragment extends TrackedPageActivity {

    /**
     * Passed as the tag to GeoCodeCache.geocode in saveCity.
     */
    private static final String simpleClassName = TalentJobFragment.class.getSimpleName();
    @BindView(R.id.jobEmpty)
    EmptyView evEmpty;
    @BindView(R.id.tbScrollView)
    HorizontalFilterBar hfbJobsBar;
    @BindView(R.id.tbCityTxt)
    TextView tvCity;
    @BindView(R.id.tbSalaryTxt)
    TextView tvSalary;
    @BindView(R.id.tbExpTxt)
    TextView tvExp;
    @BindView(R.id.tbEmployeeTxt)
    TextView tvEmployee;
    @BindView(R.id.jobList)
    SuperListview slListView;
    @BindView(R.id.tbShadow)
    ImageView ivShadow;
    @BindView(R.id.map)
    FloatingActionButton fabMap;
    @BindView(R.id.tbJobList)
    LinearLayout llJobList;
    private Unbinder unbinder;
    /**
     * Built from the init response in fetchAppInit, or read from storage by loadBaseTalent when
     * init failed and it is still null.
     */
    private BaseTalent baseTalent;
    /**
     * Holds every page loaded so far. It is cleared when a successful page-1 response arrives, and
     * it is replaced wholesale by a non-empty cached page.
     */
    private ArrayList<Job> jobs;
    private TalentJobAdapter adapter;
    private CityDialog cityDialog;
    private CityDialog.CityCallback cityListener;
    private ItemScrollTitle.OnJobSelectListener jobTitleListener;
    private PickerDialog salaryDialog;
    private PickerDialog.OnPickerSelectedListener salaryListener;
    private PickerDialog expDialog;
    private PickerDialog.OnPickerSelectedListener expListener;
    private PickerDialog employeeDialog;
    private PickerDialog.OnPickerSelectedListener employeeListener;
    private String jobName;
    /**
     * An empty value means no city filter; loadJobs then leaves out the city parameter.
     */
    private String city = "";
    /**
     * salaryMin and salaryMax are each sent only when non-empty. The dialog's no-limit entry sets
     * both to "".
     */
    private String salaryMin;
    private String salaryMax;
    /**
     * Unlike the other filters, experience is always sent. "0" is the value the experience
     * listener treats as unfiltered, and it restores the default label for it.
     */
    private String experience = "0";
    private String employeeSize;
    /**
     * One-based. It is reset to 1 by every filter, title or refresh change, incremented by
     * load-more, and stepped back by one when a later page fails.
     */
    private int page;
    /**
     * Set from the last successful network response: true when next_page_url was non-empty. A
     * cached response does not change it.
     */
    private boolean hasMore;
    /**
     * Set in onStart and cleared in onSuccess, onFailure and onEmpty. While it is true, loadJobs
     * returns without sending anything.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobs = new ArrayList<Job>();
        adapter = new TalentJobAdapter(activity);
        page = 1;
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, or unregistering will throw.
        TUtil.registerReceiver(activity, jobReceiver, buildJobFilter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_talent_main, null);
        unbinder = ButterKnife.bind(this, view);
        // setupViews must run before fetchAppInit, because the init callbacks reach showJobTitles,
        // which binds tabs to jobTitleListener, and that listener is assigned in setupViews.
        setupViews();
        fetchAppInit();
        return view;
    }

    private void setupViews() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int which) {
                // A tap on the empty view retries from the network with the loading indicator,
                // without reading or writing the cache.
                loadJobs(false, true, true);
            }
        });
        // The map button is tied to the list's scrolling through the floating action button
        // library.
        fabMap.attachToListView(slListView.getList());
        // An empty header row occupies ListView position 0, so raw list positions are one ahead of
        // adapter item indices.
        slListView.getList().addHeaderView(new View(activity));
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green,
                R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1 and does not use the cache.
                page = 1;
                loadJobs(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore,
                          int currentItemPos) {
                // More is requested only when the server reported a next page and no request is
                // running. Otherwise the footer progress is hidden so it does not keep spinning.
                if (hasMore && !isLoading) {
                    page++;
                    loadJobs(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);
        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returning false for every position turns swipe-to-dismiss off for all rows, so
                // onDismiss is never reached.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);

        // city dialog
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String province, String provinceVal, String city,
                          String cityVal, String area, String areaVal) {
                // An empty province value is how the dialog reports no choice; the city filter is
                // cleared and the default label restored. The parameter city shadows the field,
                // hence the qualified assignment.
                if (TextUtils.isEmpty(provinceVal)) {
                    TalentJobFragment.this.city = "";
                    tvCity.setText(R.string.tb_city);
                } else {
                    // The display name, not cityVal, becomes the search filter. saveCity geocodes
                    // it if it is not cached yet.
                    TalentJobFragment.this.city = city;
                    tvCity.setText(city);
                    saveCity(city);
                }
                // A new filter invalidates any loaded pages, so the next load starts from page 1
                // with the loading indicator.
                page = 1;
                loadJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        cityDialog = new CityDialog(activity, "CITY");
        cityDialog.setCityCallback(cityListener);

        // salary dialog
        salaryListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String mainTitle, String mainValue,
                                  String secondTitle, String secondValue) {
                // Both bounds are stored as given. The label joins the two titles with a tilde:
                // titles "A" and "B" give "A~B".
                TalentJobFragment.this.salaryMin = mainValue;
                TalentJobFragment.this.salaryMax = secondValue;
                if (TextUtils.isEmpty(salaryMin) && TextUtils.isEmpty(salaryMax)) {
                    tvSalary.setText(R.string.tb_salary);
                } else {
                    mainTitle = mainTitle + "~" + secondTitle;
                    tvSalary.setText(mainTitle);
                }
                page = 1;
                loadJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        createSalaryDialog();

        // exp dialog
        expListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String mainTitle, String mainValue,
                                  String secondTitle, String secondValue) {
                // A value of "0" restores the default label. The value is still sent to the
                // server, because loadJobs always adds experience.
                TalentJobFragment.this.experience = mainValue;
                if (experience.equals("0")) {
                    tvExp.setText(R.string.tb_exp);
                } else {
                    tvExp.setText(mainTitle);
                }
                page = 1;
                loadJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        createExpDialog();

        // employee dialog
        employeeListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String mainTitle, String mainValue,
                                  String secondTitle, String secondValue) {
                // An empty value comes from the no-limit entry added first in
                // createEmployeeDialog; loadJobs then leaves out employee_size.
                employeeSize = mainValue;
                if (TextUtils.isEmpty(mainValue)) {
                    tvEmployee.setText(R.string.tb_employee);
                } else {
                    tvEmployee.setText(mainTitle);
                }
                page = 1;
                loadJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        createEmployeeDialog();

        // job title
        jobTitleListener = new ItemScrollTitle.OnJobSelectListener() {
            @Override
            public void onSelect(String name) {
                // Every tab is told the new current name so only the chosen one shows as selected.
                // The choice is stored under TALENT_QUERY_JOB so showJobTitles can restore it
                // later.
                jobName = name;
                int cnt = llJobList.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    ItemScrollTitle item = (ItemScrollTitle) llJobList
                            .getChildAt(i);
                    item.setCurrentName(name);
                }
                PrefsManager.put("TALENT_QUERY_JOB", name);
                page = 1;
                loadJobs(false, false, true);
            }
        };

        // bar shadow
        hfbJobsBar.setOnScrollEdge(new HorizontalFilterBar.ScrollEdgeListener() {
            @Override
            public void onScrollEdge(int edge) {
                // Only edge value 3 hides the shadow under the filter bar; any other edge value
                // shows it.
                if (edge == 3) {
                    ivShadow.setVisibility(View.GONE);
                } else {
                    ivShadow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void createSalaryDialog() {
        ArrayList<PickerItem> sData = new ArrayList<PickerItem>();
        // The first entry is a no-limit parent with value "" and one child whose value is also "".
        // Picking it therefore sends empty min and max to the salary listener, which resets the
        // label.
        PickerItem parent = new PickerItem();
        parent.setText(getString(R.string.no_limit));
        parent.setValue("");
        PickerItem child = new PickerItem();
        child.setText("");
        child.setValue("");
        parent.addChild(child);
        sData.add(parent);
        // The remaining entries come from AppHelper, after the no-limit entry.
        ArrayList<PickerItem> ranges = AppHelper.buildSalaryRangeItems(1000);
        sData.addAll(ranges);
        salaryDialog = new PickerDialog(activity, 2, sData,
                getString(R.string.tb_salary));
        salaryDialog.setOnPickerSelectedListener(salaryListener);
    }

    private void createExpDialog() {
        ArrayList<PickerItem> eData = new ArrayList<PickerItem>();
        // Each entry shows the map's text and carries its key as the value. Items appear in the
        // map's key iteration order.
        for (String key : SettingOptions.experiences.keySet()) {
            PickerItem child = new PickerItem();
            child.setText(SettingOptions.experiences.get(key));
            child.setValue(key);
            eData.add(child);
        }
        expDialog = new PickerDialog(activity, 1, eData,
                getString(R.string.tb_exp));
        expDialog.setOnPickerSelectedListener(expListener);
    }

    private void createEmployeeDialog() {
        ArrayList<PickerItem> data = new ArrayList<PickerItem>();
        // The no-limit entry is placed before the size options, with value "".
        PickerItem no = new PickerItem();
        no.setText(getString(R.string.no_limit));
        no.setValue("");
        data.add(no);
        for (String key : SettingOptions.employeeSizes.keySet()) {
            PickerItem eChild = new PickerItem();
            eChild.setText(SettingOptions.employeeSizes.get(key));
            eChild.setValue(key);
            data.add(eChild);
        }
        employeeDialog = new PickerDialog(activity, 1, data,
                getString(R.string.tb_employee));
        employeeDialog.setOnPickerSelectedListener(employeeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests made with activity as their last argument are cancelled through that same key
        // before the views are unbound.
        RequestManager.getInstance().cancel(activity);
        if (unbinder != null) {
            unbinder.unbind();
        }
        activity.unregisterReceiver(jobReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used by clickEdit. Missing extras come back as null, and
        // showJobTitles skips empty names.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String j1 = data.getStringExtra("job1");
            String j2 = data.getStringExtra("job2");
            String j3 = data.getStringExtra("job3");
            // The tabs are rebuilt first because showJobTitles sets jobName, which loadJobs sends
            // as the keyword. The titles are then saved to the server.
            showJobTitles(j1, j2, j3);
            page = 1;
            loadJobs(false, false, false);
            updateTalentJobs(j1, j2, j3);
        }
    }

    private android.content.BroadcastReceiver jobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String action = intent.getAction();
            // Both expected-job actions carry up to three titles in job1 to job3, and they
            // both rebuild the list.
            if (action.equals("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_JOB")
                    || action.equals("com.dorvobex.zp2.ACTION_SAVE_EXPECT_JOBS")) {
                String jname1 = intent.getStringExtra("job1");
                String jname2 = intent.getStringExtra("job2");
                String jname3 = intent.getStringExtra("job3");
                // As in onActivityResult, the tabs are rebuilt before loading so the keyword
                // reflects the new titles.
                showJobTitles(jname1, jname2, jname3);
                page = 1;
                loadJobs(false, false, false);
                // Jobs picked on the map are saved here, as clickEdit's result is.
                if (action.equals("com.dorvobex.zp2.ACTION_SAVE_EXPECT_JOBS")) {
                    updateTalentJobs(jname1, jname2, jname3);
                }
            } else if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS")) {
                // For this action each filter is applied only when its extra, or for the dialog
                // filters its label extra, is non-empty. A missing extra leaves that filter as it
                // was.
                String jobTitle = intent.getStringExtra("jobName");
                if (!TextUtils.isEmpty(jobTitle)) {
                    TalentJobFragment.this.jobName = jobTitle;
                    int cnt = llJobList.getChildCount();
                    for (int i = 0; i < cnt; i++) {
                        ItemScrollTitle item = (ItemScrollTitle) llJobList
                                .getChildAt(i);
                        item.setCurrentName(jobTitle);
                    }
                    PrefsManager.put("TALENT_QUERY_JOB", jobName);
                }
                String city = intent.getStringExtra("city");
                if (!TextUtils.isEmpty(city)) {
                    TalentJobFragment.this.city = city;
                    tvCity.setText(TalentJobFragment.this.city);
                }
                // The salary values are taken only together with a non-empty salaryTxt. In that
                // case a missing salaryMin or salaryMax clears that bound.
                String salaryMin = intent.getStringExtra("salaryMin");
                String salaryMax = intent.getStringExtra("salaryMax");
                String salaryTxt = intent.getStringExtra("salaryTxt");
                if (!TextUtils.isEmpty(salaryTxt)) {
                    TalentJobFragment.this.salaryMin = salaryMin;
                    TalentJobFragment.this.salaryMax = salaryMax;
                    tvSalary.setText(salaryTxt);
                }
                String exp = intent.getStringExtra("exp");
                String expTxt = intent.getStringExtra("expTxt");
                if (!TextUtils.isEmpty(expTxt)) {
                    TalentJobFragment.this.experience = exp;
                    tvExp.setText(expTxt);
                }
                String employee = intent.getStringExtra("employee");
                String employeeTxt = intent.getStringExtra("employeeTxt");
                if (!TextUtils.isEmpty(employeeTxt)) {
                    TalentJobFragment.this.employeeSize = employee;
                    tvEmployee.setText(employeeTxt);
                }
                // Reloads from page 1 without the loading indicator, whichever of the extras were
                // present.
                page = 1;
                loadJobs(false, false, false);
            }
        }
    };

    private IntentFilter buildJobFilter() {
        IntentFilter filter = new IntentFilter();
        // These three actions are all that jobReceiver handles.
        filter.addAction("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_JOB");
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS");
        filter.addAction("com.dorvobex.zp2.ACTION_SAVE_EXPECT_JOBS");
        return filter;
    }

    @OnClick(R.id.editBtn)
    void clickEdit() {
        Intent intent = new Intent(activity, ExpectJobActivity.class);
        // The current tab names are passed in order as job1 to job3. There are at most three tabs,
        // because showJobTitles adds at most three.
        int len = llJobList.getChildCount();
        if (len > 0) {
            ItemScrollTitle item = (ItemScrollTitle) llJobList.getChildAt(0);
            String jobTitle = item.getJobName();
            intent.putExtra("job1", jobTitle);
        }
        if (len > 1) {
            ItemScrollTitle item = (ItemScrollTitle) llJobList.getChildAt(1);
            String jobTitle = item.getJobName();
            intent.putExtra("job2", jobTitle);
        }
        if (len > 2) {
            ItemScrollTitle item = (ItemScrollTitle) llJobList.getChildAt(2);
            String jobTitle = item.getJobName();
            intent.putExtra("job3", jobTitle);
        }
        startActivityForResult(intent, 100);
    }

    // search
    @OnClick(R.id.searchBtn)
    void clickSearch() {
        Intent intent = new Intent(activity, TalentSearchActivity.class);
        intent.putExtra("mode", 1);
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

    @OnClick(R.id.map)
    void clickMap() {
        Intent intent = new Intent(activity, JobsMapActivity.class);
        // The map screen gets the current job name and the city value, but for salary, experience
        // and employee size it gets only the label texts, not the filter values.
        intent.putExtra("currentJobName", jobName);
        intent.putExtra("cityTxt", city);
        intent.putExtra("salaryTxt", tvSalary.getText().toString());
        intent.putExtra("expTxt", tvExp.getText().toString());
        intent.putExtra("employeeTxt", tvEmployee.getText().toString());
        startActivity(intent);
    }

    /**
     * Rebuilds the tabs from the non-empty names and picks the selected one. The stored
     * TALENT_QUERY_JOB wins if it matches a tab, otherwise the first tab is used, otherwise "".
     * For example, names "A", "", "C" with stored "C" give tabs A and C with C selected; stored
     * "B" would select A.
     */
    private void showJobTitles(String j1, String j2, String j3) {
        String lastQueryJob = PrefsManager.getPrefs().getString("TALENT_QUERY_JOB",
                "");
        String query = "";
        ArrayList<String> data = new ArrayList<String>();
        // Old tabs are removed first so repeated calls do not stack titles.
        llJobList.removeAllViews();
        if (!TextUtils.isEmpty(j1)) {
            ItemScrollTitle item1 = new ItemScrollTitle(activity);
            item1.bindJob(j1, "", jobTitleListener);
            llJobList.addView(item1);
            data.add(j1);
        }
        if (!TextUtils.isEmpty(j2)) {
            ItemScrollTitle item2 = new ItemScrollTitle(activity);
            item2.bindJob(j2, "", jobTitleListener);
            llJobList.addView(item2);
            data.add(j2);
        }
        if (!TextUtils.isEmpty(j3)) {
            ItemScrollTitle item3 = new ItemScrollTitle(activity);
            item3.bindJob(j3, "", jobTitleListener);
            llJobList.addView(item3);
            data.add(j3);
        }

        int cnt = data.size();
        for (int i = 0; i < cnt; i++) {
            // The loop does not break, so the last matching name wins. Matching names are equal,
            // so the result is the same either way.
            if (data.get(i).equals(lastQueryJob)) {
                query = data.get(i);
            }
        }
        // With no tabs at all, query stays "", and that empty value is stored and later sent as
        // the keyword.
        if (TextUtils.isEmpty(query) && cnt > 0) {
            query = data.get(0);
        }
        jobName = query;
        PrefsManager.put("TALENT_QUERY_JOB", jobName);

        // Child i matches data entry i because both were filled in the same order just above.
        for (int i = 0; i < cnt; i++) {
            ItemScrollTitle item = (ItemScrollTitle) llJobList.getChildAt(i);
            item.setCurrentName(query);
        }
    }

    /**
     * Publishes the talent object under OBJ_BASE_TALENT, resets the city label, rebuilds the tabs
     * from the three expected job names and loads page 1. This is the only call that reads the
     * cache, so a cached list can appear through onCache before the network answers.
     */
    private void loadBaseTalent() {
        if (baseTalent == null) {
            baseTalent = BaseTalent.load();
        }
        AppPrefs.getInstance().put("OBJ_BASE_TALENT", baseTalent);
        tvCity.setText(R.string.tb_city);
        showJobTitles(baseTalent.getExpected_job_name_1(),
                baseTalent.getExpected_job_name_2(),
                baseTalent.getExpected_job_name_3());
        page = 1;
        loadJobs(true, true, true);
    }

    private void fetchAppInit() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AppInit),
                new RequestParams(), new RequestCallback() {
                    @Override
                    public void onCache(String string) {

                    }

                    @Override
                    public void onSuccess(HttpResult hr, RequestParams reqParams) {
                        Account ac = ModelParser.parseAccount(hr.body);
                        Talent tl = ModelParser.parseTalent(hr.body);
                        Resume rs = ModelParser.parseResume(hr.body);
                        baseTalent = new BaseTalent();
                        baseTalent.copyProps(ac, tl, rs);
                        baseTalent.save();
                        AppHelper.saveHotKeywords(hr.body);
                        JSONObject root = hr.asJson();
                        AppHelper.savePushSettingsTalent(root);
                        // baseTalent was just assigned, so loadBaseTalent uses this fresh object
                        // instead of reading storage.
                        TalentJobFragment.this.loadBaseTalent();
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_TALENT_INIT_REFRESH");
                        refreshChatBadge();
                        refreshChatStatus();
                    }

                    @Override
                    public void onFailure(HttpResult hr, RequestParams reqParams) {
                        // On failure the screen still loads, using the stored talent data when
                        // baseTalent is null.
                        TalentJobFragment.this.loadBaseTalent();
                    }

                    @Override
                    public void onStart(String string) {
                        TalentJobFragment.this.showLoading();
                    }

                    @Override
                    public void onEmpty() {

                    }
                }, activity);
    }

    /**
     * isFromCache and isSaveCache set the request's cache flags, and showLoading chooses whether
     * the full loading indicator appears. Filter values that are null or empty are left out of the
     * query.
     */
    private void loadJobs(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        if (!isLoading) {
            // show loading
            if (showLoading) {
                showLoading();
            }
            evEmpty.setVisibility(View.GONE);
            // params
            RequestParams params = new RequestParams();
            // The keyword is always added, even when jobName is empty or null.
            params.add("keyword", jobName);
            if (!TextUtils.isEmpty(city)) {
                params.add("city", city);
            }
            if (!TextUtils.isEmpty(salaryMin)) {
                params.add("salary_min", salaryMin);
            }
            if (!TextUtils.isEmpty(salaryMax)) {
                params.add("salary_max", salaryMax);
            }
            if (!TextUtils.isEmpty(employeeSize)) {
                params.add("employee_size", employeeSize);
            }
            params.add("experience", experience);
            params.add("page", page);
            // Captures the page this request asks for, so the callbacks can tell whether page
            // changed while it was running.
            final int reqPage = page;
            // send request
            RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchJobs);
            setting.readFromCache = isFromCache;
            setting.saveToCache = isSaveCache;
            RequestManager.getInstance().request(setting, params, new RequestCallback() {
                        @Override
                        public void onCache(String string) {
                            // An empty cached body is ignored; otherwise it is handled as a cache
                            // result, which only replaces the list when it holds jobs.
                            if (!TextUtils.isEmpty(string)) {
                                handleJobResponse(string, true, true);
                            }
                        }

                        @Override
                        public void onSuccess(HttpResult hr, RequestParams reqParams) {
                            hideLoading();
                            slListView.hideMoreProgress();
                            // The flag is cleared before the reqPage check so the reload below is
                            // not dropped by the isLoading guard.
                            isLoading = false;
                            if (reqPage != page) {
                                // The page was reset while this request ran, so this result is
                                // dropped and the current page is loaded instead.
                                loadJobs(false, false, false);
                                return;
                            }
                            TalentJobFragment.this.handleJobResponse(hr.body, false, true);
                            // cache the job list
                            AppPrefs.getInstance().put("OBJ_TALENT_JOBS", jobs);
                            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_DONE");
                        }

                        @Override
                        public void onFailure(HttpResult hr, RequestParams reqParams) {
                            hideLoading();
                            slListView.hideMoreProgress();
                            isLoading = false;
                            // A failed later page steps back so the next load-more asks for the
                            // same page again. For example, page 3 fails, page becomes 2, and the
                            // next load-more goes back to 3. Page 1, or a page changed meanwhile,
                            // is left alone.
                            if (reqPage > 1 && page == reqPage) {
                                page--;
                            }
                            AppHelper.showRequestError(activity, hr, R.string.load_fail);
                            // With success false, handleJobResponse shows the retry view only if
                            // no jobs are loaded; existing rows stay.
                            TalentJobFragment.this.handleJobResponse(null, false, false);
                        }

                        @Override
                        public void onStart(String string) {
                            // This is where isLoading is set, so the loadJobs guard applies only
                            // from this callback on.
                            isLoading = true;
                            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_START");
                        }

                        @Override
                        public void onEmpty() {
                            hideLoading();
                            slListView.hideMoreProgress();
                            isLoading = false;
                            if (reqPage > 1 && page == reqPage) {
                                page--;
                            }
                            showToast(R.string.http_network_error);
                            TalentJobFragment.this.handleJobResponse(null, false, false);
                        }
                    }, activity);
        }
    }

    /**
     * Three cases. A cache body replaces the list only when it holds jobs, and hides loading. A
     * successful body updates hasMore, clears the list on page 1 and appends, then shows the list
     * or the empty view. A failure shows the retry view only when nothing is loaded.
     */
    private void handleJobResponse(String data, boolean isCache, boolean success) {
        if (isCache) {
            JSONObject root = JsonUtils.parseObject(data);
            JSONObject jobsObj = JsonUtils.getJSONObject(root, "jobs");
            List<JSONObject> jobList = JsonUtils.getJSONObjectList(jobsObj, "data");
            if (jobList.size() > 0) {
                hideLoading();
                ArrayList<Job> loadJobs = Job.parseList(jobList);
                jobs.clear();
                jobs.addAll(loadJobs);
                adapter.replaceItems(jobs);
            }
        } else if (success) {
            JSONObject root = JsonUtils.parseObject(data);
            JSONObject jobsObj = JsonUtils.getJSONObject(root, "jobs");
            // has more
            String next = JsonUtils.getString(jobsObj, "next_page_url");
            // An empty or absent next_page_url means this was the last page, so load-more will
            // stop.
            hasMore = !TextUtils.isEmpty(next);
            List<JSONObject> jobList = JsonUtils.getJSONObjectList(jobsObj, "data");
            ArrayList<Job> loadJobs = Job.parseList(jobList);
            // onSuccess only calls this when page still equals the page that was requested, so
            // page 1 here means a fresh first page.
            if (page == 1) {
                jobs.clear();
            }
            jobs.addAll(loadJobs);
            // The empty view appears only when the combined list is empty, not just when this page
            // is empty.
            if (jobs.isEmpty()) {
                slListView.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.job_list_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else {
                slListView.setVisibility(View.VISIBLE);
                adapter.replaceItems(jobs);
            }
        } else {
            // load from net fail
            if (jobs.isEmpty()) {
                // The list is hidden and the retry view is shown only when no jobs are loaded.
                slListView.setVisibility(View.GONE);
                evEmpty.setEmpty(false,
                        getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * update expected jobs
     **/
    private void updateTalentJobs(String j1, String j2, String j3) {
        // All three names are sent, including null or empty ones. A successful response is parsed
        // into account, talent and resume, saved as login info and as a new stored talent, and
        // announced by broadcast. Failures are ignored, and the baseTalent field is not changed.
        RequestParams params = new RequestParams();
        params.add("expected_job_name_1", j1);
        params.add("expected_job_name_2", j2);
        params.add("expected_job_name_3", j3);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll), params,
                new RequestCallback() {
                    @Override
                    public void onCache(String string) {
                    }

                    @Override
                    public void onSuccess(HttpResult hr, RequestParams reqParams) {
                        Account ac = ModelParser.parseAccount(hr.body);
                        Talent tl = ModelParser.parseTalent(hr.body);
                        Resume rs = ModelParser.parseResume(hr.body);
                        AppHelper.saveTalentLoginInfo(ac, tl, rs);
                        BaseTalent bt = new BaseTalent();
                        bt.copyProps(ac, tl, rs);
                        bt.save();
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_BASE_TALENT");
                    }

                    @Override
                    public void onFailure(HttpResult hr, RequestParams reqParams) {
                    }

                    @Override
                    public void onStart(String string) {
                    }

                    @Override
                    public void onEmpty() {
                    }
                });

    }

    /**
     * unread count
     */
    private void refreshChatBadge() {
        // The unread count is read from the chat database on the io thread, and the badge is set
        // on the main thread. The badge shows when the count is above zero.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        int chatNewCnt = ChatDatabaseManager.getInstance().getTotalNewCount();
                        return chatNewCnt;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer newCnt) {
                        // The badge is set only when the host is TalentMainActivity; with any
                        // other host the count is discarded.
                        if (activity instanceof TalentMainActivity) {
                            ((TalentMainActivity) activity).setTabNewBadge("TAB_TMSG", newCnt > 0);
                        }
                    }
                });
    }

    /**
     * chat status
     */
    private void refreshChatStatus() {
        // Pending chat ids are read on the io thread. observeOn(immediate) keeps the subscriber on
        // that same io thread, so queryChatStatus starts its request from there.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(Integer integer) {
                        return ChatDatabaseManager.getInstance().getPendingChatIds();
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        // No pending ids means no status request.
                        if (!strings.isEmpty()) {
                            queryChatStatus(strings);
                        }
                    }
                });
    }

    /**
     * query the status of the given chats
     */
    private void queryChatStatus(ArrayList<String> data) {
        // The ids are joined with commas, with no trailing comma: "a", "b", "c" become "a,b,c".
        StringBuffer sbuffer = new StringBuffer();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            sbuffer.append(data.get(i));
            if (i != size - 1) {
                sbuffer.append(",");
            }
        }
        if (!TextUtils.isEmpty(sbuffer.toString())) {
            RequestParams params = new RequestParams();
            params.add("chat_id", sbuffer.toString());
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetChatStatus),
                    params, new RequestCallback() {
                        @Override
                        public void onCache(String string) {
                        }

                        @Override
                        public void onSuccess(HttpResult hr, RequestParams reqParams) {
                            // The body is read as a list of ids. A null or empty list skips
                            // saving. Otherwise the ids are handed to saveChatIds, which marks
                            // those chats failed.
                            List<String> ids = JsonUtils.parseStringList(hr.body);
                            ArrayList<String> datas = new ArrayList<String>();
                            if (ids != null && !ids.isEmpty()) {
                                datas.addAll(ids);
                                saveChatIds(datas);
                            }
                        }

                        @Override
                        public void onFailure(HttpResult hr, RequestParams reqParams) {
                        }

                        @Override
                        public void onStart(String string) {
                        }

                        @Override
                        public void onEmpty() {
                        }
                    });
        }
    }

    /**
     * store the returned chat ids
     */
    private void saveChatIds(ArrayList<String> data) {
        // The chats are marked failed on the io thread; the empty subscriber only starts the
        // chain.
        Observable.just(data)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<ArrayList<String>, Void>() {
                    @Override
                    public Void call(ArrayList<String> datas) {
                        ChatDatabaseManager.getInstance().markChatsFailed(datas);
                        return null;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                });
    }

    private void saveCity(final String city) {
        // Geocoding starts only when the city has no cached location, so picking the same city
        // again does not repeat the lookup.
        if (!GeoCodeCache.getInstance().hasCachedLocation(city, null)) {
            GeoCodeCache.getInstance().geocode(simpleClassName, city, (String) null);
        }
    }
}
