/*
 * Lets the employer choose the company's welfare tags and returns the choice to the caller. The
 * names already chosen arrive in the "welfare" string-array extra and are copied into
 * selectedNames. The welfare groups are then loaded from the server. buildWelfareGroups marks the
 * matching children as checked and removes each matched name from selectedNames. Whatever names
 * remain become custom entries in the "others" group. renderWelfares shows one ItemWelfareBlock
 * per group, and the add dialog appends more custom entries to the "others" block. On confirm,
 * submitWelfares walks the blocks and returns the checked names plus a JSON array of codes for
 * each group.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemWelfareBlock;
import com.dorvobex.zp2.model.Welfare;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.InputDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业福利
 */

public class EntWelfareActivity extends BaseActivity {
    @BindView(R.id.title_bar) TitleBar tbBar;

    @BindView(R.id.welfareList) LinearLayout llWelfare;

    /**
     * Names passed in by the caller. Each one is copied into selectedNames before loading starts.
     */
    private String[] welfareCodes;
    /**
     * Working set of chosen names; each key maps to itself. Keys are removed as they match server
     * children, so after buildWelfareGroups only the unmatched names remain, and those become
     * custom entries.
     */
    private HashMap<String, String> selectedNames;
    /**
     * Groups keyed by code, kept in insertion order so the blocks appear in response order. A
     * newly created "others" group is added last.
     */
    private LinkedHashMap<String, Welfare> welfareGroups;
    /**
     * Raw group objects from the "welfare" array of the load response.
     */
    private List<JSONObject> groupJsons;
    /**
     * Every name shown in any group. The add dialog uses it to reject a name that already exists.
     */
    private HashMap<String, String> knownNames;
    /**
     * Display name that stands for the whole community-insurance group. It is matched on load and
     * returned on submit when six or more of its children are checked.
     */
    private String communityInsName;
    /**
     * One listener shared by every block. Each block calls it to open the add-welfare dialog.
     */
    private ItemWelfareBlock.OnAddListener blockCallback;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ent_welfare);
        ButterKnife.bind(this);

        // The title bar's confirm button is the only path that sets a result. Backing out finishes
        // the activity without one.
        tbBar.setup(getString(R.string.ent_welfare), getString(R.string.confirm), new TitleBar.TitleBarListener() {
            @Override public void onBack() {
                finish();
            }

            @Override public void onButtonClick() {
                submitWelfares();
            }
        });

        blockCallback = new ItemWelfareBlock.OnAddListener() {
            @Override public void onAdd() {
                showAddWelfareDialog();
            }
        };

        welfareGroups = new LinkedHashMap<>();
        communityInsName = getString(R.string.ent_commnity_ins);

        // selectedNames must be filled before loadWelfares runs, because buildWelfareGroups
        // consumes it when the response arrives.
        Bundle bundle = getIntent().getExtras();
        welfareCodes = bundle.getStringArray("welfare");
        selectedNames = new HashMap<>();
        knownNames = new HashMap<>();
        for (String txt : welfareCodes) {
            selectedNames.put(txt, txt);
        }

        loadWelfares();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    /**
     * Passes the activity as the request tag so onDestroy can cancel the request. Cached results
     * are ignored and only the network response renders.
     */
    private void loadWelfares() {
        RequestManager.getInstance()
            .request(APIConfig.buildUrl(APIConfig.API.EntWelfare), null, new RequestCallback() {
                @Override public void onCache(String result) {
                }

                @Override
                public void onSuccess(HttpResult result, RequestParams params) {
                    hideLoading();
                    // Stores the group list for buildWelfareGroups, which renderWelfares calls
                    // next.
                    groupJsons = JsonUtils.getJSONObjectList(result.asJson(), "welfare");
                    renderWelfares();
                }

                @Override
                public void onFailure(HttpResult result, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(EntWelfareActivity.this, result, R.string.load_fail);
                }

                @Override public void onStart(String url) {
                    showLoading();
                }

                @Override public void onEmpty() {
                    hideLoading();
                    showToast(R.string.http_network_error);
                }
            },
                this);
    }

    /**
     * Rebuilds welfareGroups from groupJsons, clears any existing blocks, and adds one block per
     * group in map order. Every block gets the same add callback.
     */
    private void renderWelfares() {
        buildWelfareGroups();

        llWelfare.removeAllViews();
        for (String code : welfareGroups.keySet()) {
            Welfare group = welfareGroups.get(code);
            ItemWelfareBlock block = new ItemWelfareBlock(this);
            block.setWelfare(group);
            block.setCallback(blockCallback);
            llWelfare.addView(block);
        }
    }

    /**
     * Converts one group's children into Welfare items and matches them by name, not by code. For
     * example, with selectedNames {A, B} and children A and C, A is checked and C is not, and
     * selectedNames is left with {B}. Removing the matched name stops it from also turning into a
     * custom entry later.
     */
    private ArrayList<Welfare> parseChildren(List<JSONObject> childJsons) {
        ArrayList<Welfare> welfareChild = new ArrayList<>();
        for (JSONObject json : childJsons) {
            Welfare item = new Welfare();
            String code = JsonUtils.getString(json, "code");
            String name = JsonUtils.getString(json, "name");
            item.setName(name);
            item.setCode(code);
            if (selectedNames.containsKey(name)) {
                item.setChecked(true);
                selectedNames.remove(name);
            }
            welfareChild.add(item);
            // Records the name whether or not it was checked, so the add dialog cannot duplicate
            // it.
            knownNames.put(name, name);
        }

        return welfareChild;
    }

    /**
     * Builds one Welfare per server group, except "more", then gathers the leftover selected names
     * into the "others" group. Group order follows the response.
     */
    private void buildWelfareGroups() {
        for (JSONObject json : groupJsons) {
            Welfare welfareGroup = new Welfare();
            String code = JsonUtils.getString(json, "code");
            String name = JsonUtils.getString(json, "name");
            welfareGroup.setCode(code);
            welfareGroup.setName(name);
            List<JSONObject> childJsons = JsonUtils.getJSONObjectList(json, "children");
            // The community-insurance group has a shortcut. If the chosen names contain
            // communityInsName, every child is checked and that single name is removed. Otherwise
            // its children are matched one by one like any other group.
            if (code.equals("communityIns")) {
                if (selectedNames.containsKey(communityInsName)) {
                    ArrayList<Welfare> welfareChild = new ArrayList<>();
                    for (JSONObject childJson : childJsons) {
                        Welfare item = new Welfare();
                        String childCode = JsonUtils.getString(childJson, "code");
                        String childName = JsonUtils.getString(childJson, "name");
                        item.setName(childName);
                        item.setCode(childCode);
                        item.setChecked(true);
                        welfareChild.add(item);
                        knownNames.put(childName, childName);
                    }
                    welfareGroup.setChildren(welfareChild);
                    selectedNames.remove(communityInsName);
                } else {
                    welfareGroup.setChildren(parseChildren(childJsons));
                }
            } else if (code.equals("more")) {
                // 跳过自定义福利组
                continue;
            } else {
                welfareGroup.setChildren(parseChildren(childJsons));
            }

            // A later group with the same code replaces the earlier one in the map.
            welfareGroups.put(code, welfareGroup);
        }

        // 处理自定义福利
        ArrayList<Welfare> customs = new ArrayList<>();
        // Names that matched no server child become custom entries with no code. submitWelfares
        // relies on that empty code to send them as plain names.
        for (String name : selectedNames.keySet()) {
            Welfare custom = new Welfare();
            custom.setName(name);
            custom.setChecked(true);
            customs.add(custom);
            knownNames.put(name, name);
        }

        // Reuses the server's "others" group when there is one. Otherwise it creates an empty one,
        // so the custom entries always have a block.
        Welfare otherGroup = welfareGroups.get("others");
        if (otherGroup == null) {
            otherGroup = new Welfare();
            otherGroup.setCode("others");
            otherGroup.setName(getString(R.string.ent_welfare_other));
            ArrayList<Welfare> children = new ArrayList<>();
            otherGroup.setChildren(children);
        }

        ArrayList<Welfare> children = otherGroup.getChildren();
        children.addAll(customs);
        otherGroup.setChildren(children);
        // When "others" was already present, put keeps its position. A new "others" group is
        // appended, so its block renders last.
        welfareGroups.put("others", otherGroup);
    }

    /**
     * Input is capped at six characters. An empty entry, or a name already in knownNames, only
     * shows a toast.
     */
    private void showAddWelfareDialog() {
        InputDialog dlg = new InputDialog(this).setDialogTitle(getString(R.string.ent_add_welfare_title))
            .setContent("")
            .setHint(getString(R.string.input))
            .setMaxLength(6)
            .setListener(new InputDialog.ConfirmListener() {
                @Override public void onConfirm(String content, HashMap<String, Object> params) {
                    if (TextUtils.isEmpty(content)) {
                        showToast(R.string.ent_add_welfare_hint);
                    } else if (knownNames.containsKey(content)) {
                        showToast(R.string.ent_add_welfare_exist);
                    } else {
                        Welfare welfare = new Welfare();
                        welfare.setName(content);
                        welfare.setChecked(true);

                        // Hands the new checked welfare to the first block whose code is "others".
                        // The cast depends on llWelfare holding only the blocks added by
                        // renderWelfares.
                        ItemWelfareBlock block;
                        int size = llWelfare.getChildCount();
                        int i = 0;
                        for (; i < size; i++) {
                            block = (ItemWelfareBlock) llWelfare.getChildAt(i);
                            if (block.getCode().equals("others")) {
                                block.setCustomWelfare(welfare);
                                break;
                            }
                        }
                    }
                }
            });
        dlg.show();
    }

    /**
     * Builds two results from the blocks: the checked display names for "names", and a JSON array
     * of {code, children} objects for "values".
     */
    private void submitWelfares() {
        try{
            ArrayList<String> welfareNames = new ArrayList<>();
            JSONArray uploadWelfares = new JSONArray();
            int size = llWelfare.getChildCount();
            String customGroupCode = "others";
            String moreCode = "more";
            for (int i = 0; i < size; i++) {
                ItemWelfareBlock block = (ItemWelfareBlock) llWelfare.getChildAt(i);
                Welfare group = block.getWelfare();

                // The "others" block is split into two entries. Coded children go under "others",
                // and custom code-less names go as plain strings under "more". For example, a
                // checked coded item X ("x1") plus a checked custom Y gives
                // [{"code":"others","children":["x1"]},{"code":"more","children":["Y"]}], and the
                // names list gains X and Y.
                if (block.getCode().equals(customGroupCode)) {
                    JSONObject customGroup = new JSONObject();
                    customGroup.put("code", customGroupCode);
                    JSONArray groupArray = new JSONArray();

                    JSONObject customItem = new JSONObject();
                    customItem.put("code", moreCode);
                    JSONArray itemArray = new JSONArray();

                    ArrayList<Welfare> children = group.getChildren();
                    for (Welfare wf : children) {
                        if (wf.isChecked()) {
                            welfareNames.add(wf.getName());
                            if (TextUtils.isEmpty(wf.getCode())) {
                                itemArray.put(wf.getName());
                            } else {
                                groupArray.put(wf.getCode());
                            }
                        }
                    }

                    customGroup.put("children", groupArray);
                    customItem.put("children", itemArray);

                    uploadWelfares.put(customGroup);
                    uploadWelfares.put(customItem);

                } else if (block.getCode().equals("communityIns")) {
                    JSONObject ins = new JSONObject();
                    ins.put("code", group.getCode());
                    JSONArray insArray = new JSONArray();
                    ArrayList<Welfare> children = group.getChildren();
                    ArrayList<String> insWelfares = new ArrayList<>();
                    for (Welfare wf : children) {
                        if (wf.isChecked()) {
                            insWelfares.add(wf.getName());
                            insArray.put(wf.getCode());
                        }
                    }

                    // The codes are always sent one by one, but the names collapse. With 3
                    // checked, the 3 names are returned; with 6 or more, only communityInsName is
                    // returned. On the next open, that name checks the whole group again.
                    if (insWelfares.size() < 6) {
                        welfareNames.addAll(insWelfares);
                    } else {
                        welfareNames.add(communityInsName);
                    }

                    ins.put("children", insArray);
                    uploadWelfares.put(ins);
                } else {
                    // Every other group sends the codes of its checked children under its own
                    // group code.
                    JSONObject json = new JSONObject();
                    json.put("code", group.getCode());
                    JSONArray groupArray = new JSONArray();
                    ArrayList<Welfare> children = group.getChildren();
                    for (Welfare wf : children) {
                        if (wf.isChecked()) {
                            welfareNames.add(wf.getName());
                            groupArray.put(wf.getCode());
                        }
                    }
                    json.put("children", groupArray);
                    uploadWelfares.put(json);
                }
            }

            // The caller receives "names" as a String array and "values" as the JSON array's
            // string form.
            int len = welfareNames.size();
            String[] returnWelfare = welfareNames.toArray(new String[len]);
            Intent intent = new Intent();
            intent.putExtra("names", returnWelfare);
            intent.putExtra("values", uploadWelfares.toString());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex){}
    }
}
