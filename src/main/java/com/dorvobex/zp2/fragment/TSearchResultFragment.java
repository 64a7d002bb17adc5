/*
 * Shows a paged list of job search results for a keyword and lets the user narrow it by city,
 * salary range, experience and employee size through four picker dialogs on a toolbar. Every path
 * that changes the query sets page and calls requestJobs: a new keyword, a confirmed filter, the
 * empty-view retry, pull-to-refresh and scrolling to the end. requestJobs builds the request from
 * the shared filter fields. The response callbacks clear isLoading, roll page back on failure and
 * pass the body to handleJobData, which replaces the list on page 1 and appends on later pages.
 * Views and dialogs are built in onCreateView, but the first load waits for onResume, so a keyword
 * set before then is only stored and used by that first load.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.TalentJobAdapter;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TSearchResultFragment extends TrackedPageActivity {
    private static final String TAG = TSearchResultFragment.class.getSimpleName();

    private Unbinder unbinder;
    private String keyword;
    private BaseTalent talent;

    @BindView(R.id.jobList)
    SuperListview slListView;

    @BindView(R.id.searchEmpty)
    EmptyView evEmpty;

    /**
     * Every job shown so far across the loaded pages. Page 1 results replace it, later pages are
     * appended, and the adapter is given the whole list each time.
     */
    private ArrayList<Job> jobs;
    private TalentJobAdapter adapter;
    /**
     * One-based page number sent with each request. Load-more increments it before asking, and a
     * failed or empty response rolls it back so the same page is asked for again.
     */
    private int page;

    @BindView(R.id.tbCityTxt)
    TextView tvTbCityTxt;
    @BindView(R.id.tbSalaryTxt)
    TextView tvTbSalaryTxt;
    @BindView(R.id.tbExpTxt)
    TextView tvTbExpTxt;
    @BindView(R.id.tbEmployeeTxt)
    TextView tvTbEmployeeTxt;

    private String city;
    private String salaryMin;
    private String salaryMax;
    /**
     * Starts at "0", the value the experience listener treats as no filter. Unlike the other
     * filters it is always sent, even when it is "0".
     */
    private String experience = "0";
    private String employeeSize;

    private CityDialog cityDialog;
    private PickerDialog expDialog;
    private PickerDialog salaryDialog;
    private PickerDialog employeeDialog;

    private CityDialog.CityCallback cityListener;
    private PickerDialog.OnPickerSelectedListener salaryListener;
    private PickerDialog.OnPickerSelectedListener expListener;
    private PickerDialog.OnPickerSelectedListener employeeListener;

    /**
     * Set from whether the last network response carried a non-empty next_page_url. Load-more asks
     * for nothing while it is false.
     */
    private boolean hasMore;
    private boolean isLoading;
    /**
     * True once onResume has run the first load. onDestroyView clears it so a rebuilt view loads
     * again, and setKeyword reloads at once only while it is true.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobs = new ArrayList<Job>();
        adapter = new TalentJobAdapter(activity);
        page = 1;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A new keyword re-runs the search from page 1 straight away only after the first load.
        // Before the first load, onResume picks up the keyword.
        if(loaded){
            page = 1;
            requestJobs(false, false, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_search_result, null);
        // initListView uses the bound list and empty view, and the dialog listeners write to the
        // bound labels, so binding has to come before both init calls.
        unbinder = ButterKnife.bind(this, root);

        initDialogs();
        initListView();

        return root;
    }

    private void initDialogs() {
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String prov, String provVal,
                                  String city, String cityVal,
                                  String dist, String distVal) {
                // An empty province value is the no-limit choice: the filter is cleared and the
                // label reset. Otherwise the city name, not cityVal, is what later gets sent as
                // city.
                if(TextUtils.isEmpty(provVal)) {
                    TSearchResultFragment.this.city = "";
                    tvTbCityTxt.setText(R.string.tb_city);
                } else {
                    TSearchResultFragment.this.city = city;
                    tvTbCityTxt.setText(TSearchResultFragment.this.city);
                }
                // Any confirmed filter restarts the search at page 1 with the full loading
                // indicator; the other three listeners do the same.
                page = 1;
                requestJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };

        cityDialog = new CityDialog(activity, "CITY");
        cityDialog.setCityCallback(cityListener);

        salaryListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String name1, String value1, String name2, String value2) {
                // value1 and value2 come from the two picker columns and become the lower and
                // upper bounds. Either may be empty, and requestJobs leaves empty bounds out of
                // the request.
                salaryMin = value1;
                salaryMax = value2;

                if(TextUtils.isEmpty(salaryMin) && TextUtils.isEmpty(salaryMax)) {
                    tvTbSalaryTxt.setText(R.string.tb_salary);
                } else {
                    String salaryTxt = name1 + "~" + name2;
                    tvTbSalaryTxt.setText(salaryTxt);
                }

                page = 1;
                requestJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        initSalaryPicker();

        expListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String name1, String value1, String name2, String value2) {
                experience = value1;

                if(experience.equals("0")) {
                    tvTbExpTxt.setText(R.string.tb_exp);
                } else {
                    tvTbExpTxt.setText(name1);
                }
                page = 1;
                requestJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        initExpPicker();

        employeeListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String name1, String value1, String name2, String value2) {
                employeeSize = value1;

                if(TextUtils.isEmpty(employeeSize)) {
                    tvTbEmployeeTxt.setText(R.string.tb_employee);
                } else {
                    tvTbEmployeeTxt.setText(name1);
                }

                page = 1;
                requestJobs(false, false, true);
            }

            @Override
            public void onCancel() {

            }
        };
        initEmployeePicker();
    }

    private void initListView() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int action) {
                // Retry reuses the current page and filters; after a failed first load page is
                // still 1, since failures never lower it below 1.
                requestJobs(false, false, true);
            }
        });

        // The header is an empty View, so list positions run one ahead of adapter positions.
        slListView.getList().addHeaderView(new View(activity));
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 without showLoading. If a load is in flight
                // this call is dropped, and that load's onSuccess then sees page changed and asks
                // for page 1 itself.
                page = 1;
                requestJobs(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Only ask for the next page when the server reported one and nothing is in
                // flight; otherwise hide the load-more progress so it does not stay on screen.
                if (hasMore && !isLoading) {
                    page++;
                    requestJobs(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);

        // No item may be dismissed by swiping
        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    private void initSalaryPicker() {
        ArrayList<PickerItem> salaries = new ArrayList<PickerItem>();

        // A no-limit entry whose value is empty, given one empty child to fill the second column;
        // choosing it leaves both bounds empty and resets the salary label.
        PickerItem noLimit = new PickerItem();
        noLimit.setText(getString(R.string.no_limit));
        noLimit.setValue("");
        PickerItem noLimitChild = new PickerItem();
        noLimitChild.setText("");
        noLimitChild.setValue("");
        noLimit.addChild(noLimitChild);
        salaries.add(noLimit);

        ArrayList<PickerItem> salariesList = AppHelper.buildSalaryRangeItems(1000);
        salaries.addAll(salariesList);

        salaryDialog = new PickerDialog(activity, 2, salaries,
                getString(R.string.tb_salary));
        salaryDialog.setOnPickerSelectedListener(salaryListener);
    }

    private void initExpPicker() {
        ArrayList<PickerItem> exps = new ArrayList<PickerItem>();

        // Items follow the map's key order; each key is the value sent as experience and each map
        // value is the label shown.
        for (String key : SettingOptions.experiences.keySet()) {
            PickerItem pick = new PickerItem();
            pick.setText(SettingOptions.experiences.get(key));
            pick.setValue(key);
            exps.add(pick);
        }

        expDialog = new PickerDialog(activity, 1, exps,
                getString(R.string.tb_exp));
        expDialog.setOnPickerSelectedListener(expListener);
    }

    private void initEmployeePicker() {
        ArrayList<PickerItem> sizes = new ArrayList<PickerItem>();
        // An empty value means no size filter: the listener restores the default label and
        // requestJobs omits employee_size.
        PickerItem noLimit = new PickerItem();
        noLimit.setText(getString(R.string.no_limit));
        noLimit.setValue("");
        sizes.add(noLimit);

        for (String key : SettingOptions.employeeSizes.keySet()) {
            PickerItem pick = new PickerItem();
            pick.setText(SettingOptions.employeeSizes.get(key));
            pick.setValue(key);
            sizes.add(pick);
        }

        employeeDialog = new PickerDialog(activity, 1, sizes,
                getString(R.string.tb_employee));
        employeeDialog.setOnPickerSelectedListener(employeeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load only once per view. reload also clears the city filter, while salary, experience
        // and employee size keep their values.
        if(!loaded) {
            reload();
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests tied to activity are cancelled before the bound views are released
        // below.
        RequestManager.getInstance().cancel(activity);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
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

    private void reload() {
        talent = BaseTalent.load();
        // The city filter and its label go back to no limit, so every reload starts without a
        // city.
        tvTbCityTxt.setText(R.string.tb_city);
        city = "";
        page = 1;
        requestJobs(false, false, true);
    }

    /**
     * Only one request runs at a time. A call made while isLoading is set is dropped, not queued,
     * so a filter change made during a load is not sent until a later request. isLoading is set in
     * onStart and cleared by every terminal callback.
     */
    private void requestJobs(boolean fromCache, boolean saveCache, boolean showLoading) {
        if (isLoading) {
            return;
        } else {
            if(showLoading) {
                showLoading();
            }

            // The empty view is hidden for each request that goes ahead; handleJobData shows it
            // again if the result is empty, or if the request fails while no jobs are listed.
            evEmpty.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        if(!TextUtils.isEmpty(city)) {
            params.add("city", city);
        }
        if(!TextUtils.isEmpty(salaryMin)) {
            params.add("salary_min", salaryMin);
        }
        if(!TextUtils.isEmpty(salaryMax)) {
            params.add("salary_max", salaryMax);
        }
        if(!TextUtils.isEmpty(employeeSize)) {
            params.add("employee_size", employeeSize);
        }

        // experience goes out even at the default "0"; page is the page being asked for.
        params.add("experience", experience);
        params.add("page", page);
        // Captured so the callbacks can tell whether page changed while this request was in
        // flight.
        final int requestPage = page;

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchJobs);
        setting.readFromCache = fromCache;
        setting.saveToCache = saveCache;

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String jsonContent) {
                // Cached content is shown only if non-empty; this path leaves isLoading and
                // hasMore untouched.
                if (!TextUtils.isEmpty(jsonContent)) {
                    handleJobData(jsonContent, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;

                // page moved while this response was in flight. For example, a refresh set it from
                // 3 to 1 while page 3 loaded. The body is dropped and the current page is
                // requested instead; isLoading was cleared just above, so this call is not
                // ignored.
                if (page != requestPage) {
                    requestJobs(false, false, true);
                    return;
                }
                handleJobData(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);
                // Undo a failed load-more: if page 3 fails, page goes back to 2 so the next scroll
                // asks for 3 again. Page 1 is never lowered, and a page changed since the request
                // is left alone.
                if (page == requestPage && page > 1) {
                    page--;
                }

                // With success false, jobs already listed stay on screen; only an empty list is
                // swapped for the retry view.
                handleJobData(null, false, false);
            }

            @Override
            public void onStart(String url) {
                isLoading = true;
            }

            @Override
            public void onEmpty() {
                // Handled like onFailure, but with a network error toast instead of the request
                // error.
                showToast(R.string.http_network_error);
                if (page == requestPage && page > 1) {
                    page--;
                }
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;

                handleJobData(null, false, false);
            }
        }, activity);
    }

    private void handleJobData(String jsonContent, boolean fromCache, boolean success) {
        if (fromCache) {
            // Cache path: only a non-empty data array replaces the list and hides the loading
            // indicator; otherwise the current list stays as it is.
            JSONObject jsonRoot = JsonUtils.getJSONObject(JsonUtils.parseObject(jsonContent), "jobs");
            List<JSONObject> jsonItems = JsonUtils.getJSONObjectList(jsonRoot, "data");
            if (jsonItems.size() > 0) {
                hideLoading();
                ArrayList<Job> jobList = Job.parseList(jsonItems);

                this.jobs.clear();
                this.jobs.addAll(jobList);
                adapter.replaceItems(this.jobs);
            }
        } else {
            if(success) {
                JSONObject jsonRoot = JsonUtils.getJSONObject(JsonUtils.parseObject(jsonContent), "jobs");

                String nextPageUrl = JsonUtils.getString(jsonRoot, "next_page_url");
                // A non-empty next_page_url means more pages; when it is absent or empty,
                // load-more stops asking.
                this.hasMore = (TextUtils.isEmpty(nextPageUrl)) ? false : true;

                List<JSONObject> jsonItems = JsonUtils.getJSONObjectList(jsonRoot, "data");
                ArrayList<Job> jobList = Job.parseList(jsonItems);

                // Page 1 replaces the list and later pages append. For example, 20 jobs on page 1
                // and then 20 on page 2 leave 40 items handed to the adapter.
                if(page == 1) {
                    this.jobs.clear();
                }
                this.jobs.addAll(jobList);

                // Still empty after the merge means no matches, so the list is hidden and the
                // empty view shows the no-jobs text.
                if(this.jobs.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(true, getString(R.string.job_list_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slListView.setVisibility(View.VISIBLE);
                    adapter.replaceItems(this.jobs);
                }
            } else if (this.jobs.isEmpty()) {
                slListView.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
