/*
 * Shows a paged list of talents from the EntJobFavi API through a TalentInfoAdapter set to type
 * "FAVI_JOB". onCreateView binds the views, wires refresh, load-more and the empty view, and
 * starts a first load that reads and saves the cache. The callbacks of loadData clear isLoading
 * and pass the body to handleResponse. handleResponse reads talents.data into TalentInfo items,
 * builds a uuid-to-job-title map with buildInfoMap and hands both to the adapter. The adapter
 * alone holds the loaded items, and its emptiness decides whether the empty view shows. page,
 * hasMore and isLoading are shared by the listeners and callbacks and gate every new load.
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

public class EntFaviJobFragment extends TrackedPageActivity {
    private Unbinder unbinder;

    @BindView(R.id.list)
    SuperListview slListView;
    @BindView(R.id.empty)
    EmptyView evEmpty;
    /**
     * Filled by ButterKnife, so it is valid only once onCreateView has bound the fragment.
     */
    @BindDimen(R.dimen.list_space)
    int mListSpace;

    /**
     * The items live only in the adapter. handleResponse clears it on page 1 or cache data and
     * appends later pages.
     */
    private TalentInfoAdapter adapter;

    /**
     * One-based page number sent as "page". Load-more raises it, refresh sets it to 1, and a
     * failed later page lowers it.
     */
    private int page;
    /**
     * hasMore holds whether talents.next_page_url was non-empty in the last fresh response.
     * isLoading is set in onStart and cleared by every terminal callback.
     */
    private boolean hasMore, isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TalentInfoAdapter(activity);
        // The type is set before the adapter receives any items.
        adapter.setType("FAVI_JOB");
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View frm = inflater.inflate(R.layout.frag_list, null);
        unbinder = ButterKnife.bind(this, frm);
        initListeners();
        // The first load reads the cache so stored items can show early. It also saves the fresh
        // result and shows the loading indicator.
        loadData(true, true, true);

        return frm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels the requests that loadData issued with activity as their last argument.
        RequestManager.getInstance().cancel(activity);
    }

    private void initListeners() {
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry from the empty view. It skips the cache, saves the result, shows the
                // loading indicator and keeps the page.
                loadData(false, true, true);
            }
        });

        slListView.getList().addHeaderView(new SpaceView(activity));
        // Needs mListSpace, so this runs only after ButterKnife.bind in onCreateView.
        slListView.getList().setDividerHeight(mListSpace);
        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green,
                R.color.green,
                R.color.green,
                R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a load is ignored, so page is never reset under a request that is
                // still running.
                if (isLoading) {
                    return;
                }
                page = 1;
                // A refresh neither reads nor saves the cache and does not show the loading
                // indicator.
                loadData(false, false, false);
            }
        });
        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems,
                    int numberBeforeMore,
                    int currentItemPos) {
                if (hasMore && !isLoading) {
                    // Raised before the request. If that page fails, handleResponse restores the
                    // previous number.
                    page++;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);
        // Swipe-to-dismiss is set up, but no item may be dismissed
        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }

            @Override
            public boolean canDismiss(int position) {
                return false;
            }
        }, true);
    }

    private void loadData(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        // isLoading is set in onStart, not here, so only loads after a request has begun are
        // blocked.
        if (isLoading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }
        // Hidden at the start of each load. handleResponse shows it again for an empty or failed
        // result.
        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.EntJobFavi);
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;

        RequestManager.getInstance().request(setting, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // Skips an empty cached string, so with no cache nothing changes until the network
                // answers.
                if (!TextUtils.isEmpty(data)) {
                    handleResponse(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                // Cleared before handleResponse, so a load-more or refresh may start next.
                isLoading = false;
                handleResponse(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);

                // The null body is not parsed on the failure path.
                handleResponse(null, false, false);
            }

            @Override
            public void onStart(String url) {
                isLoading = true;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                slListView.hideMoreProgress();
                isLoading = false;
                // Having no response is handled like a failure after the network-error toast.
                showToast(R.string.http_network_error);

                handleResponse(null, false, false);
            }

        }, activity);
    }

    /**
     * isCache picks the cache path, and success splits fresh results from failures. Example: page
     * 4 fails, so page falls to 3 and the next load-more asks for 4 again.
     */
    private void handleResponse(String dataStr, boolean isCache, boolean success) {
        if (isCache) {
            // Cached data only replaces the list when it has entries
            JSONObject dataJson = JsonUtils.parseObject(dataStr);
            List<JSONObject> itemList = JsonUtils.getJSONObjectList(
                    JsonUtils.getJSONObject(dataJson, "talents"),
                    "data");
            // An empty cached list leaves the adapter and the loading indicator as they are.
            if (itemList.size() > 0) {
                hideLoading();

                ArrayList<TalentInfo> list = TalentInfo.parseList(itemList);
                HashMap<String, String> infoMap = buildInfoMap(itemList);
                adapter.addInfoMap(infoMap);
                // Cached items replace the adapter's contents, after their info map has been
                // added.
                adapter.clear();
                adapter.addItems(list);
            }
        } else {
            if (success) {
                JSONObject dataJson = JsonUtils.parseObject(dataStr);
                JSONObject jobsJson = JsonUtils.getJSONObject(dataJson, "talents");
                // A blank or missing next_page_url marks the last page, and load-more then only
                // hides its footer.
                hasMore = !TextUtils.isEmpty(JsonUtils.getString(jobsJson, "next_page_url"));
                List<JSONObject> itemList = JsonUtils.getJSONObjectList(jobsJson, "data");

                ArrayList<TalentInfo> list = TalentInfo.parseList(itemList);
                HashMap<String, String> infoMap = buildInfoMap(itemList);
                adapter.addInfoMap(infoMap);
                // Page 1 replaces the items, and later pages append. For example, 15 items plus 15
                // more leave 30.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addItems(list);

                // adapter.isEmpty counts only the adapter's items, not the SpaceView header.
                if (adapter.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(true, getString(R.string.list_info_empty));
                    evEmpty.setVisibility(View.VISIBLE);
                } else {
                    slListView.setVisibility(View.VISIBLE);
                }
            } else {
                if (page > 1) {
                    page--;
                }
                // After a failure, items already shown remain. The retry view appears only when
                // nothing is loaded.
                if (adapter.isEmpty()) {
                    slListView.setVisibility(View.GONE);
                    evEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Maps each talent's uuid to the title of its job
    private HashMap<String, String> buildInfoMap(List<JSONObject> list) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (JSONObject json : list) {
            String uuid = JsonUtils.getString(json, "uuid");
            String title = JsonUtils.getString(JsonUtils.getJSONObject(json, "job_info"),
                    "title");
            // Entries with an empty uuid are skipped. A repeated uuid keeps the title of its last
            // entry.
            if (!TextUtils.isEmpty(uuid)) {
                map.put(uuid, title);
            }
        }
        return map;
    }
}
