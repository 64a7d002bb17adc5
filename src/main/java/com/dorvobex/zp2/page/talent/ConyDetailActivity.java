/*
 * Shows the cony total and a paged log from the ConyHairList API, and reloads page 1 when a cony
 * refresh broadcast arrives. The load path has three steps: loadData checks the shared loading
 * flag and sends page, and handleResponse then fills balanceLogs, an activity-owned list that is
 * handed whole to the adapter. Page 1 or a cache reply clears balanceLogs; later pages append. On
 * failure or an empty reply, the callbacks step page back before handleResponse shows the retry
 * view. The receiver registered in onCreate must be unregistered in onDestroy.
 */
package com.dorvobex.zp2.page.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.superlistview.OnLoadMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.BalanceLogAdapter;
import com.dorvobex.zp2.model.BalanceLog;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.FlickerTextView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConyDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar             tbTitle;
    @BindView(R.id.cony)
    FlickerTextView      tvCony;
    @BindView(R.id.conyLog)
    SuperListview        slListView;
    @BindView(R.id.empty)
    EmptyView            evEmpty;

    /**
     * The adapter always receives the whole of balanceLogs through replaceItems, never single
     * pages.
     */
    private BalanceLogAdapter adapter;
    private ArrayList<BalanceLog> balanceLogs;
    /**
     * True from onStart until success, failure or empty. While it is set, loadData returns early,
     * and refresh keeps the current page number.
     */
    private boolean loading;
    private boolean hasMore;
    /**
     * 1-based page number sent with each request. It is rolled back by the failure and empty
     * callbacks.
     */
    private int     page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cony_detail);
        ButterKnife.bind(this);
        // Paired with unregisterReceiver in onDestroy. The filter admits only the cony refresh
        // action.
        TUtil.registerReceiver(this, refreshReceiver, buildRefreshFilter());
        setupViews();
        loadData(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
        // Stops refresh broadcasts after the views are destroyed. This uses the same receiver
        // instance that TUtil registered.
        unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so getAction is non-null here.
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REFRESH_CONY")) {
                // A refresh broadcast resets the page field to 1 and reloads from the first page.
                page = 1;
                // The broadcast reload skips the cache read, saves the reply and shows no loading
                // indicator.
                loadData(false, true, false);
            }
        }
    };

    private IntentFilter buildRefreshFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_CONY");
        return filter;
    }

    private void setupViews() {
        tbTitle.setup(getString(R.string.cony), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        BaseTalent bt = BaseTalent.load();
        // The starting value comes from BaseTalent.load. Any value of 0 or below is shown as "0",
        // so -5 displays 0. A network reply later animates it to total_price.
        if (bt.getCony() > 0) {
            tvCony.setText(String.valueOf(bt.getCony()));
        } else {
            tvCony.setText("0");
        }

        balanceLogs = new ArrayList<>();
        adapter = new BalanceLogAdapter(this);
        page = 1;

        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Type 1 opens TalentSearchActivity with mode 1. Every other type retries the
                // current page, saves the reply and shows the loading indicator.
                if (type == 1) {
                    Intent intent = new Intent(ConyDetailActivity.this, TalentSearchActivity.class);
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                } else {
                    loadData(false, true, true);
                }
            }
        });

        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only an idle refresh resets page to 1. While a request is running, loadData
                // returns at its guard and nothing reloads.
                if (!loading) {
                    page = 1;
                }
                // Unlike the first load and the broadcast, refresh does not save its reply to the
                // cache.
                loadData(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Example: from page 1 with hasMore true, page becomes 2; if that request fails,
                // onFailure sets it back to 1.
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
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);
    }

    /**
     * isCache and isSaveCache become the cache read and write flags. Calls are dropped while a
     * request is running.
     */
    private void loadData(final boolean isCache, final boolean isSaveCache, final boolean showLoading) {
        // A request is already running
        if (loading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.ConyHairList);
        setting.readFromCache = isCache;
        setting.saveToCache = isSaveCache;
        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // An empty cache string is ignored. A cache hit does not clear loading, so the
                // network reply still arrives later.
                if (!TextUtils.isEmpty(data)) {
                    handleResponse(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                loading = false;
                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                loading = false;
                AppHelper.showRequestError(ConyDetailActivity.this, httpResult, R.string.load_fail);
                // The rollback happens here rather than in handleResponse, and it undoes the
                // increment from load-more.
                if (page > 1) {
                    page -= 1;
                }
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
                if (page > 1) {
                    page -= 1;
                }
                handleResponse(null, false, false);
            }
        }, this);
    }

    /**
     * Cache data replaces the log without touching the total or hasMore. Network data updates both
     * and appends or replaces by page. A failure only affects the empty state.
     */
    private void handleResponse(String dataStr, boolean isCache, boolean success) {
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(dataStr);
            JSONObject balancesJson = JsonUtils.getJSONObject(json, "cony_hair");
            List<JSONObject> balancesList = JsonUtils.getJSONObjectList(balancesJson, "data");
            // An empty cached list leaves the loading indicator and the current rows as they are.
            if (balancesList.size() > 0) {
                hideLoading();
                ArrayList<BalanceLog> list = BalanceLog.parseList(balancesList);
                balanceLogs.clear();
                balanceLogs.addAll(list);
                adapter.replaceItems(balanceLogs);
            }
        } else {
            if (success) {
                JSONObject json = JsonUtils.parseObject(dataStr);
                int cony = JsonUtils.getInt(json, "total_price");
                // Animates the displayed total to total_price over 300 milliseconds. Cache replies
                // never reach this line.
                tvCony.animateInt(cony, 300L);

                JSONObject balanceData = JsonUtils.getJSONObject(json, "cony_hair");
                hasMore = !TextUtils.isEmpty(JsonUtils.getString(balanceData, "next_page_url"));
                List<JSONObject> balancesList = JsonUtils.getJSONObjectList(balanceData, "data");
                ArrayList<BalanceLog> list = BalanceLog.parseList(balancesList);
                // Page 1 starts over, so a refresh or broadcast reload replaces the log rather
                // than appending to it.
                if (page == 1) {
                    balanceLogs.clear();
                }
                balanceLogs.addAll(list);

                // This is checked on the accumulated list, so an empty later page keeps the
                // earlier rows visible.
                if (balanceLogs.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(true, getString(R.string.cony_list_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slListView.setVisibility(View.VISIBLE);
                    adapter.replaceItems(balanceLogs);
                }
            } else {
                // A failed load shows the retry view only when no rows exist; otherwise the
                // current rows stay.
                if (balanceLogs.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.help)
    void toHelp() {
        Intent intent = new Intent(this, HtmlDocActivity.class);
        intent.putExtra("title", getString(R.string.cony_help_title));
        // The help URL is built from the ConyHelp entry with a null argument and an empty string
        // array.
        String url = APIConfig.buildUrlString(APIConfig.API.ConyHelp, null, new String[0]);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
