/*
 * Shows a paged list of purchased talents from the PurchasedListNotRelation API, with
 * swipe-to-refresh, load-more and an empty or retry view. loadTalents sends each request, and its
 * callbacks pass data to handleResponse, which fills the adapter and a map from account uuid to
 * purchase time. The requesting flag and the page counter are shared by the refresh, load-more and
 * retry paths. The first load reads and writes the cache, and a non-empty cached list fills the
 * adapter before the network answer arrives.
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

import com.dorvobex.superlistview.OnMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissListener;
import com.dorvobex.tools.http.HttpCallback;
import com.dorvobex.tools.http.HttpClient;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestConfig;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseFragment;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.TalentBuyAdapter;
import com.dorvobex.zp2.util.DisplayUtils;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EntOtherFragment extends BaseFragment {

    /**
     * Divider height between list rows, taken from a dimension resource.
     */
    @BindDimen(R.dimen.list_space)
    int mListSpace;

    @BindView(R.id.list)
    SuperListview slList;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    private Unbinder unbinder;
    private TalentBuyAdapter adapter;

    /**
     * Set in onRequestStart and cleared in every success, failure and network-error callback;
     * while it is true, loadTalents sends nothing, so requests never overlap.
     */
    private boolean requesting;
    private boolean hasNextPage;

    /**
     * One-based page number sent to the API; refresh sets it to 1, load-more increments it, and a
     * failed load rolls it back.
     */
    private int page;

    public EntOtherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TalentBuyAdapter(context);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_list, null);
        unbinder = ButterKnife.bind(this, view);

        setupListeners();
        // The first load asks for the cache to be read and saved and shows the loading indicator;
        // later loads skip both.
        loadTalents(true, true, true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests registered with this context so that callbacks do not touch views after
        // the fragment is gone.
        HttpClient.getInstance().cancelRequests(context);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void setupListeners() {
        evEmpty.setClickListener(new EmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // A tap on the empty view retries the current page from the network with the
                // loading indicator.
                loadTalents(false, false, true);
            }
        });

        slList.getList().addHeaderView(new View(context));
        slList.getList().setDividerHeight(mListSpace);
        slList.setAdapter(adapter);

        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset only when idle; during a request, loadTalents does nothing, so
                // the refresh does not reload.
                if (!requesting) {
                    page = 1;
                }
                loadTalents(false, false, false);
            }
        });
        slList.setupMoreListener(new OnMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Load-more fires only if the last answer had a next page and nothing is in
                // flight; otherwise the progress spinner is hidden so it does not stay visible.
                if (hasNextPage && !requesting) {
                    page++;
                    loadTalents(false, false, false);
                } else {
                    slList.hideMoreProgress();
                }
            }
        }, 1);

        slList.setupSwipeToDismiss(new OnSwipeDismissListener() {
            @Override
            public boolean canDismiss(int position) {
                // Rows are never dismissable, so the swipe setup has no visible effect.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    private void loadTalents(boolean fromCache, boolean saveCache, boolean showLoading) {
        if (!requesting) {
            if (showLoading) {
                showLoading();
            }
            // Hides the empty view before each request; handleResponse shows it again if the list
            // is still empty.
            evEmpty.setVisibility(View.GONE);

            RequestParams params = new RequestParams();
            params.put("page", page);
            RequestConfig setting = APIConfig.getConfig(APIConfig.API.PurchasedListNotRelation);
            setting.fromCache = fromCache;
            setting.saveCache = saveCache;
            HttpClient.getInstance().request(setting, params, new HttpCallback() {

                @Override
                public void onCacheLoaded(String data) {
                    // An empty cache string is ignored, so the first screen waits for the network.
                    if (!TextUtils.isEmpty(data)) {
                        handleResponse(data, true, true);
                    }
                }

                @Override
                public void onSuccess(HttpResult httpResult, RequestParams params) {
                    dismissLoading();
                    slList.hideMoreProgress();
                    // requesting is cleared before handleResponse so that a refresh or load-more
                    // started from its effects is not blocked.
                    requesting = false;

                    handleResponse(httpResult.body, false, true);
                }

                @Override
                public void onFailure(HttpResult httpResult, RequestParams params) {
                    dismissLoading();
                    slList.hideMoreProgress();
                    requesting = false;

                    DisplayUtils.showHttpError(context, httpResult, R.string.load_fail);
                    handleResponse(null, false, false);
                }

                @Override
                public void onRequestStart(String url) {
                    requesting = true;
                }

                @Override
                public void onNetworkError() {
                    showToast(R.string.http_network_error);
                    dismissLoading();
                    slList.hideMoreProgress();
                    requesting = false;

                    handleResponse(null, false, false);
                }
            }, context);
        }
    }

    /**
     * Takes one of three paths: cached data replaces the list, a network success appends or
     * replaces it, and a failure rolls back the page and may show a retry view.
     */
    private void handleResponse(String dataStr, boolean isCache, boolean success) {
        if (isCache) {
            JSONObject json = JsonUtils.parse(dataStr);
            List<JSONObject> jsonTalentList = JsonUtils.getObjectList(json, "data");
            // A cached page replaces the adapter content only when it holds rows, and hides the
            // loading indicator early.
            if (jsonTalentList.size() > 0) {
                dismissLoading();

                ArrayList<TalentInfo> list = TalentInfo.parseList(jsonTalentList);
                HashMap<String, String> buyDateMap = buildBuyDateMap(jsonTalentList);
                adapter.setBuyDateMap(buyDateMap);

                adapter.clear();
                adapter.setList(list);
            }
        } else if (success) {
            JSONObject json = JsonUtils.parse(dataStr);
            // A next page exists only when next_page_url is a non-empty string; an absent or empty
            // one ends paging.
            hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(json, "next_page_url"));
            List<JSONObject> jsonTalentList = JsonUtils.getObjectList(json, "data");
            ArrayList<TalentInfo> list = TalentInfo.parseList(jsonTalentList);
            HashMap<String, String> buyDateMap = buildBuyDateMap(jsonTalentList);
            adapter.setBuyDateMap(buyDateMap);

            // Page 1 replaces the list and later pages append, so a refresh clears rows from
            // earlier pages.
            if (page == 1) {
                adapter.clear();
            }
            adapter.addAll(list);

            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else {
                slList.setVisibility(View.VISIBLE);
            }
        } else {
            // Undoes the load-more increment so the next attempt asks for the same page: a failed
            // move from 2 to 3 returns the page to 2.
            if (page > 1) {
                page--;
            }
            // The retry view appears only when nothing is shown; a failed load-more keeps the rows
            // already loaded.
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * key:account_uuid value:buyDate
     */
    private HashMap<String, String> buildBuyDateMap(List<JSONObject> datas) {
        // Each row maps its talent.account_uuid to its buy_at; if two rows share a uuid, the later
        // row's time wins.
        HashMap<String, String> map = new HashMap<>();
        for (JSONObject json : datas) {
            String uuid = JsonUtils.getString(JsonUtils.getObject(json, "talent"), "account_uuid");
            String buyDate = JsonUtils.getString(json, "buy_at");
            map.put(uuid, buyDate);
        }
        return map;
    }
}
