/*
 * Shows a paged list of talent records from the EntTalentStar API, with pull-to-refresh, load-more
 * and an empty or retry view. loadData sends the current page and routes each callback outcome
 * into handleData, which parses the "talents" object, replaces or appends adapter rows and toggles
 * the list and empty view. The refresh, load-more and retry handlers share page, hasNextPage and
 * isLoading with the callbacks: handlers move page before calling loadData, and handleData reads
 * page to replace or append, and rolls it back on failure.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindDimen;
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
import com.dorvobex.zp2.adapter.TalentInfoAdapter;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.SpaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EntFaviTalentFragment extends TrackedPageActivity {

    @BindView(R.id.list)
    SuperListview slListView;
    @BindView(R.id.empty)
    EmptyView evEmpty;
    @BindDimen(R.dimen.list_space)
    int mListSpace;

    private TalentInfoAdapter talentAdapter;
    /**
     * Set only from a server response, true when its "next_page_url" is non-empty; cached data
     * leaves it unchanged.
     */
    private boolean hasNextPage;
    /**
     * One-based page sent as "page": reset to 1 on refresh, raised on load-more, lowered again
     * when that request fails.
     */
    private int page;
    /**
     * True from onStart until an outcome callback runs; meanwhile loadData returns at once.
     */
    private boolean isLoading;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        talentAdapter = new TalentInfoAdapter(activity);
        talentAdapter.setType("FAVI_TALENT");
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_list, null);
        unbinder = ButterKnife.bind(this, view);

        initList();

        // The first load reads and saves the cache and shows the loading indicator, so cached rows
        // can appear before the network answer.
        loadData(true, true, true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        RequestManager.getInstance().cancel(activity);
    }

    private void initList() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry skips the cache but still saves the result and shows the loading
                // indicator.
                loadData(false, true, true);
            }
        });

        slListView.getList().addHeaderView(new SpaceView(activity));
        slListView.getList().setDividerHeight(mListSpace);
        slListView.setAdapter(talentAdapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset only when idle, so a running load-more keeps its number; loadData
                // ignores this call anyway. Refresh neither reads nor saves the cache.
                if (!isLoading) {
                    page = 1;
                }
                loadData(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Example: at page 2 with a next page, page 3 is requested, and if it fails
                // handleData puts page back to 2. Otherwise the list's more-progress is hidden at
                // once.
                if (hasNextPage && !isLoading) {
                    page += 1;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);
        // canDismiss is false for every position, so no row can be swiped away.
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

    private void loadData(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        // While a request is pending, a further call does nothing, not even showing the loading
        // indicator.
        if (isLoading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }

        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.EntTalentStar);
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    handleData(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                // Each outcome callback clears the loading indicator, the more-progress and
                // isLoading first, so the next refresh or load-more can start.
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;

                handleData(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;

                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);

                // success=false rolls page back and shows the retry view when there are no rows.
                handleData(null, false, false);
            }

            @Override
            public void onStart(String url) {
                // isLoading is set here, not in loadData, so the guard applies once the request
                // reports it has started.
                isLoading = true;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                // An empty result is handled like a failure, with a network-error toast instead of
                // the request-error message.
                showToast(R.string.http_network_error);

                handleData(null, false, false);
            }
        }, activity);
    }

    /**
     * isCache 为 true 时，不会影响是否有下一页数据
     */
    private void handleData(String dataStr, boolean isCache, boolean success) {
        // Cached items replace the whole list only when there is at least one, whatever page is;
        // the empty view is not touched.
        if (isCache) {
            // 缓存
            JSONObject json = JsonUtils.parseObject(dataStr);
            JSONObject talentJson = JsonUtils.getJSONObject(json, "talents");
            List<JSONObject> items = JsonUtils.getJSONObjectList(talentJson, "data");
            if (items.size() > 0) {
                hideLoading();
                ArrayList<TalentInfo> datas = TalentInfo.parseList(items);
                HashMap<String, String> infos = buildInfoMap(items);
                talentAdapter.addInfoMap(infos);
                // 缓存默认为第一页数据
                talentAdapter.clear();
                talentAdapter.addItems(datas);
            }
        } else {
            if (success) {
                // 正常数据
                JSONObject json = JsonUtils.parseObject(dataStr);
                JSONObject talentJson = JsonUtils.getJSONObject(json, "talents");
                // Example: any non-empty "next_page_url" allows another load-more; a missing or
                // empty one ends paging.
                hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(talentJson, "next_page_url"));
                List<JSONObject> items = JsonUtils.getJSONObjectList(talentJson, "data");
                ArrayList<TalentInfo> datas = TalentInfo.parseList(items);
                HashMap<String, String> infos = buildInfoMap(items);
                talentAdapter.addInfoMap(infos);
                // Page 1 replaces rows and later pages append: 10 rows on page 1 and 10 on page 2
                // leave 20.
                if (page == 1) {
                    talentAdapter.clear();
                }
                talentAdapter.addItems(datas);

                // The empty-list text appears only when the adapter has no rows at all after the
                // update.
                if (talentAdapter.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slListView.setVisibility(View.VISIBLE);
                }
            } else {
                // 请求失败
                if (page > 1) {
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again; page stays at least 1.
                    page -= 1;
                }
                // Rows already shown stay on failure; only with none is the retry view shown, with
                // setEmpty given false instead of true.
                if (talentAdapter.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps each item's "uuid" to its "job_titles" for the adapter; items with an empty uuid are
     * skipped, and a repeated uuid keeps the later value.
     */
    private HashMap<String, String> buildInfoMap(List<JSONObject> items) {
        HashMap<String, String> map = new HashMap<>();
        for (JSONObject item : items) {
            String uuid = JsonUtils.getString(item, "uuid");
            String info = JsonUtils.getString(item, "job_titles");
            if (!TextUtils.isEmpty(uuid)) {
                map.put(uuid, info);
            }
        }
        return map;
    }
}
