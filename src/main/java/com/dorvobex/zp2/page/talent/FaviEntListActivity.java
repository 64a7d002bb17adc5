/*
 * Shows a paged list of enterprises fetched from the TalentEntStar endpoint, with pull-to-refresh,
 * load-more and an empty or retry view. Every fetch goes through loadData, which sends the current
 * page and routes the cache, success, failure and empty callbacks into handleResponse.
 * handleResponse then picks renderCache, renderResponse or showRetryIfEmpty. The fields page,
 * isRequesting and hasNextPage are shared across these paths. isRequesting blocks overlapping
 * requests, and hasNextPage, set from the last network response, gates load-more.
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
import java.util.List;

import org.json.JSONObject;

public class FaviEntListActivity extends BaseActivity {

    private EnterpriseAdapter adapter;

    /**
     * One-based page number sent as the "page" parameter. It is set to 1 before the first load and
     * on refresh, and incremented for load-more.
     */
    private int page;
    /**
     * Set in onStart and cleared in each of onSuccess, onFailure and onEmpty. While it is true,
     * loadData returns at once.
     */
    private boolean isRequesting;
    /**
     * True when the last network response had a non-empty "next_page_url". A cached result never
     * changes it.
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
        tbBar.setup(getString(R.string.list_talent_ent_star), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        // Tapping the empty view retries the current page without the cache, showing the loading
        // dialog.
        evEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false, false, true);
            }
        });

        adapter = new EnterpriseAdapter(this);
        adapter.setType(1);

        // The blank header sits above the first row, so the divider of mListSpace height also
        // leaves a gap at the top of the list. It is added before setAdapter.
        slListView.getList().addHeaderView(new View(this));
        slListView.getList().setDividerHeight(mListSpace);
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(false, true, false);
            }
        });

        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Load-more fetches the next page only when the server reported one and no request
                // is running. Otherwise the more-progress indicator is hidden so it does not stay
                // on screen.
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
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);

        // load data
        page = 1;
        // The first load reads the cache so saved rows can show at once, and saves the network
        // result for the next visit.
        loadData(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same activity object that loadData passes as the last argument to request.
        RequestManager.getInstance().cancel(this);
    }

    private void loadData(boolean fromCache, boolean saveCache, boolean showDialog) {
        // A call made while a request is running is dropped, not queued. Its flags and the page it
        // would have sent are ignored.
        if (isRequesting) {
            return;
        }

        if (showDialog) {
            showLoading();
        }

        // The empty view is hidden up front. renderResponse or showRetryIfEmpty show it again if
        // the list ends up empty.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting requestSetting = APIConfig.buildUrl(APIConfig.API.TalentEntStar);
        requestSetting.readFromCache = fromCache;
        requestSetting.saveToCache = saveCache;

        RequestManager.getInstance().request(requestSetting, params, new RequestCallback() {
            @Override
            public void onStart(String url) {
                isRequesting = true;
            }

            @Override
            public void onCache(String result) {
                // A blank cached body is skipped, so an empty cache leaves the list and loading
                // dialog as they are until the network answers.
                if (!TextUtils.isEmpty(result)) {
                    handleResponse(result, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();

                // Cleared before handling the body, so a load started from the render path is not
                // blocked.
                isRequesting = false;

                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();

                isRequesting = false;

                AppHelper.showRequestError(FaviEntListActivity.this, httpResult, R.string.load_fail);

                // A null result with isSuccess false routes to showRetryIfEmpty. Rows already
                // shown stay visible after a failed page.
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

    /**
     * The cache flag is checked first. A cached result is always rendered as a replacement list,
     * and a network success as a page.
     */
    private void handleResponse(String result, boolean isCache, boolean isSuccess) {
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(result);
            renderCache(json);
        } else if (isSuccess) {
            JSONObject json = JsonUtils.parseObject(result);
            renderResponse(json);
        } else {
            showRetryIfEmpty();
        }
    }

    private void renderCache(JSONObject json) {
        JSONObject jsonObject = JsonUtils.getJSONObject(json, "enterprises");
        List<JSONObject> list = JsonUtils.getJSONObjectList(jsonObject, "data");

        // The cache replaces the list and dismisses the loading dialog only when it has rows. An
        // empty cached list leaves the dialog up for the network result.
        if (list.size() > 0) {
            hideLoading();

            ArrayList<Enterprise> listData = Enterprise.parseList(list);

            adapter.clear();
            adapter.addItems(listData);
        }
    }

    private void renderResponse(JSONObject json) {
        JSONObject jsonObject = JsonUtils.getJSONObject(json, "enterprises");
        // A missing or empty "next_page_url" ends paging, so later load-more events only hide the
        // progress.
        hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(jsonObject, "next_page_url"));

        List<JSONObject> list = JsonUtils.getJSONObjectList(jsonObject, "data");
        ArrayList<Enterprise> listData = Enterprise.parseList(list);

        // Page 1 replaces the rows, including any shown from the cache. Later pages append. For
        // example, after page 2 the adapter holds the rows of pages 1 and 2.
        if (page == 1) {
            adapter.clear();
        }

        adapter.addItems(listData);

        // The list view is hidden while the adapter is empty and shown again once a load fills it.
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);

            evEmpty.setEmpty(true, getString(R.string.list_info_empty));
            evEmpty.setVisibility(View.VISIBLE);
        } else {
            slListView.setVisibility(View.VISIBLE);
        }
    }

    private void showRetryIfEmpty() {
        // The retry view appears only when nothing is listed. A failure after rows are shown
        // changes no view here.
        if (adapter.isEmpty()) {
            slListView.setVisibility(View.GONE);

            evEmpty.setEmpty(false, getString(R.string.refresh_again));
            evEmpty.setVisibility(View.VISIBLE);
        }
    }
}
