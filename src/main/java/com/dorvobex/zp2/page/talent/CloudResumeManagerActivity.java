/*
 * Lets the user list, preview, rename, delete and upload resume files stored in the cloud, all
 * backed by one shared `resumes` list that the adapter mirrors. Loading reads a cached response
 * first and then the network result, and both replace the list. The adapter reports row actions as
 * messages through the handler. An upload runs as a chain: the file picker result, then a token
 * request, then a Qiniu put with a progress bar and a cancel signal, then a request that registers
 * the file. After that the new item is put at the top and the file count is broadcast. While
 * `uploading` is set, back asks whether to cancel; otherwise the list is returned as the activity
 * result.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.tools.widget.NumberProgressDialog;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.CloudResumeAdapter;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.InputDialog;
import com.dorvobex.zp2.widget.SpaceView;
import com.dorvobex.zp2.widget.TitleBar;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudResumeManagerActivity extends BaseActivity {
	@BindView(R.id.title_bar) TitleBar tbBar;
	@BindView(R.id.fileResumeList) ListView lvListView;
	@BindView(R.id.empty) EmptyView evEmpty;
	private ArrayList<CloudResume> resumes;
	private CloudResumeAdapter adapter;
	private Handler handler;
	private NumberProgressDialog progressDialog;
	/**
	 * Read by the upload's cancellation signal, which may run off the UI thread, so it is
	 * volatile; the back dialog sets it and each new upload resets it.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Set once a put has been started and cleared when the upload fails or the registration
	 * request finishes; onBackPressed checks it to choose between asking and finishing.
	 */
	private boolean uploading = false;
	/**
	 * Files above the 512 KiB threshold go up in 256 KiB chunks, so a 1 MiB file takes four chunk
	 * requests; the timeouts are in seconds.
	 */
	private Configuration uploadConfig = new Configuration.Builder()
			.chunkSize(256 * 1024)
			.putThreshhold(512 * 1024)
			.connectTimeout(20)
			.responseTimeout(60)
			.zone(Zone.zone0)
			.build();
	private ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_file_resume);
		ButterKnife.bind(this);

		tbBar.setup(getString(R.string.file_resume), "",
				new TitleBar.TitleBarListener() {
					@Override public void onBack() {
						onBackPressed();
					}

					@Override public void onButtonClick() {
					}
				});

		progressDialog = new NumberProgressDialog(this);
		confirmDialog = new ConfirmDialog(this, 1);
		// Shown instead of uploading when a picked file's type is not accepted by
		// AppHelper.isSupportedFileType.
		confirmDialog.setContent(getString(R.string.upload_cloud_resume_ext_name));

		// Row actions from the adapter arrive here as messages and are dispatched by
		// ResumeMessageCallback.
		handler = new Handler(new ResumeMessageCallback());
		resumes = new ArrayList<>();
		adapter = new CloudResumeAdapter(this, handler);
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		lvListView.addHeaderView(new SpaceView(this));
		lvListView.setAdapter(adapter);

		evEmpty.setClickListener(new EmptyView.ClickListener() {
			@Override public void onSelect(int type) {
				// Only the EmptyView action reported as type 2 triggers a reload.
				if (2 == type) {
					loadCloudResumes();
				}
			}
		});
		loadCloudResumes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests issued with this activity as their last argument, so their
		// callbacks do not touch a destroyed screen.
		RequestManager.getInstance().cancel(this);
	}

	@Override
	public void onBackPressed() {
		// During an upload, confirming the dialog only raises `cancelled`, which the upload's
		// cancellation signal reports; the activity stays open until a later back press after the
		// upload ends.
		if (uploading) {
			ConfirmDialog dlg = new ConfirmDialog(this, 2);
			dlg.setContent(getString(R.string.upload_cloud_resume_cancel_tip))
					.setConfirmListener(new ConfirmDialog.DialogActionListener() {
						@Override public void onAction(ConfirmDialog dialog) {
							cancelled = true;
						}
					});
			dlg.show();
		} else {
			Intent intent = new Intent();
			// The current list goes back to the caller under "cloud_resume", including any
			// renames, removals and uploads made here.
			intent.putExtra("cloud_resume", resumes);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the picker started in clickUpload; a cancelled pick arrives
		// with a result code other than RESULT_OK and is ignored.
		if (Activity.RESULT_OK == resultCode && 100 == requestCode && null != data) {
			Uri uri = data.getData();
			if (AppHelper.isSupportedFileType(uri.toString())) {
				final String filePath = uri.getPath();
				uploadFile(filePath);
			} else {
				confirmDialog.show();
			}
		}
	}

	@OnClick(R.id.uploadFile) void clickUpload() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("file/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 100);
	}

	private void loadCloudResumes() {
		// The empty view is hidden up front and shown again by handleResumeResult if the result
		// turns out empty or the load fails.
		evEmpty.setVisibility(View.GONE);
		RequestSetting setting = APIConfig.buildUrl(APIConfig.API.GetCloudResumes);
		// A cached body is delivered through onCache and drawn at once, then the network result
		// replaces it and refreshes the cache.
		setting.readFromCache = true;
		setting.saveToCache = true;
		showLoading();
		RequestManager.getInstance().request(setting, new RequestParams(), new RequestCallback() {
			@Override public void onCache(String data) {
				if (!TextUtils.isEmpty(data)) {
					handleResumeResult(data, true, true);
				}
			}

			@Override public void onStart(String url) {

			}

			@Override public void onSuccess(HttpResult httpResult, RequestParams params) {
				hideLoading();
				handleResumeResult(httpResult.body, false, true);
			}

			@Override public void onFailure(HttpResult httpResult, RequestParams params) {
				hideLoading();
				AppHelper.showRequestError(CloudResumeManagerActivity.this, httpResult, R.string.load_fail);
				// With success false, the retry state appears only if nothing, not even cached
				// data, is already in the list.
				handleResumeResult(httpResult.body, false, false);
			}

			@Override public void onEmpty() {
				showToast(R.string.http_network_error);
				hideLoading();
			}
		}, this);
	}

	/**
	 * A cached body replaces the list without changing visibility. A network success replaces it
	 * and shows either the list or the "empty" tip. A failure with an empty list shows the retry
	 * state (setEmpty false), and a failure with items leaves the screen as it is.
	 */
	private void handleResumeResult(String dataStr, boolean isCache, boolean success) {
		if (isCache) {
			JSONObject json = JsonUtils.parseObject(dataStr);
			// Items are expected at data_list.data in the response JSON.
			JSONArray array = JsonUtils.getJSONArray(JsonUtils.getJSONObject(json, "data_list"), "data");
			ArrayList<CloudResume> fileList = CloudResume.parseList(array);
			resumes.clear();
			resumes.addAll(fileList);
			// The adapter is given the same list instance each time, after it has been cleared and
			// refilled.
			adapter.replaceItems(resumes);
		} else if (success) {
			JSONObject json = JsonUtils.parseObject(dataStr);
			JSONArray array = JsonUtils.getJSONArray(JsonUtils.getJSONObject(json, "data_list"), "data");
			ArrayList<CloudResume> fileList = CloudResume.parseList(array);
			resumes.clear();
			resumes.addAll(fileList);
			if (resumes.isEmpty()) {
				evEmpty.setEmpty(true, getString(R.string.cloud_empty_tip));
				evEmpty.setVisibility(View.VISIBLE);
				lvListView.setVisibility(View.GONE);
			} else {
				lvListView.setVisibility(View.VISIBLE);
				adapter.replaceItems(resumes);
			}
		} else if (resumes.isEmpty()) {
			lvListView.setVisibility(View.GONE);
			evEmpty.setEmpty(false, getString(R.string.refresh_again));
			evEmpty.setVisibility(View.VISIBLE);
		}
	}

	private void confirmRemove(final CloudResume resume) {
		ConfirmDialog dlg = new ConfirmDialog(this, 2);
		dlg.setContent(getString(R.string.remove_cloud_resume_tip))
				.setConfirmListener(new ConfirmDialog.DialogActionListener() {
					@Override public void onAction(ConfirmDialog dialog) {
						removeResume(resume);
					}
				});
		dlg.show();
	}

	private void removeResume(final CloudResume resume) {
		RequestParams params = new RequestParams();
		// The uuid is also kept in valueMap so that onSuccess can find the row from the params it
		// gets back.
		params.valueMap.put("uuid", resume.getUuid());
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.RemoveCloudResume, resume.getUuid()),
				params, new RequestCallback() {
					@Override public void onCache(String data) {

					}

					@Override public void onStart(String url) {
						showLoading();
					}

					@Override public void onSuccess(HttpResult httpResult, RequestParams params) {
						hideLoading();
						// A linear search by uuid. If no row matches, index stays -1 and the list
						// is unchanged, but the visibility update and broadcast still run.
						String uuid = String.valueOf(params.valueMap.get("uuid"));
						int index = -1;
						for (int i = 0, len = resumes.size(); i < len; i++) {
							CloudResume cr = resumes.get(i);
							if (uuid.equals(cr.getUuid())) {
								index = i;
								break;
							}
						}
						if (index > -1) {
							resumes.remove(index);
							adapter.replaceItems(resumes);
						}
						if (resumes.isEmpty()) {
							evEmpty.setVisibility(View.VISIBLE);
							lvListView.setVisibility(View.GONE);
							evEmpty.setEmpty(true, getString(R.string.cloud_empty_tip));
						} else {
							lvListView.setVisibility(View.VISIBLE);
							evEmpty.setVisibility(View.GONE);
						}
						// Other screens are told how many cloud files remain.
						TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME",
								"fileCount", resumes.size());
					}

					@Override public void onFailure(HttpResult httpResult, RequestParams params) {
						hideLoading();
						AppHelper.showRequestError(CloudResumeManagerActivity.this, httpResult, R.string.remove_cloud_resume_error);
					}

					@Override public void onEmpty() {
						showToast(R.string.http_network_error);
						hideLoading();
					}
				}, this);
	}

	private void showEditNameDialog(final CloudResume resume) {
		// Index 0 of the split name prefills the input, and index 1 is carried in the extra data
		// as "extName". The user edits only the first part, and renameResume joins the two again.
		String[] fns = AppHelper.splitFileName(resume.getFile_name());
		HashMap<String, Object> datas = new HashMap<>();
		datas.put("extName", fns[1]);
		InputDialog dlg = new InputDialog(this);
		dlg.setDialogTitle(getString(R.string.edit_cloud_resume_file_name))
				.setHint(getString(R.string.cloud_resume_title_hint))
				.setContent(fns[0]).setExtraData(datas).setListener(new InputDialog.ConfirmListener() {
			@Override public void onConfirm(String content, HashMap<String, Object> datas) {
				String extName = String.valueOf(datas.get("extName"));
				renameResume(resume, content, extName);
			}
		});
		dlg.show();
	}

	private void renameResume(final CloudResume resume, String newName, String extName) {
		RequestParams params = new RequestParams();
		// The name and extension are rejoined with a dot, e.g. "resume" and "pdf" become
		// "resume.pdf".
		params.add("new_name", newName + "." + extName);
		// The resume object travels with the params so that onSuccess can update it and locate its
		// row by uuid.
		params.valueMap.put("cloudResume", resume);
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.ModifyCloudResume, resume.getUuid()),
				params, new RequestCallback() {
					@Override public void onCache(String data) {

					}

					@Override public void onStart(String url) {
						showLoading();
					}

					@Override public void onSuccess(HttpResult httpResult, RequestParams params) {
						hideLoading();
						CloudResume cr = (CloudResume) params.valueMap.get("cloudResume");
						String newName = String.valueOf(params.valueMap.get("new_name"));
						cr.setFile_name(newName);
						int index = -1;
						for (int i = 0, len = resumes.size(); i < len; i++) {
							CloudResume resume = resumes.get(i);
							if (cr.getUuid().equals(resume.getUuid())) {
								index = i;
								break;
							}
						}
						if (index > -1) {
							// The matching row is replaced with the renamed object and the adapter
							// is refreshed; if no row matches, nothing in the list changes.
							resumes.set(index, cr);
							adapter.replaceItems(resumes);
						}
					}

					@Override public void onFailure(HttpResult httpResult, RequestParams params) {
						hideLoading();
						AppHelper.showRequestError(CloudResumeManagerActivity.this, httpResult, R.string.edit_cloud_resume_file_name_fail);
					}

					@Override public void onEmpty() {
						showToast(R.string.http_network_error);
						hideLoading();
					}
				}, this);
	}

	private void uploadFile(final String filePath) {
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetQiniuToken),
				new RequestParams(), new RequestCallback() {
					@Override public void onCache(String data) {
					}

					@Override public void onStart(String url) {
						// One progress dialog spans the token request, the upload and the
						// registration; each failure path and the final registration callback
						// dismiss it.
						progressDialog.show();
						progressDialog.setProgress(0);
					}

					@Override public void onSuccess(HttpResult httpResult, RequestParams params) {
						// The token response supplies the upload token, the storage key, the
						// bucket and the domain; bucket and domain are passed on to the
						// registration request.
						JSONObject json = httpResult.asJson();
						String token = JsonUtils.getString(json, "token");
						String key = JsonUtils.getString(json, "key");
						String bucket = JsonUtils.getString(json, "bucket");
						String domain = JsonUtils.getString(json, "domain");
						final File file = new File(filePath);
						// The local file is checked only after the token arrives; if it is
						// missing, the dialog closes and no upload starts.
						if (file.exists() && file.isFile()) {
							uploadToQiniu(file, token, key, bucket, domain);
						} else {
							progressDialog.dismiss();
							showToast(R.string.upload_file_not_exist);
						}
					}

					@Override public void onFailure(HttpResult httpResult, RequestParams params) {
						progressDialog.dismiss();
						AppHelper.showRequestError(CloudResumeManagerActivity.this, httpResult, R.string.upload_cloud_resume_fail);
					}

					@Override public void onEmpty() {
						showToast(R.string.http_network_error);
						progressDialog.dismiss();
					}
				});
	}

	private void uploadToQiniu(final File file, String token, final String keyStr, final String bucket, final String domain) {
		UploadManager um = new UploadManager(uploadConfig);
		// The arguments are no extra params, no MIME type, no CRC check, the progress handler and
		// the cancel signal.
		UploadOptions uoption = new UploadOptions(null, null, false,
				new UpProgressHandler() {
					@Override public void progress(String key, double percent) {
						// The library reports a fraction from 0 to 1, which becomes a whole
						// percent, e.g. 0.374 gives 37.4, which rounds to 37.
						int progress = Math.round((float) percent * 100);
						progressDialog.setProgress(progress);
					}
				}, new UpCancellationSignal() {
					@Override public boolean isCancelled() {
						return cancelled;
					}
				});
		String[] fns = AppHelper.splitFileName(file.getName());
		// The stored key is the server key followed by a dot and index 1 of the split local file
		// name.
		String keyName = keyStr + "." + fns[1];
		// a cancel request from an earlier upload must not stop this one
		cancelled = false;
		um.put(file, keyName, token, new UpCompletionHandler() {
			@Override public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info.isOK()) {
					// The key and hash the storage service returned, plus the local name and size,
					// are passed on so the server can record the file.
					String hash = JsonUtils.getString(response, "hash");
					createCloudResume(file.getName(), file.length(), key, hash, bucket, domain);
				} else {
					uploading = false;
					progressDialog.dismiss();
					showToast(R.string.upload_cloud_resume_fail);
				}
			}
		}, uoption);
		// Set right after put is called, so a back press during the transfer asks for
		// confirmation.
		uploading = true;
	}

	/**
	 * Registers the uploaded object with the backend, which replies with the new resume entry.
	 * That entry is shown at the top, its count is saved to BaseTalent and broadcast, and
	 * `uploading` is cleared on every outcome.
	 */
	private void createCloudResume(String fileName, long fileSize, String key, String hash, String bucket, String domain) {
		RequestParams params = new RequestParams();
		params.add("oldKey", fileName);
		params.add("newKey", key);
		params.add("hash", hash);
		params.add("bucket", bucket);
		params.add("domain", domain);
		params.add("size", fileSize);
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.CreateCloudResume),
				params, new RequestCallback() {
					@Override public void onCache(String data) {
					}

					@Override public void onStart(String url) {
					}

					@Override public void onSuccess(HttpResult httpResult, RequestParams params) {
						uploading = false;
						progressDialog.dismiss();
						CloudResume resume = CloudResume.parseItem(httpResult.asJson());
						if (null != resume) {
							// New uploads are inserted at index 0, so the newest appears first.
							resumes.add(0, resume);
							adapter.replaceItems(resumes);
							lvListView.setVisibility(View.VISIBLE);
							evEmpty.setVisibility(View.GONE);
							BaseTalent bt = BaseTalent.load();
							// The locally saved talent record keeps the same file count that is
							// broadcast.
							bt.setCloud_files_count(resumes.size());
							bt.save();
							TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME",
									"fileCount", resumes.size());
						} else {
							showToast(R.string.upload_cloud_resume_fail);
						}
					}

					@Override public void onFailure(HttpResult httpResult, RequestParams params) {
						uploading = false;
						progressDialog.dismiss();
						AppHelper.showRequestError(CloudResumeManagerActivity.this, httpResult, R.string.upload_cloud_resume_fail);
					}

					@Override public void onEmpty() {
						showToast(R.string.http_network_error);
						uploading = false;
						progressDialog.dismiss();
					}
				}, this);
	}

	/**
	 * Each message carries the CloudResume in obj: what 100 previews it, 200 asks to remove it and
	 * 300 opens the rename dialog; other codes are ignored. Returning false lets the Handler's own
	 * handleMessage run afterwards.
	 */
	private class ResumeMessageCallback implements Handler.Callback {
		@Override public boolean handleMessage(Message msg) {
			final CloudResume resume = (CloudResume) msg.obj;
			switch (msg.what) {
				case 100:
					AppHelper.previewCloudResume(CloudResumeManagerActivity.this, resume);
					break;
				case 200:
					confirmRemove(resume);
					break;
				case 300:
					showEditNameDialog(resume);
					break;
			}
			return false;
		}
	}
}
