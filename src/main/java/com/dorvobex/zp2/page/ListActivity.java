package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.superlistview.OnMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.DismissCallbacks;
import com.dorvobex.tools.http.HttpCallback;
import com.dorvobex.tools.http.HttpClient;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.http.TParams;
import com.dorvobex.tools.pref.PrefManager;
import com.dorvobex.tools.utils.JsonUtil;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.EnterpriseAdapter;
import com.dorvobex.zp2.adapter.EnterpriseTimeAdapter;
import com.dorvobex.zp2.adapter.JobAdapter;
import com.dorvobex.zp2.adapter.JobTimeAdapter;
import com.dorvobex.zp2.adapter.TalentAdapter;
import com.dorvobex.zp2.adapter.TalentTimeAdapter;
import com.dorvobex.zp2.helper.HttpErrorHelper;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.APIConfig.API;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.SpaceView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of talents, enterprises or jobs.
 * The "type" extra selects the API, the adapter and the title:
 * 1 - 6 list talents, 7 - 9 and 11 list enterprises, 10 and 12 list jobs.
 */

public class ListActivity extends BaseActivity {
	
	/**
	 * Title bar: its left button closes the screen and its right button does nothing.
	 */
	@BindView(R.id.title_bar)
	TitleBar tbBar;
	@BindDimen(R.dimen.list_space)
	int mListSpace;
	@BindView(R.id.list)
	SuperListview slListView;
	@BindView(R.id.empty)
	EmptyView evEmpty;
	
	/**
	 * Selects the API, the adapter, the title and which response handler runs. It is read once
	 * from the "type" extra in onCreate.
	 */
	private int type;
	/**
	 * One-based page number sent with every request. When it is 1, the handlers replace the list
	 * instead of appending to it.
	 */
	private int page;
	/**
	 * Set from the "next_page_url" of each network response. A missing or empty URL stops further
	 * load-more requests.
	 */
	private boolean hasNextPage;
	/**
	 * Set true in onStart of a request and false in every terminal callback. loadData ignores
	 * calls while it is true.
	 */
	private boolean loading;
	private String jobUuid; // Optional job filter sent with the request.
	
	private ArrayList<TalentInfo> talentList;
	private TalentAdapter talentAdapter;
	private TalentTimeAdapter talentTimeAdapter;
	
	private ArrayList<Enterprise> enterpriseList;
	private ArrayList<Job> jobList;
	private EnterpriseAdapter enterpriseAdapter;
	private EnterpriseTimeAdapter enterpriseTimeAdapter;
	private JobAdapter jobAdapter;
	private JobTimeAdapter jobTimeAdapter;
	
	private API api;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        
        // Init data.
        talentList = new ArrayList<TalentInfo>();
        talentAdapter = new TalentAdapter(this);
        talentTimeAdapter = new TalentTimeAdapter(this);
        
        enterpriseList = new ArrayList<Enterprise>();
        jobList = new ArrayList<Job>(); 
        enterpriseAdapter = new EnterpriseAdapter(this);
        enterpriseTimeAdapter = new EnterpriseTimeAdapter(this);
        jobAdapter = new JobAdapter(this);
        jobTimeAdapter = new JobTimeAdapter(this);
        
        // This assumes the intent carries extras. Without "type" the value is 0, which matches no
        // case in configureList.
        Bundle mBundle = getIntent().getExtras();
        type = mBundle.getInt("type");
		jobUuid = mBundle.getString("job_uuid", "");
		
        // configureList must run before any loadData call, because it sets the api that the
        // request uses.
        tbBar.setup(configureList(), "", new TitleBar.OnTitleBarListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
			}
		});
        // Event
 		evEmpty.setOnClickListener(new View.OnClickListener() {
 			// Tapping the empty view retries the current page. It shows the loading indicator and
 			// does not read the cache.
 			@Override
 			public void onClick(View v) {
 				loadData(false, false, true);
 			}
 		});
 		slListView.setRefreshingColor(R.color.green, R.color.green,
 				R.color.green, R.color.green);
 		slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
 			@Override
 			public void onRefresh() {
 				// A pull-to-refresh always restarts from the first page, so the handler clears the
 				// list before adding results.
 				page = 1;
 				loadData(false, true, false);
 			}
 		});
 		slListView.setupMoreListener(new OnMoreListener() {
 			@Override
 			public void onMoreRequested(int numberOfItems, int numberBeforeMore,
 					int currentItemPos) {
 				// Loads the next page only when the server reported one and no request is running.
 				// Otherwise the load-more spinner is hidden so it does not stay visible.
 				if (hasNextPage && !loading) {
 					page++;
 					loadData(false, false, false);
 				} else {
 					slListView.hideProgress();
 				}
 			}
 		}, 1);
 		// Swipe-to-dismiss is set up, but canDismiss always returns false, so no row can be
 		// dismissed.
 		slListView.setupSwipeToDismiss(new DismissCallbacks() {
			@Override
			public boolean canDismiss(int position) {
				return false;
			}
			
			@Override
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				
			}
		}, true);
 		
 		// The first load reads the cache for an immediate display, saves the fresh response, and
 		// shows the loading indicator.
 		page = 1;
 		loadData(true, true, true);
    }
	
	/**
	 * Sets the api and adapter for the current type and returns the title. Types 1, 5-7, 11 and 12
	 * use a plain header view with spaced dividers. The time-ordered variants use a SpaceView
	 * header instead.
	 */
	private String configureList() {
		String title = "";
		switch (type) {
		case 1:
			api = API.EntJobFavi;
			talentAdapter.setType(type);
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			slListView.setAdapter(talentAdapter);
			title = getString(R.string.list_ent_job_favi);
			break;
		case 2:
			api = API.EntJobFavi;
			talentTimeAdapter.setType(type);
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(talentTimeAdapter);
			title = getString(R.string.list_ent_job_favi_msg);
			break;
		case 3:
			api = API.EntJobVisit;
			talentTimeAdapter.setType(type);
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(talentTimeAdapter);
			title = getString(R.string.list_ent_job_visit);
			break;
		case 4:
			api = API.EntNewResume;
			talentTimeAdapter.setType(type);
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(talentTimeAdapter);
			title = getString(R.string.list_ent_new_resume);
			break;
		case 5:
			api = API.EntTalk;
			talentAdapter.setType(type);
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			slListView.setAdapter(talentAdapter);
			title = getString(R.string.list_ent_talk);
			break;
		case 6:
			api = API.EntTalentStar;
			talentAdapter.setType(type);
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			slListView.setAdapter(talentAdapter);
			title = getString(R.string.list_ent_talent_star);
			break;
		case 7:
			api = API.TalentEntStar;
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			enterpriseAdapter.setType(type);
			slListView.setAdapter(enterpriseAdapter);
			title = getString(R.string.list_talent_ent_star);
			break;
		case 8:
			api = API.TalentEntStar;
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(enterpriseTimeAdapter);
			title = getString(R.string.list_talent_ent_star_msg);
			break;
		case 9:
			api = API.TalentEntVisit;
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(enterpriseTimeAdapter);
			title = getString(R.string.list_talent_ent_vist);
			break;
		case 10:
			api = API.TalentNewJob;
			slListView.getList().addHeaderView(new SpaceView(this));
			slListView.setAdapter(jobTimeAdapter);
			title = getString(R.string.list_talent_new_job);
			break;
		case 11:
			api = API.TalentTalk;
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			enterpriseAdapter.setType(type);
			slListView.setAdapter(enterpriseAdapter);
			title = getString(R.string.list_talent_talk);
			break;
		case 12:
			api = API.TalentJobFavi;
			slListView.getList().addHeaderView(new View(this));
			slListView.getList().setDividerHeight(mListSpace);
			slListView.setAdapter(jobAdapter);
			title = getString(R.string.list_talent_job_favi);
		default:
			break;
		}
		return title;
	}
	
	/**
	 * Cancels the requests issued by this activity so that their callbacks do not touch views
	 * after destruction.
	 */
	@Override
 	protected void onDestroy() {
 		super.onDestroy();
 		HttpClient.getInstance().cancel(this);
 	}
	
 	/**
 	 * Requests the current page with the given cache flags. The call is ignored while a request is
 	 * in flight, although the flag only becomes true once onStart fires.
 	 */
 	private void loadData(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
 		if (!loading) {
 			if (showLoading) {
 				showLoading();
 			}
 			evEmpty.setVisibility(View.GONE);
 			slListView.setVisibility(View.VISIBLE);
 			TParams mParams = new TParams();
 			mParams.put("page", page);
 			// The job filter is sent only when the extra was non-empty.
 			if (!TextUtils.isEmpty(jobUuid)) {
 				mParams.put("job_uuid", jobUuid);
 			}
 			RequestSetting mUri = APIConfig.getSetting(api);
 			mUri.fromCache = isFromCache;
 			mUri.saveCache = isSaveCache;
 			HttpClient.getInstance().request(mUri, mParams, new HttpCallback() {
 				@Override
 				public void onCache(String respString) {
 					if (!TextUtils.isEmpty(respString)) {
 						handleResponse(respString, true, true);
 					}
 				}
 				@Override
 				public void onSuccess(HttpResult responseBundle, TParams mParams) {
 					hideLoading();
 					slListView.hideProgress();
 					loading = false;
 					handleResponse(responseBundle.body, false, true);
 				}
 				@Override
 				public void onFailure(HttpResult responseBundle, TParams mParams) {
 					hideLoading();
 					slListView.hideProgress();
 					loading = false;
 					HttpErrorHelper.showError(ListActivity.this, 
 							responseBundle, R.string.load_fail);
 					// A null body with loadSuc false shows the retry view, but only if nothing was
 					// loaded before.
 					handleResponse(null, false, false);
 				}
 				@Override
 				public void onStart(String url) {
 					loading = true;
 				}
 				@Override
 				public void onNetworkError() {
 					hideLoading();
 					slListView.hideProgress();
 					loading = false;
 					ListActivity.this.showToast(R.string.http_network_error);
 					handleResponse(null, false, false);
 				}
 			});
 		}
 	}
 	
 	/**
 	 * Routes a body to the handler for the current type. Types below 7 are talents, 12 is jobs, 10
 	 * is new jobs, and everything else is enterprises. Cache data never updates hasNextPage or the
 	 * "new" counters.
 	 */
 	private void handleResponse(String respString, boolean isCache, boolean loadSuc) {
 		if (isCache) {
 			JSONObject repsObj = JsonUtil.parse(respString);
 			if (type < 7) {
 				handleTalentCache(repsObj);
 			} else if (type == 12) {
 				handleJobCache(repsObj);
 			} else if (type == 10) {
 				handleNewJobCache(repsObj);
 			} else {
 				handleEnterpriseCache(repsObj);
 			}
 		} else {
 			if (loadSuc) {
 				JSONObject repsObj = JsonUtil.parse(respString);
 				if (type < 7) {
 					handleTalentResponse(repsObj);
 				} else if (type == 12) {
 					handleJobResponse(repsObj);
 				} else if (type == 10) {
 					handleNewJobResponse(repsObj);
 				} else {
 					handleEnterpriseResponse(repsObj);
 				}
 			} else {
 				if (type < 7) {
 					showEmptyTalent();
 				} else if (type == 12 || type == 10) {
 					showEmptyJob();
 				} else {
 					showEmptyEnterprise();
 				}
 			}
 		}
 	}
 	
 	/**
 	 * Maps uuid to "job_titles" for the given page only. Entries with an empty uuid are skipped,
 	 * and a repeated uuid keeps the last value.
 	 */
 	private HashMap<String, String> buildInfoMap(List<JSONObject> list) {
 		HashMap<String, String> infoMap = new HashMap<String, String>();
 		for (JSONObject obj : list) {
 			String uuid = JsonUtil.getString(obj, "uuid");
 			String jobTitles = JsonUtil.getString(obj, "job_titles");
 			if (!TextUtils.isEmpty(uuid)) {
 				infoMap.put(uuid, jobTitles);
 			}
 		}
 		return infoMap;
 	}
 	
 	/**
 	 * Maps uuid to "operated_at" using the same rules as buildInfoMap.
 	 */
 	private HashMap<String, String> buildTimeMap(List<JSONObject> list) {
 		HashMap<String, String> timeMap = new HashMap<String, String>();
 		for (JSONObject obj : list) {
 			String uuid = JsonUtil.getString(obj, "uuid");
 			String operatedAt = JsonUtil.getString(obj, "operated_at");
 			if (!TextUtils.isEmpty(uuid)) {
 				timeMap.put(uuid, operatedAt);
 			}
 		}
 		return timeMap;
 	}
 	
 	/**
 	 * Cached talents replace the list only when the cache holds at least one item. An empty cache
 	 * leaves the loading state for the network response.
 	 */
 	private void handleTalentCache(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "talents");
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		if (list.size() > 0) {
 			hideLoading();
 			ArrayList<TalentInfo> fItems = TalentInfo.parseList(list);
			talentList.clear();
			talentList.addAll(fItems);
			HashMap<String, String> infoMap = buildInfoMap(list);
			if (type == 2 || type == 3 || type == 4) {
				HashMap<String, String> timeMap = buildTimeMap(list);
				talentTimeAdapter.setInfoMap(infoMap);
				talentTimeAdapter.setTimeMap(timeMap);
				talentTimeAdapter.setData(talentList);
			} else {
				talentAdapter.setInfoMap(infoMap);
				talentAdapter.setData(talentList);
			}
 		}
 	}
 	
 	private void handleEnterpriseCache(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "enterprises");
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		if (list.size() > 0) {
 			hideLoading();
 			ArrayList<Enterprise> fItems = Enterprise.parseList(list);
 			enterpriseList.clear();
 			enterpriseList.addAll(fItems);
 			HashMap<String, String> infoMap = buildInfoMap(list);
 			if (type == 8 || type == 9) {
 				HashMap<String, String> timeMap = buildTimeMap(list);
 				enterpriseTimeAdapter.setTimeMap(timeMap);
 				enterpriseTimeAdapter.setData(enterpriseList);
 			} else {
 				enterpriseAdapter.setInfoMap(infoMap);
 				enterpriseAdapter.setData(enterpriseList);
 			}
 		}
 	}
 	
 	private void handleJobCache(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "jobs");
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		if (list.size() > 0) {
 			hideLoading();
 			ArrayList<Job> fItems = Job.parseList(list);
 			jobList.clear();
 			jobList.addAll(fItems);
 			jobAdapter.setData(jobList);
 		}
 	}
 	
 	private void handleNewJobCache(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "jobs");
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		if (list.size() > 0) {
 			hideLoading();
 			ArrayList<Job> fItems = Job.parseList(list);
 			jobList.clear();
 			jobList.addAll(fItems);
 			HashMap<String, String> timeMap = buildTimeMap(list);
 			jobTimeAdapter.setTimeMap(timeMap);
 			jobTimeAdapter.setData(jobList);
 		}
 	}
 	
 	/**
 	 * For page 1 the list is replaced; for later pages it is appended. For types 2-4, the stored
 	 * unread count is handed to the adapter and then reset to 0. A broadcast then refreshes the
 	 * enterprise news badge.
 	 */
 	private void handleTalentResponse(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "talents");
 		String nextPageUrl = JsonUtil.getString(dataObj, "next_page_url");
 		hasNextPage = !TextUtils.isEmpty(nextPageUrl);
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		ArrayList<TalentInfo> fItems = TalentInfo.parseList(list);
 		if (page == 1) {
 			talentList.clear();
 		}
 		talentList.addAll(fItems);
 		// An empty result after a successful load shows the "empty" state, not the retry state.
 		// The unread counter is still cleared.
 		if (talentList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(true, getString(R.string.list_info_empty));
 			evEmpty.setVisibility(View.VISIBLE);
 			if (type == 2) {
 				PrefManager.getInstance().put("ENT_FAVI_JOB_CNT", 0);
 			} else if (type == 3) {
 				PrefManager.getInstance().put("ENT_VISIT_JOB_CNT", 0);
 			} else if (type == 4) {
 				PrefManager.getInstance().put("ENT_NEW_RESUME_CNT", 0);
 			}
 			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ENT_NEWS_COUNT");
 		} else {
 			// The info and time maps cover only the page just received, while setData gets the
 			// whole accumulated list.
 			HashMap<String, String> infoMap = buildInfoMap(list);
			if (type == 2) {
				// The count is read before it is reset to 0, so only the first load after new
				// activity marks items as new. For example, a stored 3 becomes the adapter's new
				// count, and the next refresh passes 0.
				int faviCnt = PrefManager.getInstance().getInt("ENT_FAVI_JOB_CNT");
				HashMap<String, String> timeMap = buildTimeMap(list);
				talentTimeAdapter.setInfoMap(infoMap);
 				talentTimeAdapter.setTimeMap(timeMap);
 				talentTimeAdapter.setNewCount(faviCnt);
				talentTimeAdapter.setData(talentList);
 				PrefManager.getInstance().put("ENT_FAVI_JOB_CNT", 0);
			} else if (type == 3) {
				int visitCnt = PrefManager.getInstance().getInt("ENT_VISIT_JOB_CNT");
				HashMap<String, String> timeMap = buildTimeMap(list);
				talentTimeAdapter.setInfoMap(infoMap);
				talentTimeAdapter.setTimeMap(timeMap);
				talentTimeAdapter.setNewCount(visitCnt);
				talentTimeAdapter.setData(talentList);
				PrefManager.getInstance().put("ENT_VISIT_JOB_CNT", 0);
			} else if (type == 4) {
				int newResumeCnt = PrefManager.getInstance().getInt("ENT_NEW_RESUME_CNT");
				HashMap<String, String> timeMap = buildTimeMap(list);
				talentTimeAdapter.setInfoMap(infoMap);
				talentTimeAdapter.setTimeMap(timeMap);
				talentTimeAdapter.setNewCount(newResumeCnt);
				talentTimeAdapter.setData(talentList);
				PrefManager.getInstance().put("ENT_NEW_RESUME_CNT", 0);
			} else {
				talentAdapter.setInfoMap(infoMap);
				talentAdapter.setData(talentList);
			}
 			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ENT_NEWS_COUNT");
 		}
 	}
 	
 	/**
 	 * Works the same way as handleTalentResponse for enterprises, using the talent-side counters
 	 * and broadcast. Types 8 and 9 have counters.
 	 */
 	private void handleEnterpriseResponse(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "enterprises");
 		String nextPageUrl = JsonUtil.getString(dataObj, "next_page_url");
 		hasNextPage = !TextUtils.isEmpty(nextPageUrl);
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		ArrayList<Enterprise> fItems = new ArrayList<Enterprise>();
 		// Type 11 entries nest the enterprise under "enterprise". Entries whose enterprise does
 		// not parse are dropped.
 		if (type == 11) {
 			for (JSONObject talkObj : list) {
 				JSONObject entObj = JsonUtil.getObject(talkObj, "enterprise");
 				Enterprise fItem = Enterprise.parseItem(entObj);
 				if (fItem != null) {
 					fItems.add(fItem);
 				}
 			}
 		} else {
 			fItems = Enterprise.parseList(list);
 		}
 		if (page == 1) {
 			enterpriseList.clear();
 		}
 		enterpriseList.addAll(fItems);
 		if (enterpriseList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(true, getString(R.string.list_info_empty));
 			evEmpty.setVisibility(View.VISIBLE);
 			if (type == 8) {
 				PrefManager.getInstance().put("TALENT_FAVI_CNT", 0);
 			} else if (type == 9) {
 				PrefManager.getInstance().put("TALENT_VISIT_CNT", 0);
 			}
 			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_NEWS_COUNT");
 		} else {
 			HashMap<String, String> infoMap = buildInfoMap(list);
 			if (type == 8) {
 				int faviCnt = PrefManager.getInstance().getInt("TALENT_FAVI_CNT");
 				HashMap<String, String> timeMap = buildTimeMap(list);
 				enterpriseTimeAdapter.setTimeMap(timeMap);
 				enterpriseTimeAdapter.setNewCount(faviCnt);
 				enterpriseTimeAdapter.setData(enterpriseList);
 				PrefManager.getInstance().put("TALENT_FAVI_CNT", 0);
 			} else if (type == 9) {
 				int visitCnt = PrefManager.getInstance().getInt("TALENT_VISIT_CNT");
 				HashMap<String, String> timeMap = buildTimeMap(list);
				enterpriseTimeAdapter.setTimeMap(timeMap);
				enterpriseTimeAdapter.setNewCount(visitCnt);
				enterpriseTimeAdapter.setData(enterpriseList);
				PrefManager.getInstance().put("TALENT_VISIT_CNT", 0);
			} else {
				enterpriseAdapter.setInfoMap(infoMap);
				enterpriseAdapter.setData(enterpriseList);
			}
 			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_NEWS_COUNT");
 		}
 	}
 	
 	/**
 	 * Favorite jobs have no unread counter, so only the paging and the empty state apply.
 	 */
 	private void handleJobResponse(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "jobs");
 		String nextPageUrl = JsonUtil.getString(dataObj, "next_page_url");
 		hasNextPage = !TextUtils.isEmpty(nextPageUrl);
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		ArrayList<Job> fItems = Job.parseList(list);
 		if (page == 1) {
 			jobList.clear();
 		}
 		jobList.addAll(fItems);
 		if (jobList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(true, getString(R.string.list_info_empty));
 			evEmpty.setVisibility(View.VISIBLE);
 		}
 		jobAdapter.setData(jobList);
 	}
 	
 	/**
 	 * The new-job counter is read before the empty check and is always reset afterwards. The
 	 * talent news badge is refreshed even when the list is empty.
 	 */
 	private void handleNewJobResponse(JSONObject repsObj) {
 		JSONObject dataObj = JsonUtil.getObject(repsObj, "jobs");
 		String nextPageUrl = JsonUtil.getString(dataObj, "next_page_url");
 		hasNextPage = !TextUtils.isEmpty(nextPageUrl);
 		List<JSONObject> list = JsonUtil.getObjectList(dataObj, "data");
 		ArrayList<Job> fItems = Job.parseList(list);
 		if (page == 1) {
 			jobList.clear();
 		}
 		jobList.addAll(fItems);
 		int newJobCnt = PrefManager.getInstance().getInt("TALENT_NEW_JOB_CNT");
 		if (jobList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(true, getString(R.string.list_info_empty));
 			evEmpty.setVisibility(View.VISIBLE);
 		} else {
 			HashMap<String, String> timeMap = buildTimeMap(list);
			jobTimeAdapter.setTimeMap(timeMap);
			jobTimeAdapter.setNewCount(newJobCnt);
			jobTimeAdapter.setData(jobList);
 		}
 		PrefManager.getInstance().put("TALENT_NEW_JOB_CNT", 0);
 		TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_TALENT_NEWS_COUNT");
 	}
 	
 	/**
 	 * After a failure, the retry view appears only if no items were shown. Items already loaded
 	 * stay visible.
 	 */
 	private void showEmptyTalent() {
 		if (talentList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(false, getString(R.string.refresh_again));
 			evEmpty.setVisibility(View.VISIBLE);
 		}
 	}
 	
 	private void showEmptyEnterprise() {
 		if (enterpriseList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(false, getString(R.string.refresh_again));
 			evEmpty.setVisibility(View.VISIBLE);
 		}
 	}
 	
 	private void showEmptyJob() {
 		if (jobList.isEmpty()) {
 			slListView.setVisibility(View.GONE);
 			evEmpty.setEmpty(false, getString(R.string.refresh_again));
 			evEmpty.setVisibility(View.VISIBLE);
 		}
 	}

}
