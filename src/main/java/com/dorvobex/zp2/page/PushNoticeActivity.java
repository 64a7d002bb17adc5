/*
 * Paged list of push notices driven by one request method and a few state fields. requestNotices
 * fetches the current pageNumber, and its callbacks clear the loading flag, roll the page back on
 * failure, render through showNotices and then start any refresh queued during the load.
 * Pull-to-refresh resets to page 1, and load-more advances one page while hasNextPage is true. The
 * empty view's retry asks again for the current page. The first request also reads the cache, so
 * stored notices can appear before the network reply.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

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
import com.dorvobex.zp2.adapter.PushNoticeAdapter;
import com.dorvobex.zp2.model.PushNotice;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushNoticeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.list)
    SuperListview slList;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    private PushNoticeAdapter adapter;
    /**
     * True when the last successful reply had a non-empty next_page_url; while it is false,
     * load-more only hides its progress.
     */
    private boolean hasNextPage;
    /**
     * Set in onStart and cleared in each completion callback; while it is true, requestNotices
     * returns without sending anything.
     */
    private boolean loading;
    /**
     * 1-based page sent as the page parameter; a successful page 1 replaces the list, while higher
     * pages append to it.
     */
    private int pageNumber = 1;
    /**
     * Set when a refresh is asked for while a request is pending; it runs once that request ends.
     */
    private boolean refreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.notice_push_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry keeps the current pageNumber, skips the cache read, saves the reply and
                // shows loading.
                requestNotices(false, true, true);
            }
        });

        adapter = new PushNoticeAdapter(this);
        slList.setAdapter(adapter);
        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is queued instead of dropped, and runPendingRefresh
                // starts it once the current request finishes.
                if (loading) {
                    refreshPending = true;
                    return;
                }
                pageNumber = 1;
                requestNotices(false, false, false);
            }
        });
        slList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (hasNextPage && !loading) {
                    // The page number is bumped before the request and is rolled back if the
                    // request fails.
                    pageNumber++;
                    requestNotices(false, false, false);
                } else {
                    // Either no page is left or a request is busy, so the more-progress indicator
                    // is hidden at once.
                    slList.hideMoreProgress();
                }
            }
        }, 1);

        slList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returning false means no row can be swiped away.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);

        // The first load reads and saves the cache and shows loading; a non-empty cached page can
        // hide the loading before the network reply arrives.
        requestNotices(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RequestManager.getInstance().cancel(this);
    }

    private void requestNotices(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        if (!loading) {
            if (showLoading) {
                showLoading();
            }
            // The empty view is hidden while a request runs, and showNotices shows it again if the
            // outcome leaves the list empty.
            evEmpty.setVisibility(View.GONE);

            RequestParams params = new RequestParams();
            params.add("page", pageNumber);

            RequestSetting setting = APIConfig.buildUrl(APIConfig.API.PushNotice);
            setting.readFromCache = isFromCache;
            setting.saveToCache = isSaveCache;

            RequestManager.getInstance().request(setting, params, new RequestCallback() {
                @Override
                public void onStart(String api) {
                    loading = true;
                }

                @Override
                public void onEmpty() {
                    hideLoading();
                    slList.hideMoreProgress();
                    loading = false;
                    // Undoes the bump made by load-more so that the failed page is asked for
                    // again. A failure on page 3 moves back to 2, and the next load-more requests
                    // 3 again. Page 1 is never lowered.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    showToast(R.string.http_network_error);
                    showNotices(null, false, false);
                    // Runs after loading is cleared so that the queued refresh gets past the guard
                    // in requestNotices.
                    runPendingRefresh();
                }

                @Override
                public void onCache(String cache) {
                    // An empty cache string is skipped, which leaves the loading indicator as it
                    // was.
                    if (!TextUtils.isEmpty(cache)) {
                        showNotices(cache, true, true);
                    }
                }

                @Override
                public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                    hideLoading();
                    slList.hideMoreProgress();
                    loading = false;
                    showNotices(httpResult.body, false, true);
                    runPendingRefresh();
                }

                @Override
                public void onFailure(HttpResult httpResult, RequestParams params) {
                    hideLoading();
                    slList.hideMoreProgress();
                    loading = false;
                    // Same page rollback as in onEmpty.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    AppHelper.showRequestError(PushNoticeActivity.this, httpResult, R.string.load_fail);
                    showNotices(null, false, false);
                    runPendingRefresh();
                }

            }, this);
        }
    }

    private void runPendingRefresh() {
        if (refreshPending) {
            // The flag is cleared before the request, so each queued refresh runs once, and it
            // restarts from page 1.
            refreshPending = false;
            pageNumber = 1;
            requestNotices(false, false, false);
        }
    }

    private void showNotices(String body, boolean isCache, boolean isSuccess) {
        // Three modes. Cache replaces the list only when its data array is non-empty. Success
        // updates hasNextPage, then clears or appends by page. Failure shows the retry view only
        // when the list is empty, so rows already loaded stay visible.
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(body);
            List<JSONObject> jsonObjects = JsonUtils.getJSONObjectList(json, "data");
            if (jsonObjects.size() > 0) {
                hideLoading();

                ArrayList<PushNotice> temps = PushNotice.parseList(jsonObjects);

                adapter.clear();
                adapter.addItems(temps);
            }
        } else if (isSuccess) {
            JSONObject json = JsonUtils.parseObject(body);
            hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(json, "next_page_url"));
            List<JSONObject> jsonObjects = JsonUtils.getJSONObjectList(json, "data");

            ArrayList<PushNotice> temps = PushNotice.parseList(jsonObjects);

            // Page 1 replaces earlier rows, including any shown from cache. Later pages append:
            // page 2 with 10 rows after a page 1 of 20 gives 30 rows.
            if (pageNumber == 1) {
                adapter.clear();
            }
            adapter.addItems(temps);

            // An empty success shows the empty state; a non-empty one makes the list visible again
            // after an earlier empty state hid it.
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else {
                slList.setVisibility(View.VISIBLE);
            }
        } else {
            // A failure with rows already listed leaves the screen unchanged apart from the error
            // toast.
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }


}
