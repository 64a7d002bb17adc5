/*
 * Shows four paged lists of résumés for the job that the host EntDeliveryActivity is viewing, one
 * list per tab, each fetched from the SearchTalents API with its own resumeStatus value. Each tab
 * keeps its own page counter, has-more, loaded and loading flags and adapter. Its init method
 * wires pull-to-refresh, load-more and the empty-view retry to its load method, whose request
 * callbacks feed its handle method, which fills the adapter and switches between the list and the
 * empty view. onCreate must build the adapters before onCreateView binds the views, wires the
 * lists and opens the first tab, which starts that tab's first load.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.dorvobex.zp2.adapter.RecTalentAdapter;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EntUnfitFragment extends TrackedPageActivity {

    /**
     * Tab shown now: 1 to 4, or 0 before the first selectTab. setCurrentTab may store a wanted tab
     * here before onCreateView, which then opens it.
     */
    private int currentTab;

    /**
     * Each tab owns a container, an underline image, a list, an empty view and a label. selectTab
     * hides all of them through resetTabViews and then shows one set.
     */
    @BindView(R.id.fit) FrameLayout unfitLayout;
    @BindView(R.id.interview) FrameLayout interviewLayout;
    @BindView(R.id.offer) FrameLayout offerLayout;
    @BindView(R.id.work) FrameLayout workLayout;

    @BindView(R.id.fitLine) ImageView unfitLine;
    @BindView(R.id.interviewLine) ImageView interviewLine;
    @BindView(R.id.offerLine) ImageView offerLine;
    @BindView(R.id.workLine) ImageView workLine;

    @BindView(R.id.fitList) SuperListview unfitList;
    @BindView(R.id.interviewList) SuperListview interviewList;
    @BindView(R.id.offerList) SuperListview offerList;
    @BindView(R.id.workList) SuperListview workList;

    @BindView(R.id.fitEmpty) EmptyView unfitEmpty;
    @BindView(R.id.interviewEmpty) EmptyView interviewEmpty;
    @BindView(R.id.offerEmpty) EmptyView offerEmpty;
    @BindView(R.id.workEmpty) EmptyView workEmpty;

    @BindView(R.id.fitTxt) TextView unfitText;
    @BindView(R.id.interviewTxt) TextView interviewText;
    @BindView(R.id.offerTxt) TextView offerText;
    @BindView(R.id.workTxt) TextView workText;

    /**
     * Page asked for next, counted from 1. Refresh and reloadLoadedTabs set it back to 1,
     * load-more raises it, and a failed request lowers it again.
     */
    private int unfitPage;
    /**
     * Set only by a successful network response, from whether the list object has a non-empty
     * next_page_url. Cached data leaves it unchanged, so it starts false until the first network
     * answer.
     */
    private boolean unfitHasMore;
    /**
     * Set as soon as a load starts, even if it later fails. Because of this, selectTab loads a tab
     * by itself only the first time it is shown, and reloadLoadedTabs reloads only tabs with this
     * flag set.
     */
    private boolean unfitLoaded;
    /**
     * True from the request's onStart until onSuccess, onFailure or onEmpty. While it is true,
     * loadUnfitPage returns at once and load-more only hides its spinner.
     */
    private boolean unfitLoading;
    private RecTalentAdapter unfitAdapter;

    /**
     * Same roles as the unfit fields above, for the interview tab. The offer and work groups below
     * repeat the same pattern.
     */
    private int interviewPage;
    private boolean interviewHasMore;
    private boolean interviewLoaded;
    private boolean interviewLoading;
    private RecTalentAdapter interviewAdapter;

    private int offerPage;
    private boolean offerHasMore;
    private boolean offerLoaded;
    private boolean offerLoading;
    private RecTalentAdapter offerAdapter;

    private int workPage;
    private boolean workHasMore;
    private boolean workLoaded;
    private boolean workLoading;
    private RecTalentAdapter workAdapter;

    /**
     * Shared by all four tabs, so overlapping loads call showLoading only once. The first request
     * to finish clears it and hides the loading view for all of them.
     */
    private boolean progressShowing;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters and page numbers are set here, before onCreateView, because initLists hands the
        // adapters to the lists and the first selectTab reads the page numbers when it starts a
        // load.
        unfitAdapter = new RecTalentAdapter(activity);
        unfitPage = 1;
        interviewAdapter = new RecTalentAdapter(activity);
        interviewPage = 1;
        offerAdapter = new RecTalentAdapter(activity);
        offerPage = 1;
        workAdapter = new RecTalentAdapter(activity);
        workPage = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. ButterKnife then fills every @BindView field from this view,
        // and the returned Unbinder is kept so onDestroy can release it.
        View fragmentView = inflater.inflate(R.layout.frag_ent_fit, null);
        unbinder = ButterKnife.bind(this, fragmentView);

        // Lists must be wired before selectTab, since selecting a tab can start a load whose
        // callbacks use the lists, adapters and empty views.
        initLists();

        // Opens the tab stored by setCurrentTab if it is positive, else tab 1. For example,
        // setCurrentTab(3) before the view exists opens tab 3. A value above 4 matches no case in
        // selectTab, so every container stays hidden.
        int tab = 1;
        if (currentTab > 0) {
            tab = currentTab;
        }
        currentTab = 0;
        selectTab(tab);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消请求
        RequestManager.getInstance().cancel(activity);

        // 释放 Butter Knife 的占用
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Only decides which tab the next onCreateView opens. It does not switch tabs on a view that
     * is already shown.
     */
    public void setCurrentTab(int subTab) {
        this.currentTab = subTab;
    }

    private void initUnfitList() {
        unfitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        unfitText.setText(R.string.delivery_status_22);
        // Tapping the empty view retries the current page with progress shown and no cache read.
        // This is the way back after a failed first load, since unfitLoaded stays true and
        // selectTab will not load this tab again.
        unfitEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int viewId) {
                loadUnfitPage(false, false, true);
            }
        });

        // An empty View is added as a header before setAdapter, which older ListView versions
        // require for header views.
        unfitList.getList().addHeaderView(new View(activity));
        unfitList.setAdapter(unfitAdapter);

        unfitList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        unfitList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1 unless a load is running. In that case
                // loadUnfitPage returns at once and the page is left as it is.
                if (!unfitLoading) {
                    unfitPage = 1;
                }
                loadUnfitPage(false, false, false);
            }
        });

        unfitList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemsBefore, int maxLastVisiblePosition, int maxItems) {
                // With no more pages, or a load already running, the footer spinner is hidden and
                // nothing is requested. For example, after page 2 arrives with a next_page_url,
                // the page becomes 3 and page 3 is requested.
                if (!unfitHasMore || unfitLoading) {
                    unfitList.hideMoreProgress();
                } else {
                    // If the request fails the page is lowered again, so the next load-more asks
                    // for the same page.
                    unfitPage += 1;
                    loadUnfitPage(false, false, false);
                }
            }
        }, 1); // 1 代表提前位置

        // 阻止左右滑动
        unfitList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                // Returning false for every position means no row can be swiped away, so onDismiss
                // has nothing to do.
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    private void initInterviewList() {
        interviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        interviewText.setText(R.string.delivery_status_42);
        // Same retry path as the unfit tab: a fresh load of the current page with progress shown
        // and no cache read.
        interviewEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int viewId) {
                loadInterviewPage(false, false, true);
            }
        });

        // Header is added before the adapter, as on the unfit list.
        interviewList.getList().addHeaderView(new View(activity));
        interviewList.setAdapter(interviewAdapter);

        interviewList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        interviewList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As on the unfit list, a refresh during a running load keeps the current page,
                // because the load call itself is dropped.
                if (!interviewLoading) {
                    interviewPage = 1;
                }
                loadInterviewPage(false, false, false);
            }
        });

        interviewList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemsBefore, int maxLastVisiblePosition, int maxItems) {
                if (!interviewHasMore || interviewLoading) {
                    interviewList.hideMoreProgress();
                } else {
                    // Raised here and lowered again in handleInterviewData if the request fails,
                    // so a failed page 3 is asked for again on the next load-more.
                    interviewPage += 1;
                    loadInterviewPage(false, false, false);
                }
            }
        }, 1); // 1 代表提前位置

        // 阻止左右滑动
        interviewList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    private void initOfferList() {
        offerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        offerText.setText(R.string.delivery_status_43);
        offerEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int viewId) {
                // Retry for the offer tab, without cache, showing progress.
                loadOfferPage(false, false, true);
            }
        });

        offerList.getList().addHeaderView(new View(activity));
        offerList.setAdapter(offerAdapter);

        offerList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        offerList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!offerLoading) {
                    offerPage = 1;
                }
                loadOfferPage(false, false, false);
            }
        });

        offerList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemsBefore, int maxLastVisiblePosition, int maxItems) {
                // Load-more for the offer tab is blocked until a network response has set
                // offerHasMore.
                if (!offerHasMore || offerLoading) {
                    offerList.hideMoreProgress();
                } else {
                    offerPage += 1;
                    loadOfferPage(false, false, false);
                }
            }
        }, 1); // 1 代表提前位置

        // 阻止左右滑动
        offerList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public boolean canDismiss(int position) {
                return false;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            }
        }, true);
    }

    private void initWorkList() {
        workText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        workText.setText(R.string.delivery_status_52);
        workEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int viewId) {
                // Retry for the work tab, without cache, showing progress.
                loadWorkPage(false, false, true);
            }
        });

        workList.getList().addHeaderView(new View(activity));
        workList.setAdapter(workAdapter);

        workList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        workList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!workLoading) {
                    workPage = 1;
                }
                loadWorkPage(false, false, false);
            }
        });

        workList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemsBefore, int maxLastVisiblePosition, int maxItems) {
                if (!workHasMore || workLoading) {
                    workList.hideMoreProgress();
                } else {
                    // Moves to the next work page. handleWorkData lowers it again if the request
                    // fails.
                    workPage += 1;
                    loadWorkPage(false, false, false);
                }
            }
        }, 1); // 1 代表提前位置

        // 阻止左右滑动
        workList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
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
     * Wires all four lists at once, so every tab is ready before any is shown, not only the first.
     */
    private void initLists() {
        initUnfitList();
        initInterviewList();
        initOfferList();
        initWorkList();
    }

    /**
     * Tab header clicks map to tab numbers: tabFit to 1, tabInterview to 2, tabOffer to 3 and
     * tabWork to 4.
     */
    @OnClick(R.id.tabFit)
    void clickUnfit() {
        selectTab(1);
    }

    @OnClick(R.id.tabInterview)
    void clickInterviewFail() {
        selectTab(2);
    }

    @OnClick(R.id.tabOffer)
    void clickInterviewStop() {
        selectTab(3);
    }

    @OnClick(R.id.tabWork)
    void clickQuitJob() {
        selectTab(4);
    }

    /**
     * 选择某个标签
     */
    private void selectTab(int tab) {
        // Choosing the tab that is already current does nothing. onCreateView sets currentTab to 0
        // before its call, so that call always goes through.
        if (currentTab == tab) {
            return;
        }

        // 切换标签 + 样式
        resetTabViews();
        // Each case marks its label selected, shows its underline and container, and the first
        // time only loads data with cache read and write. For example, a first click on tabOffer
        // calls loadOfferPage(true, true, true); later clicks only switch the views.
        switch (tab) {
            case 1:
                unfitText.setSelected(true);
                unfitLine.setVisibility(View.VISIBLE);
                unfitLayout.setVisibility(View.VISIBLE);
                if (!unfitLoaded) {
                    loadUnfitPage(true, true, true);
                }
                break;
            case 2:
                interviewText.setSelected(true);
                interviewLine.setVisibility(View.VISIBLE);
                interviewLayout.setVisibility(View.VISIBLE);
                if (!interviewLoaded) {
                    loadInterviewPage(true, true, true);
                }
                break;
            case 3:
                offerText.setSelected(true);
                offerLine.setVisibility(View.VISIBLE);
                offerLayout.setVisibility(View.VISIBLE);
                if (!offerLoaded) {
                    loadOfferPage(true, true, true);
                }
                break;
            case 4:
                workText.setSelected(true);
                workLine.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.VISIBLE);
                if (!workLoaded) {
                    loadWorkPage(true, true, true);
                }
                break;
            default:
                break;
        }

        // Stored after the switch, so a tab number outside 1 to 4 is still recorded, and a second
        // call with that number returns early.
        currentTab = tab;
    }

    /**
     * Clears the selection and hides every underline and container, so selectTab can then show
     * exactly one tab.
     */
    private void resetTabViews() {
        unfitText.setSelected(false);
        unfitLine.setVisibility(View.GONE);

        interviewText.setSelected(false);
        interviewLine.setVisibility(View.GONE);

        offerText.setSelected(false);
        offerLine.setVisibility(View.GONE);

        workText.setSelected(false);
        workLine.setVisibility(View.GONE);

        unfitLayout.setVisibility(View.GONE);
        interviewLayout.setVisibility(View.GONE);
        offerLayout.setVisibility(View.GONE);
        workLayout.setVisibility(View.GONE);
    }

    /**
     * useCache and saveCache go to the request setting's readFromCache and saveToCache.
     * showLoading decides whether the shared progress view is shown.
     */
    private void loadUnfitPage(boolean useCache, final boolean saveCache, boolean showLoading) {
        // unfitLoading is set in onStart and cleared in each end callback, so this guard drops
        // calls while a request is in flight.
        if (unfitLoading) {
            return;
        }
        if (showLoading) {
            showProgress();
        }
        // The empty view is hidden up front. handleUnfitData shows it again if the result leaves
        // the adapter empty.
        unfitEmpty.setVisibility(View.GONE);
        unfitLoaded = true;

        // 构建请求数据 (请求的 key-value)
        final RequestParams reqParams = new RequestParams();
        reqParams.add("page", unfitPage);
        reqParams.add("resumeSrc", "all");
        // Only this resumeStatus value differs between the four load methods: 22 here, and 42, 43
        // and 52 in the others.
        reqParams.add("resumeStatus", 22);
        // 获取到当前被查看的职位
        ChatJobInfo job = ((EntDeliveryActivity) activity).getJobInfo();
        String jobId = "";
        if (job != null) {
            jobId = job.getUuid();
        }
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobId);
        setting.readFromCache = useCache;
        setting.saveToCache = saveCache;

        RequestManager.getInstance().request(setting, reqParams, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // Empty cached text is ignored, so the screen waits for the network result.
                if (!TextUtils.isEmpty(data)) {
                    handleUnfitData(data, true, true);
                }
            }

            // handle success event
            public void onSuccess(HttpResult result, RequestParams params) {
                // Each end callback (success, failure, empty) hides both spinners and clears the
                // loading flag before handing control to handleUnfitData.
                hideProgress();
                unfitList.hideMoreProgress();
                unfitLoading = false;

                // handle data
                handleUnfitData(result.body, false, true);
            }

            // handle failure operation
            public void onFailure(HttpResult result, RequestParams params) {
                hideProgress();
                unfitList.hideMoreProgress();
                unfitLoading = false;
                // Passing null with requestOK false takes the failure branch of handleUnfitData,
                // which lowers the page and may show the retry view.
                AppHelper.showRequestError(activity, result, R.string.load_fail);
                handleUnfitData(null, false, false);
            }

            // handle start event
            public void onStart(String actionUrl) {
                unfitLoading = true;
            }

            // handle network error
            public void onEmpty() {
                // onEmpty is handled like onFailure, except that it shows a network-error toast
                // instead of calling AppHelper.showRequestError.
                showToast(R.string.http_network_error);
                hideProgress();
                unfitList.hideMoreProgress();
                unfitLoading = false;
                handleUnfitData(null, false, false);
            }
        }, activity);
    }

    private void loadInterviewPage(boolean useCache, final boolean saveCache, boolean showLoading) {
        if (interviewLoading) {
            return;
        }
        if (showLoading) {
            showProgress();
        }

        interviewEmpty.setVisibility(View.GONE);
        interviewLoaded = true;

        // 构建请求数据 (请求的 key-value)
        final RequestParams reqParams = new RequestParams();
        reqParams.add("page", interviewPage);
        reqParams.add("resumeSrc", "all");
        // Same request as loadUnfitPage, with resumeStatus 42 and the interview page number.
        reqParams.add("resumeStatus", 42);
        // 获取到当前被查看的职位
        ChatJobInfo job = ((EntDeliveryActivity) activity).getJobInfo();
        String jobId = "";
        if (job != null) {
            jobId = job.getUuid();
        }
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobId);
        setting.readFromCache = useCache;
        setting.saveToCache = saveCache;

        // Callbacks mirror loadUnfitPage but write to the interview list, flag and handler.
        RequestManager.getInstance().request(setting, reqParams, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    handleInterviewData(data, true, true);
                }
            }

            // handle success event
            public void onSuccess(HttpResult result, RequestParams params) {
                hideProgress();
                interviewList.hideMoreProgress();
                interviewLoading = false;

                // handle data
                handleInterviewData(result.body, false, true);
            }

            // handle failure operation
            public void onFailure(HttpResult result, RequestParams params) {
                hideProgress();
                interviewList.hideMoreProgress();
                interviewLoading = false;
                AppHelper.showRequestError(activity, result, R.string.load_fail);
                handleInterviewData(null, false, false);
            }

            // handle start event
            public void onStart(String actionUrl) {
                interviewLoading = true;
            }

            // handle network error
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideProgress();
                interviewList.hideMoreProgress();
                interviewLoading = false;
                handleInterviewData(null, false, false);
            }
        }, activity);
    }

    private void loadOfferPage(boolean useCache, final boolean saveCache, boolean showLoading) {
        if (offerLoading) {
            return;
        }
        if (showLoading) {
            showProgress();
        }
        offerEmpty.setVisibility(View.GONE);
        offerLoaded = true;

        // 构建请求数据 (请求的 key-value)
        final RequestParams reqParams = new RequestParams();
        reqParams.add("page", offerPage);
        reqParams.add("resumeSrc", "all");
        // Same request as loadUnfitPage, with resumeStatus 43 and the offer page number.
        reqParams.add("resumeStatus", 43);
        // 获取到当前被查看的职位
        ChatJobInfo job = ((EntDeliveryActivity) activity).getJobInfo();
        String jobId = "";
        if (job != null) {
            jobId = job.getUuid();
        }
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobId);
        setting.readFromCache = useCache;
        setting.saveToCache = saveCache;

        // Callbacks mirror loadUnfitPage but write to the offer list, flag and handler.
        RequestManager.getInstance().request(setting, reqParams, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    handleOfferData(data, true, true);
                }
            }

            // handle success event
            public void onSuccess(HttpResult result, RequestParams params) {
                hideProgress();
                offerList.hideMoreProgress();
                offerLoading = false;

                // handle data
                handleOfferData(result.body, false, true);
            }

            // handle failure operation
            public void onFailure(HttpResult result, RequestParams params) {
                hideProgress();
                offerList.hideMoreProgress();
                offerLoading = false;
                AppHelper.showRequestError(activity, result, R.string.load_fail);
                handleOfferData(null, false, false);
            }

            // handle start event
            public void onStart(String actionUrl) {
                offerLoading = true;
            }

            // handle network error
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideProgress();
                offerList.hideMoreProgress();
                offerLoading = false;
                handleOfferData(null, false, false);
            }
        }, activity);
    }

    private void loadWorkPage(boolean useCache, final boolean saveCache, boolean showLoading) {
        if (workLoading) {
            return;
        }
        if (showLoading) {
            showProgress();
        }
        workEmpty.setVisibility(View.GONE);
        workLoaded = true;

        // 构建请求数据 (请求的 key-value)
        final RequestParams reqParams = new RequestParams();
        reqParams.add("page", workPage);
        reqParams.add("resumeSrc", "all");
        // Same request as loadUnfitPage, with resumeStatus 52 and the work page number.
        reqParams.add("resumeStatus", 52);
        // 获取到当前被查看的职位
        ChatJobInfo job = ((EntDeliveryActivity) activity).getJobInfo();
        String jobId = "";
        if (job != null) {
            jobId = job.getUuid();
        }
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobId);
        setting.readFromCache = useCache;
        setting.saveToCache = saveCache;

        // Callbacks mirror loadUnfitPage but write to the work list, flag and handler.
        RequestManager.getInstance().request(setting, reqParams, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    handleWorkData(data, true, true);
                }
            }

            // handle success event
            public void onSuccess(HttpResult result, RequestParams params) {
                hideProgress();
                workList.hideMoreProgress();
                workLoading = false;

                // handle data
                handleWorkData(result.body, false, true);
            }

            // handle failure operation
            public void onFailure(HttpResult result, RequestParams params) {
                hideProgress();
                workList.hideMoreProgress();
                workLoading = false;
                AppHelper.showRequestError(activity, result, R.string.load_fail);
                handleWorkData(null, false, false);
            }

            // handle start event
            public void onStart(String actionUrl) {
                workLoading = true;
            }

            // handle network error
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideProgress();
                workList.hideMoreProgress();
                workLoading = false;
                handleWorkData(null, false, false);
            }
        }, activity);
    }

    /**
     * 更新不合适数据
     */
    private void handleUnfitData(String data, boolean fromCache, boolean requestOK) {
        // Cached data replaces the whole list when it has at least one item. Page and hasMore are
        // left alone, and an empty cache leaves the progress view up until the network answers.
        if (fromCache) {
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list"), "data");
            if (resumeList.size() > 0) {
                hideProgress();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);
                unfitAdapter.clear();
                unfitAdapter.replaceItems(list);
            }
        } else if (requestOK) {
            // The body's "list" object holds "data", the array of items, and "next_page_url",
            // which decides unfitHasMore.
            JSONObject listObj = JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list");
            unfitHasMore = !TextUtils.isEmpty(JsonUtils.getString(listObj, "next_page_url"));
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(listObj, "data");
            ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);

            // 重置
            if (unfitPage == 1) {
                unfitAdapter.clear();
            }
            unfitAdapter.addItems(list);
            // If the adapter is still empty after adding, the list is hidden and the empty view is
            // shown in its no-data form, setEmpty(true) with list_info_empty.
            if (unfitAdapter.isEmpty()) {
                unfitList.setVisibility(View.GONE);
                unfitEmpty.setEmpty(true, getString(R.string.list_info_empty));
                unfitEmpty.setVisibility(View.VISIBLE);
            } else {
                unfitList.setVisibility(View.VISIBLE);
            }
        } else {
            // Failure undoes the load-more increment: a failed page 4 drops back to 3, while page
            // 1 stays 1. Items already shown are kept, and only an empty adapter switches to the
            // retry form, setEmpty(false) with refresh_again.
            if (unfitPage > 1) {
                unfitPage -= 1;
            }
            if (unfitAdapter.isEmpty()) {
                unfitList.setVisibility(View.GONE);
                unfitEmpty.setEmpty(false, getString(R.string.refresh_again));
                unfitEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新面试阶段数据
     */
    private void handleInterviewData(String data, boolean fromCache, boolean requestOK) {
        // Same three branches as handleUnfitData (cache, success, failure), applied to the
        // interview adapter, list, empty view and page.
        if (fromCache) {
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list"), "data");
            if (resumeList.size() > 0) {
                hideProgress();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);
                interviewAdapter.clear();
                interviewAdapter.replaceItems(list);
            }
        } else if (requestOK) {
            JSONObject listObj = JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list");
            interviewHasMore = !TextUtils.isEmpty(JsonUtils.getString(listObj, "next_page_url"));
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(listObj, "data");
            ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);

            // 重置
            if (interviewPage == 1) {
                interviewAdapter.clear();
            }

            interviewAdapter.addItems(list);
            if (interviewAdapter.isEmpty()) {
                interviewList.setVisibility(View.GONE);
                interviewEmpty.setEmpty(true, getString(R.string.list_info_empty));
                interviewEmpty.setVisibility(View.VISIBLE);
            } else {
                interviewList.setVisibility(View.VISIBLE);
            }
        } else {
            // Rolls back a failed load-more so the same page is requested next time.
            if (interviewPage > 1) {
                interviewPage -= 1;
            }
            if (interviewAdapter.isEmpty()) {
                interviewList.setVisibility(View.GONE);
                interviewEmpty.setEmpty(false, getString(R.string.refresh_again));
                interviewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新发offer数据
     */
    private void handleOfferData(String data, boolean fromCache, boolean requestOK) {
        // Same three branches as handleUnfitData, applied to the offer adapter, list, empty view
        // and page.
        if (fromCache) {
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list"), "data");
            if (resumeList.size() > 0) {
                hideProgress();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);
                offerAdapter.clear();
                offerAdapter.replaceItems(list);
            }
        } else if (requestOK) {
            JSONObject listObj = JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list");
            // Missing or empty next_page_url stops further load-more requests on the offer tab.
            offerHasMore = !TextUtils.isEmpty(JsonUtils.getString(listObj, "next_page_url"));
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(listObj, "data");
            ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);

            // 重置
            if (offerPage == 1) {
                offerAdapter.clear();
            }
            offerAdapter.addItems(list);
            if (offerAdapter.isEmpty()) {
                offerList.setVisibility(View.GONE);
                offerEmpty.setEmpty(true, getString(R.string.list_info_empty));
                offerEmpty.setVisibility(View.VISIBLE);
            } else {
                offerList.setVisibility(View.VISIBLE);
            }
        } else {
            // Rolls back a failed load-more; an empty offer list then shows the retry view.
            if (offerPage > 1) {
                offerPage -= 1;
            }
            if (offerAdapter.isEmpty()) {
                offerList.setVisibility(View.GONE);
                offerEmpty.setEmpty(false, getString(R.string.refresh_again));
                offerEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新入职数据
     */
    private void handleWorkData(String data, boolean fromCache, boolean requestOK) {
        // Same three branches as handleUnfitData, applied to the work adapter, list, empty view
        // and page.
        if (fromCache) {
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list"), "data");
            if (resumeList.size() > 0) {
                hideProgress();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);
                workAdapter.clear();
                workAdapter.replaceItems(list);
            }
        } else if (requestOK) {
            JSONObject listObj = JsonUtils.getJSONObject(JsonUtils.parseObject(data), "list");
            // Missing or empty next_page_url stops further load-more requests on the work tab.
            workHasMore = !TextUtils.isEmpty(JsonUtils.getString(listObj, "next_page_url"));
            List<JSONObject> resumeList = JsonUtils.getJSONObjectList(listObj, "data");
            ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(resumeList);

            // 重置
            if (workPage == 1) {
                workAdapter.clear();
            }
            workAdapter.addItems(list);
            if (workAdapter.isEmpty()) {
                workList.setVisibility(View.GONE);
                workEmpty.setEmpty(true, getString(R.string.list_info_empty));
                workEmpty.setVisibility(View.VISIBLE);
            } else {
                workList.setVisibility(View.VISIBLE);
            }
        } else {
            // Rolls back a failed load-more; an empty work list then shows the retry view.
            if (workPage > 1) {
                workPage -= 1;
            }
            if (workAdapter.isEmpty()) {
                workList.setVisibility(View.GONE);
                workEmpty.setEmpty(false, getString(R.string.refresh_again));
                workEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls showLoading only when the flag is clear, so overlapping loads do not stack loading
     * views.
     */
    private void showProgress() {
        if (!progressShowing) {
            progressShowing = true;
            showLoading();
        }
    }

    private void hideProgress() {
        // Clears the flag and calls hideLoading on every call, even when nothing was shown.
        progressShowing = false;
        hideLoading();
    }

    /**
     * Restarts every tab that has ever been loaded from page 1, skipping the cache read but saving
     * the result; tabs never opened stay unloaded until selected. With up to four requests at
     * once, the shared progress flag keeps a single loading view, and the first request to finish
     * hides it.
     */
    public void reloadLoadedTabs() {
        if (unfitLoaded) {
            unfitPage = 1;
            loadUnfitPage(false, true, true);
        }
        if (interviewLoaded) {
            interviewPage = 1;
            loadInterviewPage(false, true, true);
        }
        if (offerLoaded) {
            offerPage = 1;
            loadOfferPage(false, true, true);
        }
        if (workLoaded) {
            workPage = 1;
            loadWorkPage(false, true, true);
        }
    }

}
