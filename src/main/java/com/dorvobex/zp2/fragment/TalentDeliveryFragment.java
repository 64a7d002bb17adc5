/*
 * Shows a paged list of resume deliveries from the DeliveryList API, with pull-to-refresh,
 * load-more on scroll and an EmptyView for the empty and failed cases. onCreateView binds the
 * views, wires the listeners and starts the first load, which reads and saves the cache. Every
 * request goes through loadDeliveries, which the loading flag guards: onStart sets it and the
 * success, failure and empty callbacks clear it. The page field is shared: refresh resets it to 1,
 * load-more raises it, and failure or empty lowers it again. applyDeliveryData replaces the list
 * on page 1 and appends on later pages, and updateEmptyState then picks between the list and the
 * EmptyView.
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

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.OnLoadMoreListener;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.ResumeDeliveryAdapter;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TalentDeliveryFragment extends TrackedPageActivity {

    @BindView(R.id.list)
    SuperListview slList;
    @BindView(R.id.empty)
    EmptyView evEmpty;

    /**
     * Items from all pages loaded so far; the adapter is refilled from this list after each
     * change.
     */
    private ArrayList<ResumeDelivery> deliveries;
    private ResumeDeliveryAdapter adapter;
    /**
     * 1-based page number sent as the "page" parameter; onCreate starts it at 1.
     */
    private int page;
    /**
     * True from onStart until the success, failure or empty callback runs; while it is set,
     * loadDeliveries returns without requesting.
     */
    private boolean loading;
    /**
     * Set only on a network success, from whether next_page_url is non-empty; load-more checks it
     * before asking for another page.
     */
    private boolean hasNextPage;
    /**
     * Set on every network result, true after failure or empty; it chooses between the retry text
     * and the empty-list text in updateEmptyState.
     */
    private boolean loadFailed;
    private Unbinder binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deliveries = new ArrayList<>();
        adapter = new ResumeDeliveryAdapter(activity);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_talent_delivery, null);
        binding = ButterKnife.bind(this, view);

        setupListeners();
        // First load reads the cache and saves the reply to it, so cached items can appear before
        // the network answer arrives.
        loadDeliveries(true, true, true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(activity);
        if (binding != null) {
            binding.unbind();
        }
    }

    private void setupListeners() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry from the EmptyView skips the cache and shows the loading indicator,
                // keeping the current page number.
                loadDeliveries(false, false, true);
            }
        });

        slList.getList().addHeaderView(new View(activity));
        slList.setAdapter(adapter);
        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Page is reset only when no request is in flight; if one is, page stays as it is
                // and the call below returns at once.
                if (!loading) {
                    page = 1;
                }
                loadDeliveries(false, false, false);
            }
        });

        slList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // A new page is asked for only when the last reply had a next_page_url and nothing
                // is loading, e.g. page 2 becomes 3; otherwise the more-progress indicator is
                // hidden so it does not stay on screen.
                if (hasNextPage && !loading) {
                    page++;
                    loadDeliveries(false, false, false);
                } else {
                    slList.hideMoreProgress();
                }
            }
        }, 1);

        slList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returning false for every position means no row can be swiped away.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    /**
     * 读取投递消息
     */
    private void loadDeliveries(boolean fromCache, boolean saveCache, boolean showLoading) {
        // Drops overlapping calls; note that the flag is only raised in onStart, not here.
        if (loading) return;

        if (showLoading) showLoading();
        // Hidden before each request; updateEmptyState shows it again if the list is still empty
        // afterwards.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.DeliveryList, tag);
        setting.readFromCache = fromCache;
        setting.saveToCache = saveCache;

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                        // Cached text is only applied when non-empty; isCache=true leaves
                        // loadFailed, hasNextPage and the empty state as they are.
                        if (!TextUtils.isEmpty(data)) applyDeliveryData(data, true, true);
                    }

                    @Override
                    public void onStart(String url) {
                        loading = true;
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        slList.hideMoreProgress();
                        // The loading flag is cleared before applying the data, so a later refresh
                        // or load-more is no longer blocked.
                        loading = false;
                        applyDeliveryData(httpResult.body, false, true);

                        hideLoading();

                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        slList.hideMoreProgress();
                        loading = false;
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page again: a failed page 3 sets page back to 2, and the next load-more
                        // asks for 3 again. Page 1 is never lowered.
                        if (page > 1) page--;
                        AppHelper.showRequestError(activity, httpResult, R.string.load_fail);
                        // With success=false this only sets loadFailed and updates the empty
                        // state; items already shown are kept.
                        applyDeliveryData(null, false, false);
                    }

                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);

                        hideLoading();

                        slList.hideMoreProgress();
                        loading = false;
                        if (page > 1) page--;
                        applyDeliveryData(null, false, false);
                    }
                }
                , activity);
    }

    /**
     * 根据情况更新空置界面
     */
    private void updateEmptyState() {
        // The EmptyView is shown only when no items are held; in the non-empty branch it stays
        // hidden, as loadDeliveries hid it before the request.
        if (deliveries.isEmpty()) {
            slList.setVisibility(View.GONE);
            evEmpty.setVisibility(View.VISIBLE);

            if (loadFailed) {
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
            } else {
                evEmpty.setEmpty(true, getString(R.string.delivery_list_empty));
            }

        } else {
            slList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 应用投递消息
     */
    private void applyDeliveryData(String dataStr, boolean isCache, boolean success) {
        // Cached data replaces the whole list, and only when it holds at least one item; an empty
        // cache leaves the list and the loading indicator alone.
        if (isCache) {
            JSONObject root = JsonUtils.parseObject(dataStr);
            List<JSONObject> lst = JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(root, "delivery"), "data");
            if (lst.size() > 0) {
                hideLoading();

                ArrayList<ResumeDelivery> list = ResumeDelivery.parseList(lst);
                deliveries.clear();
                deliveries.addAll(list);
                adapter.replaceItems(deliveries);
            }
        } else {
            loadFailed = !success;
            if (success) {
                JSONObject root = JsonUtils.parseObject(dataStr);
                JSONObject delivery = JsonUtils.getJSONObject(root, "delivery");
                // An absent or empty next_page_url marks the last page, and load-more then only
                // hides its progress indicator.
                hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(delivery, "next_page_url"));
                List<JSONObject> lst = JsonUtils.getJSONObjectList(delivery, "data");
                ArrayList<ResumeDelivery> list = ResumeDelivery.parseList(lst);

                // Page 1 replaces the list, later pages append: 20 items plus a page 2 of 10 gives
                // 30.
                if (page == 1) deliveries.clear();
                deliveries.addAll(list);
                adapter.replaceItems(deliveries);
            }
            updateEmptyState();
        }
    }
}
