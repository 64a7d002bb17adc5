/*
 * Shows the talent's two resume kinds, an online resume completion figure and a file resume count,
 * with links to their manager screens. Initial values come from the launching intent's extras;
 * later edits arrive as broadcasts that rewrite the matching label while this screen is alive.
 */
package com.dorvobex.zp2.page.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ResumeEntryActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar tbBar;

  @BindView(R.id.onlineResumeNum)
  TextView tvOnlineNum;

  @BindView(R.id.fileResumeCount)
  TextView tvFileNum;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resume_entry);
    ButterKnife.bind(this);
    TUtil.registerReceiver(this, resumeReceiver, buildResumeEditFilter());
    tbBar.setup(getString(R.string.talent_resume_manager), "", new TitleBar.TitleBarListener() {
      @Override
      public void onBack() {
        finish();
      }

      @Override
      public void onButtonClick() {
      }
    });
    Bundle bundle = getIntent().getExtras();
    // getExtras is used directly, so the screen expects to be launched with extras; a missing
    // onlineNum reads as 0.
    int onlineNum = bundle.getInt("onlineNum");
    int fileCount = bundle.getInt("fileCount", 0);
    // The percent sign is appended here, e.g. 80 is shown as "80%".
    tvOnlineNum.setText(getString(R.string.online_resume_num, onlineNum + "%"));
    tvFileNum.setText(getString(R.string.file_resume_count, fileCount));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the receiver registration in onCreate.
    unregisterReceiver(resumeReceiver);
  }

  @OnClick(R.id.onlineResume)
  void toOnlineResume() {
    Intent intent = new Intent(this, ResumeManagerActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.fileResume)
  void toFileResume() {
    Intent intent = new Intent(this, CloudResumeManagerActivity.class);
    startActivity(intent);
  }

  /**
   * Both resume actions share one receiver, which tells them apart by action.
   */
  private IntentFilter buildResumeEditFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.dorvobex.zp2.ACTION_EDIT_ONLINE_RESUME");
    filter.addAction("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME");
    return filter;
  }

  private BroadcastReceiver resumeReceiver = new BroadcastReceiver() {

    public void onReceive(final Context context, final Intent intent) {

      String action = intent.getAction();

      if (action.equals("com.dorvobex.zp2.ACTION_EDIT_ONLINE_RESUME")) {
        // Here the figure arrives as a string and is formatted exactly as sent, with no percent
        // sign added.
        String onlineNum = intent.getStringExtra("onlineNum");
        tvOnlineNum.setText(getString(R.string.online_resume_num, onlineNum));
      } else if (action.equals("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME")) {
        // A broadcast without a count shows 0.
        int fileCount = intent.getIntExtra("fileCount", 0);
        tvFileNum.setText(getString(R.string.file_resume_count, fileCount));
      }
    }
  };
}
