/*
 * Shows one system notice with its date, title and content. The views stay empty until bind fills
 * them from a SysNotice.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.SysNotice;

public class ItemSysNotice extends LinearLayout {

	@BindView(R.id.noticeDate) TextView tvDate;
	@BindView(R.id.sysTitle) TextView tvTitle;
	@BindView(R.id.sysContent) TextView tvContent;

	public ItemSysNotice(Context context) {
		super(context);
		inflate(context, R.layout.item_sys_notice, this);
		ButterKnife.bind(this);
	}

	public void bind(SysNotice sn) {
		// Reparses created_at from its year-to-second form and shows it only down to the minute,
		// dropping the seconds.
		tvDate.setText(DateUtils.convertDateString(sn.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		tvTitle.setText(sn.getTitle());
		tvContent.setText(sn.getContent());
	}
}
