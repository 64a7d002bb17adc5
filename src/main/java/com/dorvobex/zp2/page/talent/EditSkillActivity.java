/*
 * Lets the user add one skill to a résumé skill list, edit one in it, or delete one from it, then
 * uploads the whole resulting list in one request. The list arrives through the launching intent.
 * initForm fills the level picker from SettingOptions.skills, copies the list, prefills the form
 * when editing and snapshots the form text. onBackPressed compares that snapshot with the current
 * text to decide whether to ask before leaving. save and remove both build a new list from the
 * copy and hand its JSON to uploadSkills, whose success path broadcasts the refreshed models and
 * closes the screen; an index of -1 means adding.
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

import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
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
import com.dorvobex.zp2.model.ResumeSkill;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 编辑技能
 */
public class EditSkillActivity extends BaseActivity {
    private static final String TAG = EditSkillActivity.class.getSimpleName();

    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.remove) View vRemove;
    @BindView(R.id.skillName) EditText etName;
    @BindView(R.id.skillPeriod) EditText etPeriod;
    @BindView(R.id.skillLevel) TextView tvLevel;

    private PickerDialog pickerDialog;
    private PickerDialog.OnPickerSelectedListener pickerListener;
    /**
     * Working copy of the list from the intent; save and remove copy it before changing anything,
     * so it stays as received even after a failed upload.
     */
    private ArrayList<ResumeSkill> skills;
    /**
     * Numeric level code from the picker or from the skill being edited; it stays 0 for a new
     * skill until a level is picked, and save rejects any value below 1.
     */
    private int skillCode;
    /**
     * Position of the skill being edited in skills, or -1 when adding a new one.
     */
    private int index;
    /**
     * Form text captured at the end of initForm under the keys name, duration and level, which
     * onBackPressed reuses for currentValues.
     */
    private HashMap<String, String> originalValues;
    private HashMap<String, String> currentValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_skill);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.skill_title), "", new TitleBar.TitleBarListener() {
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

    private void initForm() {
        pickerListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String text1, String value1, String text2, String value2) {
                // The picker value is a SettingOptions.skills key, so every key must parse as an
                // integer or parseInt throws NumberFormatException; the shown text is that key's
                // map value.
                skillCode = Integer.parseInt(value1);
                tvLevel.setText(text1);
            }

            @Override
            public void onCancel() {

            }
        };

        ArrayList<PickerItem> pickerItems = new ArrayList<>();
        // Builds one picker item per level, with text taken from the map value and value from its
        // key, in whatever order the key iterator yields.
        Iterator<String> keys = SettingOptions.skills.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.skills.get(key));
            node.setValue(key);
            pickerItems.add(node);
        }
        pickerDialog = new PickerDialog(this, 1, pickerItems,  getString(R.string.skill_level_title));
        pickerDialog.setOnPickerSelectedListener(pickerListener);

        skills = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Bundle.getInt yields 0 for a missing key, so an intent without index opens the first
            // skill for editing instead of adding.
            index = bundle.getInt("index");
            ArrayList<ResumeSkill> list = (ArrayList<ResumeSkill>) bundle.getSerializable("skillList");
            if(list != null) {
                skills.addAll(list);
            }
        }

        /** 显示默认值 */
        if(index > -1 && skills.size() > 0) {
            // The size check keeps an empty list from being read when an index is given.
            ResumeSkill skill = skills.get(index);
            skillCode = skill.getCode();
            etName.setText(skill.getName());
            etPeriod.setText(skill.getDuration());
            tvLevel.setText(skill.getLevel());
        }

        /** 若为添加，则隐藏删除按钮 */
        if(index == -1) {
            vRemove.setVisibility(View.GONE);
        }else {
            vRemove.setVisibility(View.VISIBLE);
        }

        // Taken after prefilling, so a skill that is opened and left untouched compares equal and
        // exits without a prompt.
        originalValues.put("name", etName.getText().toString());
        originalValues.put("duration", etPeriod.getText().toString());
        originalValues.put("level", tvLevel.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity, which uploadSkills passes as the last
        // argument to request.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    public void onBackPressed() {
        String name = etName.getText().toString();
        String duration = etPeriod.getText().toString();
        String level = tvLevel.getText().toString();

        currentValues.put("name", name);
        currentValues.put("duration", duration);
        currentValues.put("level", level);

        // Level is compared by its shown text, which the picker changes together with skillCode,
        // so picking a different level counts as a change.
        boolean change = AppHelper.hasChangedValues(originalValues, currentValues);
        if(change) {
            // Confirm runs save, which can still stop on a validation toast and leave the screen
            // open; cancel finishes and drops the edits.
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

    @OnClick(R.id.skillLevelView)
    void selectLevel() {
        pickerDialog.show();
    }

    @OnClick(R.id.save)
    void save() {
        String name = etName.getText().toString();
        String duration = etPeriod.getText().toString();
        String level = tvLevel.getText().toString();

        // Checks run in order and stop at the first failure. For example, a name of only spaces
        // fails here even if the duration is also empty. The duration must then be non-empty and
        // pass AppHelper.isPositiveInteger, and a skillCode below 1 means no level was picked.
        if(TextUtils.isEmpty(name.trim())) {
            showToast(R.string.skill_name_empty);

        }else if(TextUtils.isEmpty(duration)) {
            showToast(R.string.skill_peroid_empty);

        }else if(!AppHelper.isPositiveInteger(duration)) {
            showToast(R.string.skill_level_wrong_num);

        }else if(skillCode < 1) {
            showToast(R.string.skill_level_empty);
        }else {
            // Starts as the unchanged list's JSON, so if building the new list throws, the
            // exception is only logged and the existing list is uploaded instead.
            String newSkillString = JsonBeanParser.toJson(skills);
            try {
                ResumeSkill skill = new ResumeSkill();
                skill.setName(name);
                skill.setDuration(duration);
                skill.setLevel(level);
                skill.setCode(skillCode);
                // The copy keeps skills as received; -1 appends and any other index replaces that
                // entry, so the server always receives the full list rather than one skill.
                ArrayList<ResumeSkill> updated = new ArrayList<>(skills);
                if(index == -1) {
                    updated.add(skill);
                } else {
                    updated.set(index, skill);
                }
                newSkillString = JsonBeanParser.toJson(updated);
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
            uploadSkills(newSkillString);
        }
    }

    @OnClick(R.id.remove)
    void remove() {
        // Only reachable while editing, since the button is hidden when index is -1.
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.skill_remove_tip))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        ArrayList<ResumeSkill> updated = new ArrayList<>(skills);
                        // remove gets an int, so it removes by position; when index is past the
                        // end nothing is removed and the unchanged list is uploaded.
                        if (updated.size() > index) {
                            updated.remove(index);
                        }
                        String newSkillString = JsonBeanParser.toJson(updated);
                        uploadSkills(newSkillString);
                    }
                });
        dlg.show();

    }

    private void uploadSkills(String skillString) {
        RequestParams params = new RequestParams();
        // Sends the complete skill list as JSON in a single parameter to the UpdateTalentAll
        // endpoint.
        params.add("skill", skillString);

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
                // Account, talent and resume are all parsed from the same response body and passed
                // to TUtil.sendBroadcast under the refresh action before the screen closes.
                Account account = ModelParser.parseAccount(result.body);
                Talent talent = ModelParser.parseTalent(result.body);
                Resume resume = ModelParser.parseResume(result.body);
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME", "account", account, "talent", talent, "resume", resume);

                finish();
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                // The screen stays open so the user can save again; the upload-failure string goes
                // to AppHelper.showRequestError along with the result.
                AppHelper.showRequestError(EditSkillActivity.this, result, R.string.upload_data_fail);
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
