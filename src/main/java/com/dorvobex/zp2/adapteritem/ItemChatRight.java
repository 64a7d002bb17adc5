/*
 * Shows a message sent by the current user, with a status marker chosen by the Chat's send status.
 * bindChat fills the text, date and avatar, clears every marker through resetViews, and then shows
 * at most one of them. The markers are a loading spinner, a resend mark with a tap-to-resend
 * listener, an unread label and a read label.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemChatRight extends ItemChatBase {

    @BindView(R.id.rightChatDate)
    TextView tvRightDate;
    @BindView(R.id.rightAvatar)
    CircleImage ciRightAvatar;
    @BindView(R.id.rightLoading)
    AVLoadingIndicatorView avRightLoading;
    @BindView(R.id.rightResend)
    View vRightResend;
    @BindView(R.id.rightContent)
    TextView tvRightContent;
    @BindView(R.id.rightNoRead)
    TextView tvRightNoRead;
    @BindView(R.id.rightHasRead)
    TextView tvRightHasRead;

    private Chat chat;

    public ItemChatRight(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_right, this);
        ButterKnife.bind(this);
    }

    /**
     * Status 1 shows the spinner, 2 the resend mark, 4 the unread label and 5 the read label. Any
     * other value, such as 3, leaves no marker. resetViews must run before the switch because
     * items are reused.
     */
    public void bindChat(Chat chat, String avatarUrl, int avatarIcon, boolean showTime) {
        this.chat = chat;
        tvRightContent.setText(chat.getTxt());
        bindSendTime(tvRightDate, chat.getSend_at(), showTime);
        loadAvatar(ciRightAvatar, avatarUrl, avatarIcon);
        resetViews();
        switch (chat.getSend_status()) {
            case 1:
                //发送中
                avRightLoading.setVisibility(VISIBLE);
                break;
            case 2:
                //发送失败
                vRightResend.setVisibility(VISIBLE);
                // The listener reads the chat field when tapped, not the chat parameter. After a
                // rebind it therefore resends whichever chat the item now shows. The broadcast
                // carries only the chat id, under "chat_id".
                tvRightContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_RESEND", "chat_id", ItemChatRight.this.chat.getChat_id());
                    }
                });
                break;
            case 4:
                tvRightNoRead.setVisibility(VISIBLE);
                break;
            case 5:
                tvRightHasRead.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Removing the click listener matters: without it, a row reused from a failed message would
     * still resend when its text is tapped.
     */
    private void resetViews() {
        tvRightHasRead.setVisibility(GONE);
        tvRightNoRead.setVisibility(GONE);
        vRightResend.setVisibility(GONE);
        avRightLoading.setVisibility(GONE);
        tvRightContent.setOnClickListener(null);
    }
}
