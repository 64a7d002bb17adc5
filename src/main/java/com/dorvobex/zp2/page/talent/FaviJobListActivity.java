/*
 * Shows a paged list of the jobs returned by the TalentJobFavi endpoint, with pull-to-refresh,
 * load-more and an empty or retry view. loadData sends the current page and feeds every callback
 * into handleResponse. handleResponse renders cached rows, renders a network page, or steps page
 * back and offers a retry. The fields page, isRequesting and hasNextPage link these paths:
 * isRequesting stops overlapping loads, and hasNextPage, taken from the last network response,
 * gates load-more.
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
import com.dorvobex.zp2.adapter.TalentJobAdapter;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaviJobListActivity extends BaseActivity {

    private TalentJobAdapter adapter;

    /**
     * One-based page number sent as "page". It is reset to 1 on refresh, incremented for load-more
     * and decremented when a later page fails.
     */
    private int page;
    /**
     * Set in onStart and cleared in onSuccess, onFailure, onEmpty and on refresh. loadData does
     * nothing while it is true.
     */
    private boolean isRequesting;
    /**
     * Taken from "next_page_url" in the last network response. Cached data never changes it.
     */
    private boolean hasNextPage;

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.list)
    SuperListview slListView;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    @BindDimen(R.dimen.list_space)
    int mListSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        ButterKnife.bind(this);

        // set title bar
        tbBar.setup(getString(R.string.list_talent_job_favi), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        // Retries with the loading dialog and no cache, using the page value left after any
        // failure rollback.
        evEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false, false, true);
            }
        });

        adapter = new TalentJobAdapter(this);

        // A blank header added before setAdapter. With the divider height it leaves an mListSpace
        // gap above the first row.
        slListView.getList().addHeaderView(new View(this));
        slListView.getList().setDividerHeight(mListSpace);
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh cancels any pending load, goes back to page 1 and saves to the cache
                // without reading it, so fresh data replaces the list.
                RequestManager.getInstance().cancel(FaviJobListActivity.this);
                // Cleared by hand because the cancelled request may never reach a callback that
                // clears it. Without this, loadData would return at once and the refresh would do
                // nothing.
                isRequesting = false;
                slListView.hideMoreProgress();
                page = 1;
                loadData(false, true, false);
            }
        });

        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Only one load-more may run, and only while the server reports another page.
                // Otherwise the spinner is hidden so it does not hang.
                if (hasNextPage && !isRequesting) {
                    page++;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);

        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // No row can be swiped away, since every position is refused.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);

        // load data
        page = 1;
        // The first load reads the cache to show saved rows at once and saves the network result
        // for later.
        loadData(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passes the same activity object that loadData uses as the last argument to request.
        RequestManager.getInstance().cancel(this);
    }

    private void loadData(boolean fromCache, boolean saveCache, boolean showDialog) {
        // Calls made during a request are dropped rather than queued, so their flags and page are
        // lost.
        if (isRequesting) {
            return;
        }

        if (showDialog) {
            showLoading();
        }

        // Hidden before each request. The render and retry paths show it again if the list is
        // empty.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting requestSetting = APIConfig.buildUrl(APIConfig.API.TalentJobFavi);
        requestSetting.readFromCache = fromCache;
        requestSetting.saveToCache = saveCache;

        RequestManager.getInstance().request(requestSetting, params, new RequestCallback() {
            @Override
            public void onStart(String url) {
                isRequesting = true;
            }

            @Override
            public void onCache(String result) {
                // An empty cache body is skipped, leaving the loading dialog for the network
                // result.
                if (!TextUtils.isEmpty(result)) {
                    handleResponse(result, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();

                // Cleared before rendering so the next load-more is not blocked.
                isRequesting = false;

                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();

                isRequesting = false;

                AppHelper.showRequestError(FaviJobListActivity.this, httpResult, R.string.load_fail);

                // Passing null with isSuccess false sends control to the rollback and retry path.
                handleResponse(null, false, false);
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slListView.hideMoreProgress();

                isRequesting = false;

                showToast(R.string.http_network_error);

                handleResponse(null, false, false);
            }
        }, this);
    }

    private void handleResponse(String result, boolean isCache, boolean isSuccess) {
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(result);
            renderCache(json);
        } else if (isSuccess) {
            JSONObject json = JsonUtils.parseObject(result);
            renderResponse(json);
        } else {
            // Steps back from a failed load-more so the next attempt asks for the same page. For
            // example, if page 3 fails, page becomes 2, and the next onLoadMore moves it to 3
            // again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            showRetryIfEmpty();
        }
    }

    private void renderCache(JSONObject json) {
        JSONObject jsonObject = JsonUtils.getJSONObject(json, "jobs");
        List<JSONObject> list = JsonUtils.getJSONObjectList(jsonObject, "data");

        // Cached rows replace the list and dismiss the dialog only when there are some. An empty
        // cached list leaves the screen for the network result.
        if (list.size() > 0) {
            hideLoading();

            ArrayList<Job> listData = Job.parseList(list);

            adapter.clear();
            adapter.addItems(listData);
        }
    }

    private void renderResponse(JSONObject json) {
        JSONObject jsonObject = JsonUtils.getJSONObject(json, "jobs");
        // An empty or missing "next_page_url" ends paging.
        hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(jsonObject, "next_page_url"));

        List<JSONObject> list = JsonUtils.getJSONObjectList(jsonObject, "data");
        ArrayList<Job> listData = Job.parseList(list);

        // Page 1 replaces all rows, including cached ones. Later pages append, so after page 2 the
        // adapter holds pages 1 and 2.
        if (page == 1) {
            adapter.clear();
        }

        adapter.addItems(listData);

        // The list view is hidden while the adapter is empty and shown again once a load fills
        // it.
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);

            evEmpty.setEmpty(true, getString(R.string.list_info_empty));
            evEmpty.setVisibility(View.VISIBLE);
        } else {
            slListView.setVisibility(View.VISIBLE);
        }
    }

    private void showRetryIfEmpty() {
        // Offers a retry only when nothing is listed. A failed later page keeps the rows already
        // loaded.
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);

            evEmpty.setEmpty(false, getString(R.string.refresh_again));
            evEmpty.setVisibility(View.VISIBLE);
        }
    }
}
