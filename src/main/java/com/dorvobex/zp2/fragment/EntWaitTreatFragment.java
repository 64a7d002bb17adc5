/*
 * Fragment that shows a paged list of resume deliveries from the PurchasedList endpoint, filtered
 * by the host activity's job when one is set. Creation, pull-to-refresh, load-more, the empty
 * view's retry and reload all go through loadData, which builds the page request and passes each
 * callback result to handleResponse. The shared fields page, hasNextPage and isLoading coordinate
 * these entry points: isLoading blocks overlapping requests, page decides between replacing and
 * appending, and a failed load rolls page back. handleResponse fills the adapter with parsed items
 * plus per-uuid purchase and notice date maps, and switches between the list and the empty view.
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
import com.dorvobex.zp2.adapter.ResumeDeliveryAdapter;
import com.dorvobex.zp2.util.DisplayUtils;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 待处理列表
 */
public class EntWaitTreatFragment extends BaseFragment {
    // 视图绑定工具类
    private Unbinder mUnbinder;

    // UI相关
    @BindView(R.id.list)
    SuperListview slList;
    @BindView(R.id.empty)
    EmptyView evEmpty;
    @BindDimen(R.dimen.list_space)
    int mListSpace;

    // Adapter相关
    private ResumeDeliveryAdapter adapter;

    // 逻辑相关
    private int page;
    /**
     * Set only from a successful network response; a cached result leaves it unchanged.
     */
    private boolean hasNextPage;
    /**
     * Set in the callback's onStart and cleared in every terminal callback, so the guards below
     * rely on onStart running before a second request can begin.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here rather than in onCreateView, so it and its items outlive a
        // rebuilt view.
        adapter = new ResumeDeliveryAdapter(activity);

        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_list, null);
        mUnbinder = ButterKnife.bind(this, view);

        // 初始化视图
        setupViews();

        // 加载数据
        loadData(true, true, true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same activity that is given as the last argument of each request, so this
        // fragment's pending request is cancelled with the fragment.
        HttpClient.getInstance().cancel(activity);

        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        // 空视图
        evEmpty.setClickListener(new EmptyView.OnEmptyClickListener() {
            @Override
            public void onClick(int action) {
                // Retry reuses the current page, skips the cache and shows progress; after a
                // failed first load, page is still 1.
                loadData(false, false, true);
            }
        });

        // 空白头部视图
        slList.getList().addHeaderView(new View(activity));
        slList.getList().setDividerHeight(mListSpace);

        slList.setAdapter(adapter);

        // 下拉刷新
        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is dropped, and the spinner is stopped so it does not
                // hang.
                if (isLoading) {
                    slList.stopLoading();
                    return;
                }
                // Resetting to page 1 makes handleResponse clear the adapter before adding the
                // refreshed items.
                page = 1;
                loadData(false, false, false);
            }
        });

        // 加载更多
        slList.setupMoreListener(new OnMoreListener() {
            @Override
            public void onLoadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (hasNextPage && !isLoading) {
                    // The page is advanced before the request. On failure it is rolled back.
                    page++;
                    loadData(false, false, false);
                } else
                    slList.stopLoading();
            }
        }, 1);

        // canDismiss returns false for every position, so no row can be swiped away.
        slList.setupSwipeToDismiss(new OnSwipeDismissListener() {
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
     * 重新加载列表
     */
    public void reload() {
        page = 1;
        // Unlike the first load, reload does not read the cache but still saves the response.
        loadData(false, true, true);
    }

    /**
     * 加载列表数据
     *
     * @param fromCache   是否加载缓存
     * @param saveCache   是否缓存数据
     * @param showLoading 是否显示加载动画
     */
    private void loadData(boolean fromCache, boolean saveCache, boolean showLoading) {
        if (isLoading) return;

        if (showLoading) showProgress();

        // The empty view is hidden before each attempt; handleResponse shows it again only if the
        // list ends up empty.
        evEmpty.setVisibility(View.GONE);

        // 请求参数
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("st", "");

        // The cast requires the host to be EntDeliveryActivity, or it throws ClassCastException;
        // with no job info, the "job" parameter is left out.
        ChatJobInfo chatInfo = ((EntDeliveryActivity) activity).getJobInfo();
        if (chatInfo != null) {
            params.put("job", chatInfo.getUuid());
        }

        // 请求设置
        RequestConfig config = APIConfig.getRequestConfig(APIConfig.API.PurchasedList);
        config.fromCache = fromCache;
        config.saveCache = saveCache;

        // Http请求
        HttpClient.getInstance().request(config, params, new HttpCallback() {
            @Override
            public void onStart(String url) {
                isLoading = true;
            }

            @Override
            public void onSuccess(HttpResult response, RequestParams requestParams) {
                hideProgress();
                slList.stopLoading();
                isLoading = false;

                handleResponse(response.responseData, false, true);
            }

            @Override
            public void onFailure(HttpResult response, RequestParams requestParams) {
                hideProgress();
                slList.stopLoading();
                isLoading = false;
                // Undoes the page++ from load-more: a failed request for page 3 returns page to 2,
                // so the next scroll asks for page 3 again. Page 1 is never lowered.
                if (page > 1) page--;

                DisplayUtils.showError(activity, response, R.string.load_fail);
                handleResponse(null, false, false);
            }

            @Override
            public void onCache(String cachedResult) {
                // An empty cached string is ignored, so the progress indicator stays until the
                // network result arrives.
                if (!TextUtils.isEmpty(cachedResult))
                    handleResponse(cachedResult, true, true);
            }

            @Override
            public void onNetworkError() {
                showMessage(R.string.http_network_error);
                hideProgress();
                slList.stopLoading();
                isLoading = false;
                if (page > 1) page--;

                handleResponse(null, false, false);
            }
        }, activity);
    }

    /**
     * 处理请求结果
     *
     * @param result    请求结果
     * @param isCache   是否为来自缓存的结果
     * @param isSuccess 是否请求成功
     */
    private void handleResponse(String result, boolean isCache, boolean isSuccess) {
        if (isCache) {
            // 缓存
            List<JSONObject> deliveryList = JsonUtils.getArray(JsonUtils.parse(result), "data");

            // An empty cached list leaves the adapter and the progress indicator untouched. A
            // non-empty one replaces the adapter's items regardless of page.
            if (deliveryList.size() > 0) {
                hideProgress();
                ArrayList<ResumeDelivery> datas = ResumeDelivery.parseList(deliveryList);

                HashMap<String, String> buyDateMap = buildBuyDateMap(deliveryList);
                HashMap<String, String> noticeDateMap = buildNoticeDateMap(deliveryList);
                adapter.setDateMaps(buyDateMap, noticeDateMap);

                adapter.clear();
                adapter.setItems(datas);
            }
        } else if (isSuccess) {
            // 请求成功
            JSONObject jsonObject = JsonUtils.parse(result);
            // A missing or empty next_page_url sets hasNextPage to false, and later load-more
            // calls only stop the spinner.
            hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(jsonObject, "next_page_url"));
            List<JSONObject> deliveryList = JsonUtils.getArray(jsonObject, "data");

            ArrayList<ResumeDelivery> datas = ResumeDelivery.parseList(deliveryList);

            HashMap<String, String> buyDateMap = buildBuyDateMap(deliveryList);
            HashMap<String, String> noticeDateMap = buildNoticeDateMap(deliveryList);
            adapter.setDateMaps(buyDateMap, noticeDateMap);

            // Page 1 replaces the list; any later page appends to it.
            if (page == 1) adapter.clear();
            adapter.addItems(datas);

            // 判断是否为空
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else
                slList.setVisibility(View.VISIBLE);
        } else {
            // 请求失败，判断是否为空
            if (adapter.isEmpty()) {
                slList.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps each item's uuid to its buy_at value, using only this response's items; if a uuid
     * repeats, the later entry wins.
     */
    private HashMap<String, String> buildBuyDateMap(List<JSONObject> deliveryList) {
        HashMap<String, String> map = new HashMap<>();

        for (JSONObject jsonObject : deliveryList) {
            String deliveryId = JsonUtils.getString(jsonObject, "uuid");
            String buyDate = JsonUtils.getString(jsonObject, "buy_at");

            map.put(deliveryId, buyDate);
        }

        return map;
    }

    /**
     * Same as buildBuyDateMap, but maps each uuid to notice_at.
     */
    private HashMap<String, String> buildNoticeDateMap(List<JSONObject> deliveryList) {
        HashMap<String, String> map = new HashMap<>();

        for (JSONObject jsonObject : deliveryList) {
            String deliveryId = JsonUtils.getString(jsonObject, "uuid");
            String noticeDate = JsonUtils.getString(jsonObject, "notice_at");

            map.put(deliveryId, noticeDate);
        }

        return map;
    }
}
