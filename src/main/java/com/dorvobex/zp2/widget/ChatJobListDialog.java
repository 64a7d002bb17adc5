/*
 * Shows jobs in a dialog and reports the one the user picks when the list button is pressed. The
 * adapter is given a Handler whose callback takes a job arriving in a message with code 100. The
 * callback stores the job, marks it in the adapter and sets the button's selected flag.
 * clickListSend acts only once that flag is set and a job is held.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ChatOnlineJobAdapter;
import com.dorvobex.zp2.model.Job;

import java.util.ArrayList;

public class ChatJobListDialog extends Dialog {

  private ChatOnlineJobAdapter adapter;
  private Handler handler;
  private OnJobSelectListener listener;
  private Job selectedJob;

  @BindView(R.id.list)
  ListView lvList;
  @BindView(R.id.listBtn)
  TextView tvListBtn;

  public ChatJobListDialog(Context context, ArrayList<Job> jobs) {
    super(context, R.style.AppDialog);
    setCanceledOnTouchOutside(true);
    // Handler() binds to the looper of the thread running this constructor, so messages are
    // handled on that thread.
    handler = new Handler(new JobMessageCallback());
    adapter = new ChatOnlineJobAdapter(context, handler);
    adapter.replaceItems(jobs);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_chat_job_list);
    ButterKnife.bind(this);

    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    Display display = window.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // Width is the display width minus 120 pixels, so a 720 display gives 600.
    attributes.width = size.x - 120;
    window.setAttributes(attributes);

    lvList.setAdapter(adapter);
    tvListBtn.setVisibility(View.VISIBLE);
    // The button's selected state gates sending and starts off, so clicks do nothing until a job
    // is chosen.
    tvListBtn.setSelected(false);
  }

  @OnClick(R.id.listBtn)
  void clickListSend() {
    if (tvListBtn.isSelected() && selectedJob != null) {
      listener.onJobSelected(selectedJob);
      dismiss();
    }
  }

  public void setListener(OnJobSelectListener l) {
    listener = l;
  }

  public interface OnJobSelectListener {
    void onJobSelected(Job job);
  }

  private class JobMessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
      int action = msg.what;
      Job job = (Job) msg.obj;

      switch (action) {
        case 100:
          // 列表中选中了一个职位
          selectedJob = job;
          adapter.setSelectedId(job.getUuid());
          tvListBtn.setSelected(true);
          break;
        default:
          break;
      }
      // Returning false lets the Handler's own handleMessage run as well.
      return false;
    }
  }
}
