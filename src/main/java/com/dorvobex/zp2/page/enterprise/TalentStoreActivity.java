/*
 * Shows three tabs (comm, favourite jobs, favourite talents), each backed by its own fragment in
 * the frag_view container, and switches between them by hiding and showing fragments instead of
 * replacing them. onCreate recovers fragments the FragmentManager kept across recreation by their
 * tags and creates any that are missing. It records the ones already attached in the three added
 * flags. selectTab is the single path for switching: it hides the current fragment, updates the
 * tab highlight and shows the new one, adding it on first use. The current tab name is saved and
 * restored across recreation.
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

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.EntCommFragment;
import com.dorvobex.zp2.fragment.EntFaviJobFragment;
import com.dorvobex.zp2.fragment.EntFaviTalentFragment;
import com.dorvobex.zp2.widget.TitleBar;

public class TalentStoreActivity extends BaseActivity
{
    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.commTxt)
    TextView tvCommTab;
    @BindView(R.id.commLine)
    ImageView ivCommLine;
    @BindView(R.id.faviJobTxt)
    TextView tvFaviJobTab;
    @BindView(R.id.faviJobLine)
    ImageView ivFaviJobLine;
    @BindView(R.id.faviTalentTxt)
    TextView tvFaviTalentTab;
    @BindView(R.id.faviTalentLine)
    ImageView ivFaviTalentLine;

    private EntCommFragment  commFragment;
    private EntFaviJobFragment faviJobFragment;
    private EntFaviTalentFragment faviTalentFragment;

    /**
     * Stays null until the first selectTab, and that empty state is what makes the first call only
     * show a fragment without hiding another.
     */
    private String currentTab;
    // Whether each fragment is already attached to the fragment manager
    private boolean commAdded = false;
    private boolean faviJobAdded = false;
    private boolean faviTalentAdded = false;

    /**
     * The tab names double as the fragment tags passed to add, which is how onCreate finds the
     * same fragments again with findFragmentByTag.
     */
    private static final String KEY_TAB = "KEY_TAB";
    private static final String COMM = "COMM";
    private static final String FAVI_JOB = "FAVI_JOB";
    private static final String FAVI_TALENT = "FAVI_TALENT";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_store);
        ButterKnife.bind(TalentStoreActivity.this);
        this.tbBar.setup(getString(R.string.ent_talent_store), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack()
            {
                finish();
            }

            @Override
            public void onButtonClick()
            {

            }
        });

        String tab = COMM;
        FragmentManager fm = getFragmentManager();
        if(savedInstanceState != null)
        {
            tab = savedInstanceState.getString(KEY_TAB);
            commFragment = (EntCommFragment) fm.findFragmentByTag(COMM);
            faviJobFragment = (EntFaviJobFragment) fm.findFragmentByTag(FAVI_JOB);
            faviTalentFragment = (EntFaviTalentFragment) fm.findFragmentByTag(FAVI_TALENT);
        }

        // A non-null fragment here can only have come from findFragmentByTag, so it is already in
        // the manager; marking it added makes showFragment show it rather than add it a second
        // time.
        if(commFragment == null)
        {
            commFragment = (EntCommFragment) Fragment.instantiate(TalentStoreActivity.this,             EntCommFragment.class.getName());
        }
        else
        {
            commAdded = true;
        }

        if(faviJobFragment == null)
        {
            faviJobFragment = (EntFaviJobFragment) Fragment.instantiate(TalentStoreActivity.this,             EntFaviJobFragment.class.getName());
        }
        else
        {
            faviJobAdded = true;
        }

        if(faviTalentFragment == null)
        {
            faviTalentFragment = (EntFaviTalentFragment) Fragment.instantiate(TalentStoreActivity.this,             EntFaviTalentFragment.class.getName());
        }
        else
        {
            faviTalentAdded = true;
        }

        // On a new instance currentTab is still null, so this shows the chosen fragment without
        // hiding anything; other recovered fragments are not touched here.
        selectTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // By now currentTab has been set by onCreate's selectTab, so the recreated activity
        // reopens on the tab that was showing.
        outState.putString(KEY_TAB, currentTab);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.commTab)
    void clickComm()
    {
        selectTab(COMM);
    }

    @OnClick(R.id.faviJobTab)
    void clickFaviJob()
    {
        selectTab(FAVI_JOB);
    }

    @OnClick(R.id.faviTalentTab)
    void clickFaviTalent()
    {
        selectTab(FAVI_TALENT);
    }

    private void selectTab(String tab)
    {

        // Selecting the tab already shown does nothing, so repeated clicks on it start no
        // transaction.
        if(TextUtils.isEmpty(currentTab))
        {
            showFragment(tab, true);
            currentTab = tab;
            updateTabViews(tab);
        }
        else if(!currentTab.equals(tab))
        {
            // Hide and show are committed as two separate transactions. For example, switching
            // from COMM to FAVI_JOB commits hide(commFragment), then shows faviJobFragment or adds
            // it with the tag FAVI_JOB.
            showFragment(currentTab, false);
            currentTab = tab;
            updateTabViews(tab);
            showFragment(currentTab, true);
        }
    }

    private void updateTabViews(String tab)
    {
        // All three tabs are reset first, so exactly one tab ends up highlighted for any of the
        // three names.
        tvCommTab.setSelected(false);
        ivCommLine.setVisibility(View.GONE);
        tvFaviJobTab.setSelected(false);
        ivFaviJobLine.setVisibility(View.GONE);
        tvFaviTalentTab.setSelected(false);
        ivFaviTalentLine.setVisibility(View.GONE);

        if(tab.equals(COMM))
        {
            tvCommTab.setSelected(true);
            ivCommLine.setVisibility(View.VISIBLE);
        }
        else if(tab.equals(FAVI_JOB))
        {
            tvFaviJobTab.setSelected(true);
            ivFaviJobLine.setVisibility(View.VISIBLE);
        }
        else if(tab.equals(FAVI_TALENT))
        {
            tvFaviTalentTab.setSelected(true);
            ivFaviTalentLine.setVisibility(View.VISIBLE);
        }
    }

    private void showFragment(String tab, boolean show)
    {
        FragmentManager fm = getFragmentManager();
        // commitAllowingStateLoss lets a switch go through even after state has been saved, but
        // that change may then be lost if the activity is recreated.
        FragmentTransaction ft = fm.beginTransaction();

        if(show)
        {
            if(tab.equals(COMM))
            {
                // The added flag chooses between show and add; after an add the flag is set, so
                // later selections only show the fragment.
                if(commAdded)
                {
                    ft.show(commFragment).commitAllowingStateLoss();
                }
                else
                {
                    ft.add(R.id.frag_view, commFragment, tab).commitAllowingStateLoss();
                    commAdded = true;
                }
            }
            else if(tab.equals(FAVI_JOB))
            {
                if(faviJobAdded)
                {
                    ft.show(faviJobFragment).commitAllowingStateLoss();
                }
                else
                {
                    ft.add(R.id.frag_view, faviJobFragment, tab).commitAllowingStateLoss();
                    faviJobAdded = true;
                }
            }
            else if(tab.equals(FAVI_TALENT))
            {
                if(faviTalentAdded)
                {
                    ft.show(faviTalentFragment).commitAllowingStateLoss();
                }
                else
                {
                    ft.add(R.id.frag_view, faviTalentFragment, tab).commitAllowingStateLoss();
                    faviTalentAdded = true;
                }
            }
        }
        else
        {
            // Hiding needs no flag check, because only currentTab is ever hidden and it was shown
            // or added when it became current.
            if(tab.equals(COMM))
            {
                ft.hide(commFragment).commitAllowingStateLoss();
            }
            else if(tab.equals(FAVI_JOB))
            {
                ft.hide(faviJobFragment).commitAllowingStateLoss();
            }
            else if(tab.equals(FAVI_TALENT))
            {
                ft.hide(faviTalentFragment).commitAllowingStateLoss();
            }
        }
    }
}
