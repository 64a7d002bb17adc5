/*
 * Resume entry row that shows a date, a name and a detail line, with an optional edit icon and a
 * timeline marker. setInfo saves the data and listener that the constructor's click handler reads
 * at tap time. A tap before setInfo reports nothing because the listener is still null, and a
 * later tap passes back the data set most recently.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemInfo2 extends LinearLayout {
  @BindView(R.id.dateInfo) TextView tvDate;
  @BindView(R.id.name) TextView tvName;
  @BindView(R.id.info) TextView tvInfo;
  @BindView(R.id.editIcon) ImageView ivEdit;
  @BindView(R.id.timeLine) ImageView ivTimeLine;
  private ItemInfo2Data info;
  private ItemInfo2Listener listener;

  public ItemInfo2(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.item_resume_info2, this);
    ButterKnife.bind(this);

    // This listener is registered once. It reads the fields at click time, so rebinding through
    // setInfo changes what is reported without attaching a new listener.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onInfoClick(info);
        }
      }
    });
  }

  public void setInfo(ItemInfo2Data info, ItemInfo2Listener listener, boolean canEdit, boolean isFirst) {
    this.info = info;
    this.listener = listener;

    tvDate.setText(info.date);
    tvName.setText(info.name);
    tvInfo.setText(info.info);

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
   * Plain data holder. setInfo shows date, name and info and does not read title.
   */
  public static class ItemInfo2Data {
    public String title;
    public String date;
    public String name;
    public String info;
  }

  public interface ItemInfo2Listener {
    void onInfoClick(ItemInfo2Data info);
  }
}
