/*
 * Static helpers shared across the app's screens: input validators, intents that launch the
 * camera, crop, gallery, dialer and document viewers, salary and date text formatting, and
 * builders for chat payloads, share cards and delivery timelines. Apart from what these calls
 * launch or show, the state they work on is PrefsManager keys. The save*LoginInfo methods write
 * USER_ID, ENT_ID, LOGIN_TYPE and the FILLED_* flags, and openHomePage, openFillInfoPage and
 * getCurrentUserId read them back, so the save step has to run before the routing calls. logout
 * wipes those preferences but restores USER_ACCOUNT and GUIDE. Most user-facing text is resolved
 * from string resources through the AppContext singleton, and the navigation methods finish by
 * sending app-wide broadcasts through TUtil.
 */
package com.dorvobex.zp2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgFileResume;
import com.dorvobex.zp2.adapteritem.ItemProcessInfo;
import com.dorvobex.zp2.chat.ChatNotifier;
import com.dorvobex.zp2.chat.ImManager;
import com.dorvobex.zp2.chat.MessageExtInfo;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatResumeInfo;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.InterviewNotice;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.OfficeActivity;
import com.dorvobex.zp2.page.PDFActivity;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.TxtActivity;
import com.dorvobex.zp2.page.ViewPicActivity;
import com.dorvobex.zp2.page.enterprise.EntBindActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.talent.RegBaseInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.widget.CloudResumeListDialog;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.baidu.mapapi.model.LatLng;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppHelper {
	/**
	 * Log tag, used only by parseLatLng when coordinate parsing fails.
	 */
	private static final String TAG = AppHelper.class.getSimpleName();

	/**
	 * Whole-string match of 11 characters: a leading 1, one character from the bracketed class,
	 * then nine digits, so "13812345678" passes while "2381234567" and "138123456789" fail. A null
	 * argument throws NullPointerException from Pattern.matcher, and the pattern is recompiled on
	 * every call, as in the other validators here.
	 */
	public static boolean isMobileNumber(String mobile) {
		boolean success = false;
		Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
		Matcher m = p.matcher(mobile);
		success = m.matches();
		return success;
	}

	/**
	 * Accepts a landline written as a 0-led area code of 3 or 4 digits, a hyphen, a 5 to 9 digit
	 * local number, and an optional hyphen plus an extension of 3 or more digits. "010-12345678"
	 * and "0755-1234567-801" pass, while "12345678" fails because the area-code group is required.
	 */
	public static boolean isTelephoneNumber(String tellphone) {
		boolean success = false;
		Pattern p = Pattern.compile("^(0\\d{2,3}-)(\\d{5,9})(-(\\d{3,}))?$");
		Matcher m = p.matcher(tellphone);
		success = m.matches();
		return success;
	}

	/**
	 * matches() must cover the whole input, so the string must start with 1-9 and continue with
	 * digits only: "10" passes, while "0", "01", "-5" and "" fail. There is no length limit, so a
	 * string that passes can still overflow Integer.parseInt.
	 */
	public static boolean isPositiveInteger(String num) {
		boolean success = false;
		Pattern p = Pattern.compile("[1-9]\\d*$");
		Matcher m = p.matcher(num);
		success = m.matches();
		return success;
	}

	/**
	 * One or more ASCII letters, digits or underscores. The empty string fails because of the +.
	 */
	public static boolean isValidAccountName(String account) {
		boolean success = false;
		Pattern p = Pattern.compile("^[0-9a-zA-Z_]+$");
		Matcher m = p.matcher(account);
		success = m.matches();
		return success;
	}

	public static boolean isEmailAddress(String email) {
		boolean success = false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(email);
		success = m.matches();
		return success;
	}

	/**
	 * True when no character is whitespace. The empty string also returns true, so a caller that
	 * needs a non-empty value must check the length itself.
	 */
	public static boolean hasNoWhitespace(String pwd) {
		boolean success = false;
		Pattern p = Pattern.compile("^[\\S]*$");
		Matcher m = p.matcher(pwd);
		success = m.matches();
		return success;
	}

	/**
	 * Resolves a resource against the context held by the AppContext singleton, so static helpers
	 * with no Context of their own can read strings.
	 */
	public static String getString(int strId) {
		return AppContext.getInstance().getContext().getString(strId);
	}

	/**
	 * Picks zp2/img under external storage when AppContext reports it writable, and img under the
	 * app's private files directory otherwise, then creates the folder if it is absent. The File
	 * is returned whether or not mkdirs succeeds.
	 */
	public static File getImageDir() {
		File dir;
		AppContext app = AppContext.getInstance();
		if (app.isExternalStorageWritable()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			path = path + File.separator + "zp2";
			dir = new File(path, "img");
		} else {
			dir = new File(app.getContext().getFilesDir(), "img");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Launches the camera with request code 100 and tells it to write the photo to a new empty
	 * file in getImageDir. The returned Uri is the only handle to that photo, so the caller has to
	 * keep it until onActivityResult.
	 */
	public static Uri startCameraCapture(Activity context) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);

		long now = System.currentTimeMillis();
		// The millisecond timestamp gives a name of the form zp2-<millis>.jpg, so calls made at
		// different milliseconds get different files.
		String fileName = "zp2-" + String.valueOf(now) + ".jpg";
		File imgFile = new File(getImageDir(), fileName);
		try {
			// deleteOnExit is registered before the file is created, so the file is removed when
			// the JVM exits normally. Any exception from creating it is ignored and the Uri is
			// returned anyway.
			imgFile.deleteOnExit();
			imgFile.createNewFile();
		} catch (Exception e1) {

		}
		Uri cameraUri = Uri.fromFile(imgFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		context.startActivityForResult(intent, 100);
		return cameraUri;
	}

	/**
	 * Hands an existing image Uri, such as the one from startCameraCapture, to the system crop
	 * activity with request code 300. It asks for a square 400x400 JPEG written to a fresh file in
	 * getImageDir and returns that file's Uri.
	 */
	public static Uri startCropCapture(Activity context, Uri cameraUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(cameraUri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);

		long now = System.currentTimeMillis();
		String fileName = "zp2-" + String.valueOf(now) + ".jpg";
		File imgFile = new File(getImageDir(), fileName);
		try {
			imgFile.deleteOnExit();
			imgFile.createNewFile();
		} catch (Exception e1) {

		}
		Uri cropCameraUri = Uri.fromFile(imgFile);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropCameraUri);
		// With return-data false the cropped image arrives only through EXTRA_OUTPUT, so the
		// result handler must read it from the returned Uri, not from the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		context.startActivityForResult(intent, 300);
		return cropCameraUri;
	}

	/**
	 * Opens the gallery picker with crop extras using request code 200 and returns the Uri of the
	 * empty file meant to receive the cropped 400x400 JPEG. It shares request code 200 with
	 * startGalleryPick, so the result handler cannot tell the two apart by code alone.
	 */
	public static Uri startCropFromGallery(Activity context) {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intent.setType("image/*");
		intent.putExtra("crop", "true");
		/* 设置裁剪的边长的比例 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		/* 设置裁剪图片的宽高 */
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		/* 是否保留比例 */
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);

		long now = System.currentTimeMillis();
		String fileName = "zp2-" + String.valueOf(now) + ".jpg";
		File imgFile = new File(getImageDir(), fileName);
		try {
			imgFile.deleteOnExit();
			imgFile.createNewFile();
		} catch (Exception e1) {

		}
		Uri cropGalleryUri = Uri.fromFile(imgFile);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropGalleryUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		context.startActivityForResult(intent, 200);
		return cropGalleryUri;
	}

	/**
	 * Plain pick with no crop and no output file. The chosen image comes back as the result
	 * Intent's data under request code 200.
	 */
	public static void startGalleryPick(Activity context) {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(intent, 200);
	}

	/**
	 * Turns a failed request into user feedback. 400 and 409 show the server's message, falling
	 * back to strId when that message is empty; 401 logs out; any other code shows strId.
	 */
	public static void showRequestError(Context context, HttpResult result,
			int strId) {
		switch (result.statusCode) {
		case 400:
		case 409:
			if (TextUtils.isEmpty(result.getMessage())) {
				Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 401:
			// HANDLE_LOGOUT limits the 401 path to one run. The first 401 logs out and sets the
			// flag, and later 401s do nothing while the flag stays true; nothing in this method
			// clears it.
			if (!AppPrefs.getInstance().getBoolean("HANDLE_LOGOUT")) {
				logout(context, true);
				AppPrefs.getInstance().put("HANDLE_LOGOUT", true);
			}
			break;
		default:
			Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Tears the session down in order: disconnect chat, save the account and GUIDE values, wipe
	 * all PrefsManager preferences and cookies, disable push and cancel chat notifications,
	 * restore the two saved values, then open LoginActivity and broadcast ACTION_LOGOUT.
	 */
	public static void logout(Context context, boolean showToast) {
		ImManager.disconnect();
		// These two reads must come before PrefsManager.clear, because after it both keys return
		// their defaults. Putting the values back afterwards keeps the last phone number and the
		// guide flag across a logout.
		String userPhone = PrefsManager.getPrefs().getString("USER_ACCOUNT",
				"");
		boolean guide = PrefsManager.getPrefs().getBoolean("GUIDE", false);
		PrefsManager.clear();
		AppContext.getInstance().clearCookies();

		// Both callbacks are empty, so logout goes on without waiting for or reacting to the push
		// service's result.
		PushAgent.getInstance(context).disable(new IUmengCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(String s, String s1) {
			}

		});
		ChatNotifier.getInstance().cancelNotifications();
		PrefsManager.put("USER_ACCOUNT", userPhone);
		PrefsManager.put("GUIDE", guide);

		if (showToast) {
			Toast.makeText(context, R.string.relogin, Toast.LENGTH_SHORT)
					.show();
		}
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LOGOUT", new Object[0]);
	}

	/**
	 * Strips zeros after a decimal point, then any dangling point: "12.50" becomes "12.5", and
	 * "3.0" becomes "3." and then "3". The indexOf > 0 guard leaves strings without a point
	 * untouched, so "100" keeps its zeros; a string that starts with "." is also left as it is.
	 */
	public static String trimTrailingZeros(String value) {
		if (value.indexOf(".") > 0) {
			value = value.replaceAll("0+?$", "");// 去掉后面无用的零
			value = value.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
		}
		return value;
	}

	/**
	 * Below 1000 the method returns the fixed salary_low text. Otherwise it converts to thousands
	 * with one decimal and trims the result, so 4500 becomes "4.5" and 5000 becomes "5.0" and then
	 * "5" inside the salary template.
	 */
	public static String formatSalary(int salary) {
		String string;
		if (salary < 1000) {
			string = AppContext.getInstance().getContext().getString(R.string.salary_low);
		} else {
			// The "###.0" pattern always prints exactly one fraction digit, rounding in
			// DecimalFormat's default HALF_EVEN mode.
			DecimalFormat df = new DecimalFormat("###.0");
			String k = df.format(salary / 1000.0);
			string = AppContext.getInstance().getContext().getString(R.string.salary, trimTrailingZeros(k));
		}
		return string;
	}

	/**
	 * Applies the same thousand-unit conversion as formatSalary to both bounds, so 3000 and 4500
	 * become "3" and "4.5" in the salary_range template. There is no under-1000 special case here.
	 */
	public static String formatSalaryRange(int min, int max) {
		DecimalFormat df = new DecimalFormat("###.0");
		String mink = df.format(min / 1000.0);
		String maxk = df.format(max / 1000.0);
		return AppContext
				.getInstance()
				.getContext()
				.getString(R.string.salary_range, trimTrailingZeros(mink),
						trimTrailingZeros(maxk));
	}

	/**
	 * Optional update prompt: confirming starts DownloadHelper.downloadFile with the given URL. No
	 * cancel listener is set, so cancelling runs no code of this class.
	 */
	public static void showUpdateDialog(final Context context, String content,
			final String downloadUrl) {
		ConfirmDialog dlg = new ConfirmDialog(context, 2).setContent(content)
				.setConfirmText(getString(R.string.version_begin_download))
				.setCancelText(getString(R.string.version_download_later))
				.setConfirmListener(new ConfirmDialog.DialogActionListener() {

					@Override
					public void onAction(ConfirmDialog dialog) {
						DownloadHelper.downloadFile(context, downloadUrl);
					}

				});
		dlg.show();
	}

	/**
	 * Forced variant: confirm starts the download and then broadcasts ACTION_LOGOUT, and cancel
	 * broadcasts ACTION_LOGOUT as well, so either choice sends the broadcast.
	 */
	public static void showForceUpdateDialog(final Context context,
			String content, final String downloadUrl) {
		ConfirmDialog dlg = new ConfirmDialog(context, 2).setContent(content)
				.setConfirmText(getString(R.string.version_begin_download))
				.setCancelText(getString(R.string.version_download_later))
				.setConfirmListener(new ConfirmDialog.DialogActionListener() {

					@Override
					public void onAction(ConfirmDialog dialog) {
						DownloadHelper.downloadFile(context, downloadUrl);
						TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LOGOUT", new Object[0]);
					}

				}).setCancelListener(new ConfirmDialog.DialogActionListener() {

					@Override
					public void onAction(ConfirmDialog dialog) {
						TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LOGOUT", new Object[0]);
					}

				});
		dlg.show();
	}

	/**
	 * Builds the upper-bound choices strictly above start: the step is added before each item, so
	 * start itself is never listed. The step depends on the current value: 500 below 8000, 1000
	 * below 10000, 5000 below 20000, then 10000. The loop stops once the value reaches 50000.
	 * Starting at 7000 gives 7500, 8000, 9000, 10000, 15000, 20000, 30000, 40000 and 50000, then
	 * the no-limit item.
	 */
	public static ArrayList<PickerItem> buildSalaryFilterItems(int start) {
		ArrayList<PickerItem> children = new ArrayList<PickerItem>();
		for (int i = start; i < 50000;) {
			if (i < 8000) {
				i += 500;
			} else if (i < 10000) {
				i += 1000;
			} else if (i < 20000) {
				i += 5000;
			} else {
				i += 10000;
			}
			PickerItem node = new PickerItem();
			node.setValue(String.valueOf(i));
			node.setText(formatSalary(i));
			children.add(node);
		}
		// The no-limit entry, with an empty value, is always appended last, so even start 50000,
		// which yields no numeric items, still offers one choice.
		PickerItem nolimit = new PickerItem();
		nolimit.setText(getString(R.string.no_limit));
		nolimit.setValue("");
		children.add(nolimit);
		return children;
	}

	/**
	 * Builds the two-level salary picker. Each lower bound runs from start up to 50000 inclusive
	 * with the same step table, and carries as children the buildSalaryFilterItems list that
	 * begins just above it. Here the value is added before stepping, so start itself is the first
	 * entry.
	 */
	public static ArrayList<PickerItem> buildSalaryRangeItems(int start) {
		ArrayList<PickerItem> salaryList = new ArrayList<PickerItem>();
		for (int i = start; i <= 50000;) {
			PickerItem node = new PickerItem();
			node.setValue(String.valueOf(i));
			node.setText(formatSalary(i));
			// With start 0 this loop produces 24 lower bounds: 16 at 500 spacing up to 7500, then
			// 8000, 9000, 10000, 15000, 20000, 30000, 40000 and 50000. Each of them gets its own
			// freshly built child list.
			node.setChildren(buildSalaryFilterItems(i));
			salaryList.add(node);
			if (i < 8000) {
				i += 500;
			} else if (i < 10000) {
				i += 1000;
			} else if (i < 20000) {
				i += 5000;
			} else {
				i += 10000;
			}
		}
		return salaryList;
	}

	/**
	 * Routes by login type. An empty type goes to RegEntryActivity; "t" goes to TalentMainActivity
	 * only when both talent flags are true; any other value is treated as an enterprise and
	 * reaches EntMainActivity only when FILLED_BIND_ENT is true. Every incomplete case falls back
	 * to RegEntryActivity.
	 */
	public static void openHomePage(Activity context, String loginType) {
		Intent page = null;
		if (TextUtils.isEmpty(loginType)) {
			page = new Intent(context, RegEntryActivity.class);
		} else if (loginType.equals("t")) {
			boolean fillBaseInfo = PrefsManager.getPrefs().getBoolean(
					"FILLED_TALENT_BASEINFO", false);
			// The key "FILLED_TALENT_EXPECTED " has a trailing space. It must match exactly the
			// key written in saveTalentLoginInfo and read in openFillInfoPage, SplashActivity and
			// RegEntryActivity, or this flag always reads false.
			boolean fillExpected = PrefsManager.getPrefs().getBoolean(
					"FILLED_TALENT_EXPECTED ", false);
			if (fillBaseInfo && fillExpected) {
				page = new Intent(context, TalentMainActivity.class);
			} else {
				page = new Intent(context, RegEntryActivity.class);
			}
		} else {
			boolean fillBindEnt = PrefsManager.getPrefs().getBoolean(
					"FILLED_BIND_ENT", false);
			if (fillBindEnt) {
				page = new Intent(context, EntMainActivity.class);
			} else {
				page = new Intent(context, RegEntryActivity.class);
			}
		}

		// Every branch above assigns page, so the launch always happens. ACTION_PAGE_FINISH is
		// broadcast after it.
		if (page != null) {
			context.startActivity(page);
		}
		TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_PAGE_FINISH", new Object[0]);
	}

	/**
	 * Works like openHomePage, but an incomplete profile goes straight to its form,
	 * RegBaseInfoActivity or EntBindActivity, with need_back_to_entry set. loginType must be
	 * non-null because equals is called on it, and any value other than "t" takes the enterprise
	 * path.
	 */
	public static void openFillInfoPage(Activity context, String loginType) {
		Intent page = null;
		String tag = "";
		if (loginType.equals("t")) {
			boolean fillBaseInfo = PrefsManager.getPrefs().getBoolean(
					"FILLED_TALENT_BASEINFO", false);
			boolean fillExpected = PrefsManager.getPrefs().getBoolean(
					"FILLED_TALENT_EXPECTED ", false);
			if (fillBaseInfo && fillExpected) {
				page = new Intent(context, TalentMainActivity.class);
				tag = TalentMainActivity.class.getSimpleName();
			} else {
				page = new Intent(context, RegBaseInfoActivity.class);
				page.putExtra("need_back_to_entry", true);
				tag = RegBaseInfoActivity.class.getSimpleName();
			}
		} else {
			boolean fillBindEnt = PrefsManager.getPrefs().getBoolean(
					"FILLED_BIND_ENT", false);
			if (fillBindEnt) {
				page = new Intent(context, EntMainActivity.class);
				tag = EntMainActivity.class.getSimpleName();
			} else {
				page = new Intent(context, EntBindActivity.class);
				page.putExtra("need_back_to_entry", true);
				tag = EntBindActivity.class.getSimpleName();
			}
		}

		if (page != null) {
			context.startActivity(page);
		}
		// Unlike openHomePage, this sends ACTION_LOGOUT, carrying the simple class name of the
		// page just started under the "tag" key.
		TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LOGOUT", "tag", tag);
	}

	/**
	 * Keeps only the hot_search array, stored as JSON text under HOT_KEY_WORD. If parsing fails or
	 * the key is missing, the previously saved list stays.
	 */
	public static void saveHotKeywords(String data) {
		JSONObject json = JsonUtils.parseObject(data);
		JSONArray hotWords = null;
		if (json != null) {
			hotWords = json.optJSONArray("hot_search");
			if (hotWords != null) {
				PrefsManager.put("HOT_KEY_WORD", hotWords.toString());
			}
		}
	}

	/**
	 * Stores the server's star_warn and view_warn switches under PUSH_FAVI_TALENT and
	 * PUSH_VIEW_RESUME.
	 */
	public static void savePushSettingsTalent(JSONObject data) {
		boolean star = JsonUtils.getBoolean(data, "star_warn");
		boolean view = JsonUtils.getBoolean(data, "view_warn");
		PrefsManager.put("PUSH_FAVI_TALENT", star);
		PrefsManager.put("PUSH_VIEW_RESUME", view);
	}

	/**
	 * Same two server fields as savePushSettingsTalent, stored under PUSH_FAVI_JOB and
	 * PUSH_VIEW_JOB instead.
	 */
	public static void savePushSettingsJob(JSONObject data) {
		boolean star = JsonUtils.getBoolean(data, "star_warn");
		boolean view = JsonUtils.getBoolean(data, "view_warn");
		PrefsManager.put("PUSH_FAVI_JOB", star);
		PrefsManager.put("PUSH_VIEW_JOB", view);
	}

	/**
	 * Writes the flags that openHomePage and openFillInfoPage route on. account must be non-null;
	 * talent and resume may be null and then count as not filled. LOGIN_TYPE keeps its old value
	 * when the account carries none.
	 */
	public static void saveTalentLoginInfo(Account account, Talent talent,
			Resume resume) {
		PrefsManager.put("USER_ID", account.getUuid());
		PrefsManager.put("USER_ACCOUNT", account.getCellphone());
		if (!TextUtils.isEmpty(account.getLogin_type())) {
			PrefsManager.put("LOGIN_TYPE", account.getLogin_type());
		}
		if (talent == null || TextUtils.isEmpty(talent.getName())) {
			PrefsManager.put("FILLED_TALENT_BASEINFO", false);
		} else {
			PrefsManager.put("FILLED_TALENT_BASEINFO", true);
		}

		// && binds tighter than ||, so this reads as resume == null || (all three expected job
		// names empty). A single non-empty expected job name is enough to mark the expectation as
		// filled.
		if (resume == null
				|| TextUtils.isEmpty(resume.getExpected_job_name_1())
				&& TextUtils.isEmpty(resume.getExpected_job_name_2())
				&& TextUtils.isEmpty(resume.getExpected_job_name_3())) {
			PrefsManager.put("FILLED_TALENT_EXPECTED ", false);
		} else {
			PrefsManager.put("FILLED_TALENT_EXPECTED ", true);
		}
	}

	/**
	 * Enterprise counterpart of saveTalentLoginInfo. FILLED_BIND_ENT follows whether an ent_id is
	 * present, and LOGIN_TYPE is always set to "e" at the end.
	 */
	public static void saveEntLoginInfo(BaseEnt baseEnt) {
		PrefsManager.put("USER_ID", baseEnt.getAccount_uuid());
		PrefsManager.put("ENT_ID", baseEnt.getEnt_id());
		PrefsManager.put("USER_ACCOUNT", baseEnt.getCellphone());
		if (TextUtils.isEmpty(baseEnt.getEnt_id())) {
			PrefsManager.put("FILLED_BIND_ENT", false);
		} else {
			PrefsManager.put("FILLED_BIND_ENT", true);
		}
		// FILLED_ENT_INFO is recomputed only while it is false; once true it stays true through
		// later logins until logout clears the preferences. It becomes true only when contact
		// email, province, city, district, address and description are all non-empty.
		boolean fillEntInfo = PrefsManager.getPrefs().getBoolean(
				"FILLED_ENT_INFO", false);
		if (!fillEntInfo) {
			if (TextUtils.isEmpty(baseEnt.getContact_email())
					|| TextUtils.isEmpty(baseEnt.getProvince())
					|| TextUtils.isEmpty(baseEnt.getCity())
					|| TextUtils.isEmpty(baseEnt.getDistrict())
					|| TextUtils.isEmpty(baseEnt.getAddress())
					|| TextUtils.isEmpty(baseEnt.getDescription())) {
				PrefsManager.put("FILLED_ENT_INFO", false);
			} else {
				PrefsManager.put("FILLED_ENT_INFO", true);
			}
		}
		PrefsManager.put("LOGIN_TYPE", "e");
	}

	/**
	 * Split a file name to file name and file extension.
	 */
	public static String[] splitFileName(String fileName) {
		// With no '.', the whole name is the base name and the extension is empty. A trailing
		// dot also gives an empty extension, which maps to the unknown-file icon.
		String[] result = new String[2];
		int idx = fileName.lastIndexOf(".");
		if (idx < 0) {
			result[0] = fileName;
			result[1] = "";
			return result;
		}
		// Splits at the last dot, so "cv.final.pdf" gives "cv.final" and "pdf", and ".txt" gives
		// an empty base name and "txt". A null name throws NullPointerException.
		result[0] = fileName.substring(0, idx);
		result[1] = fileName.substring(idx + 1, fileName.length());
		return result;
	}

	/**
	 * The extension is lower-cased, so "CV.PDF" and "cv.pdf" get the same icon. An unlisted or
	 * empty extension keeps the unknown-file icon.
	 */
	public static int getFileIcon(String fileName) {
		int iconId = R.drawable.icon_unknow_file;
		String[] fileInfo = splitFileName(fileName);
		String extName = fileInfo[1].toLowerCase();
		if (extName.equals("doc") || extName.equals("docx")) {
			iconId = R.drawable.icon_doc;
		} else if (extName.equals("pdf")) {
			iconId = R.drawable.icon_pdf;
		} else if (extName.equals("ppt") || extName.equals("pptx")) {
			iconId = R.drawable.icon_ppt;
		} else if (extName.equals("xls") || extName.equals("xlsx")) {
			iconId = R.drawable.icon_xls;
		} else if (extName.equals("txt")) {
			iconId = R.drawable.icon_txt;
		} else if (extName.equals("wps")) {
			iconId = R.drawable.icon_wps;
		} else if (extName.equals("zip")) {
			iconId = R.drawable.icon_zip;
		} else if (extName.equals("rar")) {
			iconId = R.drawable.icon_rar;
		} else if (extName.equals("jpg")) {
			iconId = R.drawable.icon_jpg;
		} else if (extName.equals("png")) {
			iconId = R.drawable.icon_png;
		} else if (extName.equals("gif")) {
			iconId = R.drawable.icon_gif;
		}
		return iconId;
	}

	/**
	 * Accepts exactly the extensions that have a dedicated icon in getFileIcon,
	 * case-insensitively, so the two lists must change together. Only the text after the last dot
	 * counts, even when the argument is a full path.
	 */
	public static boolean isSupportedFileType(String filePath) {
		boolean success = false;
		String[] fileInfo = splitFileName(filePath);
		String extName = fileInfo[1].toLowerCase();
		if (extName.equals("doc") || extName.equals("docx")) {
			success = true;
		} else if (extName.equals("pdf")) {
			success = true;
		} else if (extName.equals("ppt") || extName.equals("pptx")) {
			success = true;
		} else if (extName.equals("xls") || extName.equals("xlsx")) {
			success = true;
		} else if (extName.equals("txt")) {
			success = true;
		} else if (extName.equals("wps")) {
			success = true;
		} else if (extName.equals("zip")) {
			success = true;
		} else if (extName.equals("rar")) {
			success = true;
		} else if (extName.equals("jpg")) {
			success = true;
		} else if (extName.equals("png")) {
			success = true;
		} else if (extName.equals("gif")) {
			success = true;
		}
		return success;
	}

	/**
	 * The URL goes unchanged to ViewPicActivity in the "url" extra.
	 */
	public static void openImageViewer(Context context, String url) {
		Intent intent = new Intent(context, ViewPicActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Appends the document URL, unencoded, to the address of an online Office document viewer and
	 * shows the result in OfficeActivity, so the document has to be reachable by that public
	 * service.
	 */
	public static void openOfficeDocument(Context context, String title,
			String url) {
		String prefix = "https://view.officeapps.live.com/op/view.aspx?src=";
		Intent intent = new Intent(context, OfficeActivity.class);
		intent.putExtra("url", prefix + url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Passes title and url as extras to PDFActivity; openTextViewer does the same for TxtActivity.
	 */
	public static void openPdfViewer(Context context, String title, String url) {
		Intent intent = new Intent(context, PDFActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void openTextViewer(Context context, String title, String url) {
		Intent intent = new Intent(context, TxtActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
	 * call permission is needed.
	 */
	public static void dialPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + tel);
		intent.setData(data);
		context.startActivity(intent);
	}

	/**
	 * Levels 1 to 7 have their own icon. Level 0, negative levels and anything above 7 all share
	 * the level-0 icon.
	 */
	public static int getLevelIcon(int level) {
		int i = R.drawable.icon_level_0;
		switch (level) {
		case 1:
			i = R.drawable.icon_level_1;
			break;
		case 2:
			i = R.drawable.icon_level_2;
			break;
		case 3:
			i = R.drawable.icon_level_3;
			break;
		case 4:
			i = R.drawable.icon_level_4;
			break;
		case 5:
			i = R.drawable.icon_level_5;
			break;
		case 6:
			i = R.drawable.icon_level_6;
			break;
		case 7:
			i = R.drawable.icon_level_7;
			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * Same range as getLevelIcon: levels 0 to 7 map to their own text, and any other level shows
	 * the level-0 text.
	 */
	public static String getLevelText(int level) {
		String s;
		switch (level) {
		case 0:
			s = getString(R.string.level_0);
			break;
		case 1:
			s = getString(R.string.level_1);
			break;
		case 2:
			s = getString(R.string.level_2);
			break;
		case 3:
			s = getString(R.string.level_3);
			break;
		case 4:
			s = getString(R.string.level_4);
			break;
		case 5:
			s = getString(R.string.level_5);
			break;
		case 6:
			s = getString(R.string.level_6);
			break;
		case 7:
			s = getString(R.string.level_7);
			break;
		default:
			s = getString(R.string.level_0);
			break;
		}
		return s;
	}

	/**
	 * A random UUID with its hyphens removed, giving 32 lowercase hex characters.
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replace("-", "");
	}

	/**
	 * The sender is always the locally stored talent from BaseTalent.load, with type "t". The
	 * recipient fields are set only for a non-null enterprise, addressed by its account uuid with
	 * type "e".
	 */
	public static MessageExtInfo buildTalentChatExt(Enterprise ent) {
		MessageExtInfo info = new MessageExtInfo();
		BaseTalent bt = BaseTalent.load();
		info.setFromId(bt.getUuid());
		info.setFromName(bt.getName());
		info.setFromType("t");

		if (ent != null) {
			info.setToId(ent.getAccount_uuid());
			info.setToName(ent.getName());
			info.setToType("e");
		}
		return info;
	}

	/**
	 * From the enterprise side the sender id is the ent_id, the same id getCurrentUserId returns
	 * for LOGIN_TYPE "e", and the recruiter's own account uuid goes in subFromId. The recipient is
	 * set only when both account and talent are given.
	 */
	public static MessageExtInfo buildEntChatExt(Account account, Talent talent) {
		MessageExtInfo info = new MessageExtInfo();
		BaseEnt be = BaseEnt.load();
		info.setFromId(be.getEnt_id());
		info.setFromName(be.getEnt_name());
		info.setFromType("e");
		info.setSubFromId(be.getAccount_uuid());

		if (account != null && talent != null) {
			info.setToId(account.getUuid());
			info.setToName(talent.getName());
			info.setToType("t");
		}
		return info;
	}

	/**
	 * Pairs a summary of the local talent, read from BaseTalent.load, with the job's fields in one
	 * chat payload. job must be non-null.
	 */
	public static ChatTextInfo buildJobInviteMessage(Job job) {
		ChatTextInfo cti = new ChatTextInfo();
		BaseTalent bt = BaseTalent.load();
		ChatResumeInfo cri = new ChatResumeInfo();
		cri.setUuid(bt.getUuid());
		cri.setAvatar_url(bt.getAvatar_url());
		cri.setName(bt.getName());
		cri.setExpected_salary(bt.getExpected_salary());
		cri.setExpected_city_1(bt.getExpected_city_name_1());
		cri.setWorking_years(bt.getWorking_years());
		cri.setEducation(bt.getEducation());
		cti.setResume(cri);

		ChatJobInfo cji = new ChatJobInfo();
		cji.setUuid(job.getUuid());
		cji.setTitle(job.getTitle());
		cji.setEducation(job.getEducation());
		cji.setSalary_min(job.getSalary_min());
		cji.setSalary_max(job.getSalary_max());
		cji.setSalary_average(job.getSalary_average());
		cji.setCity(job.getCity());
		cji.setExperience_min(job.getExperience_min());
		cji.setAddress(job.getAddress());
		cji.setLongitude(job.getLongitude());
		cji.setLatitude(job.getLatitude());
		cti.setJob(cji);
		return cti;
	}

	/**
	 * Assembles the resume side from three sources: uuid and avatar from account, name and
	 * education from talent, and salary, city and working years from resume. All three must be
	 * non-null; jobInfo is attached as given.
	 */
	public static ChatTextInfo buildResumeChatMessage(ChatJobInfo jobInfo,
			Account account, Talent talent, Resume resume) {
		ChatTextInfo cti = new ChatTextInfo();
		cti.setJob(jobInfo);
		ChatResumeInfo cri = new ChatResumeInfo();
		cri.setUuid(account.getUuid());
		cri.setAvatar_url(account.getAvatar_url());
		cri.setName(talent.getName());
		cri.setExpected_salary(resume.getExpected_salary());
		cri.setExpected_city_1(resume.getExpected_city_name_1());
		cri.setWorking_years(resume.getWorking_years());
		cri.setEducation(talent.getEducation());
		cti.setResume(cri);
		return cti;
	}

	/**
	 * Produces the preview text for a chat message. Each known type, or known subtype of "txt", is
	 * replaced by a template filled with fromName. A "txt" message with an unknown subtype keeps
	 * its own text, and an unknown type shows the app name. type must be non-null, and subType too
	 * when type is "txt".
	 */
	public static String formatChatMessageText(String fromName, String type,
			String subType, String text) {

		if (type.equals("txt")) {
			if (subType.equals("req_resume")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_req_resume, fromName);
			} else if (subType.equals("send_resume")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_send_resume, fromName);
			} else if (subType
					.equals("req_resume_agree")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_req_resume_agree, fromName);
			} else if (subType
					.equals("req_resume_deny")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_req_resume_deny, fromName);
			} else if (subType
					.equals("send_resume_agree")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_send_resume_agree, fromName);
			} else if (subType
					.equals("send_resume_deny")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_send_resume_deny, fromName);
			} else if (subType
					.equals("exchange_phone")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_exchange_phone, fromName);
			} else if (subType
					.equals("agree_phone")) {
				// The agree_phone subtype is rendered with the chat_send_phone template.
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_send_phone, fromName);
			} else if (subType
					.equals("refuse_phone")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_refuse_phone, fromName);
			} else if (subType.equals("job_resume")
					|| subType.equals("job_info")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_single_txt, fromName);
			} else if (subType
					.equals("interview_invite")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_interview_invite, fromName);
			} else if (subType
					.equals("interview_send")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_interview_send, fromName);
			} else if (subType
					.equals("interview_agree")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_interview_agree, fromName);
			} else if (subType
					.equals("interview_deny")) {
				text = AppContext.getInstance().getContext()
						.getString(R.string.chat_interview_deny, fromName);
			}

		} else if (type.equals("location")) {
			text = AppContext.getInstance().getContext()
					.getString(R.string.chat_single_loc, fromName);
		} else if (type.equals("image")) {
			text = AppContext.getInstance().getContext()
					.getString(R.string.chat_single_img, fromName);
		} else if (type.equals("file")) {
			text = AppContext.getInstance().getContext()
					.getString(R.string.chat_single_file, fromName);
		} else if (type.equals("voice")) {
			text = AppContext.getInstance().getContext()
					.getString(R.string.chat_single_voice, fromName);
		} else if (type.equals("video")) {
			text = AppContext.getInstance().getContext()
					.getString(R.string.chat_single_video, fromName);
		} else {
			text = AppContext.getInstance().getContext()
					.getString(R.string.app_name);
		}
		return text;
	}

	/**
	 * Compares only keys present in both maps with non-null values on both sides, and returns true
	 * at the first one that differs. from {a=1, b=2} against to {a=1, b=3} gives true; against to
	 * {c=9} it gives false because no key is shared. Keys that appear only in to are never
	 * examined.
	 */
	public static boolean hasChangedValues(HashMap<String, String> from,
			HashMap<String, String> to) {
		boolean change = false;
		for (String key : from.keySet()) {
			String fromVal = from.get(key);
			String toVal;
			if (!to.containsKey(key)) {
				continue;
			}
			toVal = to.get(key);

			if (fromVal == null || toVal == null) {
				continue;
			}

			// Resetting to false cannot hide an earlier difference, because the loop breaks as
			// soon as change is true.
			if (!fromVal.equals(toVal)) {
				change = true;
			} else {
				change = false;
			}

			if (change) {
				break;
			}
		}
		return change;
	}

	/**
	 * LOGIN_TYPE defaults to "t", so with no saved type the account id is returned. For "e" the
	 * enterprise id replaces it.
	 */
	public static String getCurrentUserId() {
		String uid = PrefsManager.getPrefs().getString("USER_ID", "");
		if (PrefsManager.getPrefs().getString("LOGIN_TYPE",
				"t").equals("e")) {
			uid = PrefsManager.getPrefs().getString("ENT_ID", "");
		}
		return uid;
	}

	/**
	 * type selects the share target (2, 1, 3 or 4), and status 1, 2 or 3 selects success, failure
	 * or cancel. A status outside 1 to 3 reaches no break; it falls through the later cases, which
	 * test the same values, and ends at default. The result is then 0, the same as for an unknown
	 * type.
	 */
	public static int getShareStatusRes(int status, int type) {
		int i;
		switch (type) {

		case 2:
			if (status == 1) {
				i = R.string.share_wx_success;
				break;
			} else if (status == 2) {
				i = R.string.share_wx_fail;
				break;
			} else if (status == 3) {
				i = R.string.share_wx_cancel;
				break;
			}
		case 1:
			if (status == 1) {
				i = R.string.share_timeline_success;
				break;
			} else if (status == 2) {
				i = R.string.share_timeline_fail;
				break;
			} else if (status == 3) {
				i = R.string.share_timeline_cancel;
				break;
			}
		case 3:
			if (status == 1) {
				i = R.string.share_qzone_success;
				break;
			} else if (status == 2) {
				i = R.string.share_qzone_fail;
				break;
			} else if (status == 3) {
				i = R.string.share_qzone_cancel;
				break;
			}
		case 4:
			if (status == 1) {
				i = R.string.share_qq_success;
				break;
			} else if (status == 2) {
				i = R.string.share_qq_fail;
				break;
			} else if (status == 3) {
				i = R.string.share_qq_cancel;
				break;
			}
		default:
			i = 0;
			break;
		}
		return i;
	}

	/**
	 * The title is the share_job_title template with the job title and average salary, cut to 26
	 * chars. The content joins city, education and minimum experience, plus the enterprise name
	 * when there is one, with "-", and is cut to 36 chars.
	 */
	public static ShareData buildJobShare(Job job) {
		ShareData sd = new ShareData();
		String title = AppContext
				.getInstance()
				.getContext()
				.getString(R.string.share_job_title, job.getTitle(),
						job.getSalary_average());
		if (title.length() > 26) {
			title = title.substring(0, 26);
		}
		sd.setTitle(title);

		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append(job.getCity()).append("-");
		if (job.getEducation() > 0) {
			// An education code above 0 is looked up as a string key in SettingOptions.educations;
			// 0 or below shows the no-requirement text.
			sbuffer.append(SettingOptions.educations.get(String.valueOf(job
					.getEducation())));
		} else {
			sbuffer.append(AppContext.getInstance().getContext()
					.getString(R.string.share_job_edu_no_limit));
		}
		sbuffer.append("-");
		if (job.getExperience_min() > 0) {
			sbuffer.append(AppContext
					.getInstance()
					.getContext()
					.getString(R.string.share_job_exp,
							job.getExperience_min()));
		} else {
			sbuffer.append(AppContext.getInstance().getContext()
					.getString(R.string.share_job_exp_no_limit));
		}
		if (job.getEnterprise() != null) {
			sbuffer.append("-");
			sbuffer.append(job.getEnterprise().getName());
		}
		String content = sbuffer.toString();
		if (content.length() > 36) {
			content = content.substring(0, 36);
		}
		sd.setContent(content);

		sd.setImgUrl("http://img.example/icon-zp2-logo.png");

		// The link is the SHARE_HOST value from TUtil.getMetaData, followed by /share/app/job/ and
		// the job uuid.
		String url = TUtil.getMetaData("SHARE_HOST");
		url += "/share/app/job/" + job.getUuid();
		sd.setUrl(url);
		return sd;
	}

	/**
	 * Fixed title, text, image and link; the method takes no input.
	 */
	public static ShareData buildServiceShare() {
		ShareData sd = new ShareData();
		String title = "招聘兔招聘服务介绍";
		sd.setTitle(title);

		String content = "会员服务、招聘宝、招聘管家、猎头……让你的招聘so easy！";
		sd.setContent(content);

		sd.setImgUrl("http://img.example/icon-zp2-logo.png");

		String url = "http://www.hiring.example/enterprises/hiringServer";
		sd.setUrl(url);
		return sd;
	}

	/**
	 * The title comes from share_ent_title, cut to 26 chars. The content holds the online job
	 * count, the city and the industry tags joined by "/" (tags ["IT", "Finance"] give
	 * "IT/Finance"), cut to 36 chars. The enterprise's own avatar is the image, and the link ends
	 * with its account uuid.
	 */
	public static ShareData buildEntShare(Enterprise ent) {
		ShareData sd = new ShareData();
		String title = AppContext.getInstance().getContext()
				.getString(R.string.share_ent_title, ent.getName());
		if (title.length() > 26) {
			title = title.substring(0, 26);
		}
		sd.setTitle(title);

		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append(AppContext
				.getInstance()
				.getContext()
				.getString(R.string.share_ent_job_cnt,
						ent.getOnline_jobs_count())).append("-");
		sbuffer.append(ent.getCity());
		if (ent.getIndustry_tag() != null && ent.getIndustry_tag().length > 0) {
			sbuffer.append("-");
			int len = ent.getIndustry_tag().length;
			for (int i = 0; i < len; i++) {
				sbuffer.append(ent.getIndustry_tag()[i]);
				if (i != len - 1) {
					sbuffer.append("/");
				}
			}
		}
		String content = sbuffer.toString();
		if (content.length() > 36) {
			content = content.substring(0, 36);
		}
		sd.setContent(content);

		sd.setImgUrl(ent.getAvatar_url());

		String url = TUtil.getMetaData("SHARE_HOST");
		url += "/share/app/ent/" + ent.getAccount_uuid();
		sd.setUrl(url);
		return sd;
	}

	/**
	 * Copies the article's fields one to one, without the length cuts the job and enterprise
	 * shares apply.
	 */
	public static ShareData buildNewsShare(WechatSubNews news) {
		ShareData sd = new ShareData();
		sd.setTitle(news.getTitle());
		sd.setContent(news.getDigest());
		sd.setImgUrl(news.getThumb_url());
		sd.setUrl(news.getUrl());
		return sd;
	}

	/**
	 * Takes longitude first but builds LatLng(lat, lng). It returns null when either string is
	 * empty, exactly "0", or not a number, and the parse error is logged. "0.0" passes the check
	 * and gives a point at zero.
	 */
	public static LatLng parseLatLng(String lng, String lat) {
		LatLng latlng = null;
		try {
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)
					&& !lat.equals("0") && !lng.equals("0")) {
				Double latitude = Double.parseDouble(lat);
				Double longitude = Double.parseDouble(lng);
				latlng = new LatLng(latitude, longitude);
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.toString(), e);
		}
		return latlng;
	}

	/**
	 * Builds the delivery timeline newest first: an interview item when is_audition is true, a
	 * review item when reviewed_at is set, and the creation item always. The two TextViews get the
	 * date and status of the newest stage only, because dstatus is set by the first stage reached
	 * and later stages leave it alone once it is non-empty.
	 */
	public static ArrayList<ItemProcessInfo> buildDeliveryProcess(
			Context context, boolean isTalent, ResumeDelivery delivery,
			TextView tvDate, TextView tvStatus) {
		String datePattern = context.getString(R.string.delivery_date);
		ArrayList<ItemProcessInfo> processList = new ArrayList<ItemProcessInfo>();
		String dateTxt = "";
		String dstatus = "";
		ItemProcessInfo pi;
		// step numbers the items in the order they are added: with both interview and review they
		// get 1, 2 and 3, with only an interview 1 and 2, and with neither just 1.
		int step = 1;
		if (delivery.is_audition()) {
			InterviewNotice in = delivery.getInterviews();
			// Server timestamps are expected as yyyy-MM-dd HH:mm:ss; the display format comes from
			// the delivery_date resource.
			dateTxt = DateUtils.convertDateString(in.getCreated_at(),
					"yyyy-MM-dd HH:mm:ss", datePattern);
			if (isTalent) {
				dstatus = context
						.getString(R.string.talent_delivery_status_interviews);
			} else {
				dstatus = context
						.getString(R.string.ent_delivery_status_interviews);
			}

			pi = new ItemProcessInfo(context);
			String ptitle = context
					.getString(R.string.ent_delivery_status_interviews_title);
			if (isTalent) {
				ptitle = context
						.getString(R.string.talent_delivery_status_interviews_title);
			}
			// The interview item needs getInterviews, getTalent_info().getTalent() and getJob() to
			// be non-null. The address, contact name and phone lines are added, each on its own
			// line, only when they are non-empty.
			TalentInfo ti = delivery.getTalent_info();
			String noticeAt = DateUtils.convertDateString(in.getNotice_at(),
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			String contentTitle = context.getString(
					R.string.delivery_notice_title, ti.getTalent().getName(),
					delivery.getEnt_name(), noticeAt);
			StringBuffer contentInfo = new StringBuffer();
			contentInfo.append(context.getString(R.string.delivery_notice_job,
					delivery.getJob().getTitle()));
			String address = in.getAddress();
			if (!TextUtils.isEmpty(address)) {
				contentInfo.append("\n").append(
						context.getString(R.string.delivery_notice_address,
								address));
			}
			String contactName = in.getContact_name();
			if (!TextUtils.isEmpty(contactName)) {
				contentInfo.append("\n").append(
						context.getString(
								R.string.delivery_notice_contact_name,
								contactName));
			}
			String contactPhone = in.getContact_phone();
			if (!TextUtils.isEmpty(contactPhone)) {
				contentInfo.append("\n").append(
						context.getString(
								R.string.delivery_notice_contace_phone,
								contactPhone));
			}
			pi.setProcess(ptitle, in.getCreated_at(), contentTitle,
					contentInfo.toString(), in.getAdditional(), step);
			processList.add(pi);
			step = 2;
		}

		// When an interview already set the header, this block leaves it as is but still adds its
		// own item.
		if (!TextUtils.isEmpty(delivery.getReviewed_at())) {
			if (TextUtils.isEmpty(dstatus)) {
				dateTxt = DateUtils.convertDateString(delivery.getReviewed_at(),
						"yyyy-MM-dd HH:mm:ss", datePattern);
				if (isTalent) {
					dstatus = context
							.getString(R.string.talent_delivery_status_read);
				} else {
					dstatus = context
							.getString(R.string.ent_delivery_status_read);
				}
			}

			String ptitle = context
					.getString(R.string.ent_delivery_status_read_title);
			if (isTalent) {
				ptitle = context
						.getString(R.string.talent_delivery_status_read_title);
			}
			pi = new ItemProcessInfo(context);
			pi.setProcess(ptitle, delivery.getReviewed_at(), "", "", "", step);
			processList.add(pi);
			step = 3;
		}

		// With neither an interview nor a review, the header shows the creation date and status.
		if (TextUtils.isEmpty(dstatus)) {
			dateTxt = DateUtils.convertDateString(delivery.getCreated_at(),
					"yyyy-MM-dd HH:mm:ss", datePattern);
			if (isTalent) {
				dstatus = context
						.getString(R.string.talent_delivery_status_create);
			} else {
				dstatus = context
						.getString(R.string.ent_delivery_status_create);
			}
		}

		String ptitle = context
				.getString(R.string.ent_delivery_status_create_title);
		if (isTalent) {
			ptitle = context
					.getString(R.string.talent_delivery_status_create_title);
		}
		pi = new ItemProcessInfo(context);
		pi.setProcess(ptitle, delivery.getCreated_at(), "", "", "", step);
		processList.add(pi);

		tvDate.setText(dateTxt);
		tvStatus.setText(dstatus);
		return processList;
	}

	/**
	 * Chooses a viewer by extension, case-insensitively: jpg and png open as images, Word,
	 * PowerPoint and Excel files go to the Office viewer, and pdf and txt get their own screens.
	 * Any other extension, including gif, wps, zip and rar, which isSupportedFileType accepts,
	 * only shows a toast.
	 */
	public static void previewCloudResume(Context context, CloudResume resume) {
		String fileName = resume.getFile_name();
		String fileInfo[] = AppHelper.splitFileName(fileName);
		String extName = fileInfo[1].toLowerCase();
		if (extName.equals("jpg") || extName.equals("png")) {
			AppHelper.openImageViewer(context, resume.getUrl());
		} else if (extName.equals("doc") || extName.equals("docx")
				|| extName.equals("ppt") || extName.equals("pptx")
				|| extName.equals("xls") || extName.equals("xlsx")) {
			AppHelper.openOfficeDocument(context, fileName, resume.getUrl());
		} else if (extName.equals("pdf")) {
			AppHelper.openPdfViewer(context, fileName, resume.getUrl());
		} else if (extName.equals("txt")) {
			AppHelper.openTextViewer(context, fileName, resume.getUrl());
		} else {
			Toast.makeText(context, R.string.cloud_resume_preview_unsupport,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null or empty list does nothing, and a single resume opens at once. Several resumes open a
	 * list dialog where either checking an entry or tapping its preview opens that entry.
	 */
	public static void showCloudResumes(final Context context,
			ArrayList<CloudResume> list) {
		if (list != null && list.size() > 0) {
			if (list.size() == 1) {
				previewCloudResume(context, list.get(0));
			} else {
				CloudResumeListDialog dlg = new CloudResumeListDialog(context)
						.setResumes(list).setListener(
								new ItemDlgFileResume.ResumeActionListener() {

									@Override
									public void onResumeChecked(
											CloudResume resume, boolean isCheck) {
										previewCloudResume(context, resume);
									}

									@Override
									public void onResumePreview(
											CloudResume resume) {
										previewCloudResume(context, resume);
									}

								});
				dlg.show();
			}
		}
	}

	/**
	 * Age in whole years from a yyyy-MM-dd HH:mm:ss birthday, counting each year as 365 days and
	 * rounding down, so a birthday 3650 days and one hour ago gives 10. Empty input, an unparsed
	 * date, a future date or any exception leave the empty string.
	 */
	public static String calcAge(String birthday) {
		String age = "";
		try {
			if (TextUtils.isEmpty(birthday)) {
				age = "";
			} else {
				long now = System.currentTimeMillis();
				Date birth = DateUtils.parseDate(birthday,
						"yyyy-MM-dd HH:mm:ss");
				if (birth != null) {
					long birthTime = birth.getTime();
					DateUtils.formatDate(new Date(birthTime),
							"yyyy-MM-dd");
					long delta = now - birthTime;
					if (delta > 0) {
						// The 1000L factor comes first, so the whole product is computed as a
						// long.
						long year = delta / (1000L * 60 * 60 * 24 * 365);
						age = AppContext.getInstance().getContext()
								.getString(R.string.talent_age, year);
					}
				}
			}
		} catch (Exception e) {

		}
		return age;
	}

	/**
	 * Cuts the update time back to midnight of its day, then sorts the time since then into
	 * buckets: up to 1 day is today, then up to 3, 7, 15 and 30 days, and anything beyond is the
	 * 30-plus text. Since the day start is used, an item updated yesterday evening is already more
	 * than a day old and lands in the 3-day bucket. Empty input gives the 30-plus text; a future
	 * date or any exception gives the empty string.
	 */
	public static String getUpdateTimeText(String dateTime) {
		String updateTime = "";
		try {
			if (TextUtils.isEmpty(dateTime)) {
				updateTime = getString(R.string.update_thirty_more);
			} else {
				long now = System.currentTimeMillis();
				String dateString = DateUtils.convertDateString(dateTime,
						"yyyy-MM-dd HH:mm:ss",
						"yyyy-MM-dd");
				long utime = DateUtils.parseDate(dateString,
						"yyyy-MM-dd").getTime();
				long delta = now - utime;
				// delta is in milliseconds
				if (delta > 0) {
					// Only the last factor is long: 30 * 24 * 3600 is 2,592,000 and fits in an
					// int, and multiplying by 1000L makes 2,592,000,000, past the int maximum,
					// without overflow.
					if (delta <= 1 * 24 * 3600 * 1000L) {
						updateTime = getString(R.string.update_today);
					} else if (delta <= 3 * 24 * 3600 * 1000L) {
						updateTime = getString(R.string.update_three_day);
					} else if (delta <= 7 * 24 * 3600 * 1000L) {
						updateTime = getString(R.string.update_seven_day);
					} else if (delta <= 15 * 24 * 3600 * 1000L) {
						updateTime = getString(R.string.update_fifty_day);
					} else if (delta <= 30 * 24 * 3600 * 1000L) {
						updateTime = getString(R.string.update_thirty_day);
					} else {
						updateTime = getString(R.string.update_thirty_more);
					}
				}
			}
		} catch (Exception e) {

		}
		return updateTime;
	}

	/**
	 * Sorts working years into buckets. Below 1, including negatives, gives the fresh-graduate
	 * text when isFreshGradute is set and the under-one-year text otherwise; then come [1,3),
	 * [3,5), [5,10), and 10 or more. Each branch's lower-bound test is already implied by the
	 * branches before it.
	 */
	public static String getWorkYearText(int wy, boolean isFreshGradute) {
		String workYear = "";
		try {
			if (wy < 1) {
				if (isFreshGradute) {
					workYear = getString(R.string.wy_fresh_graduate);
				}else{
					workYear = getString(R.string.wy_1);
				}
			} else if (wy >= 1 && wy < 3) {
				workYear = getString(R.string.wy_13);
			} else if (wy >= 3 && wy < 5) {
				workYear = getString(R.string.wy_35);
			} else if (wy >= 5 && wy < 10) {
				workYear = getString(R.string.wy_510);
			} else {
				workYear = getString(R.string.wy_10);
			}
		} catch (Exception e) {

		}
		return workYear;
	}
}
