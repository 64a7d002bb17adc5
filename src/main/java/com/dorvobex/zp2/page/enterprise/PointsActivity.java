/*
 * Shows the enterprise's point balance and VIP level from the locally saved record, and links to
 * recharge, consumption details and a hiring-service web page. When the recharge screen returns
 * RESULT_OK for request code 100, it fetches app-init data, saves a new enterprise record, caches
 * hot keywords and push settings, and broadcasts an enterprise-refresh action. It then redraws
 * from storage. The ent field is set by showEntInfo and read when the title-bar button is tapped.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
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
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

import org.json.JSONObject;

public class PointsActivity extends BaseActivity {
	@BindView(R.id.title_bar) TitleBar tbBar;
	@BindView(R.id.levelIcon) ImageView ivLevelIcon;
	@BindView(R.id.level) TextView tvLevel;
	@BindView(R.id.points) TextView tvPoints;

	/**
	 * Assigned by showEntInfo at the end of onCreate; the title-bar button reads the enterprise id
	 * from it.
	 */
	private BaseEnt ent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		ButterKnife.bind(this);

		tbBar.setup(getString(R.string.ent_point), getString(R.string.point_intro), new TitleBar.TitleBarListener() {
			@Override
			public void onBack() {
				finish();
			}

			@Override
			public void onButtonClick() {
				// Uses the ent loaded in onCreate, so the page gets the id of the record shown on
				// screen.
				String url = "http://www.recruit.example/enterprises/hiringServer?hide=1&ent_uuid=" + ent.getEnt_id();
				Intent intent = new Intent(PointsActivity.this, HtmlDocActivity.class);
				intent.putExtra("title", getString(R.string.hire_server_title));
				intent.putExtra("url", url);
				intent.putExtra("autoSize", true);
				intent.putExtra("share", true);
				startActivity(intent);
			}
		});

		showEntInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancel(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the recharge screen is started with code 100; RechargeActivity sets RESULT_OK after
		// a payment reports status 9000.
		if (resultCode == RESULT_OK && requestCode == 100) {
			requestAppInit();
		}
	}

	/**
	 * Reads the saved record rather than a value passed in, so it always shows what was last
	 * stored.
	 */
	private void showEntInfo() {
		ent = BaseEnt.load();

		tvPoints.setText(String.valueOf(ent.getBalance()));
		ivLevelIcon.setImageResource(AppHelper.getLevelIcon(ent.getVip_level()));
		tvLevel.setText(AppHelper.getLevelText(ent.getVip_level()));
	}

	private void requestAppInit() {
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AppInit), new RequestParams(), new RequestCallback() {
			@Override
			public void onStart(String url) {
				showLoading();
			}

			@Override
			public void onCache(String data) {

			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				hideLoading();

				JSONObject json = httpResult.asJson();

				// This assignment is replaced when showEntInfo below reloads ent from storage
				// after the save.
				ent = new BaseEnt();
				ent.copyProps(json);
				ent.save();

				// 缓存首页的热点搜索词
				AppHelper.saveHotKeywords(httpResult.body);
				// 缓存企业的推送设置
				AppHelper.savePushSettingsJob(json);

				// 发布事件：刷新企业配置信息
				TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");

				// Redraws balance and level from the record just saved.
				showEntInfo();
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
				hideLoading();
				// Hides the spinner started in onStart before showing the error, so the loading
				// state does not stay on screen.
				AppHelper.showRequestError(PointsActivity.this, httpResult, R.string.load_fail);
			}

			@Override
			public void onEmpty() {
				hideLoading();
				showToast(R.string.http_network_error);
			}
		}, this);
	}

	@OnClick(R.id.recharge)
	void toRecharge() {
		Intent intent = new Intent(this, RechargeActivity.class);
		// Code 100 matches the check in onActivityResult, which refreshes the balance after a
		// successful recharge.
		startActivityForResult(intent, 100);
	}

	@OnClick(R.id.consumeDetail)
	void toConsumeDetail() {
		Intent intent = new Intent(this, ConsumeDetailActivity.class);
		startActivity(intent);
	}
}
