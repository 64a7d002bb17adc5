/*
 * Edits the resume's free-text self-evaluation and uploads it as one field. onCreate fills the
 * text box from the "content" extra and records that starting text. onBackPressed compares it with
 * the current text to decide whether to offer saving. save uploads whatever is in the box,
 * broadcasts the refreshed resume and closes the screen on success.
 */
package com.dorvobex.zp2.page.talent;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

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
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.HashMap;

public class EditSelfJudgeActivity extends BaseActivity {

	/**
	 * Text received from the caller, then overwritten with the box's text on each save.
	 */
	private String			content;

	private HashMap<String, String>	originalValues, currentValues;

	@BindView(R.id.title_bar)
	TitleBar	tbBar;

	@BindView(R.id.selfJudgeContent)
	EditText	etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_selfjudge);

		ButterKnife.bind(this);

		tbBar.setup(getString(R.string.selfjudge_title), "", new TitleBar.TitleBarListener() {
			@Override
			public void onBack() {
				onBackPressed();
			}

			@Override
			public void onButtonClick() {

			}
		});

		originalValues = new HashMap<String, String>();
		currentValues = new HashMap<String, String>();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing extra leaves content null, and the empty check below then leaves the box
			// blank.
			content = bundle.getString("content");
		}

		if (!TextUtils.isEmpty(content)) {
			etContent.setText(content);
		}

		// 记录原始数据
		originalValues.put("content", etContent.getText().toString());

	}

	@Override
	protected void onDestroy() {
		// cancel is given the same activity object that save passes as the last argument of its
		// request.
		super.onDestroy();

		// 取消HTTP请求
		RequestManager.getInstance().cancel(this);
	}

	@Override
	public void onBackPressed() {

		// 记录变更数据
		currentValues.put("content", etContent.getText().toString());

		boolean change = AppHelper.hasChangedValues(originalValues, currentValues);

		if (change) {
			ConfirmDialog dlg = new ConfirmDialog(this, 2)
					.setCancelText(getString(R.string.quit_without_save))
					.setConfirmText(getString(R.string.save))
					.setContent(getString(R.string.quit_save_tip))
					.setConfirmListener(new ConfirmDialog.DialogActionListener() {

						@Override
						public void onAction(ConfirmDialog dialog) {
							// The confirm button uploads the current text; the screen closes only
							// if the upload succeeds.
							save();
						}
					})
					.setCancelListener(new ConfirmDialog.DialogActionListener() {

						@Override
						public void onAction(ConfirmDialog dialog) {
							finish();
						}
					});

			dlg.show();
		} else {
			finish();
		}
	}

	@OnClick(R.id.save)
	void save() {

		// There is no emptiness check here, so an empty box is uploaded as an empty evaluation.
		content = etContent.getText().toString();

		RequestParams params = new RequestParams();
		// 自我评价
		params.add("evaluation", content);

		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll), params, new RequestCallback() {

			@Override
			public void onCache(String data) {

			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				hideLoading();

				// 解析数据，通知刷新在线简历
				Account account = ModelParser.parseAccount(httpResult.body);
				Talent talent = ModelParser.parseTalent(httpResult.body);
				Resume resume = ModelParser.parseResume(httpResult.body);

				// Listeners for this action receive the account, talent and resume parsed from the
				// same response body before this screen closes.
				TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME",
						"account", account, "talent", talent, "resume", resume);

				finish();
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
				hideLoading();
				// On failure the screen stays open with the text kept, so saving can be tried
				// again.
				AppHelper.showRequestError(EditSelfJudgeActivity.this, httpResult, R.string.upload_data_fail);
			}

			@Override
			public void onStart(String url) {
				showLoading();
			}

			@Override
			public void onEmpty() {
				showToast(R.string.http_network_error);

				hideLoading();
			}
		}, EditSelfJudgeActivity.this);
	}

}
