/*
 * Shows the enterprise's published jobs as a list of item views, first from the locally saved
 * enterprise record and then from the app-init endpoint. A refresh happens when one of three
 * reload broadcasts arrives or when the job detail screen returns RESULT_OK. Each refresh saves a
 * new enterprise record, rebuilds the list, caches hot keywords and push settings, and broadcasts
 * an enterprise-refresh action. The receiver is registered in onCreate and unregistered in
 * onDestroy, where requests tied to this activity are also cancelled.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemEntPublishJob;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;

import org.json.JSONObject;

public class JobManagerActivity extends BaseActivity {
	@BindView(R.id.title_bar) TitleBar tbBar;
	@BindView(R.id.publishedJobList) LinearLayout llOnline;
	@BindView(R.id.publishedJobNum) TextView tvPushlishJobNum;

	/**
	 * Set in onCreate before loadLocalJobs, because showJobs hands this listener to every item it
	 * creates.
	 */
	private ItemEntPublishJob.JobClickListener jobClickListener;
	private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// These are the same three actions that buildReloadFilter registers, so any broadcast
			// that reaches this receiver triggers a reload.
			if (action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_CREATE_JOB") ||
					action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_CENTER") ||
					action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB")) {
				JobManagerActivity.this.requestAppInit();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_manager);
		ButterKnife.bind(this);

		// Registered before any request is made, and released by the unregisterReceiver call in
		// onDestroy.
		TUtil.registerReceiver(this, reloadReceiver, buildReloadFilter());

		tbBar.setup(getString(R.string.ent_job_manager), "", new TitleBar.TitleBarListener() {
			@Override
			public void onBack() {
				finish();
			}
			@Override
			public void onButtonClick() {
			}
		});

		jobClickListener = new ItemEntPublishJob.JobClickListener() {
			@Override
			public void onJobClick(Job job) {
				Intent intent = new Intent(JobManagerActivity.this, JobDetailActivity.class);
				intent.putExtra("job", job);
				// Request code 100 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 100);
			}
		};

		loadLocalJobs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests that passed this activity as their last argument, as requestAppInit
		// does.
		RequestManager.getInstance().cancel(this);

		unregisterReceiver(reloadReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A detail screen closed without RESULT_OK leaves the current list as it is.
		if (resultCode == RESULT_OK && requestCode == 100) {
			requestAppInit();
		}
	}

	/**
	 * These actions must stay in step with the checks in reloadReceiver.
	 */
	private IntentFilter buildReloadFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_CREATE_JOB");
		intentFilter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_CENTER");
		intentFilter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB");
		return intentFilter;
	}

	/**
	 * The failure and empty callbacks do nothing, so the list keeps showing the data from the
	 * previous load.
	 */
	private void requestAppInit() {
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AppInit), new RequestParams(), new RequestCallback() {
			@Override
			public void onStart(String url) {
			}

			@Override
			public void onCache(String data) {

			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				JSONObject json = httpResult.asJson();

				// Builds a fresh record from the response and saves it, so the next loadLocalJobs
				// reads the updated jobs.
				BaseEnt ent = new BaseEnt();
				ent.copyProps(json);
				ent.save();

				showJobs(ent.getJobs());

				// 缓存首页的热点搜索词
				AppHelper.saveHotKeywords(httpResult.body);
				// 缓存企业的推送设置
				AppHelper.savePushSettingsJob(json);

				// 发布事件：刷新企业配置信息
				TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
			}

			@Override
			public void onEmpty() {
			}
		}, this);
	}

	/**
	 * Shows whatever record was saved last, which lets the list appear before any network call.
	 */
	private void loadLocalJobs() {
		BaseEnt mEnt = BaseEnt.load();
		showJobs(mEnt.getJobs());
	}

	/**
	 * Sets the count text, then clears and rebuilds the container; for 3 jobs, items 0 and 1 get a
	 * divider line and item 2 does not, and an empty list shows a count of 0 with an empty
	 * container.
	 */
	private void showJobs(ArrayList<Job> jobList) {
		int size = jobList.size();

		tvPushlishJobNum.setText(getString(R.string.published_jobs, size));

		// Clearing first keeps repeated reloads from stacking duplicate items.
		llOnline.removeAllViews();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ItemEntPublishJob item = new ItemEntPublishJob(this);

				boolean showLine = true;
				if (i == size - 1) {
					showLine = false;
				}

				item.bind(jobList.get(i), showLine, jobClickListener);
				llOnline.addView(item);
			}
		}
	}

	@OnClick(R.id.newJob)
	void toNewJob() {
		// Started without a request code, so any refresh after it comes from the reload broadcasts
		// rather than from onActivityResult.
		Intent intent = new Intent(this, ScanBarcodeActivity.class);
		intent.putExtra("type", 4);
		startActivity(intent);
	}
}
