/*
 * Runs the employer's talent screen. It fetches init data and chooses which panel to show: the
 * not-authorised panel, the no-job panel or the talent lists. The lists are three paged tabs
 * ("all", "candidate", "recommend") filtered by the job picked in the title dialog. loadAppInit
 * stores the employer in entInfo and calls loadEntInfo, which runs checkAuth, then updateJobList,
 * then switchTab("all"); switchTab fetches a tab's first page only the first time that tab is
 * shown. Each tab keeps its own page, next-page, loading and requested fields, while a single
 * loadingShown flag lets all three loaders share one loading indicator. A receiver registered in
 * onCreate and removed in onDestroy reloads init data, marks auth as submitted, or renames a
 * talent in the visible list.
 */
package com.dorvobex.zp2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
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
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.RecTalentAdapter;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.page.enterprise.EntAuthActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.JobManagerActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.EntJobListDialog;
import com.dorvobex.zp2.widget.JobPickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我招到的人主界面
 */
public class EntTalentFragment extends TrackedPageActivity {
    /**
     * Set by ButterKnife.bind in onCreateView; onDestroy unbinds only when it is non-null, because
     * onCreateView may never have run.
     */
    private Unbinder butterKnifeUnbinder;

    /**
     * Rebuilt from every successful AppInit response; otherwise loadEntInfo fills it from the
     * stored copy. It stays null until one of these happens, and the auth-refresh branch of the
     * receiver dereferences it directly.
     */
    private BaseEnt entInfo;
    /**
     * Key of the visible tab: "all", "candidate" or "recommend". It starts empty, so the first
     * switchTab call always acts, and the rename broadcast uses it to choose which adapter to
     * search.
     */
    private String currentSource = "";

    /**
     * Green marks the selected tab's label and count; grey, below, marks the unselected ones.
     */
    @BindColor(R.color.font_green)
    int fontGreen;
    @BindColor(R.color.font_grey)
    int fontGrey;

    /**
     * The three top-level panels; checkAuth and updateJobList switch between them by visibility.
     */
    @BindView(R.id.mainNotAuth)
    View vNotAuth;
    @BindView(R.id.mainJobEmpty)
    View vJobEmpty;
    @BindView(R.id.mainList)
    View vMainList;

    @BindView(R.id.title)
    TextView tvTitle;

    /**
     * Label and count views for each tab; updateTabCounts writes counts in the form "(12)", and
     * switchTab recolours them.
     */
    @BindView(R.id.tbAllTxt)
    TextView tvAllTxt;
    @BindView(R.id.tbAllCnt)
    TextView tvAllCnt;
    @BindView(R.id.tbCandidateTxt)
    TextView tvCandidateTxt;
    @BindView(R.id.tbCandidateCnt)
    TextView tvCandidateCnt;
    @BindView(R.id.tbRecommendTxt)
    TextView tvRecommendTxt;
    @BindView(R.id.tbRecommendCnt)
    TextView tvRecommendCnt;

    // 岗位
    private EntJobListDialog jobListDialog;
    /**
     * The same list object is handed to jobListDialog, and updateJobList clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<ChatJobInfo> jobList = new ArrayList<>();
    /**
     * Its uuid is put into the URL of every talent search, so the loaders must only run after
     * updateJobList or the dialog has set it; switchTab is reached only after updateJobList found
     * at least one job.
     */
    private ChatJobInfo selectedJob;

    @BindView(R.id.allView)
    FrameLayout flAll;
    @BindView(R.id.allList)
    SuperListview slAllList;
    @BindView(R.id.allEmpty)
    EmptyView evAllEmpty;
    // “人才库” 部分
    private RecTalentAdapter allAdapter;
    /**
     * One-based page of the "all" list. Load-more increments it, pull-refresh and a job change
     * reset it to 1, and a failed load rolls it back by one.
     */
    private int allPage;
    /**
     * Has-next comes from next_page_url. Loading is true between onStart and a final callback and
     * blocks duplicate requests. Requested is set by the first load so switchTab does not
     * auto-load again and resetPagesAndReload knows the tab needs reloading.
     */
    private boolean allHasNextPage, allLoading, allRequested;

    // “应聘我的” 部分
    @BindView(R.id.candidateView)
    FrameLayout flCandidate;
    @BindView(R.id.candidateList)
    SuperListview slCandidateList;
    @BindView(R.id.candidateEmpty)
    EmptyView evCandidateEmpty;
    /**
     * Candidate-tab state; it follows the same page and flag rules as the "all" tab.
     */
    private RecTalentAdapter candidateAdapter;
    private int candidatePage;
    private boolean candidateHasNextPage, candidateLoading, candidateRequested;

    // “猎头推荐” 部分
    @BindView(R.id.rcdView)
    FrameLayout flRcd;
    @BindView(R.id.rcdList)
    SuperListview slRcdList;
    @BindView(R.id.rcdEmpty)
    EmptyView evRcdEmpty;
    /**
     * Recommend-tab state; it follows the same page and flag rules as the "all" tab.
     */
    private RecTalentAdapter recommendAdapter;
    private int recommendPage;
    private boolean recommendHasNextPage, recommendLoading, recommendRequested;

    /**
     * True while a shared loading indicator is up, so that several tabs starting to load together
     * call showLoading only once.
     */
    private boolean loadingShown;

    // 广播接收器
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Handles the actions registered in buildIntentFilter; these fall into three groups: full
        // reload, auth submitted, and talent rename.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The extras are only read in the rename branch.
            Bundle bd = intent.getExtras();

            // Job or auth changes re-run the whole init chain without a loading indicator, which
            // refreshes the auth state, the job list and the current tab.
            if (action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_CREATE_JOB") ||
                    action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB") ||
                    action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_AUTH") ||
                    action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_CENTER") ||
                    action.equals("com.dorvobex.zp2.ACTION_RELOAD_EDIT_JOB")) {
                // 创建新岗位，认证信息被修改，等情况出现时，
                // 重刷企业主页
                loadAppInit(false);
            } else if (action.equals("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH")) {
                // "submit" is one of the three states checkAuth treats as authorised. Saving it
                // means a later BaseEnt.load fallback sees it too, and the not-auth panel is
                // hidden without waiting for the server.
                entInfo.setIs_auth("submit");
                entInfo.save();
                vNotAuth.setVisibility(View.GONE);

                // updateJobList already toggles the job-empty panel and the main list; the
                // branches below set the same visibility again and open the "all" tab when jobs
                // exist.
                boolean hasJob = updateJobList(entInfo.getChatJobInfo());
                if (hasJob) {
                    // Does nothing if "all" is already the current tab, so no reload happens in
                    // that case.
                    switchTab("all");
                    vJobEmpty.setVisibility(View.GONE);
                    vMainList.setVisibility(View.VISIBLE);
                } else {
                    vJobEmpty.setVisibility(View.VISIBLE);
                    vMainList.setVisibility(View.GONE);
                }
            } else if (action.equals("ACTION_UPDATE_TALENT_NAME")) {
                // The "name_id" extra is a two-element list: index 0 holds the new name and index
                // 1 holds the talent uuid without dashes.
                ArrayList<String> list = (ArrayList<String>) bd.getSerializable("name_id");
                String name = list.get(0);
                String uuid = list.get(1);
                // Only the adapter of the visible tab is searched; rows in the other tabs keep the
                // old name until those tabs reload.
                if (currentSource.equals("all")) {
                    for (int i = 0; i < allAdapter.getCount(); i++) {
                        ResumeDeliverySimple item = (ResumeDeliverySimple) allAdapter.getItem(i);

                        // The item's uuid has its dashes stripped before comparing, so a stored
                        // "ab-12" matches an incoming "ab12". Only the first match is renamed,
                        // because the loop breaks.
                        if (item.getTalent_uuid().replace("-", "").equals(uuid)) {
                            item.setName(name);
                            // Writes the renamed item back at the same position in the adapter.
                            allAdapter.setItem(i, item);
                            break;
                        }
                    }
                } else if (currentSource.equals("candidate")) {
                    for (int i = 0; i < candidateAdapter.getCount(); i++) {
                        ResumeDeliverySimple item = (ResumeDeliverySimple) candidateAdapter.getItem(i);

                        if (item.getTalent_uuid().replace("-", "").equals(uuid)) {
                            item.setName(name);
                            candidateAdapter.setItem(i, item);
                            break;
                        }
                    }
                } else if (currentSource.equals("recommend")) {
                    for (int i = 0; i < recommendAdapter.getCount(); i++) {
                        ResumeDeliverySimple item = (ResumeDeliverySimple) recommendAdapter.getItem(i);

                        if (item.getTalent_uuid().replace("-", "").equals(uuid)) {
                            item.setName(name);
                            recommendAdapter.setItem(i, item);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Adapters and starting pages are created once here, before onCreateView binds them to the
     * lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 人才库
        allAdapter = new RecTalentAdapter(activity);
        allPage = 1;

        candidateAdapter = new RecTalentAdapter(activity);
        candidatePage = 1;

        recommendAdapter = new RecTalentAdapter(activity);
        recommendPage = 1;

        // The receiver is registered for the filter from buildIntentFilter and stays registered
        // until onDestroy removes it.
        TUtil.registerReceiver(activity, actionReceiver, buildIntentFilter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the layout supplies the three panels, the tab bar and one list
        // plus empty view per tab.
        View view = inflater.inflate(R.layout.frag_ent_main, null);

        // Binding must come before initViews, which uses the @BindView fields and @BindColor
        // values filled here.
        butterKnifeUnbinder = ButterKnife.bind(this, view);

        // The lists and the job dialog must exist before loadAppInit, because its callbacks end in
        // updateJobList and switchTab, which use both.
        initViews();
        loadAppInit(true);
        return view;
    }

    /**
     * Wires the "all" list: a retry on the empty view, pull-to-refresh, load-more and disabled
     * swipe-dismiss.
     */
    private void setupAllList() {
        // Tapping the empty view retries the current allPage, saving to cache and showing the
        // loader.
        evAllEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                loadAllTalents(false, true, true);
            }
        });
        // An empty header is added before setAdapter, as older ListView versions require headers
        // to be added before an adapter.
        slAllList.getList().addHeaderView(new View(activity));
        slAllList.setAdapter(allAdapter);
        slAllList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        // Pull-to-refresh restarts at page 1 only when no load is running; if one is running,
        // loadAllTalents returns at once and the page is left alone.
        slAllList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!allLoading) {
                    allPage = 1;
                }

                loadAllTalents(false, false, false);
            }
        });
        // The page is advanced only when the server reported a next page and no load is running;
        // otherwise the more-progress spinner is hidden so it does not stay visible.
        slAllList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (allHasNextPage && !allLoading) {
                    allPage++;

                    loadAllTalents(false, false, false);
                } else {
                    slAllList.hideMoreProgress();
                }
            }
        }, 1);
        // canDismiss returns false for every position, so no row can be swiped away and onDismiss
        // is never needed.
        slAllList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }

            @Override
            public boolean canDismiss(int position) {
                return false;
            }
        }, true);
    }

    /**
     * Same wiring as setupAllList, applied to the candidate tab's list, page and flags.
     */
    private void setupCandidateList() {
        evCandidateEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                loadCandidates(false, true, true);
            }
        });
        slCandidateList.getList().addHeaderView(new View(activity));
        slCandidateList.setAdapter(candidateAdapter);
        slCandidateList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slCandidateList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!candidateLoading) {
                    candidatePage = 1;
                }

                loadCandidates(false, false, false);
            }
        });
        slCandidateList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (candidateHasNextPage && !candidateLoading) {
                    candidatePage++;

                    loadCandidates(false, false, false);
                } else {
                    slCandidateList.hideMoreProgress();
                }
            }
        }, 1);
        slCandidateList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }

            @Override
            public boolean canDismiss(int position) {
                return false;
            }
        }, true);
    }

    /**
     * Same wiring as setupAllList for the recommend tab, except that the empty-view retry passes
     * isSaveCache as false.
     */
    private void setupRecommendList() {
        evRcdEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                loadRecommends(false, false, true);
            }
        });
        slRcdList.getList().addHeaderView(new View(activity));
        slRcdList.setAdapter(recommendAdapter);
        slRcdList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slRcdList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!recommendLoading) {
                    recommendPage = 1;
                }

                loadRecommends(false, false, false);
            }
        });
        slRcdList.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (recommendHasNextPage && !recommendLoading) {
                    recommendPage++;

                    loadRecommends(false, false, false);
                } else {
                    slRcdList.hideMoreProgress();
                }
            }
        }, 1);
        slRcdList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            }

            @Override
            public boolean canDismiss(int position) {
                return false;
            }
        }, true);
    }

    // 初始化view
    private void initViews() {
        // 初始化多个list view
        setupAllList();
        // The three lists are set up before the dialog, and each keeps its own adapter created in
        // onCreate.
        setupCandidateList();
        setupRecommendList();

        // Starts on index 0 of the still-empty shared jobList; updateJobList later passes the real
        // list and the restored index through updateJobs.
        jobListDialog = new EntJobListDialog(activity).setJobs(jobList, 0)
                .setListener(new JobPickListener() {
                    @Override
                    public void onManageJobs() {
                        // "Manage jobs" in the dialog opens the job manager page.
                        Intent intent = new Intent(activity, JobManagerActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onJobPicked(ChatJobInfo jobInfo, int index) {
                        // The picked job becomes the filter for every later search; its uuid is
                        // saved under ENT_QUERY_JOB_ID so updateJobList reselects it after the
                        // next reload.
                        selectedJob = jobInfo;

                        tvTitle.setText(jobInfo.getTitle());
                        // 备份选择的岗位ID，重新加载岗位列表时恢复选择
                        PrefsManager.put("ENT_QUERY_JOB_ID", jobInfo.getUuid());

                        // Only tabs that have already loaded once are reloaded now; the others
                        // pick up the new job when first shown.
                        resetPagesAndReload();
                    }
                });
    }

    // 检查激活状态
    // 如果是 done, submit, passed 认为是激活的
    private boolean checkAuth() {
        // Authorised means is_auth is "passed", "done" or "submit". For example, "submit" returns
        // true, while an empty or any other value returns false and shows only the not-auth panel.
        boolean isAuth = false;

        if (!TextUtils.isEmpty(entInfo.getIs_auth()) &&
                (entInfo.getIs_auth().equals("passed") ||
                        entInfo.getIs_auth().equals("done") ||
                        entInfo.getIs_auth().equals("submit"))) {
            isAuth = true;
        }

        // On success only the not-auth panel is hidden; the job panels are left for updateJobList
        // to decide.
        if (isAuth) {
            vNotAuth.setVisibility(View.GONE);
        } else {
            // 如果authed标志为false，显示认证界面
            vNotAuth.setVisibility(View.VISIBLE);
            vJobEmpty.setVisibility(View.GONE);
            vMainList.setVisibility(View.GONE);
        }

        return isAuth;
    }

    /**
     * Copies jobs into the shared jobList, shows either the list panel or the no-job panel, and
     * returns true when at least one job exists. An empty input shows the no-job panel and leaves
     * selectedJob unchanged.
     */
    private boolean updateJobList(ArrayList<ChatJobInfo> jobs) {
        boolean hasJob = false;

        jobList.clear();
        jobList.addAll(jobs);
        if (jobList.size() > 0) {
            vJobEmpty.setVisibility(View.GONE);
            vMainList.setVisibility(View.VISIBLE);

            // The default "" matches no job uuid here, so with nothing saved the first job is
            // chosen.
            final String selJobId = PrefsManager.getPrefs().
                    getString("ENT_QUERY_JOB_ID", "");
            // Finds the saved job; for example, with jobs [A, B, C] and B's uuid saved, selIndex
            // is 1. An unknown or missing uuid falls back to 0.
            int selIndex = 0;
            for (int i = 0, size = jobList.size(); i < size; i++) {
                if (jobList.get(i).getUuid().equals(selJobId)) {
                    selIndex = i;
                    break;
                }
            }
            // The dialog receives the same list and index, so its highlighted row matches the
            // title.
            jobListDialog.updateJobs(jobList, selIndex);

            // This sets selectedJob and the title without reloading any tab; the caller decides
            // whether to call switchTab.
            selectedJob = jobList.get(selIndex);
            tvTitle.setText(selectedJob.getTitle());
            hasJob = true;

        } else {
            vJobEmpty.setVisibility(View.VISIBLE);
            vMainList.setVisibility(View.GONE);
        }

        return hasJob;
    }

    /**
     * Cancels pending requests first, then unbinds views and unregisters the receiver, so late
     * callbacks and broadcasts do not reach released views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels work tied to activity, the same object passed as the last argument of the init
        // and talent requests.
        RequestManager.getInstance().cancel(activity);
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        // Unregisters directly on the activity the receiver was registered with in onCreate.
        activity.unregisterReceiver(actionReceiver);
    }

    /**
     * These action strings must match the ones compared in onReceive; the rename action is the
     * only one without the package-style prefix.
     */
    private IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_CREATE_JOB");
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB");
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_AUTH");
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_CENTER");
        filter.addAction("com.dorvobex.zp2.ACTION_RELOAD_EDIT_JOB");
        filter.addAction("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH");

        filter.addAction("ACTION_UPDATE_TALENT_NAME");

        return filter;
    }

    // 选择岗位
    @OnClick(R.id.titleView)
    void clickTitle() {
        // Opens the job picker; a pick goes to onJobPicked in initViews.
        jobListDialog.show();
    }

    /**
     * Each tab click goes through switchTab, which ignores a click on the tab that is already
     * shown.
     */
    @OnClick(R.id.tbAll)
    void clickAll() {
        switchTab("all");
    }

    /**
     * The second tab maps to the "candidate" source.
     */
    @OnClick(R.id.tbCandidate)
    void clickDelivery() {
        switchTab("candidate");
    }

    @OnClick(R.id.tbRecommend)
    void clickRecommend() {
        switchTab("recommend");
    }

    /**
     * Hides all three tab containers and greys every label, leaving switchTab to reveal and colour
     * a single tab.
     */
    private void resetTabs() {
        flAll.setVisibility(View.GONE);
        tvAllTxt.setTextColor(fontGrey);
        tvAllCnt.setTextColor(fontGrey);

        flCandidate.setVisibility(View.GONE);
        tvCandidateTxt.setTextColor(fontGrey);
        tvCandidateCnt.setTextColor(fontGrey);

        flRcd.setVisibility(View.GONE);
        tvRecommendTxt.setTextColor(fontGrey);
        tvRecommendCnt.setTextColor(fontGrey);
    }

    // 切换到某一个tab
    private void switchTab(String resumeSrc) {
        // Selecting the current tab again does nothing, so a repeat click never triggers a reload.
        if (!currentSource.equals(resumeSrc)) {
            resetTabs();

            if (resumeSrc.equals("all")) {
                // 显示全部人才库
                flAll.setVisibility(View.VISIBLE);
                tvAllTxt.setTextColor(fontGreen);
                tvAllCnt.setTextColor(fontGreen);

                // The first visit loads with cache read, cache save and the loader; later visits
                // show the data already held, refreshed only by pull, load-more or a job change.
                if (!allRequested) {
                    loadAllTalents(true, true, true);
                }
            } else if (resumeSrc.equals("candidate")) {
                // 显示应聘我的人才库
                flCandidate.setVisibility(View.VISIBLE);
                tvCandidateTxt.setTextColor(fontGreen);
                tvCandidateCnt.setTextColor(fontGreen);

                if (!candidateRequested) {
                    loadCandidates(true, true, true);
                }
            } else if (resumeSrc.equals("recommend")) {
                // 显示猎头推荐人才库
                flRcd.setVisibility(View.VISIBLE);
                tvRecommendTxt.setTextColor(fontGreen);
                tvRecommendCnt.setTextColor(fontGreen);

                if (!recommendRequested) {
                    loadRecommends(true, true, true);
                }
            }

            // Updated after the tab is shown, so the rename broadcast searches the new tab's
            // adapter from now on.
            currentSource = resumeSrc;
        }
    }

    // 加载AppInit
    private void loadAppInit(final boolean showLoading) {
        // The init request carries no parameters; its result drives auth, jobs, keywords and push
        // settings.
        final RequestSetting url = APIConfig.buildUrl(APIConfig.API.AppInit);
        RequestManager.getInstance().request(url, new RequestParams(), new RequestCallback() {
            @Override
            public void onCache(String data) {
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                // 保存认证状态
                // 尝试获得企业信息
                JSONObject json = httpResult.asJson();
                // A fresh BaseEnt replaces any earlier one and is saved, so the loadEntInfo
                // fallback can find it after a later failed init.
                entInfo = new BaseEnt();
                entInfo.copyProps(json);
                entInfo.save();

                // The raw body and the parsed JSON are also stored for hot keywords and job push
                // settings.
                AppHelper.saveHotKeywords(httpResult.body);
                AppHelper.savePushSettingsJob(json);

                // 加载企业信息，如岗位，认证状态
                loadEntInfo();

                // 通知重新初始化了
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");

                // 更新底部消息tab状态
                updateMessageTab();
                // The unread-count check above and this chat status check both run off the main
                // thread after init succeeds.
                loadChatStatus();
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                // On failure entInfo keeps its last value; if it is still null, loadEntInfo loads
                // the stored copy.
                loadEntInfo();
            }

            @Override
            public void onStart(String url) {
                // The loader is shown only for the first load from onCreateView; broadcast reloads
                // run silently.
                if (showLoading) {
                    showLoading();
                }
            }

            @Override
            public void onEmpty() {
                // An empty response is handled like a failure: it falls back to entInfo or the
                // stored copy.
                loadEntInfo();
            }
        }, activity);
    }

    // 显示激活企业
    private void loadEntInfo() {
        // Used when no AppInit response has arrived; the previously saved employer data is shown
        // instead.
        if (entInfo == null) {
            // 如果无法从网上获取到信息，那认为
            // 是之前的缓存数据了
            entInfo = BaseEnt.load();
        }

        // 是否有认证
        boolean isAuth = checkAuth();
        // Jobs are only read for an authorised employer; otherwise checkAuth has already left the
        // not-auth panel on screen.
        if (isAuth) {
            // 刷新岗位，及人才库等其他信息
            boolean hasJob = updateJobList(entInfo.getChatJobInfo());
            // switchTab either starts a tab load, which later hides the loader, or does nothing
            // when "all" is already current.
            if (hasJob) {
                switchTab("all");
            } else {
                // With no jobs there is no tab load to hide the init loader, so it is hidden here.
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    // 加载人才库
    private void loadAllTalents(final boolean isFromCache, final boolean isSaveCache,
                                final boolean showLoading) {
        // Skips the call while a previous "all" request is running, which prevents duplicate pages
        // from refresh, load-more and retry.
        if (allLoading) {
            // 已经在加载了
            return;
        }

        if (showLoading) {
            showSharedLoading();
        }
        // The empty view is hidden before loading; the parse result decides whether to show it
        // again.
        evAllEmpty.setVisibility(View.GONE);

        // Marks the tab as loaded at least once, for switchTab and resetPagesAndReload.
        allRequested = true;

        RequestParams params = new RequestParams();
        params.add("resumeSrc", "all");
        params.add("page", allPage);

        // All three tabs call the same search endpoint for the selected job and differ only in the
        // resumeSrc value and their own page number.
        RequestSetting url = APIConfig.buildUrl(APIConfig.API.SearchTalents, selectedJob.getUuid());
        // The cache flags let a first visit show cached rows straight away, while refresh and
        // load-more skip the cache read.
        url.readFromCache = isFromCache;
        url.saveToCache = isSaveCache;
        RequestManager.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                // Cached data is parsed only when it is non-empty; an empty cache leaves the
                // loader up until the network answers.
                if (!TextUtils.isEmpty(data)) {
                    parseAllTalents(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                // Each final callback hides the shared loader and the more-spinner and clears
                // allLoading before parsing, so a new request is possible again.
                hideSharedLoading();
                slAllList.hideMoreProgress();
                allLoading = false;
                parseAllTalents(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideSharedLoading();
                slAllList.hideMoreProgress();
                allLoading = false;
                // An error message is shown, and then the parse step handles page rollback and the
                // retry view.
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);
                parseAllTalents(null, false, false);
            }

            @Override
            public void onStart(String url) {
                // allLoading is set when the request starts, and cleared in success, failure and
                // empty.
                allLoading = true;
            }

            @Override
            public void onEmpty() {
                hideSharedLoading();
                slAllList.hideMoreProgress();
                allLoading = false;
                // An empty response shows a network error toast and is treated like a failure.
                showToast(R.string.http_network_error);
                parseAllTalents(null, false, false);
            }
        }, activity);
    }

    // 提取出简历列表
    private void parseAllTalents(String dataStr, boolean isCache, boolean success) {
        // Handles three cases: cached data, a successful network response, and a failed load.
        if (isCache) {
            // 使用缓存显示数据
            // 解析出列表数据
            JSONObject json = JsonUtils.parseObject(dataStr);
            List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
                    JsonUtils.getJSONObject(json, "list"), "data");

            // 如果缓存的数据多于0条，直接显示缓存数据
            if (deliveryList.size() > 0) {
                hideSharedLoading();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);
                allAdapter.clear();
                allAdapter.replaceItems(list);
            }
        } else {
            // 使用网络数据
            if (success) {
                // For network data, the parsed body holds a "count" object for the tabs and a
                // "list" object with "data" rows and "next_page_url".
                JSONObject json = JsonUtils.parseObject(dataStr);

                // Any tab's response updates the counts of all three tabs.
                updateTabCounts(JsonUtils.getJSONObject(json, "count"));
                JSONObject deliveryJson = JsonUtils.getJSONObject(json, "list");
                // A non-empty next_page_url means more pages exist; an empty or missing one stops
                // load-more.
                allHasNextPage = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
                List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

                // 替换掉旧的列表数据
                if (allPage == 1) {
                    allAdapter.clear();
                }
                allAdapter.addItems(list);
                // When there are still no rows after adding, the list is hidden and the empty view
                // shows the empty text with true as its flag.
                if (allAdapter.isEmpty()) {
                    slAllList.setVisibility(View.GONE);
                    evAllEmpty.setEmpty(true, getString(R.string.talent_list_empty));
                    evAllEmpty.setVisibility(View.VISIBLE);
                } else {
                    slAllList.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed load-more undoes its increment, so the next attempt asks for the same
                // page. For example, page raised to 3 fails and drops back to 2, and the next
                // load-more requests 3 again. Page 1 is never lowered.
                if (allPage > 1) {
                    allPage--;
                }
                // The retry view appears only when nothing is shown; rows from earlier pages stay
                // visible.
                if (allAdapter.isEmpty()) {
                    slAllList.setVisibility(View.GONE);
                    evAllEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evAllEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 我的应聘
    private void loadCandidates(final boolean isFromCache,
                                final boolean isSaveCache, final boolean showLoading) {
        // Same flow as loadAllTalents, using the candidate page, flags, list and empty view.
        if (candidateLoading) {
            // 已经在加载了
            return;
        }

        if (showLoading) {
            showSharedLoading();
        }
        evCandidateEmpty.setVisibility(View.GONE);

        // Marks the candidate tab as loaded at least once, for switchTab and resetPagesAndReload.
        candidateRequested = true;

        RequestParams params = new RequestParams();
        params.add("resumeSrc", "candidate");
        params.add("page", candidatePage);

        RequestSetting url = APIConfig.buildUrl(APIConfig.API.SearchTalents, selectedJob.getUuid());
        url.readFromCache = isFromCache;
        url.saveToCache = isSaveCache;
        RequestManager.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    parseCandidates(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideSharedLoading();
                slCandidateList.hideMoreProgress();
                // Clearing candidateLoading before parsing lets refresh and load-more start again.
                candidateLoading = false;
                parseCandidates(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideSharedLoading();
                slCandidateList.hideMoreProgress();
                candidateLoading = false;
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);
                parseCandidates(null, false, false);
            }

            @Override
            public void onStart(String url) {
                candidateLoading = true;
            }

            @Override
            public void onEmpty() {
                hideSharedLoading();
                slCandidateList.hideMoreProgress();
                candidateLoading = false;
                showToast(R.string.http_network_error);
                parseCandidates(null, false, false);
            }
        }, activity);
    }

    // 解析应聘者列表
    private void parseCandidates(String dataStr, boolean isCache, boolean success) {
        // Same cache, success and failure rules as parseAllTalents, applied to the candidate
        // adapter and page.
        if (isCache) {
            // 使用缓存显示数据
            // 解析出列表数据
            JSONObject json = JsonUtils.parseObject(dataStr);
            List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
                    JsonUtils.getJSONObject(json, "list"), "data");

            // 如果缓存的数据多于0条，直接显示缓存数据
            if (deliveryList.size() > 0) {
                hideSharedLoading();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);
                candidateAdapter.clear();
                candidateAdapter.replaceItems(list);
            }
        } else {
            // 使用网络数据
            if (success) {
                JSONObject json = JsonUtils.parseObject(dataStr);

                updateTabCounts(JsonUtils.getJSONObject(json, "count"));
                JSONObject deliveryJson = JsonUtils.getJSONObject(json, "list");
                candidateHasNextPage = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
                List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

                // 替换掉旧的列表数据
                if (candidatePage == 1) {
                    candidateAdapter.clear();
                }
                candidateAdapter.addItems(list);
                if (candidateAdapter.isEmpty()) {
                    slCandidateList.setVisibility(View.GONE);
                    evCandidateEmpty.setEmpty(true, getString(R.string.talent_list_empty));
                    evCandidateEmpty.setVisibility(View.VISIBLE);
                } else {
                    slCandidateList.setVisibility(View.VISIBLE);
                }
            } else {
                // Rolls back a failed load-more page so the same page is retried; page 1 is kept.
                if (candidatePage > 1) {
                    candidatePage--;
                }
                if (candidateAdapter.isEmpty()) {
                    slCandidateList.setVisibility(View.GONE);
                    evCandidateEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evCandidateEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 猎头推荐
    private void loadRecommends(final boolean isFromCache,
                                final boolean isSaveCache, final boolean showLoading) {
        // Same flow as loadAllTalents, using the recommend page, flags, list and empty view.
        if (recommendLoading) {
            // 已经在加载了
            return;
        }

        if (showLoading) {
            showSharedLoading();
        }
        evRcdEmpty.setVisibility(View.GONE);

        // Marks the recommend tab as loaded at least once, for switchTab and resetPagesAndReload.
        recommendRequested = true;

        RequestParams params = new RequestParams();
        params.add("resumeSrc", "recommend");
        params.add("page", recommendPage);

        RequestSetting url = APIConfig.buildUrl(APIConfig.API.SearchTalents, selectedJob.getUuid());
        url.readFromCache = isFromCache;
        url.saveToCache = isSaveCache;
        RequestManager.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    parseRecommends(data, true, true);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideSharedLoading();
                slRcdList.hideMoreProgress();
                recommendLoading = false;
                parseRecommends(httpResult.body, false, true);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideSharedLoading();
                slRcdList.hideMoreProgress();
                recommendLoading = false;
                AppHelper.showRequestError(activity, httpResult, R.string.load_fail);
                parseRecommends(null, false, false);
            }

            @Override
            public void onStart(String url) {
                recommendLoading = true;
            }

            @Override
            public void onEmpty() {
                hideSharedLoading();
                slRcdList.hideMoreProgress();
                recommendLoading = false;
                showToast(R.string.http_network_error);
                parseRecommends(null, false, false);
            }
        }, activity);
    }

    // 解析猎头推荐列表
    private void parseRecommends(String dataStr, boolean isCache, boolean success) {
        // Same cache, success and failure rules as parseAllTalents, applied to the recommend
        // adapter and page.
        if (isCache) {
            // 使用缓存显示数据
            // 解析出列表数据
            JSONObject json = JsonUtils.parseObject(dataStr);
            List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
                    JsonUtils.getJSONObject(json, "list"), "data");

            // 如果缓存的数据多于0条，直接显示缓存数据
            if (deliveryList.size() > 0) {
                hideSharedLoading();
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);
                recommendAdapter.clear();
                recommendAdapter.replaceItems(list);
            }
        } else {
            // 使用网络数据
            if (success) {
                JSONObject json = JsonUtils.parseObject(dataStr);

                updateTabCounts(JsonUtils.getJSONObject(json, "count"));
                JSONObject deliveryJson = JsonUtils.getJSONObject(json, "list");
                recommendHasNextPage = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
                List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
                ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

                // 替换掉旧的列表数据
                if (recommendPage == 1) {
                    recommendAdapter.clear();
                }
                recommendAdapter.addItems(list);
                if (recommendAdapter.isEmpty()) {
                    slRcdList.setVisibility(View.GONE);
                    evRcdEmpty.setEmpty(true, getString(R.string.talent_list_empty));
                    evRcdEmpty.setVisibility(View.VISIBLE);
                } else {
                    slRcdList.setVisibility(View.VISIBLE);
                }
            } else {
                // Rolls back a failed load-more page so the same page is retried; page 1 is kept.
                if (recommendPage > 1) {
                    recommendPage--;
                }
                if (recommendAdapter.isEmpty()) {
                    slRcdList.setVisibility(View.GONE);
                    evRcdEmpty.setEmpty(false, getString(R.string.refresh_again));
                    evRcdEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Calls showLoading only on the first of several overlapping requests; for example, a job
     * change that reloads three tabs raises the indicator once.
     */
    private void showSharedLoading() {
        if (!loadingShown) {
            loadingShown = true;

            showLoading();
        }
    }

    /**
     * Always clears the flag and hides the indicator, so the first overlapping request to finish
     * hides it for all of them.
     */
    private void hideSharedLoading() {
        loadingShown = false;

        hideLoading();
    }

    // 重设有分页的列表初始页码并重新加载
    // 主要用于岗位更换了
    private void resetPagesAndReload() {
        // 人才库
        if (allRequested) {
            // Each tab loaded before restarts at page 1 with the new job, saving to cache and
            // showing the loader; a tab still loading skips the call because of its loading guard.
            allPage = 1;
            loadAllTalents(false, true, true);
        }

        // “应聘我的” 部分
        if (candidateRequested) {
            candidatePage = 1;
            loadCandidates(false, true, true);
        }

        // “猎头推荐” 部分
        if (recommendRequested) {
            recommendPage = 1;
            loadRecommends(false, true, true);
        }
    }

    // 更新tab数量
    private void updateTabCounts(JSONObject total) {
        // The counts come from the response's "count" object, one key per tab.
        int all = JsonUtils.getInt(total, "all");
        int candidate = JsonUtils.getInt(total, "candidate");
        int recommend = JsonUtils.getInt(total, "recommend");

        // Counts are shown in brackets; for example, all = 12 gives "(12)".
        tvAllCnt.setText("(" + all + ")");
        tvCandidateCnt.setText("(" + candidate + ")");
        tvRecommendCnt.setText("(" + recommend + ")");
    }

    // 跳转到企业认证
    @OnClick(R.id.authEnt)
    void toAuthEnt() {
        // Opens the authorisation page; after that, an auth refresh broadcast updates this screen.
        final Intent intent = new Intent(activity,
                EntAuthActivity.class);
        startActivity(intent);
    }

    // 跳转到发布岗位
    @OnClick(R.id.publishJob)
    void toPublishJob() {
        // Opens the scan page with the extra "type" set to 4.
        final Intent intent = new Intent(activity,
                ScanBarcodeActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    // 检查是否有未读，更新底部消息样式
    private void updateMessageTab() {
        // Reads the unread chat count on an io thread, then delivers it on the main thread. The
        // new-message flag is set only when the host is EntMainActivity; for example, 3 sets it
        // and 0 clears it.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer i) {
                        int chatNewCnt = ChatDatabaseManager.getInstance().getTotalNewCount();
                        return chatNewCnt;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer newCnt) {
                        // 切换颜色
                        if (activity instanceof EntMainActivity) {
                            ((EntMainActivity) activity).setTabNewFlag("TAB_EMSG",
                                    (newCnt > 0));
                        }
                    }
                });
    }

    // 查询聊天会话是否已过期
    private void loadChatStatus() {
        // Reads the pending chat ids on an io thread. Because observeOn(immediate) keeps the
        // subscriber on that same io thread, fetchChatStatus is called from there, and only when
        // the list is non-empty.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(Integer integer) {
                        return ChatDatabaseManager.getInstance().getPendingChatIds();
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        // 如果有需要重新查询的
                        // 通过网络重新加载
                        if (!strings.isEmpty()) {
                            fetchChatStatus(strings);
                        }
                    }
                });
    }

    // 从网络查询聊天是否过期
    private void fetchChatStatus(ArrayList<String> ids) {
        // Joins the ids with commas and no trailing comma; for example, [a, b, c] becomes "a,b,c".
        StringBuffer sbuffer = new StringBuffer();

        int size = ids.size();
        for (int i = 0; i < size; i++) {
            sbuffer.append(ids.get(i));
            if (i != size - 1) {
                sbuffer.append(",");
            }
        }

        // The request is sent only when the joined text is non-empty.
        if (!TextUtils.isEmpty(sbuffer.toString())) {
            RequestParams params = new RequestParams();
            params.add("chat_id", sbuffer.toString());

            RequestSetting url = APIConfig.buildUrl(APIConfig.API.GetChatStatus);
            // No activity tag is passed here, unlike the init and talent requests; failure, empty
            // and start results are ignored.
            RequestManager.getInstance().request(url, params, new RequestCallback() {
                @Override
                public void onCache(String data) {
                }

                @Override
                public void onSuccess(HttpResult httpResult, RequestParams params) {
                    // The body is read as a list of chat ids; a null or empty list means nothing
                    // is saved.
                    List<String> list = JsonUtils.parseStringList(httpResult.body);
                    ArrayList<String> ids = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        ids.addAll(list);
                        saveChatIds(ids);
                    }
                }

                @Override
                public void onFailure(HttpResult httpResult, RequestParams params) {
                }

                @Override
                public void onStart(String url) {
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    // 保存已经过期的ID们
    private void saveChatIds(ArrayList<String> ids) {
        // Marks the returned chats as failed on an io thread. The empty subscriber is still
        // needed, because the Observable does no work until it is subscribed.
        Observable.just(ids)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<ArrayList<String>, Void>() {
                    @Override
                    public Void call(ArrayList<String> strings) {
                        ChatDatabaseManager.getInstance().markChatsFailed(strings);
                        return null;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                });
    }
}
