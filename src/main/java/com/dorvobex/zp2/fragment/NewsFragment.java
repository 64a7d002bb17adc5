/*
 * Shows a paged list of WechatNews items fetched from the News API, five per page, with
 * pull-to-refresh, load-more and an empty or retry view. Every load goes through loadNews, and its
 * callbacks feed handleResponse, which either replaces the list from cache or merges a network
 * page into newsList. isLoading, set in onStart and cleared in each terminal callback, keeps
 * refresh and load-more from starting a second request. page is reset or advanced before a request
 * and rolled back when a request fails.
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
import com.dorvobex.zp2.adapter.WechatNewsAdapter;
import com.dorvobex.zp2.model.WechatNews;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.SpaceView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsFragment extends TrackedPageActivity {
    private Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.empty)
    EmptyView evEmpty;

    @BindView(R.id.newsList)
    SuperListview slList;

    private WechatNewsAdapter adapter;
    /**
     * Updated only from network successes, by checking whether next_page_url is non-empty. Cached
     * replies leave it unchanged, so load-more stays off until the first network reply arrives.
     */
    private boolean hasNextPage; // 是否有下一页
    /**
     * One-based. It is set to 1 on refresh, incremented before a load-more request and decremented
     * after a failed request above page 1.
     */
    private int page;
    /**
     * Accumulates items across pages. A page-1 network reply clears it before adding new items.
     */
    private ArrayList<WechatNews> newsList;

    // 正在加载
    private boolean isLoading;

    /**
     * The list and adapter are created here because setupViews attaches the adapter during
     * onCreateView.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsList = new ArrayList<>();
        adapter = new WechatNewsAdapter(activity);
        page = 1;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.frag_news, null);
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        // The first load reads the cache, saves the reply to the cache and shows the loading
        // indicator.
        loadNews(true, true, true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels requests issued with activity as their tag, the same object passed as the last
        // argument to request in loadNews.
        RequestManager.getInstance().cancel(activity);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void setupViews() {
        tbBar.setup(getString(R.string.news), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onButtonClick() {
            }
        });
        tbBar.setBackVisible(false);

        // The retry view reloads the current page from the network only, still saving the reply to
        // the cache, and shows the loading indicator.
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // 整页刷新
                loadNews(false, true, true);
            }
        });

        slList.getList().addHeaderView(new View(activity));
        slList.getList().addFooterView(new SpaceView(activity));
        slList.setAdapter(adapter);
        slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is ignored. Otherwise page goes back to 1, so a
                // successful reply replaces the list instead of appending to it.
                if (isLoading) {
                    return;
                }
                page = 1;
                loadNews(false, false, false);
            }
        });

        slList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(
                int numberOfItems,
                int numberBeforeMore,
                int currentItemPos
            ) {
                // A new page is requested only when the server reported one and no request is
                // running. Otherwise the more-progress indicator is hidden straight away.
                if (hasNextPage && !isLoading) {
                    page++;
                    loadNews(false, false, false);
                } else {
                    slList.hideMoreProgress();
                }
            }
        }, 1);

        slList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returning false means no row can ever be swiped away.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }
        }, true);
    }

    private void loadNews(
        boolean isFromCache,
        boolean isSaveCache,
        boolean showLoading
    ) {
        // isLoading is not set here but in onStart, and it is cleared in onSuccess, onFailure and
        // onEmpty.
        if (isLoading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }

        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);
        // Five items per page. A load-more therefore adds up to five items.
        params.add("perPage", "5"); // 每一页返回5条数据

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.News);
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;

        RequestManager.getInstance().request(setting, params,
            new RequestCallback() {
                @Override
                public void onCache(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        // Cache data is handled as a cache reply. It does not touch isLoading,
                        // page or hasNextPage.
                        handleResponse(data, true, true);
                    }
                }

                @Override
                public void onSuccess(
                    HttpResult result,
                    RequestParams params
                ) {
                    hideLoading();
                    slList.hideMoreProgress();
                    // isLoading is cleared before handleResponse, so a refresh or load-more
                    // triggered during the UI update is not blocked.
                    isLoading = false;

                    handleResponse(result.body, false, true);
                }

                @Override
                public void onFailure(
                    HttpResult result,
                    RequestParams params
                ) {
                    hideLoading();
                    slList.hideMoreProgress();
                    isLoading = false;

                    // Rolling back the page lets the next load-more ask for the same page again.
                    // For example, a failed request for page 3 returns page to 2, and the next
                    // attempt asks for 3. Page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }

                    AppHelper.showRequestError(activity, result, R.string.load_fail);

                    // With no new data, handleResponse shows the retry view only when nothing is
                    // already listed.
                    handleResponse(null, false, false);
                }

                @Override
                public void onStart(String url) {
                    isLoading = true;
                }

                @Override
                public void onEmpty() {
                    hideLoading();
                    slList.hideMoreProgress();
                    isLoading = false;

                    if (page > 1) {
                        page--;
                    }

                    // onEmpty follows the same rollback path as onFailure but shows the
                    // network-error toast instead.
                    showToast(R.string.http_network_error);

                    handleResponse(null, false, false);
                }
            },
            activity);
    }

    private void handleResponse(
        String res,
        boolean isCache,
        boolean success
    ) {
        // A cached reply replaces the whole list and hides the loading indicator, but only if it
        // contains items. An empty cache leaves the indicator up until the network reply arrives.
        if (isCache) {
            List<JSONObject> dataList =
                JsonUtils.getJSONObjectList(JsonUtils.parseObject(res), "data");
            if (dataList.size() > 0) {
                hideLoading();

                ArrayList<WechatNews> list = WechatNews.parseList(dataList);
                newsList.clear();
                newsList.addAll(list);
                adapter.replaceItems(newsList);
            }
        } else {
            if (success) {
                JSONObject response = JsonUtils.parseObject(res);
                // 检查是否有下一页
                hasNextPage = !TextUtils.isEmpty(JsonUtils.getString(response, "next_page_url"));

                List<JSONObject> dataList = JsonUtils.getJSONObjectList(response, "data");
                ArrayList<WechatNews> list = WechatNews.parseList(dataList);
                // Page 1 starts over and later pages append. For example, a second page of five
                // items on top of five existing items gives ten.
                if (page == 1) {
                    newsList.clear();
                }
                newsList.addAll(list);

                // An empty result after a successful load shows the empty view with news_empty. A
                // failure with an empty list shows refresh_again instead.
                if (newsList.isEmpty()) {
                    slList.setVisibility(View.GONE);
                    evEmpty.setEmpty(true, getString(R.string.news_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slList.setVisibility(View.VISIBLE);
                    adapter.replaceItems(newsList);
                }
            } else {
                if (newsList.isEmpty()) {
                    slList.setVisibility(View.GONE);
                    evEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
