/*
 * Lets the user add, change or delete one project entry in a resume's project list, then writes
 * the whole list back to the server. The caller passes the full list and a position, where -1
 * means a new entry. initForm sets up separate start and end month pickers, fills the form from
 * that position and records the starting text. onBackPressed compares that snapshot with the
 * current text to decide whether to offer saving. save checks every field and the date order, and
 * both save and remove serialize the whole changed list and pass it to uploadProjects, which
 * broadcasts the refreshed resume and closes the screen on success.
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
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumeProject;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EditProjectActivity extends BaseActivity {

	private final static String TAG			= EditProjectActivity.class.getSimpleName();

	/**
	 * Local copy of the list received from the caller; every upload sends all of it, not just the
	 * edited entry.
	 */
	private ArrayList<ResumeProject>	projects;
	/**
	 * Position being edited, or -1 for a new entry. It stays 0 when no extras arrive, because the
	 * field default is 0 and getInt also returns 0 for a missing key.
	 */
	private int							index;

	/**
	 * Each date field has its own dialog and listener, so picking a start month never changes the
	 * end field and each dialog keeps its own starting date.
	 */
	private DateDialog.OnDateSelectedListener	startDateListener, endDateListener;
	private DateDialog							startDateDialog, endDateDialog;

	/**
	 * Form text for name, title, content, begin and end: originalValues is taken once after the
	 * form is filled, and currentValues is taken on each back press.
	 */
	private HashMap<String, String>	originalValues, currentValues;

	@BindView(R.id.title_bar)
	TitleBar	tbBar;

	@BindView(R.id.projectName)
	EditText	etName;

	@BindView(R.id.projectJob)
	EditText	etJob;

	@BindView(R.id.projectContent)
	EditText	etContent;

	@BindView(R.id.projectStart)
	TextView	tvStartDate;

	@BindView(R.id.projectEnd)
	TextView	tvEndDate;

	@BindView(R.id.remove)
	View		vRemove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_project);

		ButterKnife.bind(this);

		tbBar.setup(getString(R.string.project_title), "", new TitleBar.TitleBarListener() {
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
	 * 初始化日期选择框，并载入要编辑的项目数据
	 */
	private void initForm() {

		startDateListener = new DateDialog.OnDateSelectedListener() {

			@Override
			public void onConfirm(String year, String month, String day, boolean isLongTerm) {

				// The dialog's year and month are joined into the year-month text that save later
				// parses with the "yyyy-MM" pattern.
				String date = year + "-" + month;

				tvStartDate.setText(date);

			}

			@Override
			public void onCancel() {

			}
		};
		startDateDialog = new DateDialog(this, "MONTH", 1950, "2000-01-01", false);
		startDateDialog.setOnDateSelectedListener(startDateListener);

		endDateListener = new DateDialog.OnDateSelectedListener() {

			@Override
			public void onConfirm(String year, String month, String day, boolean isLongTerm) {

				String date = year + "-" + month;

				tvEndDate.setText(date);

			}

			@Override
			public void onCancel() {

			}
		};
		endDateDialog = new DateDialog(this, "MONTH", 1950, "2000-01-01", false);
		endDateDialog.setOnDateSelectedListener(endDateListener);

		projects = new ArrayList<ResumeProject>();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			index = bundle.getInt("index");

			ArrayList<ResumeProject> list = (ArrayList<ResumeProject>) bundle.getSerializable("projectList");
			if (list != null) {
				projects.addAll(list);
			}

		}

		// Only prefills when editing an existing entry; the size check skips the read when the
		// received list is empty.
		if (index > -1 && projects.size() > 0) {

			ResumeProject project = projects.get(index);

			etName.setText(project.getName());
			etJob.setText(project.getTitle());
			etContent.setText(project.getDescription());

			tvStartDate.setText(project.getBegin());
			tvEndDate.setText(project.getEnd());

			// Stored dates hold only year and month, so "-01" is appended to give each dialog a
			// full date, e.g. 2018-03 becomes 2018-03-01.
			startDateDialog.setInitDate(project.getBegin() + "-01");
			endDateDialog.setInitDate(project.getEnd() + "-01");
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
		originalValues.put("title", etJob.getText().toString());
		originalValues.put("content", etContent.getText().toString());
		originalValues.put("begin", tvStartDate.getText().toString());
		// All five snapshot entries are taken after the fields are filled, so loaded values count
		// as unchanged and only the user's edits make onBackPressed ask to save.
		originalValues.put("end", tvEndDate.getText().toString());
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
		currentValues.put("title", etJob.getText().toString());
		currentValues.put("content", etContent.getText().toString());
		currentValues.put("begin", tvStartDate.getText().toString());
		currentValues.put("end", tvEndDate.getText().toString());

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
							// Saving from here still runs save's checks: on an empty field or a
							// bad date order a toast shows and the screen stays open.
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

	@OnClick(R.id.projectStartView)
	void selectStartDate() {
		startDateDialog.show();
	}

	@OnClick(R.id.projectEndView)
	void selectEndDate() {
		endDateDialog.show();
	}

	@OnClick(R.id.save)
	void save() {

		String name = etName.getText().toString();
		String title = etJob.getText().toString();
		String content = etContent.getText().toString();
		String begin = tvStartDate.getText().toString();
		String end = tvEndDate.getText().toString();

		// Fields are checked in screen order and only the first problem is reported; text fields
		// are trimmed so spaces alone count as empty, while dates come only from the dialogs or
		// the stored entry.
		if (TextUtils.isEmpty(name.trim())) {
			showToast(R.string.project_name_empty);
		} else if (TextUtils.isEmpty(title.trim())) {
			showToast(R.string.project_job_name_empty);
		} else if (TextUtils.isEmpty(content.trim())) {
			showToast(R.string.project_content_empty);
		} else if (TextUtils.isEmpty(begin)) {
			showToast(R.string.project_start_date_empty);
		} else if (TextUtils.isEmpty(end)) {
			showToast(R.string.project_end_date_empty);
		} else {

			Date sd = DateUtils.parseDate(begin, "yyyy-MM");
			Date ed = DateUtils.parseDate(end, "yyyy-MM");

			// Only an end strictly before the start is rejected, so a project that starts and ends
			// in the same month passes, e.g. begin 2018-03 with end 2018-03 is accepted and end
			// 2017-12 is refused.
			if (ed.before(sd)) {
				showToast(R.string.project_end_wrong);
			} else {

				// Serialized before the change as a fallback: if building or placing the new entry
				// throws, the exception is only logged and this unchanged list is uploaded
				// instead.
				String newProjectString = JsonBeanParser.toJson(projects);

				try {
					ResumeProject project = new ResumeProject();
					project.setName(name);
					project.setTitle(title);
					project.setBegin(begin);
					project.setEnd(end);
					project.setDescription(content);

					// -1 appends a new entry; any other value replaces the entry at that position.
					if (index == -1) {
						projects.add(project);
					} else {
						projects.set(index, project);
					}

					newProjectString = JsonBeanParser.toJson(projects);
				} catch (Exception e) {
					LogUtils.debug(TAG, e.toString(), e);
				}

				uploadProjects(newProjectString);
			}
		}
	}

	@OnClick(R.id.remove)
	void remove() {

		ConfirmDialog dlg = new ConfirmDialog(this, 2)
				.setContent(getString(R.string.project_remove_tip))
				.setConfirmListener(new ConfirmDialog.DialogActionListener() {

					@Override
					public void onAction(ConfirmDialog dialog) {

						// The size check skips removal when the position is past the end; the list
						// is still uploaded as it stands.
						if (projects.size() > index) {
							projects.remove(index);
						}

						String newProjectString = JsonBeanParser.toJson(projects);
						uploadProjects(newProjectString);
					}
				});

		dlg.show();
	}

	/**
	 * Sends the full serialized list under the "project" key to the UpdateTalentAll endpoint;
	 * onStart shows the loading indicator and each outcome callback hides it.
	 */
	private void uploadProjects(String projectString) {
		RequestParams params = new RequestParams();
		// 项目经验
		params.add("project", projectString);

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
						AppHelper.showRequestError(EditProjectActivity.this, httpResult, R.string.upload_data_fail);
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
