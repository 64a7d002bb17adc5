/*
 * Paged list of system notices with pull-to-refresh and load-more. loadNotices sends one page
 * request at a time, guarded by the loading flag that onStart sets and each terminal callback
 * clears. handleNotices then fills the adapter from cached or fresh JSON, or shows the empty view.
 * The first load also reads and writes the response cache, so cached notices can appear before the
 * network reply; later refresh and load-more requests skip the cache. page holds the last
 * requested page and is rolled back when a load fails.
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
import com.dorvobex.zp2.adapter.SysNoticeAdapter;
import com.dorvobex.zp2.model.SysNotice;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SysNoticeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar      tbBar;
    @BindView(R.id.list)
    SuperListview slList;
    @BindView(R.id.empty)
    EmptyView     evEmpty;

    /**
     * page starts at 1. hasNextPage is set only from a successful response, so load-more does
     * nothing until the first page arrives.
     */
    private SysNoticeAdapter adapter;
    private boolean          loading;
    private boolean          hasNextPage;
    private int              page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.notice_sys_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });
        // The empty view retries with the cache and the loading dialog, keeping the current page
        // value.
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                loadNotices(false, true, true);
            }
        });

        adapter = new SysNoticeAdapter(this);
        slList.setAdapter(adapter);
        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    page = 1;
                }
                loadNotices(false, false, false);
            }
        });
        slList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Page advances only when the server reported a next page; otherwise the footer
                // progress is just hidden.
                if (hasNextPage && !loading) {
                    page++;
                    loadNotices(false, false, false);
                } else {
                    slList.hideMoreProgress();
                }
            }
        }, 1);

        slList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);

        loadNotices(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    private void loadNotices(final boolean showCache, boolean saveCache, boolean showLoading) {
        // A call made while a request runs is dropped, whether it comes from refresh, load-more or
        // the empty view.
        if (loading) {
            return;
        }
        if (showLoading) {
            showLoading();
        }

        // The empty view is hidden for every attempt and shown again by handleNotices when needed.
        evEmpty.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SysNotice);
        // Only the first load (true, true, true) uses the cache; refresh and load-more pass false
        // for all three.
        setting.readFromCache = showCache;
        setting.saveToCache = saveCache;
        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String dataStr) {
                if (!TextUtils.isEmpty(dataStr)) {
                    handleNotices(dataStr, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                hideLoading();
                slList.hideMoreProgress();
                loading = false;

                handleNotices(result.body, false, true);
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                slList.hideMoreProgress();
                loading = false;
                AppHelper.showRequestError(SysNoticeActivity.this, result, R.string.load_fail);
                // Undoes the load-more increment so the next attempt asks for the same page. For
                // example, if page 3 fails, page returns to 2 and the next load-more requests 3
                // again.
                if (page > 1) {
                    page--;
                }

                handleNotices(null, false, false);
            }

            @Override
            public void onStart(String url) {
                loading = true;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slList.hideMoreProgress();
                loading = false;
                showToast(R.string.http_network_error);
                // Same rollback as in onFailure.
                if (page > 1) {
                    page--;
                }

                handleNotices(null, false, false);
            }
        }, this);
    }

    /**
     * For cached data, the list is replaced only when the cached page holds items. For success,
     * next_page_url sets hasNextPage, and the adapter is cleared only for page 1 before appending.
     * The failure branch keeps existing items and shows a retry message only when the list is
     * empty.
     */
    private void handleNotices(String dataStr, boolean cached, boolean success) {
        if (cached) {
            List<JSONObject> objs = JsonUtils.getJSONObjectList(JsonUtils.parseObject(dataStr), "data");
            if (objs.size() > 0) {
                hideLoading();
                ArrayList<SysNotice> notices = SysNotice.parseList(objs);

                adapter.clear();
                adapter.addItems(notices);
            }
        } else if (success) {
            JSONObject dataObj = JsonUtils.parseObject(dataStr);
            hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(dataObj, "next_page_url"));
            List<JSONObject> objs = JsonUtils.getJSONObjectList(dataObj, "data");
            ArrayList<SysNotice> notices = SysNotice.parseList(objs);

            if (page == 1) {
                adapter.clear();
            }
            adapter.addItems(notices);

            // The first setEmpty flag is true here for a genuinely empty result and false below
            // for a failed load, each with its own text.
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else {
                slList.setVisibility(View.VISIBLE);
            }
        } else {
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
