/*
 * Edits or adds one work-experience entry in a resume's career list, then uploads the whole list.
 * initForm builds the type and date pickers, reads the list and the entry's position from the
 * launching intent, fills the fields, and records their starting values in originalValues.
 * onBackPressed compares those values with the current fields to decide whether to ask about
 * saving. save checks the fields and builds a new list with the entry added or replaced; save and
 * remove both pass the serialized list to uploadCareer, which posts it and, on success, broadcasts
 * the returned account, talent and resume before closing the screen.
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
import com.dorvobex.zp2.model.ResumeWorking;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EditCareerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.careerEnt)
    EditText etEnt;

    @BindView(R.id.careerJob)
    EditText etJob;

    @BindView(R.id.careerContent)
    EditText etContent;

    @BindView(R.id.remove)
    View vRemove;

    @BindView(R.id.careerType)
    TextView tvType;

    @BindView(R.id.careerStart)
    TextView tvStartDate;

    @BindView(R.id.careerEnd)
    TextView tvEndDate;

    private static final String TAG = EditCareerActivity.class.getSimpleName();

    private PickerDialog typePicker;
    private PickerDialog.OnPickerSelectedListener typePickerListener;

    private DateDialog startDateDialog;
    private DateDialog endDateDialog;

    private DateDialog.OnDateSelectedListener startDateListener;
    private DateDialog.OnDateSelectedListener endDateListener;

    /**
     * Position in careerList of the entry being edited; -1 means a new entry that save appends. It
     * stays 0 when the intent carries no extras.
     */
    private int index;
    private ArrayList<ResumeWorking> careerList;

    /**
     * jobType holds the picker value, a key of SettingOptions.jobTypes, not its display text;
     * endDate is "yyyy-MM", or empty while toToday is set.
     */
    private String jobType, endDate;
    private boolean toToday;
    /**
     * Both maps use the same keys ("ent", "job", "type", "content", "begin", "end") and the same
     * sources, so AppHelper.hasChangedValues compares like with like.
     */
    private HashMap<String, String> originalValues, currentValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_career);

        ButterKnife.bind(this);
        // The title bar's back arrow goes through onBackPressed, so it gets the same
        // unsaved-changes check as the system back key.
        tbBar.setup(getString(R.string.career_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {
            }
        });

        // Created before initForm, which writes the starting values into originalValues.
        originalValues = new HashMap<>();
        currentValues = new HashMap<>();

        initForm();

    }

    // Sets up the pickers and fills the form with the entry being edited
    private void initForm() {
        startDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean toToday) {
                // The picker reports year and month as separate strings, which are joined in the
                // "yyyy-MM" form that save parses, e.g. "2019" and "03" give "2019-03".
                String startDate = year + "-" + month;
                tvStartDate.setText(startDate);
            }

            @Override
            public void onCancel() {
            }
        };

        startDateDialog = new DateDialog(this, "MONTH", 1950, "2000-01-01", false);
        startDateDialog.setOnDateSelectedListener(startDateListener);

        endDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean toToday) {
                // Choosing "to now" clears endDate, so save skips the date-order check and stores
                // an empty end.
                if (toToday) {
                    EditCareerActivity.this.toToday = true;
                    EditCareerActivity.this.endDate = "";
                    tvEndDate.setText(R.string.to_now);
                }
                else {
                    endDate = year + "-" + month;
                    EditCareerActivity.this.toToday = false;
                    tvEndDate.setText(EditCareerActivity.this.endDate);
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // Differs from the start dialog only in its last argument; the end listener above acts on
        // the toToday flag this dialog reports.
        endDateDialog = new DateDialog(this, "MONTH", 1950, "2000-01-01", true);
        endDateDialog.setOnDateSelectedListener(endDateListener);

        typePickerListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal, String secondTxt, String secondVal) {
                // Shows the option's text but keeps its value, which is what gets saved and
                // compared.
                tvType.setText(firstTxt);
                jobType = firstVal;
            }

            @Override
            public void onCancel() {

            }
        };

        // One picker item per SettingOptions.jobTypes entry, with the map value as text and the
        // key as value, in the map's key iteration order.
        ArrayList<PickerItem> jobTypes = new ArrayList<>();
        for (String key : SettingOptions.jobTypes.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.jobTypes.get(key));
            node.setValue(key);
            jobTypes.add(node);
        }
        typePicker = new PickerDialog(this, 1, jobTypes, getString(R.string.career_type));
        typePicker.setOnPickerSelectedListener(typePickerListener);

        careerList = new ArrayList<ResumeWorking>();
        // The caller passes the full career list and the entry's position; the list's elements go
        // into a fresh careerList that later edits build on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            ArrayList<ResumeWorking> list = (ArrayList<ResumeWorking>) bundle.getSerializable("careerList");
            if (list != null) {
                careerList.addAll(list);
            }
        }
        // For an existing entry each field is filled from it. Stored dates are "yyyy-MM", so "-01"
        // is appended to give the dialogs a full date, e.g. "2018-05" becomes "2018-05-01".
        if (index > -1 && careerList.size() > 0) {
            ResumeWorking working = careerList.get(index);
            etEnt.setText(working.getName());
            etJob.setText(working.getTitle());
            jobType = working.getType();
            tvType.setText(SettingOptions.jobTypes.get(working.getType()));
            etContent.setText(working.getDescription());
            tvStartDate.setText(working.getBegin());
            startDateDialog.setInitDate(working.getBegin() + "-01");
            // A "to now" entry leaves the end dialog at its default date; otherwise toToday keeps
            // its false default.
            if (working.isToToday()) {
                tvEndDate.setText(R.string.to_now);
                endDate = "";
                toToday = true;
            }
            else {
                tvEndDate.setText(working.getEnd());
                endDateDialog.setInitDate(working.getEnd() + "-01");
                endDate = working.getEnd();
            }
        }

        // Removing is offered only for an existing entry.
        if (index == -1) {
            vRemove.setVisibility(View.GONE);
        }
        else {
            vRemove.setVisibility(View.VISIBLE);
        }

        // Mark original values
        originalValues.put("ent", etEnt.getText().toString());
        originalValues.put("job", etJob.getText().toString());
        originalValues.put("type",jobType);
        originalValues.put("content", etContent.getText().toString());
        originalValues.put("begin", tvStartDate.getText().toString());
        originalValues.put("end", endDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests registered under this activity, the same object uploadCareer passes as
        // the last argument to request.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    public void onBackPressed() {
        // Get current values
        currentValues.put("ent", etEnt.getText().toString());
        currentValues.put("job", etJob.getText().toString());
        currentValues.put("type", jobType);
        currentValues.put("content", etContent.getText().toString());
        currentValues.put("begin", tvStartDate.getText().toString());
        currentValues.put("end", endDate);

        boolean change = AppHelper.hasChangedValues(originalValues, currentValues);
        // If anything changed, the user chooses. Save runs the full checks and the upload, so the
        // screen stays open when a field is rejected; quitting finishes without saving.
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

    @OnClick(R.id.careerTypeView)
    void selectType() {
        typePicker.show();
    }

    @OnClick(R.id.careerStartView)
    void selectStartDate() {
        startDateDialog.show();
    }

    @OnClick(R.id.careerEntView)
    void selectEndDate() {
        endDateDialog.show();
    }

    @OnClick(R.id.save)
    void save() {
        String ent = etEnt.getText().toString();
        String job = etJob.getText().toString();
        String content = etContent.getText().toString();
        String startDate = tvStartDate.getText().toString();

        // Checks run in this order and only the first failure is shown. Text fields count as empty
        // when blank after trimming; jobType is null for a new entry until a type is picked.
        if (TextUtils.isEmpty(ent.trim())) {
            showToast(R.string.career_ent_empty);
        }
        else if (TextUtils.isEmpty(job.trim())) {
            showToast(R.string.career_job_name_empty);
        }
        else if (TextUtils.isEmpty(content.trim())) {
            showToast(R.string.career_content_empty);
        }
        else if (TextUtils.isEmpty(jobType)) {
            showToast(R.string.career_job_type_empty);
        }
        else if (TextUtils.isEmpty(startDate)) {
            showToast(R.string.career_start_date_empty);
        }
        else {
            // The order check applies only to a fixed end date. Date.before is strict, so equal
            // months pass; start "2018-05" with end "2017-12" is rejected.
            if (!TextUtils.isEmpty(endDate)) {
                Date sd = DateUtils.parseDate(startDate, "yyyy-MM");
                Date ed = DateUtils.parseDate(endDate, "yyyy-MM");
                if (ed.before(sd)) {
                    showToast(R.string.career_end_wrong);
                    return;
                }
            }

            // Starts as the unchanged list, so the upload still has a value if building the entry
            // below throws.
            String newCareerString = JsonBeanParser.toJson(careerList);
            try {
                ResumeWorking working = new ResumeWorking();
                working.setName(ent);
                working.setTitle(job);
                working.setType(jobType);
                working.setBegin(startDate);
                if (toToday) {
                    working.setEnd("");
                }
                else {
                    working.setEnd(endDate);
                }
                working.setToToday(toToday);
                working.setDescription(content);

                // Works on a copy and leaves careerList as it was; index -1 appends, any other
                // index replaces that position.
                ArrayList<ResumeWorking> newList = new ArrayList<ResumeWorking>(careerList);
                if (index == -1) {
                    newList.add(working);
                }
                else {
                    newList.set(index, working);
                }
                newCareerString = JsonBeanParser.toJson(newList);
            }
            catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }

            uploadCareer(newCareerString);
        }
    }

    @OnClick(R.id.remove)
    void remove() {
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.career_remove_tip))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        // Removes from a copy only when index lies inside the list, then uploads
                        // what remains; the remove view is hidden when index is -1.
                        ArrayList<ResumeWorking> newList = new ArrayList<ResumeWorking>(careerList);
                        if (newList.size() > index) {
                            newList.remove(index);
                        }
                        String newCareerString = JsonBeanParser.toJson(newList);
                        uploadCareer(newCareerString);
                    }
                });
        dlg.show();
    }

    /**
     * Sends the whole serialized list as the "working" parameter to the UpdateTalentAll endpoint.
     * On success the reply body is parsed into account, talent and resume, broadcast under the
     * refresh-online-resume action, and the screen closes.
     */
    private void uploadCareer(String careerString) {
        RequestParams params = new RequestParams();
        params.add("working", careerString);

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
                AppHelper.showRequestError(EditCareerActivity.this, httpResult, R.string.upload_data_fail);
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
