/*
 * Lets a talent user edit basic profile and job-expectation fields and send them in one request.
 * onCreate binds the views and builds the job-status, duty and birthday pickers. loadData then
 * fills the screen from the Account, Talent and Resume passed in the launching Intent and records
 * each shown value in originalValues. Picker listeners, click handlers and onActivityResult update
 * the fields and the expected job, industry and city triples; a picked avatar is decoded and saved
 * as a local file first. onBackPressed snapshots the screen into currentValues and asks before
 * discarding edits, while save validates the fields, sends them, stores the parsed response and
 * broadcasts refresh actions before finishing.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.DateDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BaseInfoActivity extends BaseActivity {
    private static final String TAG = BaseInfoActivity.class.getSimpleName();

    /**
     * Profile objects read from the launching Intent's extras in loadData. They supply the initial
     * values only; save builds its request from the views and the fields below.
     */
    private Account account;
    private Talent talent;
    private Resume resume;
    /**
     * Both maps use the same twelve keys: name, gender, birthday, job_status, duty, contact_phone,
     * contact_email, salary, expSalary, expIndustry, expJob and expCity. originalValues is filled
     * once while loading, and currentValues is rebuilt on each back press.
     * AppHelper.hasChangedValues compares the two to decide whether to ask about saving.
     */
    private HashMap<String, String> originalValues;
    private HashMap<String, String> currentValues;

    private PickerDialog jobStatusPicker, dutyPicker;
    private DateDialog birthdayDialog;
    private ItemListDialog photoDialog;
    private PickerDialog.OnPickerSelectedListener jobStatusListener, dutyListener;
    private DateDialog.OnDateSelectedListener birthdayListener;
    /**
     * Codes picked in the job-status and duty pickers, that is, keys of SettingOptions.jobStatuses
     * and SettingOptions.duties; the text views show only the matching labels. dutyCode is forced
     * to "" whenever jobStatusCode is "btc".
     */
    private String jobStatusCode, dutyCode;
    /**
     * Tracks the state of the gender radio pair; it is sent and compared as "m" or "f".
     */
    private boolean isMale = true;

    @BindView(R.id.name) EditText etName;
    @BindView(R.id.salary) EditText etSalary;
    @BindView(R.id.expectSalary) EditText etExpectSalary;
    @BindView(R.id.contact_email) EditText etContactEmail;
    @BindView(R.id.contact_phone) EditText etContactPhone;
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.maleIcon) ImageView ivMale;
    @BindView(R.id.femaleIcon) ImageView ivFemale;
    @BindView(R.id.reportOnDuty) TextView tvDuty;
    @BindView(R.id.jobStatus) TextView tvJobStatus;
    @BindView(R.id.birthday) TextView tvBirthday;
    @BindView(R.id.expectJob) TextView tvExpectJob;
    @BindView(R.id.expectIndustry) TextView tvExpectIndustry;
    @BindView(R.id.expectCity) TextView tvExpectCity;
    @BindView(R.id.dutyLine) ImageView ivDutyLine;
    @BindView(R.id.dutyView) View vDuty;
    @BindView(R.id.avatar) CircleImage ciAvatar;

    /**
     * Set only after uploadAvatar has decoded and stored a new image. It makes onBackPressed
     * prompt even when no text field changed, and it makes save attach avatarPath to the request.
     */
    private boolean avatarChanged;
    /**
     * Starts as the picked gallery or crop URI string. Once uploadAvatar has saved the scaled
     * copy, it holds the URI string returned for that file.
     */
    private String avatarPath;
    /**
     * galleryUri is kept only below KitKat, where the 200 result reads it instead of the returned
     * Intent. cameraUri comes back from starting the camera, and cameraFileUri is the crop output
     * read back for request code 300.
     */
    private Uri galleryUri;
    private Uri cameraUri;
    private Uri cameraFileUri;
    private Bitmap avatarBitmap;
    /**
     * Three slots per expectation. Unused slots stay "" so they can be passed straight to the
     * picker screens and the request. City names are displayed, while city values are what save
     * checks.
     */
    private String expectJobName1 = "";
    private String expectJobName2 = "";
    private String expectJobName3 = "";
    private String expectIndustry1 = "";
    private String expectIndustry2 = "";
    private String expectIndustry3 = "";
    private String expectCityName1 = "";
    private String expectCityName2 = "";
    private String expectCityName3 = "";
    private String expectCityValue1 = "";
    private String expectCityValue2 = "";
    private String expectCityValue3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_baseinfo);
        // Views must be bound before tbBar.setup and loadData touch them.
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.talent_base_info), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {}
        });

        // Created before loadData, which writes the baseline values into originalValues.
        originalValues = new HashMap<>();
        currentValues = new HashMap<>();

        initPickers();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    @Override
    public void onBackPressed() {
        // Collects the same keys, in the same value format, that loadData put into originalValues,
        // so an untouched screen compares equal. Gender, for example, is stored as "m" or "f" in
        // both maps.
        currentValues.put("name", etName.getText().toString());
        currentValues.put("gender", isMale ? "m" : "f");
        currentValues.put("birthday", tvBirthday.getText().toString());
        currentValues.put("job_status", jobStatusCode);
        currentValues.put("duty", dutyCode);
        currentValues.put("contact_phone", etContactPhone.getText().toString());
        currentValues.put("contact_email", etContactEmail.getText().toString());
        currentValues.put("salary", etSalary.getText().toString());
        currentValues.put("expSalary", etExpectSalary.getText().toString());
        currentValues.put("expIndustry", tvExpectIndustry.getText().toString());
        currentValues.put("expCity", tvExpectCity.getText().toString());
        currentValues.put("expJob", tvExpectJob.getText().toString());

        // A changed field or a new avatar opens the save-or-quit dialog. Choosing save runs the
        // normal save, so a failed validation shows a toast and leaves the activity open.
        boolean change = AppHelper.hasChangedValues(originalValues, currentValues);
        if (change || avatarChanged) {
            ConfirmDialog dlg = new ConfirmDialog(this, 2)
                    .setCancelText(getString(R.string.quit_without_save))
                    .setConfirmText(getString(R.string.save))
                    .setContent(getString(R.string.quit_save_tip))
                    .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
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
            // Nothing changed, so the activity closes without asking.
            finish();
        }
    }

    private void initPickers() {
        jobStatusListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                // Stores the code rather than the label, because save sends the code.
                jobStatusCode = firstVal;
                tvJobStatus.setText(firstTxt);

                // Status "btc" hides the duty row and clears dutyCode, so save skips the duty
                // check and sends an empty report_for_duty. Any other status shows the row again
                // but keeps whatever duty was picked before.
                if (firstVal.equals("btc")) {
                    ivDutyLine.setVisibility(View.GONE);
                    vDuty.setVisibility(View.GONE);
                    tvDuty.setText("");
                    dutyCode = "";
                } else {
                    ivDutyLine.setVisibility(View.VISIBLE);
                    vDuty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {}
        };

        dutyListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                dutyCode = firstVal;
                tvDuty.setText(firstTxt);
            }

            @Override
            public void onCancel() {}
        };

        // Each picker item shows the map's label and carries its key as its value. The list order
        // follows the key iteration order of SettingOptions.jobStatuses.
        ArrayList<PickerItem> jobStatus = new ArrayList<>();
        for (String key : SettingOptions.jobStatuses.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.jobStatuses.get(key));
            node.setValue(key);
            jobStatus.add(node);
        }
        jobStatusPicker = new PickerDialog(this, 1, jobStatus,
                getString(R.string.job_status));
        jobStatusPicker.setOnPickerSelectedListener(jobStatusListener);

        // Same construction for the duty picker, built from SettingOptions.duties.
        ArrayList<PickerItem> dutys = new ArrayList<>();
        for (String key : SettingOptions.duties.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.duties.get(key));
            node.setValue(key);
            dutys.add(node);
        }
        dutyPicker = new PickerDialog(this, 1, dutys,
                getString(R.string.report_on_duty));
        dutyPicker.setOnPickerSelectedListener(dutyListener);

        birthdayListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean now) {
                // Joins the dialog's three strings with hyphens. For example, "1990", "01" and
                // "05" give "1990-01-05", the same yyyy-MM-dd form that loadData shows and save
                // sends.
                String date = year + "-" + month + "-" + day;
                tvBirthday.setText(date);
            }

            @Override
            public void onCancel() {}
        };
        // Built once with fixed arguments and reused on every birthday click.
        birthdayDialog = new DateDialog(this, "DAY", 1950, 2000, "1990-01-01", false);
        birthdayDialog.setOnDateSelectedListener(birthdayListener);
    }

    private void loadData() {
        // The launching Intent must carry serializable "account", "talent" and "resume" extras.
        // Each one is dereferenced below without a null check.
        Bundle bundle = getIntent().getExtras();
        account = (Account) bundle.getSerializable("account");
        talent = (Talent) bundle.getSerializable("talent");
        resume = (Resume) bundle.getSerializable("resume");

        // With no avatar URL, the default drawable is shown. Otherwise the image loads
        // asynchronously at 200dp and is set when it arrives; a failed load keeps whatever the
        // view already shows.
        if (TextUtils.isEmpty(account.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
        } else {
            ImageLoader.getInstance().loadImage(account.getAvatar_url(), TUtil.dpToPx(200), new LoadListener() {
                @Override
                public void onLoadComplete(String uri, Bitmap bitmap) {
                    ciAvatar.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String uri) {}
            });
        }

        etName.setText(talent.getName());
        // Only the exact value "m" selects male; an empty, null or any other gender string selects
        // female.
        if (!TextUtils.isEmpty(talent.getGender()) && talent.getGender().equals("m")) {
            ivMale.setImageResource(R.drawable.icon_radio_checked);
            ivFemale.setImageResource(R.drawable.icon_radio);
            isMale = true;
        } else {
            ivMale.setImageResource(R.drawable.icon_radio);
            ivFemale.setImageResource(R.drawable.icon_radio_checked);
            isMale = false;
        }
        // Reformats the stored timestamp to a plain date; for example, "1990-01-05 08:30:00"
        // becomes "1990-01-05".
        tvBirthday.setText(DateUtils.convertDateString(talent.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        etContactPhone.setText(talent.getContact_phone());
        etContactEmail.setText(talent.getContact_email());

        // The baseline for the fields set so far is read back from the views. It therefore matches
        // exactly what onBackPressed will read if the user changes nothing.
        originalValues.put("name", etName.getText().toString());
        originalValues.put("gender", isMale ? "m" : "f");
        originalValues.put("birthday", tvBirthday.getText().toString());
        originalValues.put("contact_phone", etContactPhone.getText().toString());
        originalValues.put("contact_email", etContactEmail.getText().toString());

        jobStatusCode = talent.getJob_status();
        // The duty code is the string form of the talent's report-for-duty value. It is looked up
        // in SettingOptions.duties to find its label.
        dutyCode = String.valueOf(talent.getReport_for_duty());
        tvJobStatus.setText(SettingOptions.jobStatuses.get(jobStatusCode));
        // Same "btc" rule as the job-status picker. For that status the duty row is hidden and the
        // code is cleared before the baseline is recorded, so the cleared value is what counts as
        // unchanged.
        if (TextUtils.isEmpty(jobStatusCode) || !jobStatusCode.equals("btc")) {
            tvDuty.setText(SettingOptions.duties.get(dutyCode));
            ivDutyLine.setVisibility(View.VISIBLE);
            vDuty.setVisibility(View.VISIBLE);
        } else {
            ivDutyLine.setVisibility(View.GONE);
            vDuty.setVisibility(View.GONE);
            tvDuty.setText("");
            dutyCode = "";
        }
        originalValues.put("job_status", jobStatusCode);
        originalValues.put("duty", dutyCode);

        // Salaries are shown through String.valueOf, and that text is recorded as the baseline.
        etSalary.setText(String.valueOf(talent.getSalary()));
        originalValues.put("salary", etSalary.getText().toString());

        etExpectSalary.setText(String.valueOf(resume.getExpected_salary()));
        originalValues.put("expSalary", etExpectSalary.getText().toString());

        String industry1 = "";
        String industry2 = "";
        String industry3 = "";
        // Only the first three industry tags are copied; extra tags are ignored and missing ones
        // stay "". For example, a single tag "IT" gives industry1 "IT" and leaves the other two
        // empty.
        String []tags = resume.getExpected_industry_tag();
        int len = tags.length;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                industry1 = tags[i];
            }

            if (i == 1) {
                industry2 = tags[i];
            }

            if (i == 2) {
                industry3 = tags[i];
            }
        }
        // init is true here, so each helper records its joined text as the baseline for
        // expIndustry, expJob and expCity.
        updateExpectIndustry(industry1, industry2, industry3, true);
        updateExpectJob(resume.getExpected_job_name_1(), resume.getExpected_job_name_2(), resume.getExpected_job_name_3(), true);
        updateExpectCity(resume.getExpected_city_name_1(), resume.getExpected_city_name_2(), resume.getExpected_city_name_3(),
                resume.getExpected_city_1(), resume.getExpected_city_2(), resume.getExpected_city_3(), true);
    }

    /**
     * Stores the three tags, then shows the non-empty ones joined by "、". A trailing separator
     * appears only when the last filled slot is not the third, and it is cut off. For example,
     * ("A","B","") builds "A、B、" and shows "A、B", while ("A","","C") shows "A、C". With init true,
     * the shown text becomes the expIndustry baseline. Results from the picker screen pass false,
     * so the baseline is kept and the edit is detected on back.
     */
    private void updateExpectIndustry(String industry1, String industry2, String industry3, boolean init) {
        expectIndustry1 = industry1;
        expectIndustry2 = industry2;
        expectIndustry3 = industry3;

        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(expectIndustry1)) {
            sbuffer.append(expectIndustry1).append("、");
        }
        if (!TextUtils.isEmpty(expectIndustry2)) {
            sbuffer.append(expectIndustry2).append("、");
        }
        if (!TextUtils.isEmpty(expectIndustry3)) {
            sbuffer.append(expectIndustry3);
        }
        String txt = sbuffer.toString();
        if (txt.endsWith("、")) {
            txt = txt.substring(0, txt.length() - 1);
        }
        tvExpectIndustry.setText(txt);

        if (init) {
            originalValues.put("expIndustry", txt);
        }
    }

    /**
     * Same join-and-trim rule as updateExpectIndustry, applied to the three job names. With init
     * true, the text is recorded under expJob.
     */
    private void updateExpectJob(String job1, String job2, String job3, boolean init) {
        expectJobName1 = job1;
        expectJobName2 = job2;
        expectJobName3 = job3;

        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(expectJobName1)) {
            sbuffer.append(expectJobName1).append("、");
        }
        if (!TextUtils.isEmpty(expectJobName2)) {
            sbuffer.append(expectJobName2).append("、");
        }
        if (!TextUtils.isEmpty(expectJobName3)) {
            sbuffer.append(expectJobName3);
        }
        String txt = sbuffer.toString();
        if (txt.endsWith("、")) {
            txt = txt.substring(0, txt.length() - 1);
        }
        tvExpectJob.setText(txt);

        if (init) {
            originalValues.put("expJob", txt);
        }
    }

    /**
     * Keeps city names and values in parallel slots. The names are joined for display like the
     * other two helpers and recorded under expCity. The values are what save checks and sends as
     * expected_city_1 to expected_city_3.
     */
    private void updateExpectCity(String city1, String city2, String city3, String cityVal1, String cityVal2,
                                  String cityVal3, boolean init) {
        expectCityName1 = city1;
        expectCityName2 = city2;
        expectCityName3 = city3;

        expectCityValue1 = cityVal1;
        expectCityValue2 = cityVal2;
        expectCityValue3 = cityVal3;

        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(expectCityName1)) {
            sbuffer.append(expectCityName1).append("、");
        }
        if (!TextUtils.isEmpty(expectCityName2)) {
            sbuffer.append(expectCityName2).append("、");
        }
        if (!TextUtils.isEmpty(expectCityName3)) {
            sbuffer.append(expectCityName3);
        }
        String txt = sbuffer.toString();
        if (txt.endsWith("、")) {
            txt = txt.substring(0, txt.length() - 1);
        }
        tvExpectCity.setText(txt);

        if (init) {
            originalValues.put("expCity", txt);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, leaving the fields and
        // avatar as they were. Codes 1000, 2000 and 3000 match the three expectation screens
        // started by the click handlers below. Their results replace the slots with init false, so
        // the baseline stays and the edit counts as a change on back.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // 拍照
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Request 100 is handled as a finished camera capture. The media scanner is told
                // about the file, then cropping starts and its output URI is kept for the 300
                // result.
                intent.setData(cameraUri);
                sendBroadcast(intent);

                cameraFileUri = AppHelper.startCropCapture(this, cameraUri);
            } else if (requestCode == 200) {
                // 相册
                try {
                    // From KitKat on, the picked image comes back as the Intent's data URI. Below
                    // KitKat, the URI remembered when the gallery crop started is used instead. A
                    // null Intent or URI throws inside the try and ends in a toast without calling
                    // uploadAvatar.
                    if (TUtil.isKitKatOrAbove()) {
                        Uri uri = data.getData();
                        avatarPath = uri.toString();
                    } else {
                        avatarPath = galleryUri.toString();
                    }
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                    return;
                }
                // Both image paths end in uploadAvatar, which scales and stores the picture before
                // showing it.
                uploadAvatar();
            } else if (requestCode == 300) {
                // 拍照裁剪
                try {
                    // A null cameraFileUri throws here and ends in the failure toast.
                    avatarPath = cameraFileUri.toString();
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                    return;
                }
                uploadAvatar();
            } else if (requestCode == 1000) {
                // 期望职位
                updateExpectJob(data.getStringExtra("job1"),
                        data.getStringExtra("job2"), data.getStringExtra("job3"), false);
            } else if (requestCode == 2000) {
                // 期望行业
                updateExpectIndustry(data.getStringExtra("industry1"), data.getStringExtra("industry2"),
                        data.getStringExtra("industry3"), false);
            } else if (requestCode == 3000) {
                // 期望城市
                updateExpectCity(data.getStringExtra("city1"), data.getStringExtra("city2"),
                        data.getStringExtra("city3"), data.getStringExtra("cityVal1"),
                        data.getStringExtra("cityVal2"), data.getStringExtra("cityVal3"),
                        false);

            }
        }
    }

    @OnClick(R.id.avatarView)
    void takePhoto() {
        String[] items = new String[] {
                getString(R.string.take_photo_camera),
                getString(R.string.take_photo_gallery)
        };

        // The dialog and its listener are created on the first click only and reused afterwards.
        if (photoDialog == null) {
            photoDialog = new ItemListDialog(this).setNames(items)
                    .setListener(new ItemListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Index 0 starts the camera and keeps the returned URI for the 100
                            // result. Index 1 opens the gallery; below KitKat it also keeps the
                            // URI that the 200 result reads back.
                            switch (index) {
                                case 0:
                                    // 拍照
                                    cameraUri = AppHelper.startCameraCapture(BaseInfoActivity.this);
                                    break;
                                case 1:
                                    // 相册
                                    if (TUtil.isKitKatOrAbove()) {
                                        AppHelper.startGalleryPick(BaseInfoActivity.this);
                                    } else {
                                        galleryUri = AppHelper.startCropFromGallery(BaseInfoActivity.this);
                                    }
                                    break;
                            }
                        }
                    });
        }
        photoDialog.show();
    }

    @OnClick(R.id.male)
    void clickMale() {
        // Only isMale and the two icons change; the gender value is read from isMale when
        // comparing or saving.
        ivMale.setImageResource(R.drawable.icon_radio_checked);
        ivFemale.setImageResource(R.drawable.icon_radio);
        isMale = true;
    }

    @OnClick(R.id.female)
    void clickFemale() {
        ivMale.setImageResource(R.drawable.icon_radio);
        ivFemale.setImageResource(R.drawable.icon_radio_checked);
        isMale = false;
    }

    @OnClick(R.id.birthdayView)
    void clickBirthday() {
        birthdayDialog.show();
    }

    @OnClick(R.id.jobStatusView)
    void clickJobStatus() {
        // The pickers were built in initPickers and report back through their listeners.
        jobStatusPicker.show();
    }

    @OnClick(R.id.dutyView)
    void clickDuty() {
        dutyPicker.show();
    }

    @OnClick(R.id.jobView)
    void clickExpectJob() {
        // The current three names are passed so the job screen can start from them. The reply
        // arrives in onActivityResult under request code 1000, with keys job1 to job3.
        Intent intent = new Intent(this, ExpectJobActivity.class);
        intent.putExtra("job1", expectJobName1);
        intent.putExtra("job2", expectJobName2);
        intent.putExtra("job3", expectJobName3);
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.industryView)
    void clickExpectIndustry() {
        // Passes the current tags; the reply comes back under request code 2000 with keys
        // industry1 to industry3.
        Intent intent = new Intent(this, ExpectIndustryActivity.class);
        intent.putExtra("industry1", expectIndustry1);
        intent.putExtra("industry2", expectIndustry2);
        intent.putExtra("industry3", expectIndustry3);
        startActivityForResult(intent, 2000);
    }

    @OnClick(R.id.cityView)
    void clickExpectCity() {
        // Both names and values are passed and expected back under the same six keys, with request
        // code 3000.
        Intent intent = new Intent(this, ExpectCityActivity.class);
        intent.putExtra("city1", expectCityName1);
        intent.putExtra("city2", expectCityName2);
        intent.putExtra("city3", expectCityName3);
        intent.putExtra("cityVal1", expectCityValue1);
        intent.putExtra("cityVal2", expectCityValue2);
        intent.putExtra("cityVal3", expectCityValue3);
        startActivityForResult(intent, 3000);
    }

    private void uploadAvatar() {
        // Prepares the avatar without any network call. The chain decodes avatarPath off the main
        // thread, writes a scaled JPEG copy and shows it; the file is sent only later by save.
        Observable.just(avatarPath)
                .subscribeOn(Schedulers.immediate())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread. In RxJava 1, a doOnSubscribe action runs on the
                        // scheduler of the nearest subscribeOn after it, here
                        // AndroidSchedulers.mainThread().
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String path) {
                        try {
                            // Decodes with 100dp passed as both size arguments. A null bitmap
                            // skips the file step, and the null result below triggers the failure
                            // toast.
                            Bitmap bitmap = ImageUtils.decodeBitmap(path, TUtil.dpToPx(100), TUtil.dpToPx(100));
                            if (bitmap != null) {
                                long now = System.currentTimeMillis();
                                // A timestamped name puts each pick in a new file; for example,
                                // now = 12345 gives "zp2-12345.jpg".
                                String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                                File imgFile = new File(AppHelper.getImageDir(), fileName);
                                // deleteOnExit only registers the file for removal when the JVM
                                // exits normally. The file is still needed until save has sent it.
                                imgFile.deleteOnExit();
                                imgFile.createNewFile();
                                // If saving returns an empty string, avatarPath keeps the picked
                                // URI, but the decoded bitmap is still returned and shown.
                                String newUri = ImageUtils.saveBitmap(imgFile, bitmap, TUtil.dpToPx(100));
                                if (!TextUtils.isEmpty(newUri)) {
                                    avatarPath = newUri;
                                }
                                return bitmap;
                            }
                        } catch (Exception e) {
                            // Any exception is only logged and turned into the null result.
                            LogUtils.debug(TAG, e.toString(), e);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Back on the main thread, the loading indicator is hidden on both
                        // outcomes. avatarChanged is set only when a bitmap was produced.
                        hideLoading();
                        if (bitmap != null) {
                            avatarBitmap = bitmap;
                            ciAvatar.setImageBitmap(avatarBitmap);
                            avatarChanged = true;
                        } else {
                            showToast(R.string.image_handle_fail);
                        }
                    }
                });
    }

    @OnClick(R.id.save)
    void save() {
        // Reads every field fresh from the views and slots. The checks below run in order, and the
        // first failure shows its hint and returns without sending anything.
        String name = etName.getText().toString();
        String birthday = tvBirthday.getText().toString();
        String contactPhone = etContactPhone.getText().toString();
        String contactEmail = etContactEmail.getText().toString();
        String salary = etSalary.getText().toString();
        String expectSalary = etExpectSalary.getText().toString();

        if (TextUtils.isEmpty(name.trim())) {
            showToast(R.string.name_hint);
            return;
        }

        if (TextUtils.isEmpty(birthday.trim())) {
            showToast(R.string.birthday_hint);
            return;
        }

        if (TextUtils.isEmpty(jobStatusCode)) {
            showToast(R.string.job_status_hint);
            return;
        }

        // The duty is required unless the status is "btc", matching the hidden duty row.
        if (!jobStatusCode.equals("btc") && TextUtils.isEmpty(dutyCode)) {
            showToast(R.string.report_on_duty_hint);
            return;
        }

        if (TextUtils.isEmpty(contactPhone.trim())) {
            showToast(R.string.contact_phone_hint);
            return;
        }

        // Format checks come after the emptiness checks, so an empty field always gets the
        // "missing" hint rather than the "invalid" one.
        if (!AppHelper.isMobileNumber(contactPhone)) {
            showToast(R.string.login_tel_wrong);
            return;
        }

        if (TextUtils.isEmpty(contactEmail.trim())) {
            showToast(R.string.contact_email_hint);
            return;
        }

        if (!AppHelper.isEmailAddress(contactEmail)) {
            showToast(R.string.contact_email_wrong);
            return;
        }

        if (TextUtils.isEmpty(salary.trim())) {
            showToast(R.string.now_salary_hint);
            return;
        }

        // "0" is accepted as is; anything else must pass AppHelper.isPositiveInteger. The same
        // rule applies to the expected salary below.
        if (!salary.equals("0") && !AppHelper.isPositiveInteger(salary)) {
            showToast(R.string.now_salary_error_hint);
            return;
        }

        if (TextUtils.isEmpty(expectSalary.trim())) {
            showToast(R.string.expect_salary_hint);
            return;
        }

        if (!expectSalary.equals("0") && !AppHelper.isPositiveInteger(expectSalary)) {
            showToast(R.string.expect_salary_error_hint);
            return;
        }

        // At least one of the three job slots must be filled; the same rule applies to industries
        // below.
        if (TextUtils.isEmpty(expectJobName1) && TextUtils.isEmpty(expectJobName2)
                && TextUtils.isEmpty(expectJobName3)) {
            showToast(R.string.expect_job_hint);
            return;
        }

        if (TextUtils.isEmpty(expectIndustry1) && TextUtils.isEmpty(expectIndustry2)
                && TextUtils.isEmpty(expectIndustry3)) {
            showToast(R.string.expect_industry_hint);
            return;
        }

        // For cities, the values are checked, not the displayed names.
        if (TextUtils.isEmpty(expectCityValue1) && TextUtils.isEmpty(expectCityValue2)
                && TextUtils.isEmpty(expectCityValue3)) {
            showToast(R.string.expect_city_hint);
            return;
        }

        RequestParams params = new RequestParams();
        params.add("name", name);

        // With a new avatar, the params carry "avatar" in token and the local image URI string in
        // signature.
        if (avatarChanged) {
            params.token = "avatar";
            params.signature = avatarPath;
        }
        params.add("gender", isMale ? "m" : "f");
        params.add("birthday", birthday);
        params.add("contact_phone", contactPhone);
        params.add("contact_email", contactEmail);
        params.add("job_status", jobStatusCode);
        params.add("report_for_duty", dutyCode);
        params.add("salary", salary);
        params.add("expected_salary", expectSalary);
        params.add("expected_job_name_1", expectJobName1);
        params.add("expected_job_name_2", expectJobName2);
        params.add("expected_job_name_3", expectJobName3);
        // City values and names are sent separately, each slot as stored, empty strings included.
        params.add("expected_city_1", expectCityValue1);
        params.add("expected_city_2", expectCityValue2);
        params.add("expected_city_3", expectCityValue3);
        params.add("expected_city_name_1", expectCityName1);
        params.add("expected_city_name_2", expectCityName2);
        params.add("expected_city_name_3", expectCityName3);

        // Industries go as one JSON array string holding only the non-empty tags. For example,
        // ("IT","","Finance") sends ["IT","Finance"].
        JSONArray ja = new JSONArray();
        if (!TextUtils.isEmpty(expectIndustry1)) {
            ja.put(expectIndustry1);
        }
        if (!TextUtils.isEmpty(expectIndustry2)) {
            ja.put(expectIndustry2);
        }
        if (!TextUtils.isEmpty(expectIndustry3)) {
            ja.put(expectIndustry3);
        }
        params.add("expected_industry_tag", ja.toString());

        // The activity is passed as the request tag, which onDestroy uses to cancel the request.
        // The loading indicator starts in onStart and is hidden by the success, failure and empty
        // callbacks.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll), params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {}

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        // The response body is parsed into fresh account, talent and resume
                        // objects. These replace the saved login info and the local BaseTalent
                        // record.
                        Account account = ModelParser.parseAccount(httpResult.body);
                        Talent talent = ModelParser.parseTalent(httpResult.body);
                        Resume resume = ModelParser.parseResume(httpResult.body);
                        AppHelper.saveTalentLoginInfo(account, talent, resume);

                        BaseTalent bt = new BaseTalent();
                        bt.copyProps(account, talent, resume);
                        bt.save();

                        // Three broadcasts send other screens the new resume, the expected job
                        // names and the industry tags before this screen closes.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME", "account", account,
                                "talent", talent, "resume", resume);
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_JOB",
                                "job1", resume.getExpected_job_name_1(),
                                "job2", resume.getExpected_job_name_2(),
                                "job3", resume.getExpected_job_name_3());
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_INDUSTRY",
                                "industry", resume.getExpected_industry_tag());
                        finish();
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        // On failure the screen stays open with the entered values, so the user
                        // can try again.
                        AppHelper.showRequestError(BaseInfoActivity.this, httpResult,
                                R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        // An empty response is reported as a network error.
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }
}
