/*
 * Shows a paged list of consume or income log entries, picked by the string given to setType:
 * "CONSUME" asks the expense-log API, and any other value, null included, asks the income-log API.
 * onCreateView binds the views, wires the refresh, load-more and empty-view listeners, then starts
 * a first load that reads and saves the cache. loadData sends one request for the current page.
 * Its callbacks clear isLoading and pass the body to handleResponse, which parses balances.data
 * into ConsumeLog items, keeps them in logs and hands them to the adapter. page, hasMore and
 * isLoading are shared by all of these and decide which loads may start.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.dorvobex.zp2.adapter.ConsumeLogAdapter;
import com.dorvobex.zp2.model.ConsumeLog;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.SpaceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeLogFragment extends TrackedPageActivity {
    private Unbinder unbinder;

    @BindView(R.id.logList)
    SuperListview slListView;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    /**
     * Read on every loadData call, so a value set before onCreateView already applies to the first
     * load.
     */
    private String type;

    private ConsumeLogAdapter adapter;
    /**
     * Every entry loaded so far. handleResponse clears it for cache data or page 1 and appends
     * later pages, then passes the whole list to adapter.replaceItems.
     */
    private ArrayList<ConsumeLog> logs;
    /**
     * One-based page number sent as the "page" parameter. Load-more raises it, refresh resets it
     * to 1, and handleResponse steps it back when a later page fails.
     */
    private int page;
    /**
     * hasMore holds whether the last fresh response carried a non-empty next_page_url. isLoading
     * is set in onStart and cleared in the success, failure and empty callbacks.
     */
    private boolean hasMore, isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logs = new ArrayList<ConsumeLog>();
        // onCreate runs before onCreateView, so the adapter and logs exist by the time the list is
        // wired and the first response arrives.
        adapter = new ConsumeLogAdapter(activity);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.frag_consume_log, null);
        unbinder = ButterKnife.bind(this, fragView);
        // The adapter and listeners are attached before the first load so that any response,
        // cached or fresh, has a list to fill.
        initListeners();
        // The first load reads the cache, so stored entries can show before the network answers.
        // It also saves the fresh result and shows the loading indicator.
        loadData(true, true, true);

        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            // unbinder stays null if onCreateView never ran, hence the check.
            unbinder.unbind();
        }
        // Cancels the requests that loadData issued with activity as their last argument.
        RequestManager.getInstance().cancel(activity);
    }

    public void setType(String type) {
        this.type = type;
    }

    private void initListeners() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry from the empty view. It skips the cache, saves the new result and shows
                // the loading indicator, and it keeps the current page.
                loadData(false, true, true);
            }
        });

        // The header goes in before setAdapter, which older ListView versions require. It sits
        // above the adapter rows in list positions.
        slListView.getList().addHeaderView(new SpaceView(activity));
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green,
                R.color.green,
                R.color.green,
                R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load runs is ignored, so page is not reset under a request that
                // is still running.
                if (isLoading) {
                    return;
                }
                page = 1;
                // A refresh neither reads nor saves the cache and does not show the loading
                // indicator.
                loadData(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems,
                    int numberBeforeMore,
                    int currentItemPos) {
                // Load-more is refused while a request is running or the last page has been
                // reached; hideMoreProgress clears the footer spinner in that case.
                if (hasMore && !isLoading) {
                    // page is raised before the request so that it asks for the next page.
                    // handleResponse lowers it again if that page fails.
                    page++;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);
        // Swipe-to-dismiss is set up, but no item may be dismissed
        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }

            @Override
            public boolean canDismiss(int position) {
                return false;
            }
        }, true);
    }

    /**
     * isFromCache lets the request manager deliver stored data through onCache, isSaveCache stores
     * the response, and showLoading shows the inherited loading indicator.
     */
    private void loadData(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        // isLoading is set in onStart, not here, so this guard blocks only loads that start after
        // a request has begun.
        if (isLoading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }
        // Hidden at the start of every load. handleResponse shows it again when the result is
        // empty or the load failed.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);
        RequestSetting setting;
        // Calling equals on the literal stays valid when type is null, which selects the income
        // log.
        if ("CONSUME".equals(type)) {
            setting = APIConfig.buildUrl(APIConfig.API.ExpenseLog);
        } else {
            setting = APIConfig.buildUrl(APIConfig.API.IncomeLog);
        }
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // An empty cached string is skipped, so with no cache the list keeps its state
                // until the network answers.
                if (!TextUtils.isEmpty(data)) {
                    // The cache path never touches hasMore or page, so only a fresh response
                    // decides whether load-more can go on.
                    handleResponse(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                // isLoading is cleared before handleResponse, so a load-more triggered while the
                // list redraws can start.
                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                // Shows an error for this result through AppHelper, with the load_fail string.
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);

                // The null body is not parsed on the failure path.
                handleResponse(null, false, false);
            }

            @Override
            public void onStart(String url) {
                isLoading = true;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                // Having no response is treated like a failure once the network-error toast is
                // shown.
                showToast(R.string.http_network_error);

                handleResponse(null, false, false);
            }

        }, activity);
    }

    /**
     * isCache chooses the cache path, and success splits fresh results from failures. Example:
     * page 3 fails, so page drops to 2 and the next load-more asks for 3 again.
     */
    private void handleResponse(String dataStr, boolean isCache, boolean success) {
        if (isCache) {
            // Cached data only replaces the list when it has entries
            JSONObject dataJson = JsonUtils.parseObject(dataStr);
            List<JSONObject> balanceList = JsonUtils.getJSONObjectList(
                    JsonUtils.getJSONObject(dataJson, "balances"),
                    "data");
            // An empty cached list changes nothing, and the loading indicator stays until the
            // network responds.
            if (balanceList.size() > 0) {
                // The indicator is hidden early because cached entries are now on screen.
                hideLoading();

                ArrayList<ConsumeLog> list = ConsumeLog.parseList(balanceList);
                logs.clear();
                logs.addAll(list);

                adapter.replaceItems(logs);
            }
        } else {
            if (success) {
                JSONObject dataJson = JsonUtils.parseObject(dataStr);
                JSONObject balancesJson = JsonUtils.getJSONObject(dataJson,
                        "balances");
                // Example: page 2 of 3 returns a next_page_url, so hasMore is true. The last page
                // returns an empty or missing one, so load-more then only hides the footer.
                hasMore = !TextUtils.isEmpty(
                        JsonUtils.getString(balancesJson, "next_page_url"));
                List<JSONObject> balanceList = JsonUtils.getJSONObjectList(balancesJson,
                        "data");

                ArrayList<ConsumeLog> list = ConsumeLog.parseList(balanceList);
                // Example: 20 entries from page 1 plus 20 from page 2 leave 40 in logs. A refresh
                // that loads page 1 again starts from an empty list.
                if (page == 1) {
                    logs.clear();
                }
                logs.addAll(list);

                if (logs.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    // setEmpty is given true and the empty-list message when a load succeeds with
                    // no entries.
                    evEmpty.setEmpty(true, getString(R.string.consume_log_list_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slListView.setVisibility(View.VISIBLE);
                    adapter.replaceItems(logs);
                }
            } else {
                // A failed later page is requested again on the next load-more.
                if (page > 1) {
                    page--;
                }
                // If entries are already on screen they stay after a failure. The retry view
                // appears only when nothing has been loaded, and clicking it reloads.
                if (logs.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
