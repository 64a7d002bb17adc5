/*
 * Shows the result of an enterprise verification, chosen by the "auth" extra, and offers one
 * follow-up button. "submit" shows the pending state, "rejected" shows the failure state, and any
 * other value shows success. While open, the screen listens for the auth refresh broadcast and
 * finishes when it arrives. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class AuthResultActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar tbBar;
  @BindView(R.id.authIcon) ImageView ivIcon;
  @BindView(R.id.authResult) TextView tvResult;
  @BindView(R.id.authRemark) TextView tvRemark;
  @BindView(R.id.btn) TextView tvBtn;

  private String authAction;

  /**
   * Finishes the screen on the enterprise auth refresh broadcast; the filter from createFilter
   * admits only that action.
   */
  private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH")) {
        finish();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TUtil.registerReceiver(this, resultReceiver, createFilter());

    setContentView(R.layout.activity_ent_auth_result);
    ButterKnife.bind(this);

    tbBar.setup(getString(R.string.ent_baseinfo_verify), "", new TitleBar.TitleBarListener() {
      @Override
      public void onButtonClick() {
      }

      @Override
      public void onBack() {
        finish();
      }
    });

    // The extras must contain "auth", because both showAuthResult and clickBtn call equals on it.
    authAction = getIntent().getExtras().getString("auth");
    showAuthResult();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(resultReceiver);
  }

  private void showAuthResult() {
    if (authAction.equals("submit")) {
      ivIcon.setImageResource(R.drawable.icon_authing);
      tvResult.setText(R.string.ent_auth_pending);
      tvRemark.setText(R.string.ent_auth_pending_remark);
      tvBtn.setText(R.string.ent_auth_to_main);
    } else if (authAction.equals("rejected")){
      ivIcon.setImageResource(R.drawable.icon_auth_fail);
      tvResult.setText(R.string.ent_auth_fail);
      tvRemark.setText(R.string.ent_auth_fail_remark);
      tvBtn.setText(R.string.ent_auth_resubmit);
    } else {
      ivIcon.setImageResource(R.drawable.icon_auth_succ);
      tvResult.setText(R.string.ent_auth_succ);
      tvRemark.setText(R.string.ent_auth_succ_remark);
      tvBtn.setText(R.string.ent_auth_to_main);
    }
  }

  private IntentFilter createFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH");
    return filter;
  }

  /**
   * Pending and approved both broadcast a switch to the resumes tab and then close. Rejected opens
   * EntAuthActivity and keeps this screen open underneath until the refresh broadcast finishes it.
   */
  @OnClick(R.id.btn)
  void clickBtn() {
    if (authAction.equals("submit")) { // 提交待审
      TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_SWITCH_ENT_TAB", "tab", "TAB_RESUMES");
      this.finish();
    } else if (authAction.equals("rejected")) { // 被拒绝
      Intent intent = new Intent(this, EntAuthActivity.class);
      startActivity(intent);
    } else { // 审核通过
      TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_SWITCH_ENT_TAB", "tab", "TAB_RESUMES");
      this.finish();
    }
  }
}
