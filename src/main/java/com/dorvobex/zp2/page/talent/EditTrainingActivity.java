/*
 * Adds one training entry to a résumé training list, edits one in it, or deletes one from it, then
 * uploads the whole resulting list. The list arrives through the launching intent. initForm sets
 * up separate start and end month dialogs that write year-month text into their fields, copies the
 * list, prefills the form and seeds the dialogs when editing, and snapshots the form text.
 * onBackPressed compares that snapshot with the current text to decide whether to prompt. save
 * checks the name and the date order and, like remove, builds a new list from the copy and passes
 * its JSON to uploadTraining; a trainingIndex of -1 means adding.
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
import com.dorvobex.zp2.model.ResumeTraining;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 编辑培训经历
 */
public class EditTrainingActivity extends BaseActivity {
    private static final String TAG = EditTrainingActivity.class.getSimpleName();

    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.remove) View vRemove;
    @BindView(R.id.trainingName) EditText etName;
    @BindView(R.id.trainingStart) TextView tvStartDate;
    @BindView(R.id.trainingEnd) TextView tvEndDate;

    /**
     * Separate dialogs keep the last picked start month and end month independent of each other.
     */
    private DateDialog startDateDialog;
    private DateDialog endDateDialog;
    private DateDialog.OnDateSelectedListener startDateListener;
    private DateDialog.OnDateSelectedListener endDateListener;

    /**
     * Working copy of the list from the intent; save and remove copy it before changing anything,
     * so it stays as received.
     */
    private ArrayList<ResumeTraining> trainings;
    private int trainingIndex;  // 若为-1，则添加，否则为更新
    /**
     * Form text captured at the end of initForm under the keys name, start and end, which
     * onBackPressed reuses for currentValues.
     */
    private HashMap<String, String> originalValues;
    private HashMap<String, String> currentValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_training);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.training_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {
            }
        });
        // Both maps must exist before initForm runs, because it writes the snapshot into
        // originalValues.
        originalValues = new HashMap<>();
        currentValues = new HashMap<>();

        initForm();
    }

    @Override
    public void onBackPressed() {
        String name = etName.getText().toString();
        String begin = tvStartDate.getText().toString();
        String end = tvEndDate.getText().toString();
        // Dates are compared as shown text, so picking the same month again still counts as
        // unchanged.
        currentValues.put("name", name);
        currentValues.put("start", begin);
        currentValues.put("end", end);

        boolean change = AppHelper.hasChangedValues(originalValues, currentValues);
        if(change) {
            // Confirm runs save, which keeps the screen open if validation fails; cancel finishes
            // and drops the edits.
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

        }else {
            finish();
        }
    }

    private void initForm() {
        startDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean time) {
                // Written as year-month text; save later parses exactly this text with the yyyy-MM
                // pattern, so the two formats must stay in step.
                String date = year + "-" + month;
                tvStartDate.setText(date);
            }

            @Override
            public void onCancel() {

            }
        };
        startDateDialog = new DateDialog(this, "MONTH", 1950,
                "2000-01-01", false);
        startDateDialog.setOnDateSelectedListener(startDateListener);

        endDateListener = new DateDialog.OnDateSelectedListener() {
            @Override
            public void onConfirm(String year, String month, String day, boolean time) {
                String date = year + "-" + month;
                tvEndDate.setText(date);
            }

            @Override
            public void onCancel() {

            }
        };
        endDateDialog = new DateDialog(this, "MONTH", 1950,
                "2000-01-01", false);
        endDateDialog.setOnDateSelectedListener(endDateListener);

        trainings = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Bundle.getInt yields 0 for a missing key, so an intent without index edits the first
            // entry instead of adding.
            trainingIndex = bundle.getInt("index");
            ArrayList<ResumeTraining> list = (ArrayList<ResumeTraining>) bundle.getSerializable("trainingList");
            if(list != null) {
                trainings.addAll(list);
            }
        }

        /** 显示默认值 */
        if(trainingIndex > -1 && trainings.size() > 0) {
            // The size check keeps an empty list from being read when an index is given.
            ResumeTraining training = trainings.get(trainingIndex);

            etName.setText(training.getName());
            tvStartDate.setText(training.getBegin());
            tvEndDate.setText(training.getEnd());
            // Stored begin and end are year-month text; appending a day gives each dialog a full
            // date to open on.
            startDateDialog.setInitDate(training.getBegin() + "-01");
            endDateDialog.setInitDate(training.getEnd() + "-01");
        }

        /** 若为添加，则隐藏删除按钮 */
        if(trainingIndex == -1) {
            vRemove.setVisibility(View.GONE);
        }else {
            vRemove.setVisibility(View.VISIBLE);
        }

        // Taken after prefilling, so opening an entry and leaving without changes exits without a
        // prompt.
        originalValues.put("name", etName.getText().toString());
        originalValues.put("start", tvStartDate.getText().toString());
        originalValues.put("end", tvEndDate.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity, which uploadTraining passes as the last
        // argument to request.
        RequestManager.getInstance().cancel(this);
    }

    @OnClick(R.id.trainingStartView)
    void selectStartDate() {
        startDateDialog.show();
    }

    @OnClick(R.id.trainingEndView)
    void selectEndDate() {
        endDateDialog.show();
    }

    @OnClick(R.id.save)
    void save() {
        String name = etName.getText().toString();
        String begin = tvStartDate.getText().toString();
        String end = tvEndDate.getText().toString();

        // Checks stop at the first failure, in this order: a blank or whitespace-only name, an
        // empty start, an empty end, then an end before the start.
        if(TextUtils.isEmpty(name.trim())) {
            showToast(R.string.training_name_empty);

        }else if(TextUtils.isEmpty(begin)) {
            showToast(R.string.training_start_date_empty);

        }else if(TextUtils.isEmpty(end)) {
            showToast(R.string.training_end_date_empty);

        }else {
            // Both strings are parsed with the same yyyy-MM pattern, which matches the year-month
            // text the dialogs write.
            Date sd = DateUtils.parseDate(begin, "yyyy-MM");
            Date ed = DateUtils.parseDate(end, "yyyy-MM");

            // before is strict, so an end month equal to the start month is accepted and only an
            // earlier end is rejected.
            if (ed.before(sd)) {
                showToast(R.string.training_end_wrong);
            } else {
                // Starts as the unchanged list's JSON, so if building the new list throws, the
                // error is logged and the existing list is uploaded.
                String newTrainingString = JsonBeanParser.toJson(trainings);
                try {
                    ResumeTraining traing = new ResumeTraining();
                    traing.setName(name);
                    traing.setBegin(begin);
                    traing.setEnd(end);
                    // The copy keeps trainings as received; -1 appends and any other index
                    // replaces that entry, so the full list is uploaded.
                    ArrayList<ResumeTraining> newTrainings = new ArrayList<>(trainings);
                    if (trainingIndex == -1) {
                        newTrainings.add(traing);
                    } else {
                        newTrainings.set(trainingIndex, traing);
                    }
                    newTrainingString = JsonBeanParser.toJson(newTrainings);
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString(), e);
                }
                uploadTraining(newTrainingString);
            }
        }
    }

    @OnClick(R.id.remove)
    void remove() {
        // Only reachable while editing, since the button is hidden when trainingIndex is -1.
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.training_remove_tip))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        ArrayList<ResumeTraining> newTrainings = new ArrayList<>(trainings);
                        // remove gets an int, so it removes by position; when the index is past
                        // the end nothing is removed and the unchanged list is uploaded.
                        if (newTrainings.size() > trainingIndex) {
                            newTrainings.remove(trainingIndex);
                        }
                        String newTrainingString = JsonBeanParser.toJson(newTrainings);
                        uploadTraining(newTrainingString);
                    }
                });
        dlg.show();
    }

    private void uploadTraining(String trainingString) {
        RequestParams params = new RequestParams();
        // Sends the complete training list as JSON in the training parameter to the same
        // UpdateTalentAll endpoint that the skill screen uses.
        params.add("training", trainingString);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalentAll), params, new RequestCallback() {
            @Override
            public void onStart(String key) {
                showLoading();
            }

            @Override
            public void onCache(String cache) {}

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                hideLoading();
                // All three models come from one response body and go to TUtil.sendBroadcast under
                // the refresh action before the screen closes.
                Account account = ModelParser.parseAccount(result.body);
                Talent talent = ModelParser.parseTalent(result.body);
                Resume resume = ModelParser.parseResume(result.body);
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME", "account", account, "talent", talent, "resume", resume);

                finish();
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                // The screen stays open so the user can save again.
                AppHelper.showRequestError(EditTrainingActivity.this, result, R.string.upload_data_fail);
            }

            @Override
            public void onEmpty() {
                // Reports a network error and hides the indicator shown in onStart.
                showToast(R.string.http_network_error);
                hideLoading();
            }
        }, this);
    }
}
