/*
 * Edits or adds one education entry in a resume, then uploads the whole education list. initForm
 * builds the level and date pickers, loads the list and the entry's position from the intent,
 * fills the fields, and records them in originalValues; onBackPressed asks about saving if any of
 * them differ. Levels "1" and "2" have no major, so choosing either hides and clears the major
 * field. save and remove change eduList itself and pass its JSON to uploadEducation, which posts
 * it and broadcasts the returned account, talent and resume on success.
 */
package com.dorvobex.zp2.page.talent;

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
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumeEducation;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EditEduActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.eduSchool)
    EditText etSchool;

    @BindView(R.id.eduMajorLine)
    ImageView ivLine;

    @BindView(R.id.eduMajorView)
    View vMajor;

    @BindView(R.id.eduMajor)
    EditText etMajor;

    @BindView(R.id.remove)
    View vRemove;

    @BindView(R.id.eduLevel)
    TextView tvLevel;

    @BindView(R.id.eduStart)
    TextView tvStartDate;

    @BindView(R.id.eduEnd)
    TextView tvEndDate;

    private static final String TAG = EditEduActivity.class.getSimpleName();

    private PickerDialog typePicker;
    private PickerDialog.OnPickerSelectedListener typePickerListener;

    private DateDialog startDateDialog;
    private DateDialog endDateDialog;

    private DateDialog.OnDateSelectedListener startDateListener;
    private DateDialog.OnDateSelectedListener endDateListener;

    /**
     * Position in eduList of the entry being edited; -1 means add. It stays 0 without extras.
     */
    private int index;
    private ArrayList<ResumeEducation> eduList;

    /**
     * A key of SettingOptions.educations, held as a string; null until a level is picked or
     * loaded.
     */
    private String level;
    /**
     * Both maps use the keys "name", "level", "major", "begin" and "end", filled from the same
     * sources.
     */
    private HashMap<String, String> originalValues, currentValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_edu);

        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.edu_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {
            }
        });

        originalValues = new HashMap<>();
        currentValues = new HashMap<>();

        initForm();
    }

    // Sets up the pickers and fills the form with the entry being edited
    private void initForm() {
        // The current year Y goes to the start dialog, and Y + 10 to the end dialog.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean toToday) {
                String date = year + "-" + month;
                tvStartDate.setText(date);
            }

            @Override
            public void onCancel() {
            }
        };
        startDateDialog = new DateDialog(this, "MONTH", 1950, year, "2000-01-01", false);
        startDateDialog.setOnDateSelectedListener(startDateListener);

        endDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean toToday) {
                // The end date has no "to now" case here: the dialog's flag is ignored and the
                // text is always set to "yyyy-MM".
                String date = year + "-" + month;
                tvEndDate.setText(date);
            }

            @Override
            public void onCancel() {
            }
        };
        endDateDialog = new DateDialog(this, "MONTH", 1950, year + 10, "2000-01-01", true);
        endDateDialog.setOnDateSelectedListener(endDateListener);

        typePickerListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                tvLevel.setText(firstTxt);
                level = firstVal;
                // Levels "1" and "2" have no major, so the row and its divider are hidden and any
                // typed major is cleared.
                if (level.equals("1") || level.equals("2")) {
                    ivLine.setVisibility(View.GONE);
                    vMajor.setVisibility(View.GONE);
                    etMajor.setText("");
                }
                else {
                    ivLine.setVisibility(View.VISIBLE);
                    vMajor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
            }
        };

        // One picker item per SettingOptions.educations entry, with the map value as text and the
        // key as value, in the map's key iteration order.
        ArrayList<PickerItem> levels = new ArrayList<PickerItem>();
        for (String key : SettingOptions.educations.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.educations.get(key));
            node.setValue(key);
            levels.add(node);
        }
        typePicker = new PickerDialog(this, 1, levels, getString(R.string.edu_level));
        typePicker.setOnPickerSelectedListener(typePickerListener);

        eduList = new ArrayList<ResumeEducation>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            ArrayList<ResumeEducation> list = (ArrayList<ResumeEducation>) bundle.getSerializable("eduList");
            if (list != null) {
                eduList.addAll(list);
            }
        }
        // The level is stored as an int and turned into the string key that the picker text and
        // the major checks use; the major is filled only for levels that have one. Dates get "-01"
        // appended for the dialogs, e.g. "2016-09" becomes "2016-09-01".
        if (index > -1 && eduList.size() > 0) {
            ResumeEducation edu = eduList.get(index);
            etSchool.setText(edu.getName());

            level = String.valueOf(edu.getLevel());
            tvLevel.setText(SettingOptions.educations.get(level));
            if (!level.equals("1") && !level.equals("2")) {
                etMajor.setText(edu.getMajor());
            }

            tvStartDate.setText(edu.getBegin());
            startDateDialog.setInitDate(edu.getBegin() + "-01");

            tvEndDate.setText(edu.getEnd());
            endDateDialog.setInitDate(edu.getEnd() + "-01");
        }

        // Remove is hidden for a new entry and when the list holds a single entry, so the last
        // education entry cannot be deleted from here.
        if (index == -1 || eduList.size() == 1) {
            vRemove.setVisibility(View.GONE);
        }
        else {
            vRemove.setVisibility(View.VISIBLE);
        }

        // Mark original values
        originalValues.put("name", etSchool.getText().toString());
        originalValues.put("level", level);
        originalValues.put("major", etMajor.getText().toString());
        originalValues.put("begin", tvStartDate.getText().toString());
        originalValues.put("end", tvEndDate.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests registered under this activity, the same object uploadEducation passes
        // to request.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    public void onBackPressed() {
        // Get current values
        currentValues.put("name", etSchool.getText().toString());
        currentValues.put("level", level);
        currentValues.put("major", etMajor.getText().toString());
        currentValues.put("begin", tvStartDate.getText().toString());
        currentValues.put("end", tvEndDate.getText().toString());

        boolean change = AppHelper.hasChangedValues(originalValues, currentValues);
        // If anything changed, save runs the full checks and the upload, and the screen stays open
        // if a field is rejected; quitting finishes without saving.
        if (change) {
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
        }
        else {
            finish();
        }
    }

    @OnClick(R.id.eduLevelView)
    void selectType() {
        typePicker.show();
    }

    @OnClick(R.id.eduStartView)
    void selectStartDate() {
        startDateDialog.show();
    }

    @OnClick(R.id.eduEndView)
    void selectEndDate() {
        endDateDialog.show();
    }

    @OnClick(R.id.save)
    void save() {
        String name = etSchool.getText().toString();
        String major = etMajor.getText().toString();
        String begin = tvStartDate.getText().toString();
        String end = tvEndDate.getText().toString();

        // Only the first failing check is shown. A major is required only for levels other than
        // "1" and "2", and both dates are required.
        if (TextUtils.isEmpty(name.trim())) {
            showToast(R.string.edu_school_empty);
        }
        else if (level == null || TextUtils.isEmpty(level.trim())) {
            showToast(R.string.edu_level_empty);
        }
        else if (!level.equals("1") && !level.equals("2") && TextUtils.isEmpty(major.trim())) {
            showToast(R.string.edu_major_empty);
        }
        else if (TextUtils.isEmpty(begin)) {
            showToast(R.string.edu_start_date_empty);
        }
        else if (TextUtils.isEmpty(end)) {
            showToast(R.string.edu_end_date_empty);
        }
        else {
            // Both dates are set by now, so the order check always runs. Equal months pass because
            // before is strict; begin "2016-09" with end "2016-06" is rejected.
            Date sd = DateUtils.parseDate(begin, "yyyy-MM");
            Date ed = DateUtils.parseDate(end, "yyyy-MM");
            if (ed.before(sd)) {
                showToast(R.string.edu_end_wrong);
                return;
            }

            // Holds the unchanged list in case building the entry throws, e.g. if Integer.parseInt
            // cannot read level.
            String newEduString = JsonBeanParser.toJson(eduList);
            try {
                ResumeEducation edu = new ResumeEducation();
                edu.setName(name);
                edu.setLevel(Integer.parseInt(level));
                edu.setBegin(begin);
                edu.setEnd(end);
                if (!level.equals("1") && !level.equals("2")) {
                    edu.setMajor(major);
                }
                else {
                    edu.setMajor("");
                }

                // Changes eduList itself: index -1 appends, any other index replaces that entry.
                if (index == -1) {
                    eduList.add(edu);
                }
                else {
                    eduList.set(index, edu);
                }
                newEduString = JsonBeanParser.toJson(eduList);

            }
            catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }

            uploadEducation(newEduString);
        }
    }

    @OnClick(R.id.remove)
    void remove() {
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.edu_remove_tip))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        // Removes the entry from eduList itself when index lies inside the list,
                        // then uploads what remains.
                        if (eduList.size() > index) {
                            eduList.remove(index);
                        }
                        String newEduString = JsonBeanParser.toJson(eduList);
                        uploadEducation(newEduString);
                    }
                });
        dlg.show();
    }

    /**
     * Sends the whole serialized list as the "education" parameter to UpdateTalentAll. On success
     * the reply is parsed into account, talent and resume, broadcast under the
     * refresh-online-resume action, and the screen closes.
     */
    private void uploadEducation(String eduString) {
        RequestParams params = new RequestParams();
        params.add("education", eduString);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll), params, new RequestCallback() {
            @Override
            public void onCache(String data) {
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();
                Account account = ModelParser.parseAccount(httpResult.body);
                Talent talent = ModelParser.parseTalent(httpResult.body);
                Resume resume = ModelParser.parseResume(httpResult.body);
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME", "account", account, "talent", talent, "resume", resume);
                finish();
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                AppHelper.showRequestError(EditEduActivity.this, httpResult, R.string.upload_data_fail);
            }

            @Override
            public void onStart(String url) {
                // The loading indicator shown here is hidden again in the success, failure and
                // empty callbacks.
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
