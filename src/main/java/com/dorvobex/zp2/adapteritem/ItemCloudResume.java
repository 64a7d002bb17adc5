/*
 * Displays one stored resume file in a list and forwards user actions to a Handler supplied by the
 * caller. bindData records the CloudResume and the Handler, then sets the file name, the creation
 * time shortened to minutes, and an icon chosen from the file name. A tap on the whole row, the
 * trash control or the edit control posts a message with what 100, 200 or 300 respectively, with
 * the bound resume as obj.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.util.AppHelper;

import java.util.Date;

public class ItemCloudResume extends LinearLayout {
    @BindView(R.id.fileIcon)
    ImageView ivIcon;
    @BindView(R.id.line)
    ImageView ivLine;
    @BindView(R.id.fileName)
    TextView tvName;
    @BindView(R.id.fileDate)
    TextView tvDate;

    /**
     * Receiver for action messages. It stays null until bindData runs, and until then every click
     * handler does nothing.
     */
    private Handler handler;
    private CloudResume resume;

    public ItemCloudResume(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_file_resume, this);
        ButterKnife.bind(this);

        // 整个Item处理
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // what 100 marks a tap on the row itself; the message carries the resume bound
                    // at the time of the tap.
                    handler.sendMessage(handler.obtainMessage(100, resume));
                }
            }
        });
    }

    // 绑定数据
    public void bindData(CloudResume mResume, Handler mHandler, boolean displayLine) {
        resume = mResume;
        handler = mHandler;

        if (displayLine) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }

        tvName.setText(mResume.getFile_name());
        // Parsing expects the pattern yyyy-MM-dd HH:mm:ss. If parsing yields null, the raw string
        // is shown unchanged; otherwise the time is re-rendered without seconds.
        Date validAt = DateUtils.parseDate(mResume.getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        if (validAt == null) {
            tvDate.setText(mResume.getCreated_at());
        } else {
            tvDate.setText(DateUtils.formatDate(validAt, "yyyy-MM-dd HH:mm"));
        }
        ivIcon.setImageResource(AppHelper.getFileIcon(mResume.getFile_name()));
    }

    @OnClick(R.id.fileTrush)
    void toRemove() {
        if (handler != null) {
            // what 200 marks the trash control.
            handler.sendMessage(handler.obtainMessage(200, resume));
        }
    }

    @OnClick(R.id.fileEdit)
    void toEdit() {
        if (handler != null) {
            // what 300 marks the edit control.
            handler.sendMessage(handler.obtainMessage(300, resume));
        }
    }

}
