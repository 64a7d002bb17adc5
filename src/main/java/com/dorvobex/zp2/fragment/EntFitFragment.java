/*
 * Shows four paged lists of resume deliveries for one job, one list per tab. All four are fetched
 * from the SearchTalents endpoint with a different resumeStatus (21, 31, 41, 51) and the job uuid
 * taken from the hosting EntDeliveryActivity. Each tab keeps its own adapter, page number and
 * three flags: loaded (a request was ever started), loading (a request is in flight) and hasMore
 * (the last response had a next_page_url). Selecting a tab starts its first load; pull-to-refresh,
 * scrolling to the end and the empty view's retry call the same load method, whose callbacks pass
 * data to the tab's handle method to fill the adapter and switch between list and empty view. One
 * loading indicator is shared by all tabs through loadingShown.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

/**
 * Tabs are numbered 1 fit, 2 interview, 3 offer and 4 work, both in selectTab and in the click
 * handlers and setInitialTab.
 */
public class EntFitFragment extends TrackedPageActivity
{
	/**
	 * Each tab has the same five views: a label whose selected state marks the active tab, an
	 * empty view, the list, an underline image, and a FrameLayout container that is visible only
	 * for the active tab.
	 */
	@BindView(R.id.fitTxt) TextView tvFitTxt;
	@BindView(R.id.fitEmpty) EmptyView evFitEmpty;
	@BindView(R.id.fitList) SuperListview slFitList;
	@BindView(R.id.fitLine) ImageView ivFitLine;
	@BindView(R.id.fit) FrameLayout flFit;

	@BindView(R.id.interviewTxt) TextView tvInterviewTxt;
	@BindView(R.id.interviewEmpty) EmptyView evInterviewEmpty;
	@BindView(R.id.interviewList) SuperListview slInterviewList;
	@BindView(R.id.interviewLine) ImageView ivInterviewLine;
	@BindView(R.id.interview) FrameLayout flInterview;

	@BindView(R.id.offerTxt) TextView tvOfferTxt;
	@BindView(R.id.offerEmpty) EmptyView evOfferEmpty;
	@BindView(R.id.offerList) SuperListview slOfferList;
	@BindView(R.id.offerLine) ImageView ivOfferLine;
	@BindView(R.id.offer) FrameLayout flOffer;

	@BindView(R.id.workTxt) TextView tvWorkTxt;
	@BindView(R.id.workEmpty) EmptyView evWorkEmpty;
	@BindView(R.id.workList) SuperListview slWorkList;
	@BindView(R.id.workLine) ImageView ivWorkLine;
	@BindView(R.id.work) FrameLayout flWork;

	/**
	 * Number of the tab on screen, or 0 before any tab is selected; before the view exists it
	 * instead holds the tab requested through setInitialTab.
	 */
	private int currentTab;

	private Unbinder unbinder;

	/**
	 * Adapters and paging state are created in onCreate rather than onCreateView, so a rebuilt
	 * view is attached to the same adapters and keeps the same pages.
	 */
	private RecTalentAdapter fitAdapter;
	/**
	 * fitPage is the 1-based page last requested. fitLoaded turns true when the first request
	 * starts, not when it succeeds. fitLoading is raised in onStart and cleared in each terminal
	 * callback. fitHasMore comes from next_page_url.
	 */
	private int fitPage;
	private boolean fitLoaded, fitLoading, fitHasMore;
	/**
	 * Whether the shared loading indicator is up; it is shared by all four tabs, so overlapping
	 * loads show it only once.
	 */
	private boolean loadingShown;

	/**
	 * Interview tab state, with the same meaning as the fit fields.
	 */
	private RecTalentAdapter interviewAdapter;
	private int interviewPage;
	private boolean interviewLoaded, interviewLoading, interviewHasMore;

	/**
	 * Offer tab state, with the same meaning as the fit fields.
	 */
	private RecTalentAdapter offerAdapter;
	private int offerPage;
	private boolean offerLoaded, offerLoading, offerHasMore;

	/**
	 * Work tab state, with the same meaning as the fit fields.
	 */
	private RecTalentAdapter workAdapter;
	private int workPage;
	private boolean workLoaded, workLoading, workHasMore;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pages start at 1, the value the handle methods treat as a fresh list that clears the
		// adapter before adding rows.
		this.fitAdapter = new RecTalentAdapter(this.activity);
		this.fitPage = 1;

		this.interviewAdapter = new RecTalentAdapter(this.activity);
		this.interviewPage = 1;

		this.offerAdapter = new RecTalentAdapter(this.activity);
		this.offerPage = 1;

		this.workAdapter = new RecTalentAdapter(this.activity);
		this.workPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. ButterKnife then binds the @BindView fields and @OnClick
		// handlers to this view, so initLists and selectTab must run after the bind.
		View view = inflater.inflate(R.layout.frag_ent_fit, null);
		this.unbinder = ButterKnife.bind(this, view);

		this.initLists();
		// Starts on tab 1 unless setInitialTab stored a positive number; for example,
		// setInitialTab(3) before the view is built opens the offer tab.
		int tab = 1;
		if (this.currentTab > 0) {
			tab = this.currentTab;
		}
		// Reset because selectTab does nothing when the tab equals currentTab; without this, the
		// requested tab would never be shown or loaded.
		this.currentTab = 0;
		this.selectTab(tab);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Passes cancel the same activity object that every request in this class is given as its
		// last argument, then releases the ButterKnife bindings.
		RequestManager.getInstance().cancel(this.activity);
		if (this.unbinder != null) {
			this.unbinder.unbind();
		}
	}

	/**
	 * Only takes effect if called before onCreateView, which reads the value and then resets it.
	 */
	public void setInitialTab(int subTab) {
		this.currentTab = subTab;
	}

	/**
	 * Wires the fit list: retry from the empty view, pull-to-refresh, load-more and
	 * swipe-to-dismiss with every row blocked. Runs once per view creation through initLists.
	 */
	private void initFitList() {
		this.tvFitTxt.setText(R.string.delivery_status_fit);
		this.evFitEmpty.setClickListener(new EmptyView.ClickListener() {
			@Override
			public void onSelect(int type)
			{
				// Retry requests the current fitPage without reading or saving the cache, but with
				// the shared loading indicator.
				EntFitFragment.this.loadFit(false, false, true);
			}
		});
		// The blank header view takes list position 0 in the ListView, so each adapter row sits
		// one position later.
		this.slFitList.getList().addHeaderView(new View(this.activity));
		this.slFitList.setAdapter(this.fitAdapter);
		this.slFitList.setRefreshingColor(
			R.color.green, R.color.green, R.color.green, R.color.green
		);
		this.slFitList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh restarts at page 1 without cache and without the full-screen
				// loading indicator; while a load is in flight the page is kept as it is.
				if (!EntFitFragment.this.fitLoading) {
					EntFitFragment.this.fitPage = 1;
				}
				EntFitFragment.this.loadFit(false, false, false);
			}
		});
		this.slFitList.setupMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				if (EntFitFragment.this.fitHasMore && !EntFitFragment.this.fitLoading) {
					// The page is bumped before the request, and a failed or empty response rolls
					// it back, so the next scroll asks for the same page again.
					++EntFitFragment.this.fitPage;
					EntFitFragment.this.loadFit(false, false, false);
				} else {
					// When there is no next page or a load is running, the footer progress is
					// hidden at once so it does not spin with nothing to fetch.
					EntFitFragment.this.slFitList.hideMoreProgress();
				}
			}
		}, 1);
		this.slFitList.setupSwipeToDismiss(
			new OnSwipeDismissCallback() {
				@Override
				public boolean canDismiss(int position)
				{
					// canDismiss returns false for every position, so no row can be swiped away.
					return false;
				}

				@Override
				public void onDismiss(ListView listView, int[] reverseSortedPositions) { }
			}, true
		);
	}

	/**
	 * Same wiring as initFitList, applied to the interview list, adapter and flags.
	 */
	private void initInterviewList() {
		this.tvInterviewTxt.setText(R.string.delivery_status_interview);
		this.evInterviewEmpty.setClickListener(new EmptyView.ClickListener() {
			@Override
			public void onSelect(int type)
			{
				EntFitFragment.this.loadInterview(false, false, true);
			}
		});
		this.slInterviewList.getList().addHeaderView(new View(this.activity));
		this.slInterviewList.setAdapter(this.interviewAdapter);
		this.slInterviewList.setRefreshingColor(
			R.color.green, R.color.green, R.color.green, R.color.green
		);
		this.slInterviewList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// As with the fit list, the page is reset only when no interview load is in
				// flight; loadInterview itself returns early if one is.
				if (!EntFitFragment.this.interviewLoading) {
					EntFitFragment.this.interviewPage = 1;
				}
				EntFitFragment.this.loadInterview(false, false, false);
			}
		});
		this.slInterviewList.setupMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				// This page advance is undone by loadInterview's failure and empty callbacks.
				if (EntFitFragment.this.interviewHasMore && !EntFitFragment.this.interviewLoading) {
					++EntFitFragment.this.interviewPage;
					EntFitFragment.this.loadInterview(false, false, false);
				} else {
					EntFitFragment.this.slInterviewList.hideMoreProgress();
				}
			}
		}, 1);
		this.slInterviewList.setupSwipeToDismiss(
			new OnSwipeDismissCallback() {
				@Override
				public boolean canDismiss(int position)
				{
					return false;
				}

				@Override
				public void onDismiss(ListView listView, int[] reverseSortedPositions) { }
			}, true
		);
	}

	/**
	 * Same wiring as initFitList, applied to the offer list, adapter and flags.
	 */
	private void initOfferList() {
		this.tvOfferTxt.setText(R.string.delivery_status_offer);
		this.evOfferEmpty.setClickListener(new EmptyView.ClickListener() {
			@Override
			public void onSelect(int type)
			{
				EntFitFragment.this.loadOffer(false, false, true);
			}
		});
		this.slOfferList.getList().addHeaderView(new View(this.activity));
		this.slOfferList.setAdapter(this.offerAdapter);
		this.slOfferList.setRefreshingColor(
			R.color.green, R.color.green, R.color.green, R.color.green
		);
		this.slOfferList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				if (!EntFitFragment.this.offerLoading) {
					EntFitFragment.this.offerPage = 1;
				}
				EntFitFragment.this.loadOffer(false, false, false);
			}
		});
		this.slOfferList.setupMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				// This page advance is undone by loadOffer's failure and empty callbacks.
				if (EntFitFragment.this.offerHasMore && !EntFitFragment.this.offerLoading) {
					++EntFitFragment.this.offerPage;
					EntFitFragment.this.loadOffer(false, false, false);
				} else {
					EntFitFragment.this.slOfferList.hideMoreProgress();
				}
			}
		}, 1);
		this.slOfferList.setupSwipeToDismiss(
			new OnSwipeDismissCallback() {
				@Override
				public boolean canDismiss(int position)
				{
					return false;
				}

				@Override
				public void onDismiss(ListView listView, int[] reverseSortedPositions) { }
			}, true
		);
	}

	/**
	 * Same wiring as initFitList, applied to the work list, adapter and flags.
	 */
	private void initWorkList() {
		this.tvWorkTxt.setText(R.string.delivery_status_work);
		this.evWorkEmpty.setClickListener(new EmptyView.ClickListener() {
			@Override
			public void onSelect(int type)
			{
				EntFitFragment.this.loadWork(false, false, true);
			}
		});
		this.slWorkList.getList().addHeaderView(new View(this.activity));
		this.slWorkList.setAdapter(this.workAdapter);
		this.slWorkList.setRefreshingColor(
			R.color.green, R.color.green, R.color.green, R.color.green
		);
		this.slWorkList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				if (!EntFitFragment.this.workLoading) {
					EntFitFragment.this.workPage = 1;
				}
				EntFitFragment.this.loadWork(false, false, false);
			}
		});
		this.slWorkList.setupMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				// This page advance is undone by loadWork's failure and empty callbacks.
				if (EntFitFragment.this.workHasMore && !EntFitFragment.this.workLoading) {
					++EntFitFragment.this.workPage;
					EntFitFragment.this.loadWork(false, false, false);
				} else {
					EntFitFragment.this.slWorkList.hideMoreProgress();
				}
			}
		}, 1);
		this.slWorkList.setupSwipeToDismiss(
			new OnSwipeDismissCallback() {
				@Override
				public boolean canDismiss(int position)
				{
					return false;
				}

				@Override
				public void onDismiss(ListView listView, int[] reverseSortedPositions) { }
			}, true
		);
	}

	/**
	 * Each call touches only its own tab's views and listeners, so the order of these calls has no
	 * effect.
	 */
	private void initLists() {
		this.initFitList();
		this.initInterviewList();
		this.initOfferList();
		this.initWorkList();
	}

	/**
	 * Tab click handlers bound by ButterKnife. Each passes its tab number to selectTab, which
	 * ignores a click on the tab already shown.
	 */
	@OnClick(R.id.tabWork)
	void clickWork() {
		this.selectTab(4);
	}

	@OnClick(R.id.tabOffer)
	void clickOffer() {
		this.selectTab(3);
	}

	@OnClick(R.id.tabInterview)
	void clickInterview() {
		this.selectTab(2);
	}

	@OnClick(R.id.tabFit)
	void clickFit() {
		this.selectTab(1);
	}

	/**
	 * 改变标签
	 * @param tab 标签
	 */
	private void selectTab(int tab) {
		// Only a change of tab resets the views; reselecting the active tab does nothing.
		if (this.currentTab != tab) {
			this.resetTabs();
			switch (tab) {
				case 1:
					this.tvFitTxt.setSelected(true);
					this.ivFitLine.setVisibility(View.VISIBLE);
					this.flFit.setVisibility(View.VISIBLE);
					// The first visit loads fitPage with cache read and write and the shared
					// indicator; later visits reuse what the adapter holds. loadFit sets fitLoaded
					// even if that request fails, so afterwards the tab reloads only through
					// retry, refresh or refreshAll.
					if (!this.fitLoaded) {
						this.loadFit(true, true, true);
					}
					break;
				case 2:
					this.tvInterviewTxt.setSelected(true);
					this.ivInterviewLine.setVisibility(View.VISIBLE);
					this.flInterview.setVisibility(View.VISIBLE);
					if (!this.interviewLoaded) {
						this.loadInterview(true, true, true);
					}
					break;
				case 3:
					this.tvOfferTxt.setSelected(true);
					this.ivOfferLine.setVisibility(View.VISIBLE);
					this.flOffer.setVisibility(View.VISIBLE);
					if (!this.offerLoaded) {
						this.loadOffer(true, true, true);
					}
					break;
				case 4:
					this.tvWorkTxt.setSelected(true);
					this.ivWorkLine.setVisibility(View.VISIBLE);
					this.flWork.setVisibility(View.VISIBLE);
					if (!this.workLoaded) {
						this.loadWork(true, true, true);
					}
					break;
				// An unknown number hides every tab and is still stored in currentTab.
				default:
					break;
			}
			this.currentTab = tab;
		}
	}

	/**
	 * 取消所有标签选中
	 */
	private void resetTabs() {
		// Hides every tab's underline and container and clears every label's selection, so
		// selectTab only needs to turn on the chosen tab.
		this.tvFitTxt.setSelected(false);
		this.ivFitLine.setVisibility(View.GONE);
		this.tvInterviewTxt.setSelected(false);
		this.ivInterviewLine.setVisibility(View.GONE);
		this.tvOfferTxt.setSelected(false);
		this.ivOfferLine.setVisibility(View.GONE);
		this.tvWorkTxt.setSelected(false);
		this.ivWorkLine.setVisibility(View.GONE);
		this.flFit.setVisibility(View.GONE);
		this.flInterview.setVisibility(View.GONE);
		this.flOffer.setVisibility(View.GONE);
		this.flWork.setVisibility(View.GONE);
	}

	/**
	 * 加载合适的人才数据
	 */
	private void loadFit(boolean fromCache, boolean saveCache, boolean showLoading) {
		// A second call while a fit request is in flight is dropped, so refresh, load-more and
		// retry cannot stack requests; fitLoading is raised by onStart below.
		if (this.fitLoading) {
			return;
		}

		if (showLoading) {
			this.showSharedLoading();
		}
		// The empty view is hidden while loading; handleFitData shows it again if the result
		// leaves the adapter empty.
		this.evFitEmpty.setVisibility(View.GONE);
		// Marked loaded as soon as a request starts, so selectTab will not start another first
		// load for this tab.
		this.fitLoaded = true;

		RequestParams params = new RequestParams();
		params.add("page", this.fitPage);
		params.add("resumeSrc", "all");
		// resumeStatus 21 is the only parameter that sets this list apart; the other three tabs
		// send 31, 41 and 51 to the same endpoint.
		params.add("resumeStatus", 21);
		// The cast requires the host to be an EntDeliveryActivity. When getJobInfo returns null,
		// the uuid stays the empty string.
		ChatJobInfo jobInfo = ((EntDeliveryActivity) this.activity).getJobInfo();
		String jobUuid = "";
		if (jobInfo != null) {
			jobUuid = jobInfo.getUuid();
		}
		RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobUuid);
		// fromCache and saveCache are copied into the RequestSetting's readFromCache and
		// saveToCache flags; showLoading only decides whether the shared indicator is raised.
		setting.readFromCache = fromCache;
		setting.saveToCache = saveCache;
		RequestManager.getInstance().request(setting, params, new RequestCallback() {
			@Override
			public void onCache(String data)
			{
				// Empty cached data is ignored. Cached rows are shown, but they change neither
				// fitHasMore nor the empty view.
				if (!TextUtils.isEmpty(data)) {
					EntFitFragment.this.handleFitData(data, true, true);
				}
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params)
			{
				// Each terminal callback hides the shared indicator and the load-more footer and
				// clears fitLoading before handling the data, so the next refresh or scroll is
				// accepted.
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slFitList.hideMoreProgress();
				EntFitFragment.this.fitLoading = false;

				EntFitFragment.this.handleFitData(httpResult.body, false, true);
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slFitList.hideMoreProgress();
				EntFitFragment.this.fitLoading = false;

				AppHelper.showRequestError(EntFitFragment.this.activity, httpResult, R.string.load_fail);
				// Example: page 3 fails, fitPage drops to 2, and the next scroll to the end asks
				// for page 3 again. Page 1 is never lowered.
				if (EntFitFragment.this.fitPage > 1) {
					--EntFitFragment.this.fitPage;
				}
				// Null data with success false leaves existing rows in place and shows the retry
				// message only when the list is empty.
				EntFitFragment.this.handleFitData(null, false, false);
			}

			@Override
			public void onStart(String url)
			{
				// onStart is the only place the in-flight flag is raised.
				EntFitFragment.this.fitLoading = true;
			}

			@Override
			public void onEmpty()
			{
				// onEmpty shows a network-error toast instead of the request error, then rolls
				// back the page and updates the display like onFailure.
				EntFitFragment.this.showToast(R.string.http_network_error);
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slFitList.hideMoreProgress();
				EntFitFragment.this.fitLoading = false;
				if (EntFitFragment.this.fitPage > 1) {
					--EntFitFragment.this.fitPage;
				}

				EntFitFragment.this.handleFitData(null, false, false);
			}
		}, this.activity);
	}

	/**
	 * 加载面试数据
	 */
	private void loadInterview(boolean fromCache, boolean saveCache, boolean showLoading) {
		// Same flow as loadFit for the interview tab, sending resumeStatus 31.
		if (this.interviewLoading) {
			return;
		}

		if (showLoading) {
			this.showSharedLoading();
		}
		this.evInterviewEmpty.setVisibility(View.GONE);
		this.interviewLoaded = true;

		RequestParams params = new RequestParams();
		params.add("page", this.interviewPage);
		params.add("resumeSrc", "all");
		params.add("resumeStatus", 31);
		ChatJobInfo jobInfo = ((EntDeliveryActivity) this.activity).getJobInfo();
		String jobUuid = "";
		if (jobInfo != null) {
			jobUuid = jobInfo.getUuid();
		}
		RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobUuid);
		setting.readFromCache = fromCache;
		setting.saveToCache = saveCache;
		RequestManager.getInstance().request(setting, params, new RequestCallback() {
			@Override
			public void onCache(String data)
			{
				// Empty cached data is ignored; cached rows do not change interviewHasMore or the
				// empty view.
				if (!TextUtils.isEmpty(data)) {
					EntFitFragment.this.handleInterviewData(data, true, true);
				}
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slInterviewList.hideMoreProgress();
				EntFitFragment.this.interviewLoading = false;

				EntFitFragment.this.handleInterviewData(httpResult.body, false, true);
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slInterviewList.hideMoreProgress();
				EntFitFragment.this.interviewLoading = false;
				// Here the page rollback comes before the error message, unlike loadFit; the
				// resulting state is the same.
				if (EntFitFragment.this.interviewPage > 1) {
					--EntFitFragment.this.interviewPage;
				}

				AppHelper.showRequestError(EntFitFragment.this.activity, httpResult, R.string.load_fail);
				EntFitFragment.this.handleInterviewData(null, false, false);
			}

			@Override
			public void onStart(String url)
			{
				EntFitFragment.this.interviewLoading = true;
			}

			@Override
			public void onEmpty()
			{
				EntFitFragment.this.showToast(R.string.http_network_error);
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slInterviewList.hideMoreProgress();
				EntFitFragment.this.interviewLoading = false;
				if (EntFitFragment.this.interviewPage > 1) {
					--EntFitFragment.this.interviewPage;
				}

				EntFitFragment.this.handleInterviewData(null, false, false);
			}
		}, this.activity);
	}

	/**
	 * 加载 Offer 数据
	 */
	private void loadOffer(boolean fromCache, boolean saveCache, boolean showLoading) {
		// Same flow as loadFit for the offer tab, sending resumeStatus 41.
		if (this.offerLoading) {
			return;
		}

		if (showLoading) {
			this.showSharedLoading();
		}
		this.evOfferEmpty.setVisibility(View.GONE);
		this.offerLoaded = true;

		RequestParams params = new RequestParams();
		params.add("page", this.offerPage);
		params.add("resumeSrc", "all");
		params.add("resumeStatus", 41);
		ChatJobInfo jobInfo = ((EntDeliveryActivity) this.activity).getJobInfo();
		String jobUuid = "";
		if (jobInfo != null) {
			jobUuid = jobInfo.getUuid();
		}
		RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobUuid);
		setting.readFromCache = fromCache;
		setting.saveToCache = saveCache;
		RequestManager.getInstance().request(setting, params, new RequestCallback() {
			@Override
			public void onCache(String data)
			{
				if (!TextUtils.isEmpty(data)) {
					EntFitFragment.this.handleOfferData(data, true, true);
				}
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slOfferList.hideMoreProgress();
				EntFitFragment.this.offerLoading = false;

				EntFitFragment.this.handleOfferData(httpResult.body, false, true);
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slOfferList.hideMoreProgress();
				EntFitFragment.this.offerLoading = false;
				// Rolls the page back after a failed load-more, as in loadFit, so the same page is
				// requested again next time.
				if (EntFitFragment.this.offerPage > 1) {
					--EntFitFragment.this.offerPage;
				}

				AppHelper.showRequestError(EntFitFragment.this.activity, httpResult, R.string.load_fail);
				EntFitFragment.this.handleOfferData(null, false, false);
			}

			@Override
			public void onStart(String url)
			{
				EntFitFragment.this.offerLoading = true;
			}

			@Override
			public void onEmpty()
			{
				EntFitFragment.this.showToast(R.string.http_network_error);
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slOfferList.hideMoreProgress();
				EntFitFragment.this.offerLoading = false;
				if (EntFitFragment.this.offerPage > 1) {
					--EntFitFragment.this.offerPage;
				}

				EntFitFragment.this.handleOfferData(null, false, false);
			}
		}, this.activity);
	}

	/**
	 * 加载入职数据
	 */
	private void loadWork(boolean fromCache, boolean saveCache, boolean showLoading) {
		// Same flow as loadFit for the work tab, sending resumeStatus 51.
		if (this.workLoading) {
			return;
		}

		if (showLoading) {
			this.showSharedLoading();
		}
		this.evWorkEmpty.setVisibility(View.GONE);
		this.workLoaded = true;

		RequestParams params = new RequestParams();
		params.add("page", this.workPage);
		params.add("resumeSrc", "all");
		params.add("resumeStatus", 51);
		ChatJobInfo jobInfo = ((EntDeliveryActivity) this.activity).getJobInfo();
		String jobUuid = "";
		if (jobInfo != null) {
			jobUuid = jobInfo.getUuid();
		}
		RequestSetting setting = APIConfig.buildUrl(APIConfig.API.SearchTalents, jobUuid);
		setting.readFromCache = fromCache;
		setting.saveToCache = saveCache;
		RequestManager.getInstance().request(setting, params, new RequestCallback() {
			@Override
			public void onCache(String data)
			{
				if (!TextUtils.isEmpty(data)) {
					EntFitFragment.this.handleWorkData(data, true, true);
				}
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slWorkList.hideMoreProgress();
				EntFitFragment.this.workLoading = false;

				EntFitFragment.this.handleWorkData(httpResult.body, false, true);
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params)
			{
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slWorkList.hideMoreProgress();
				EntFitFragment.this.workLoading = false;
				// Rolls the page back after a failed load-more, as in loadFit, so the same page is
				// requested again next time.
				if (EntFitFragment.this.workPage > 1) {
					--EntFitFragment.this.workPage;
				}

				AppHelper.showRequestError(EntFitFragment.this.activity, httpResult, R.string.load_fail);
				EntFitFragment.this.handleWorkData(null, false, false);
			}

			@Override
			public void onStart(String url)
			{
				EntFitFragment.this.workLoading = true;
			}

			@Override
			public void onEmpty()
			{
				EntFitFragment.this.showToast(R.string.http_network_error);
				EntFitFragment.this.hideSharedLoading();
				EntFitFragment.this.slWorkList.hideMoreProgress();
				EntFitFragment.this.workLoading = false;
				if (EntFitFragment.this.workPage > 1) {
					--EntFitFragment.this.workPage;
				}

				EntFitFragment.this.handleWorkData(null, false, false);
			}
		}, this.activity);
	}

	/**
	 * 处理合适的人才数据
	 * @param dataStr 数据
	 * @param isCache 是否为缓存数据
	 */
	private void handleFitData(String dataStr, boolean isCache, boolean success) {
		// Handles three cases. Cached data replaces the adapter contents. A successful response
		// appends, or on page 1 replaces. A failure changes the display only when nothing is
		// listed.
		if (isCache) {
			// Reads the list.data array. This branch hides the indicator only when it found rows,
			// so an empty cache leaves the indicator up until the network answers.
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
				JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list"), "data"
			);
			if (deliveryList.size() > 0) {
				this.hideSharedLoading();

				ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

				// Cached data is treated as the first page, so existing rows are cleared and
				// replaced.
				this.fitAdapter.clear();
				this.fitAdapter.replaceItems(list);
			}
		} else if (success) {
			JSONObject deliveryJson = JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list");
			// More pages exist exactly when list.next_page_url is a non-empty string.
			this.fitHasMore = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
			ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

			// Page 1 clears first, so a fresh network page replaces rows filled earlier from
			// cache. Later pages append; for example, page 2 with 10 rows after 20 existing rows
			// gives 30.
			if (this.fitPage == 1) {
				this.fitAdapter.clear();
			}
			this.fitAdapter.addItems(list);

			// An empty result shows the empty view with setEmpty(true) and the list-empty text,
			// while the failure branch below uses setEmpty(false) with the retry text.
			if (this.fitAdapter.isEmpty()) {
				this.slFitList.setVisibility(View.GONE);
				this.evFitEmpty.setEmpty(true, this.getString(R.string.list_info_empty));
				this.evFitEmpty.setVisibility(View.VISIBLE);
			} else {
				this.slFitList.setVisibility(View.VISIBLE);
			}
		} else if (this.fitAdapter.isEmpty()) {
			this.slFitList.setVisibility(View.GONE);
			this.evFitEmpty.setEmpty(false, this.getString(R.string.refresh_again));
			this.evFitEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理面试邀请数据
	 * @param dataStr 数据
	 * @param isCache 是否为缓存数据
	 */
	private void handleInterviewData(String dataStr, boolean isCache, boolean success) {
		// Same three cases as handleFitData, for the interview adapter, interviewPage and
		// interviewHasMore.
		if (isCache) {
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
				JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list"), "data"
			);
			if (deliveryList.size() > 0) {
				this.hideSharedLoading();

				ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

				this.interviewAdapter.clear();
				this.interviewAdapter.replaceItems(list);
			}
		} else if (success) {
			JSONObject deliveryJson = JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list");
			this.interviewHasMore = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
			ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

			// Page 1 replaces cached or earlier rows; later interview pages append.
			if (this.interviewPage == 1) {
				this.interviewAdapter.clear();
			}
			this.interviewAdapter.addItems(list);

			if (this.interviewAdapter.isEmpty()) {
				this.slInterviewList.setVisibility(View.GONE);
				this.evInterviewEmpty.setEmpty(true, this.getString(R.string.list_info_empty));
				this.evInterviewEmpty.setVisibility(View.VISIBLE);
			} else {
				this.slInterviewList.setVisibility(View.VISIBLE);
			}
		} else if (this.interviewAdapter.isEmpty()) {
			this.slInterviewList.setVisibility(View.GONE);
			this.evInterviewEmpty.setEmpty(false, this.getString(R.string.refresh_again));
			this.evInterviewEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理 offer 数据
	 * @param dataStr 数据
	 * @param isCache 是否为缓存数据
	 */
	private void handleOfferData(String dataStr, boolean isCache, boolean success) {
		// Same three cases as handleFitData, for the offer adapter, offerPage and offerHasMore.
		if (isCache) {
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
				JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list"), "data"
			);
			if (deliveryList.size() > 0) {
				this.hideSharedLoading();

				ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

				this.offerAdapter.clear();
				this.offerAdapter.replaceItems(list);
			}
		} else if (success) {
			JSONObject deliveryJson = JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list");
			this.offerHasMore = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
			ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

			// Page 1 replaces cached or earlier rows; later offer pages append.
			if (this.offerPage == 1) {
				this.offerAdapter.clear();
			}
			this.offerAdapter.addItems(list);

			if (this.offerAdapter.isEmpty()) {
				this.slOfferList.setVisibility(View.GONE);
				this.evOfferEmpty.setEmpty(true, this.getString(R.string.list_info_empty));
				this.evOfferEmpty.setVisibility(View.VISIBLE);
			} else {
				this.slOfferList.setVisibility(View.VISIBLE);
			}
		} else if (this.offerAdapter.isEmpty()) {
			this.slOfferList.setVisibility(View.GONE);
			this.evOfferEmpty.setEmpty(false, this.getString(R.string.refresh_again));
			this.evOfferEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理到岗数据
	 * @param dataStr 数据
	 * @param isCache 是否为缓存数据
	 */
	private void handleWorkData(String dataStr, boolean isCache, boolean success) {
		// Same three cases as handleFitData, for the work adapter, workPage and workHasMore.
		if (isCache) {
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(
				JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list"), "data"
			);
			if (deliveryList.size() > 0) {
				this.hideSharedLoading();

				ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

				this.workAdapter.clear();
				this.workAdapter.replaceItems(list);
			}
		} else if (success) {
			JSONObject deliveryJson = JsonUtils.getJSONObject(JsonUtils.parseObject(dataStr), "list");
			this.workHasMore = !TextUtils.isEmpty(JsonUtils.getString(deliveryJson, "next_page_url"));
			List<JSONObject> deliveryList = JsonUtils.getJSONObjectList(deliveryJson, "data");
			ArrayList<ResumeDeliverySimple> list = ResumeDeliverySimple.parseList(deliveryList);

			// Page 1 replaces cached or earlier rows; later work pages append.
			if (this.workPage == 1) {
				this.workAdapter.clear();
			}
			this.workAdapter.addItems(list);

			if (this.workAdapter.isEmpty()) {
				this.slWorkList.setVisibility(View.GONE);
				this.evWorkEmpty.setEmpty(true, this.getString(R.string.list_info_empty));
				this.evWorkEmpty.setVisibility(View.VISIBLE);
			} else {
				this.slWorkList.setVisibility(View.VISIBLE);
			}
		} else if (this.workAdapter.isEmpty()) {
			this.slWorkList.setVisibility(View.GONE);
			this.evWorkEmpty.setEmpty(false, this.getString(R.string.refresh_again));
			this.evWorkEmpty.setVisibility(View.VISIBLE);
		}
	}

	private void showSharedLoading() {
		// Shows the indicator once however many tabs start loading, for example when refreshAll
		// reloads four loaded tabs.
		if (!this.loadingShown) {
			this.loadingShown = true;
			this.showLoading();
		}
	}

	private void hideSharedLoading() {
		// Clears the flag and hides the indicator whenever any tab's load finishes, so with
		// several loads in flight the first one to finish takes it down.
		this.loadingShown = false;
		this.hideLoading();
	}

	/**
	 * 刷新列表
	 */
	public void refreshAll() {
		// Reloads page 1 of each tab that was ever loaded, skipping the cache read but saving the
		// result; tabs never visited stay unloaded. A tab whose request is still running ignores
		// the call through its loading guard, though its page has already been reset to 1.
		if (this.fitLoaded) {
			this.fitPage = 1;
			this.loadFit(false, true, true);
		}
		if (this.interviewLoaded) {
			this.interviewPage = 1;
			this.loadInterview(false, true, true);
		}
		if (this.offerLoaded) {
			this.offerPage = 1;
			this.loadOffer(false, true, true);
		}
		if (this.workLoaded) {
			this.workPage = 1;
			this.loadWork(false, true, true);
		}
	}
}
