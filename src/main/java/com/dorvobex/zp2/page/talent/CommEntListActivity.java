/*
 * Shows a paged list of enterprises from the TalentTalk API in a SuperListview with
 * pull-to-refresh and load-more. Every load goes through loadData, which checks the shared loading
 * flag, sends the current page number and passes the cache, success, failure and empty callbacks
 * to handleResponse. Cached data replaces the list and is shown first. Network data for page 1
 * replaces the list, later pages append, and hasMore comes from next_page_url. The page field is
 * advanced before a request and stepped back on failure, so loading, hasMore and page must change
 * together across the callbacks.
 */
package com.dorvobex.zp2.page.talent;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.superlistview.OnLoadMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.EnterpriseAdapter;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommEntListActivity extends BaseActivity {

    /**
     * Used as the divider height, which spaces the rows apart.
     */
    @BindDimen(R.dimen.list_space)
    int mListSpace;

    @BindView(R.id.title_bar)
    TitleBar  tbBar;
    @BindView(R.id.list)
    SuperListview slListView;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    private EnterpriseAdapter adapter;
    /**
     * True from the request's onStart until a success, failure or empty callback. loadData returns
     * early while it is set, and refresh cancels the running request when it is set.
     */
    private boolean           loading;
    /**
     * Set only from a network response: true when enterprises.next_page_url is non-empty.
     * Load-more only hides its progress while this is false, which it is until the first network
     * reply.
     */
    private boolean           hasMore;
    /**
     * A 1-based page number sent as the page parameter. Page 1 replaces the list; higher pages
     * append to it.
     */
    private int               page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.list_talent_talk), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        evEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the empty view skips both the cache read and the cache save, but it
                // does show the loading indicator.
                loadData(false, false, true);
            }
        });

        adapter = new EnterpriseAdapter(this);
        adapter.setType(2);
        slListView.getList().addHeaderView(new View(this));
        slListView.getList().setDividerHeight(mListSpace);
        slListView.setAdapter(adapter);

        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike load-more, refresh does not wait. It cancels the in-flight requests
                // tagged with this activity and clears loading itself, so the guard in loadData
                // does not reject the call below.
                if (loading) {
                    RequestManager.getInstance().cancel(CommEntListActivity.this);
                    slListView.hideMoreProgress();
                    loading = false;
                }
                page = 1;
                // Refresh skips the cache read but saves the page 1 reply to the cache.
                loadData(false, true, false);
            }
        });

        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Example: on page 2 with hasMore true, page becomes 3 before the request. If that
                // request fails, handleResponse steps it back to 2. The else branch hides the
                // footer progress that the list showed.
                if (hasMore && !loading) {
                    page += 1;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);

        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returns false for every row, so swipe-to-dismiss never removes an item.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);

        page = 1;
        // The first load reads the cache, saves the reply to it and shows the loading indicator.
        loadData(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered under this activity, which loadData passes as the last
        // argument to request.
        RequestManager.getInstance().cancel(this);
    }

    /**
     * isFromCache and isSaveCache become the setting's cache read and write flags; showLoading
     * only controls the loading indicator. The call is ignored while loading is true.
     */
    private void loadData(final boolean isFromCache,
                          final boolean isSaveCache,
                          final boolean showLoading) {
        // A request is already running
        if (loading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }
        // Hides any earlier empty or retry view before each load. handleResponse shows it again if
        // the list is still empty.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.TalentTalk);
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;
        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // An empty cache string is ignored. This path does not touch loading, so the guard
                // stays set until the network callback arrives.
                if (!TextUtils.isEmpty(data)) {
                    handleResponse(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                loading = false;
                // loading is cleared before handleResponse runs, so any code reached from there
                // can start a new load.
                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                loading = false;
                AppHelper.showRequestError(CommEntListActivity.this, httpResult, R.string.load_fail);
                // Passing null with success false makes handleResponse roll back the page and
                // possibly show the retry view.
                handleResponse(null, false, false);
            }

            @Override
            public void onStart(String url) {
                loading = true;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slListView.hideMoreProgress();
                loading = false;
                showToast(R.string.http_network_error);
                handleResponse(null, false, false);
            }
        }, this);
    }

    /**
     * Routes a reply by where it came from: cache data replaces the list, a successful network
     * reply is shown page by page, and any other reply rolls back the page.
     */
    private void handleResponse(String dataStr, boolean isCache, boolean success) {
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(dataStr);
            loadCachedEnterprises(json);
        } else {
            if (success) {
                JSONObject json = JsonUtils.parseObject(dataStr);
                showEnterprises(json);
            } else {
                // Undoes the increment from load-more, so the next attempt asks for the same page
                // again. Page 1 stays at 1.
                if (page > 1) {
                    page -= 1;
                }
                showRetryIfEmpty();
            }
        }
    }

    // Maps each enterprise uuid to its job titles
    private HashMap<String, String> buildInfoMap(List<JSONObject> list) {
        // uuid and job_titles are read from the outer list item, not from its nested enterprise
        // object. Items with an empty uuid are skipped, and a duplicate uuid keeps the titles of
        // the last such item.
        HashMap<String, String> map = new HashMap<>();
        for (JSONObject json : list) {
            String uuid = JsonUtils.getString(json, "uuid");
            String info = JsonUtils.getString(json, "job_titles");
            if (!TextUtils.isEmpty(uuid)) {
                map.put(uuid, info);
            }
        }
        return map;
    }

    /**
     * Cached data always replaces the whole list and leaves hasMore and page unchanged. If no
     * cached item parses, the list and the loading indicator stay as they are.
     */
    private void loadCachedEnterprises(JSONObject json) {
        JSONObject entJson = JsonUtils.getJSONObject(json, "enterprises");

        List<JSONObject> entList = JsonUtils.getJSONObjectList(entJson, "data");

        ArrayList<Enterprise> list = new ArrayList<>();
        for (JSONObject object : entList) {
            JSONObject entItem = JsonUtils.getJSONObject(object, "enterprise");
            Enterprise ent = Enterprise.parseItem(entItem);
            if (ent != null) {
                list.add(ent);
            }
        }

        // The loading indicator is hidden early only when the cache produced rows to show.
        if (list.size() > 0) {
            hideLoading();
            HashMap<String, String> infoMap = buildInfoMap(entList);
            adapter.addInfoMap(infoMap);
            adapter.clear();
            adapter.addItems(list);
        }
    }

    private void showEnterprises(JSONObject json) {
        JSONObject entJson = JsonUtils.getJSONObject(json, "enterprises");
        // Example: a next_page_url value means another page exists, while a missing or empty value
        // sets hasMore to false and turns load-more off.
        hasMore = !TextUtils.isEmpty(JsonUtils.getString(entJson, "next_page_url"));

        List<JSONObject> entList = JsonUtils.getJSONObjectList(entJson, "data");

        // Built from the raw items, so titles are stored even for items whose enterprise object
        // fails to parse.
        HashMap<String, String> infoMap = buildInfoMap(entList);

        ArrayList<Enterprise> list = new ArrayList<>();
        for (JSONObject object : entList) {
            JSONObject entItem = JsonUtils.getJSONObject(object, "enterprise");
            Enterprise ent = Enterprise.parseItem(entItem);
            if (ent != null) {
                list.add(ent);
            }
        }

        adapter.addInfoMap(infoMap);
        // Page 1 clears the list first; any other page appends below the rows already shown.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(list);
        // The check runs after appending, so a later page that returns no rows keeps the existing
        // list visible.
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);
            evEmpty.setEmpty(true, getString(R.string.list_info_empty));
            evEmpty.setVisibility(View.VISIBLE);
        } else {
            slListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the retry view only when nothing is listed. A failed load-more leaves the current rows
     * on screen.
     */
    private void showRetryIfEmpty() {
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);
            evEmpty.setEmpty(false, getString(R.string.refresh_again));
            evEmpty.setVisibility(View.VISIBLE);
        }
    }
}
