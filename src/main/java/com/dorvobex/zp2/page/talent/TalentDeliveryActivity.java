/*
 * Shows delivery records under four tabs (all, read, interviews, unfit), each backed by its own
 * TalentDeliveryFragment in the same container. Fragments are created up front but added only when
 * their tab is first shown. After that, switching only hides the old fragment and shows the new
 * one. The added flags and currentTab track this state. After recreation they are rebuilt from
 * fragments found by tag and from the saved tab name. The starting tab comes from the "tab" extra
 * and defaults to all.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.TalentDeliveryFragment;
import com.dorvobex.zp2.widget.TitleBar;
import com.dorvobex.zp2.widget.TopTabView;

public class TalentDeliveryActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.tabBar)
    TopTabView tvTab;

    private TalentDeliveryFragment allFragment, readFragment, interviewsFragment, unfitFragment;

    /**
     * Each flag records whether its fragment is already in the container, so showTab shows it
     * rather than adding it a second time.
     */
    private boolean allAdded = false, readAdded = false, interviewsAdded = false, unfitAdded = false;
    /**
     * Null until the first switchTab, and saved across recreation under KEY_TAB.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talent_delivery);

        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.talent_delivery_title), "",
                new TitleBar.TitleBarListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onButtonClick() {
                    }
                });

        String tab = "all";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tab = bundle.getString("tab", tab);
        }
        FragmentManager fm = getFragmentManager();
        // On recreation the saved tab takes priority over the extra. Fragments the framework
        // re-attached are found by tag, reused and marked as added rather than instantiated again.
        if (savedInstanceState != null) {
            tab = savedInstanceState.getString("KEY_TAB");
            allFragment = (TalentDeliveryFragment) fm.findFragmentByTag("all");
            readFragment = (TalentDeliveryFragment) fm
                    .findFragmentByTag("read");
            interviewsFragment = (TalentDeliveryFragment) fm
                    .findFragmentByTag("interviews");
            unfitFragment = (TalentDeliveryFragment) fm
                    .findFragmentByTag("unfit");
        }
        // Fragments not restored are created now but not added. Their flags stay false until
        // showTab adds them.
        if (allFragment == null) {
            allFragment = (TalentDeliveryFragment) Fragment.instantiate(this,
                    TalentDeliveryFragment.class.getName());
            allFragment.setTag("");
        } else {
            allAdded = true;
        }
        if (readFragment == null) {
            readFragment = (TalentDeliveryFragment) Fragment.instantiate(this,
                    TalentDeliveryFragment.class.getName());
            readFragment.setTag("read");
        } else {
            readAdded = true;
        }
        if (interviewsFragment == null) {
            interviewsFragment = (TalentDeliveryFragment) Fragment.instantiate(this,
                    TalentDeliveryFragment.class.getName());
            interviewsFragment.setTag("interviews");
        } else {
            interviewsAdded = true;
        }
        if (unfitFragment == null) {
            unfitFragment = (TalentDeliveryFragment) Fragment.instantiate(this,
                    TalentDeliveryFragment.class.getName());
            unfitFragment.setTag("unfit");
        } else {
            unfitAdded = true;
        }

        tvTab.setTabListener(new TopTabView.TopTabViewListener() {
            @Override
            public void onTabSelected(String tabName) {
                switchTab(tabName);
            }
        });
        tvTab.addTab(getString(R.string.talent_delivery_tab_all), "all");
        tvTab.addTab(getString(R.string.talent_delivery_tab_read), "read");
        tvTab.addTab(getString(R.string.talent_delivery_tab_interviews), "interviews");
        tvTab.addTab(getString(R.string.talent_delivery_tab_unfit), "unfit");

        // currentTab is still empty here, so this shows the initial tab without hiding another.
        switchTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the same tab is shown again after recreation.
        outState.putString("KEY_TAB", currentTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * The first call only shows the tab. Later calls hide the current tab, record the new one and
     * show it. Reselecting the current tab does nothing. For example, going from all to read hides
     * all, sets read, then shows read.
     */
    private void switchTab(String tab) {
        if (TextUtils.isEmpty(currentTab)) {
            showTab(tab, true);
            currentTab = tab;
            tvTab.setTab(tab);
        } else if (!currentTab.equals(tab)) {
            showTab(currentTab, false);
            currentTab = tab;
            tvTab.setTab(tab);
            showTab(currentTab, true);
        }
    }

    /**
     * Each call commits its own transaction. The first show of a tab adds its fragment with the
     * tab name as tag, which onCreate's findFragmentByTag depends on after recreation; later shows
     * only unhide it. Any unmatched tab name falls into the unfit branch.
     */
    private void showTab(String tab, boolean show) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (show) {
            if (tab.equals("all")) {
                if (allAdded) {
                    ft.show(allFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.mainList, allFragment, tab).commitAllowingStateLoss();
                    allAdded = true;
                }
            } else if (tab.equals("read")) {
                if (readAdded) {
                    ft.show(readFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.mainList, readFragment, tab).commitAllowingStateLoss();
                    readAdded = true;
                }
            } else if (tab.equals("interviews")) {
                if (interviewsAdded) {
                    ft.show(interviewsFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.mainList, interviewsFragment, tab).commitAllowingStateLoss();
                    interviewsAdded = true;
                }
            } else {
                if (unfitAdded) {
                    ft.show(unfitFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.mainList, unfitFragment, tab).commitAllowingStateLoss();
                    unfitAdded = true;
                }
            }
        } else {
            if (tab.equals("all")) {
                ft.hide(allFragment).commitAllowingStateLoss();
            } else if (tab.equals("read")) {
                ft.hide(readFragment).commitAllowingStateLoss();
            } else if (tab.equals("interviews")) {
                ft.hide(interviewsFragment).commitAllowingStateLoss();
            } else {
                ft.hide(unfitFragment).commitAllowingStateLoss();
            }
        }
    }
}
