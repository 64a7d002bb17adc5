/*
 * Shows a system tip line in a chat: the optional send time through ItemChatBase.bindSendTime, an
 * optional icon, and text supplied by the caller.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;

public class ItemChatTip extends ItemChatBase {
    @BindView(R.id.chatTipDate)
    TextView tvTipDate;
    @BindView(R.id.chatTipIcon)
    ImageView ivTipIcon;
    @BindView(R.id.chatTipContent)
    TextView tvTipContent;

    public ItemChatTip(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_tip, this);
        ButterKnife.bind(this);
    }

    /**
     * Unlike the message rows, this item keeps no reference to the Chat. It reads only the send
     * time, and the icon and text come from the caller.
     */
    public void bindData(Chat chat, String content, int iconId, boolean displayTime) {
        // 显示发送时间
        bindSendTime(tvTipDate, chat.getSend_at(), displayTime);

        // An iconId of 0 or less means no icon, and the view is hidden so a reused row loses any
        // earlier icon. Any positive value is used as a drawable resource id.
        if (iconId > 0) {
            ivTipIcon.setVisibility(View.VISIBLE);
            ivTipIcon.setImageResource(iconId);
        } else {
            ivTipIcon.setVisibility(View.GONE);
        }

        tvTipContent.setText(content);
    }
}
