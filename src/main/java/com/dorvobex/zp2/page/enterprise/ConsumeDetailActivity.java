/*
 * Shows two logs, consumption and payment, as ConsumeLogFragment instances typed "CONSUME" and
 * "PAY", switched by two tab titles. Each fragment is added to the logMain container on its first
 * display, under a tag equal to its tab name. After that it is only hidden or shown, never
 * removed. The current tab is saved in the instance state, and on recreation the fragments are
 * found again by tag before the saved tab is shown.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.ConsumeLogFragment;
import com.dorvobex.zp2.widget.TitleBar;

public class ConsumeDetailActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar tbBar;
  @BindView(R.id.consumeTitle) TextView tvConsumeTitle;
  @BindView(R.id.payTitle) TextView tvPayTitle;

  private ConsumeLogFragment consumeFragment;
  private ConsumeLogFragment payFragment;

  private String currentTab;
  /**
   * Record whether each fragment is already in the manager, so showTab adds it once and only shows
   * it afterwards.
   */
  private boolean consumeAdded = false;
  private boolean payAdded = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_consume_detail);
    ButterKnife.bind(this);

    tbBar.setup(getString(R.string.consume_detail), "", new TitleBar.TitleBarListener() {
      @Override
      public void onButtonClick() {
      }

      @Override
      public void onBack() {
        finish();
      }
    });

    String tab = "CONSUME";
    FragmentManager fmgr = getFragmentManager();
    if (savedInstanceState != null) {
      tab = savedInstanceState.getString("KEY_TAB");

      consumeFragment = (ConsumeLogFragment) fmgr.findFragmentByTag("CONSUME");
      payFragment = (ConsumeLogFragment) fmgr.findFragmentByTag("PAY");
      // only fragments restored by the manager are already added
      consumeAdded = consumeFragment != null;
      payAdded = payFragment != null;
    }

    if (consumeFragment == null) {
      consumeFragment = (ConsumeLogFragment) Fragment.instantiate(this, ConsumeLogFragment.class.getName());
      consumeFragment.setType("CONSUME");
    }

    if (payFragment == null) {
      payFragment = (ConsumeLogFragment) Fragment.instantiate(this, ConsumeLogFragment.class.getName());
      payFragment.setType("PAY");
    }

    switchTab(tab);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putString("KEY_TAB", currentTab);
    super.onSaveInstanceState(outState);
  }

  @OnClick(R.id.consumeTitle)
  void clickConsume() {
    switchTab("CONSUME");
  }

  @OnClick(R.id.payTitle)
  void clickPay() {
    switchTab("PAY");
  }

  /**
   * The first call, while currentTab is empty, only shows the requested tab. Later calls hide the
   * old tab and then show the new one, and switching to the current tab does nothing. Example: on
   * CONSUME, tapping PAY hides the consume fragment and adds the pay fragment under tag "PAY";
   * tapping CONSUME again hides it and shows the existing consume fragment.
   */
  private void switchTab(String tab) {
    if (TextUtils.isEmpty(currentTab)) {
      showTab(tab, true);
      currentTab = tab;
      updateTabSelection(tab);
    } else {
      if (!currentTab.equals(tab)) {
        showTab(currentTab, false);
        currentTab = tab;
        updateTabSelection(tab);
        showTab(currentTab, true);
      }
    }
  }

  /**
   * Clears both titles before selecting one, so exactly one is selected for a known tab and none
   * for any other value.
   */
  private void updateTabSelection(String tab) {
    tvConsumeTitle.setSelected(false);
    tvPayTitle.setSelected(false);
    if (tab.equals("CONSUME")) {
      tvConsumeTitle.setSelected(true);
    } else if (tab.equals("PAY")) {
      tvPayTitle.setSelected(true);
    }
  }

  /**
   * commitAllowingStateLoss lets the transaction commit even after the state has been saved, at
   * the cost that the change may be lost on restore. An unknown tab name commits nothing.
   */
  private void showTab(String tab, boolean show) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (show) {
      if (tab.equals("CONSUME")) {
        if (consumeAdded) {
          ft.show(consumeFragment).commitAllowingStateLoss();
        } else {
          ft.add(R.id.logMain, consumeFragment, tab).commitAllowingStateLoss();
          consumeAdded = true;
        }
      } else if (tab.equals("PAY")) {
        if (payAdded) {
          ft.show(payFragment).commitAllowingStateLoss();
        } else {
          ft.add(R.id.logMain, payFragment, tab).commitAllowingStateLoss();
          payAdded = true;
        }
      }
    } else {
      if (tab.equals("CONSUME")) {
        ft.hide(consumeFragment).commitAllowingStateLoss();
      } else if (tab.equals("PAY")) {
        ft.hide(payFragment).commitAllowingStateLoss();
      }
    }
  }
}
