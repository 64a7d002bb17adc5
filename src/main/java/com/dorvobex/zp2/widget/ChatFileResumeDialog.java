/*
 * Shows a dialog listing cloud résumés with check boxes, and hands the checked ones to a listener
 * when the send button is pressed. The caller must fill it through setFiles and setSelectListener
 * before the dialog is first shown, because onCreate builds the rows only once from the files
 * list. Each row reports check changes to one shared listener, which keeps selectedUuids and
 * recolors the send button. send then filters files by those UUIDs.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgFileResume;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatFileResumeDialog extends Dialog {

  @BindView(R.id.fileList)
  LinearLayout llFileList;
  @BindView(R.id.sendBtn)
  TextView tvSend;

  private Context context;
  private ArrayList<CloudResume> files;
  /**
   * Used as a set of checked UUIDs, with key and value the same; while it is empty, the send
   * button does nothing.
   */
  private HashMap<String, String> selectedUuids;
  private OnFilesSelectedListener selectListener;
  private ItemDlgFileResume.ResumeActionListener itemListener;

  public ChatFileResumeDialog(Context context) {
    super(context, R.style.AppDialog);
    setCanceledOnTouchOutside(true);
    this.context = context;
    selectedUuids = new HashMap<>();
    files = new ArrayList<>();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_chat_file_resume);
    ButterKnife.bind(this);

    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    Display display = window.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // The dialog is as wide as the display in pixels minus 80, so a 1080 display gives 1000.
    attributes.width = size.x - 80;
    window.setAttributes(attributes);

    // This must be built before refreshFileList, because each row receives the listener when it is
    // constructed.
    itemListener = new ItemDlgFileResume.ResumeActionListener() {
      @Override
      public void onResumeChecked(CloudResume resume, boolean isCheck) {
        if (isCheck) {
          selectedUuids.put(resume.getUuid(), resume.getUuid());
        } else {
          selectedUuids.remove(resume.getUuid());
        }

        if (selectedUuids.isEmpty()) {
          tvSend.setBackgroundResource(R.drawable.shape_grey_btn);
        } else {
          tvSend.setBackgroundResource(R.drawable.btn_green);
        }
      }

      @Override
      public void onResumePreview(CloudResume resume) {
        AppHelper.previewCloudResume(context, resume);
      }
    };

    refreshFileList();
  }

  /**
   * Copies into the dialog's own list, so later changes to the caller's list are not seen; rows
   * are built only in onCreate.
   */
  public ChatFileResumeDialog setFiles(ArrayList<CloudResume> files) {
    this.files.clear();
    this.files.addAll(files);
    return this;
  }

  public ChatFileResumeDialog setSelectListener(OnFilesSelectedListener l) {
    selectListener = l;
    return this;
  }

  private void refreshFileList() {
    llFileList.removeAllViews();
    int count = files.size();
    for (CloudResume file : files) {
      ItemDlgFileResume item = new ItemDlgFileResume(context, itemListener);
      // A lone file is bound with the flag count == 1 and is preselected below, so sending works
      // without a tap.
      item.bindResumeOptions(file, count == 1, true, true);
      llFileList.addView(item);

      // 只有一份简历时默认选中
      if (count == 1) {
        tvSend.setBackgroundResource(R.drawable.btn_green);
        selectedUuids.put(file.getUuid(), file.getUuid());
      }
    }
  }

  @OnClick(R.id.sendBtn)
  void send() {
    // With nothing checked the click is ignored. Otherwise the dialog closes even when no listener
    // is set, and the listener gets the checked files in their files order.
    if (!selectedUuids.isEmpty()) {
      if (selectListener != null) {
        ArrayList<CloudResume> fs = new ArrayList<>();
        for (CloudResume file : files) {
          if (selectedUuids.containsKey(file.getUuid())) {
            fs.add(file);
          }
        }
        selectListener.onFilesSelected(fs);
      }
      dismiss();
    }
  }

  public interface OnFilesSelectedListener {
    void onFilesSelected(ArrayList<CloudResume> files);
  }
}
