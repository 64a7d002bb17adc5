/*
 * Lets the user add, change or delete one award entry in a resume's award list, then writes the
 * whole list back to the server. The caller passes the full list and a position, where -1 means a
 * new entry. initForm fills the form from that position and records the starting text.
 * onBackPressed compares that snapshot with the current text to decide whether to offer saving.
 * save and remove both change the local copy of the list, serialize all of it to JSON and pass it
 * to uploadPrizes, which broadcasts the refreshed resume and closes the screen on success.
 */
package com.dorvobex.zp2.page.talent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.DateDialog;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumePrize;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class EditPrizeActivity extends BaseActivity {

	private final static String TAG			= EditPrizeActivity.class.getSimpleName();

	/**
	 * Local copy of the list received from the caller; every upload sends all of it, not just the
	 * edited entry.
	 */
	private ArrayList<ResumePrize>		prizes;
	/**
	 * Position being edited, or -1 for a new entry. It stays 0 when no extras arrive, because the
	 * field default is 0 and getInt also returns 0 for a missing key.
	 */
	private int							index;

	private DateDialog.OnDateSelectedListener	dateListener;
	private DateDialog							dateDialog;

	/**
	 * Form text keyed by field name: originalValues is taken once after the form is filled, and
	 * currentValues is taken on each back press.
	 */
	private HashMap<String, String>	originalValues, currentValues;

	@BindView(R.id.title_bar)
	TitleBar	tbBar;

	@BindView(R.id.prizeName)
	EditText	etName;

	@BindView(R.id.prizeDate)
	TextView	tvDate;

	@BindView(R.id.remove)
	View		vRemove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_prize);

		ButterKnife.bind(this);

		tbBar.setup(getString(R.string.prize_title), "", new TitleBar.TitleBarListener() {
			@Override
			public void onBack() {
				onBackPressed();
			}

			@Override
			public void onButtonClick() {

			}
		});

		// Both maps must exist before initForm runs, since it writes the original snapshot into
		// the first.
		originalValues = new HashMap<String, String>();
		currentValues = new HashMap<String, String>();

		initForm();
	}

	/**
	 * 初始化日期选择框，并载入要编辑的获奖数据
	 */
	private void initForm() {

		dateListener = new DateDialog.OnDateSelectedListener() {

			@Override
			public void onConfirm(String year, String month, String day, boolean isLongTerm) {

				// The dialog's year and month are joined into the year-month text that save
				// uploads and that initForm later extends with "-01".
				String date = year + "-" + month;

				tvDate.setText(date);

			}

			@Override
			public void onCancel() {

			}
		};
		dateDialog = new DateDialog(this, "MONTH", 1950, "2000-01-01", false);
		dateDialog.setOnDateSelectedListener(dateListener);

		prizes = new ArrayList<ResumePrize>();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			index = bundle.getInt("index");

			ArrayList<ResumePrize> list = (ArrayList<ResumePrize>) bundle.getSerializable("prizeList");
			if (list != null) {
				prizes.addAll(list);
			}

		}

		// Only prefills when editing an existing entry; the size check skips the read when the
		// received list is empty.
		if (index > -1 && prizes.size() > 0) {

			ResumePrize prize = prizes.get(index);

			etName.setText(prize.getName());
			tvDate.setText(prize.getBegin());

			// The stored date holds only year and month, so "-01" is appended to give the dialog a
			// full date, e.g. 2015-06 becomes 2015-06-01.
			dateDialog.setInitDate(prize.getBegin() + "-01");
		}

		// A new entry has nothing to delete, so the remove button is hidden; this also keeps
		// remove from running with -1.
		if (index == -1) {
			vRemove.setVisibility(View.GONE);
		} else {
			vRemove.setVisibility(View.VISIBLE);
		}

		// 记录原始数据
		originalValues.put("name", etName.getText().toString());
		// Both snapshot entries are taken after the fields are filled, so loaded values count as
		// unchanged and only the user's edits make onBackPressed ask to save.
		originalValues.put("begin", tvDate.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// cancel is given the same activity object that each request in this class passes as its
		// last argument.
		super.onDestroy();

		// 取消HTTP请求
		RequestManager.getInstance().cancel(this);
	}

	@Override
	public void onBackPressed() {

		// 记录变更数据
		currentValues.put("name", etName.getText().toString());
		currentValues.put("begin", tvDate.getText().toString());

		// The result of comparing the two snapshots decides between asking to save and leaving at
		// once.
		boolean change = AppHelper.hasChangedValues(originalValues, currentValues);

		if (change) {
			ConfirmDialog dlg = new ConfirmDialog(this, 2)
					.setCancelText(getString(R.string.quit_without_save))
					.setConfirmText(getString(R.string.save))
					.setContent(getString(R.string.quit_save_tip))
					.setConfirmListener(new ConfirmDialog.DialogActionListener() {

						@Override
						public void onAction(ConfirmDialog dialog) {
							// Saving from here still runs save's checks: if a field is empty a
							// toast shows and the screen stays open, and it only finishes after a
							// successful upload.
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

	@OnClick(R.id.prizeDateView)
	void selectDate() {
		dateDialog.show();
	}

	@OnClick(R.id.save)
	void save() {

		String name = etName.getText().toString();
		String begin = tvDate.getText().toString();

		// The name is checked after trimming, so spaces alone count as empty; the date is not
		// trimmed because it only comes from the dialog or the stored entry.
		if (TextUtils.isEmpty(name.trim())) {
			showToast(R.string.prize_name_empty);
		} else if (TextUtils.isEmpty(begin)) {
			showToast(R.string.prize_date_empty);
		} else {

			// Serialized before the change as a fallback: if building or placing the new entry
			// throws, the exception is only logged and this unchanged list is uploaded instead.
			String newPrizeString = JsonBeanParser.toJson(prizes);

			try {
				ResumePrize prize = new ResumePrize();
				prize.setName(name);
				prize.setBegin(begin);

				// -1 appends a new entry; any other value replaces the entry at that position,
				// e.g. index 2 of a three-entry list overwrites the last one.
				if (index == -1) {
					prizes.add(prize);
				} else {
					prizes.set(index, prize);
				}

				newPrizeString = JsonBeanParser.toJson(prizes);
			} catch (Exception e) {
				LogUtils.debug(TAG, e.toString(), e);
			}

			uploadPrizes(newPrizeString);
		}
	}

	@OnClick(R.id.remove)
	void remove() {

		ConfirmDialog dlg = new ConfirmDialog(this, 2)
				.setContent(getString(R.string.prize_remove_tip))
				.setConfirmListener(new ConfirmDialog.DialogActionListener() {

					@Override
					public void onAction(ConfirmDialog dialog) {

						// The size check skips removal when the position is past the end; the list
						// is still uploaded as it stands.
						if (prizes.size() > index) {
							prizes.remove(index);
						}

						String newPrizeString = JsonBeanParser.toJson(prizes);
						uploadPrizes(newPrizeString);
					}
				});

		dlg.show();
	}

	/**
	 * Sends the full serialized list under the "prize" key to the UpdateTalentAll endpoint;
	 * onStart shows the loading indicator and each outcome callback hides it.
	 */
	private void uploadPrizes(String prizeString) {
		RequestParams params = new RequestParams();
		// 获奖情况
		params.add("prize", prizeString);

		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll),
				params, new RequestCallback() {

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

						// Listeners for this action receive the account, talent and resume parsed
						// from the same response body before this screen closes.
						TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME",
								"account", account, "talent", talent, "resume", resume);

						finish();
					}

					@Override
					public void onFailure(HttpResult httpResult, RequestParams params) {
						hideLoading();
						// On failure the screen stays open with the user's edits, so saving can be
						// tried again.
						AppHelper.showRequestError(EditPrizeActivity.this, httpResult, R.string.upload_data_fail);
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
				}, this);
	}

}
