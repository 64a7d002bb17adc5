/*
 * Shows resumes delivered for a job in two tabs, "fit" and "unfit". Each tab is a fragment in
 * R.id.mainList, added the first time it is shown and hidden or shown after that. The tab, each
 * fragment's sub-tab and the preselected job come from the extras. After recreation, the tab comes
 * from saved state and the fragments are found again by tag. A dialog over the saved profile's
 * jobs changes the selection, which fragments can read through getJobInfo. It also refreshes any
 * fragment already added.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.EntFitFragment;
import com.dorvobex.zp2.fragment.EntUnfitFragment;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.widget.DeliveryJobListDialog;
import com.dorvobex.zp2.widget.TabView;

import java.util.ArrayList;

/**
 * 岗位投递简历
 */
public class EntDeliveryActivity extends BaseActivity {

    @BindView(R.id.deliveryTab)
    TabView tvTab;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.iconDown)
    ImageView ivDown;

    private EntFitFragment fitFragment;
    private EntUnfitFragment unfitFragment;
    private String currentTab;
    /**
     * True once the fragment is in the manager, whether added here or restored; decides between
     * add and show.
     */
    private boolean fitAdded = false;
    private boolean unfitAdded = false;
    private DeliveryJobListDialog jobDialog;
    private ArrayList<ChatJobInfo> jobs;    // 投递的岗位 

    /**
     * Job to preselect; if it is null or matches no job, the first job is used.
     */
    private String jobId;           // 传入的岗位 ID
    /**
     * Sub-tab indexes are given only to newly created fragments; restored ones keep their own
     * state.
     */
    private int fitSubTab;
    private int unfitSubTab;
    private ChatJobInfo selectedJob;    // 当前选中的岗位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_delivery);
        ButterKnife.bind(this);

        String tab = "fit";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tab = bundle.getString("tab", "fit");
            fitSubTab = bundle.getInt("fitSubTab", 0);
            unfitSubTab = bundle.getInt("unFitSubTab", 0);
            jobId = bundle.getString("jobId");
        }

        jobs = new ArrayList<>();

        FragmentManager fm = getFragmentManager();
        if (savedInstanceState != null) {
            // The saved tab overrides the tab from the extras.
            tab = savedInstanceState.getString("KEY_TAB");
            fitFragment = (EntFitFragment) fm.findFragmentByTag("fit");
            unfitFragment = (EntUnfitFragment) fm.findFragmentByTag("unfit");
        }

        // Instantiated only when not restored; a restored fragment is already attached and so is
        // marked added.
        if (fitFragment == null) {
            fitFragment = (EntFitFragment) Fragment.instantiate(this, EntFitFragment.class.getName());
            fitFragment.setInitialTab(fitSubTab);
        } else {
            fitAdded = true;
        }


        if (unfitFragment == null) {
            unfitFragment = (EntUnfitFragment) Fragment.instantiate(this, EntUnfitFragment.class.getName());
            unfitFragment.setCurrentTab(unfitSubTab);
        } else {
            unfitAdded = true;
        }

        tvTab.setTabListener(new TabView.TabViewListener() {
            @Override
            public void onTabSelected(String tab) {
                switchTab(tab);
            }
        });

        tvTab.addTab(R.drawable.select_tab_delivery_fit, getString(R.string.ent_delivery_tab_fit), "fit");
        tvTab.addTab(R.drawable.select_tab_delivery_unfit, getString(R.string.ent_delivery_tab_unfit), "unfit");


        // Runs after both tabs exist, so switchTab can mark the initial tab in the tab view.
        initJobs(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so recreation reselects the same tab.
        outState.putString("KEY_TAB", currentTab);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.jobName)
    void clickJobName() {
        // Empty when the profile has no jobs; the title is hidden then, so the dialog never opens.
        if (!jobs.isEmpty()) {
            jobDialog.show();
        }
    }

    private void initJobs(String tab) {

        final BaseEnt mEnt = BaseEnt.load();
        ArrayList<ChatJobInfo> infos = mEnt.getChatJobInfo();
        jobs.addAll(infos);
        int curIndex = 0;   // 选中的岗位下标
        // Picks the last job whose uuid equals jobId; for uuids a, b, c and jobId "b", curIndex is
        // 1.
        for (int i = 0; i < jobs.size(); i++) {
            String _juuid = jobs.get(i).getUuid();
            if (_juuid.equals(jobId)) {
                curIndex = i;
            }
        }

        jobDialog = new DeliveryJobListDialog(this)
                .setJobs(jobs, 0)
                .setJobListener(new DeliveryJobListDialog.JobSelectedListener() {
                    @Override
                    public void onJobSelected(ChatJobInfo jobInfo) {
                        selectedJob = jobInfo;
                        tvJobName.setText(selectedJob.getTitle());

                        // 刷新下层列表
                        if (fitAdded) {
                            fitFragment.refreshAll();
                        }
                        if (unfitAdded) {
                            unfitFragment.reloadLoadedTabs();
                        }
                    }
                });

        // With no jobs, no tab is selected and no fragment is added, so the list area stays empty.
        if (jobs.isEmpty()) {
            // 如果没有岗位
            tvJobName.setVisibility(View.GONE);
            ivDown.setVisibility(View.GONE);
        } else {
            tvJobName.setVisibility(View.VISIBLE);
            ivDown.setVisibility(View.VISIBLE);
            selectedJob = jobs.get(curIndex);
            tvJobName.setText(selectedJob.getTitle());
            // 默认选中
            switchTab(tab);
        }
    }

    private void switchTab(String tab) {
        // The first call only shows the requested tab; later calls hide the old tab and show the
        // new one, and choosing the current tab again does nothing.
        if (TextUtils.isEmpty(currentTab)) {
            setFragmentVisible(tab, true);
            currentTab = tab;
            tvTab.setTab(tab);
        } else {
            if (!currentTab.equals(tab)) {
                setFragmentVisible(currentTab, false);
                currentTab = tab;
                tvTab.setTab(tab);
                setFragmentVisible(currentTab, true);
            }
        }
    }

    private void setFragmentVisible(String tab, boolean visible) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (visible) {
            if (tab.equals("fit")) {
                if (fitAdded) {
                    // commitAllowingStateLoss avoids the exception a plain commit throws after
                    // state is saved, at the cost of dropping this change from the saved state.
                    ft.show(fitFragment).commitAllowingStateLoss();
                } else {
                    // The tag is the tab name, which is how onCreate finds the fragment after
                    // recreation.
                    ft.add(R.id.mainList, fitFragment, tab).commitAllowingStateLoss();
                    fitAdded = true;
                }
            } else if (tab.equals("unfit")) {
                if (unfitAdded) {
                    ft.show(unfitFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.mainList, unfitFragment, tab).commitAllowingStateLoss();
                    unfitAdded = true;
                }
            }
        } else {
            // Any tab other than "fit" or "unfit" changes nothing.
            if (tab.equals("fit")) {
                ft.hide(fitFragment).commitAllowingStateLoss();
            } else if (tab.equals("unfit")) {
                ft.hide(unfitFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 返回当前选中的岗位
     */
    public ChatJobInfo getJobInfo() {
        // Null until a job is selected, which happens only when the profile has jobs.
        return selectedJob;
    }
}
