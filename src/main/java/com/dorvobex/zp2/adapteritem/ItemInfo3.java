/*
 * Resume entry row that shows a date, two detail lines, an optional content block, an optional
 * edit icon and a timeline marker. setInfo saves the data and listener, and the constructor's
 * click handler reads them at tap time. A tap before setInfo reports nothing, and a later tap
 * passes back the data set most recently.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemInfo3 extends LinearLayout {
  @BindView(R.id.dateInfo) TextView tvDate;
  @BindView(R.id.info1) TextView tvInfo1;
  @BindView(R.id.info2) TextView tvInfo2;
  @BindView(R.id.content) TextView tvContent;
  @BindView(R.id.editIcon) ImageView ivEdit;
  @BindView(R.id.timeLine) ImageView ivTimeLine;
  private ItemInfo3Data info;
  private ItemInfo3Listener listener;

  public ItemInfo3(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.item_resume_info3, this);
    ButterKnife.bind(this);

    // This listener is registered once and reads the fields at click time, so calling setInfo
    // again changes what is reported.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onInfoClick(info);
        }
      }
    });
  }

  public void setInfo(ItemInfo3Data info, ItemInfo3Listener listener, boolean canEdit, boolean isFirst) {
    this.info = info;
    this.listener = listener;

    tvDate.setText(info.date);
    tvInfo1.setText(info.info1);
    tvInfo2.setText(info.info2);

    // TextUtils.isEmpty treats null and an empty string alike, so either value hides the content
    // view. The old text is then hidden but not cleared.
    if (TextUtils.isEmpty(info.content)) {
      tvContent.setVisibility(GONE);
    } else {
      tvContent.setText(info.content);
      tvContent.setVisibility(VISIBLE);
    }

    // Visibility is set in both branches, so a reused view never keeps the edit icon state from
    // earlier data.
    if (canEdit) {
      ivEdit.setVisibility(VISIBLE);
    } else {
      ivEdit.setVisibility(GONE);
    }

    // The first row gets its own marker drawable, and every other row gets the plain one.
    if (isFirst) {
      ivTimeLine.setBackgroundResource(R.drawable.icon_time_line_first);
    } else {
      ivTimeLine.setBackgroundResource(R.drawable.icon_time_line);
    }
  }

  /**
   * Plain data holder. setInfo shows date, info1, info2 and content, and does not read title.
   */
  public static class ItemInfo3Data {
    public String title;
    public String date;
    public String info1;
    public String info2;
    public String content;
  }

  public interface ItemInfo3Listener {
    void onInfoClick(ItemInfo3Data info);
  }
}
