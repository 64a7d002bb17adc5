/*
 * Shows a tappable tip line in a chat. bindData stores the Chat and sets the time and the
 * caller-supplied text. A tap on the tip view checks the stored message's text subtype and may
 * send a broadcast, so bindData has to run before any click.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;

public class ItemChatTipBtn extends ItemChatBase {
    @BindView(R.id.chatTipBtnDate)
    TextView tvChatTipBtnDate;
    @BindView(R.id.chatTipBtnTxt)
    TextView tvChatTipBtnTxt;

    private Chat chat;

    public ItemChatTipBtn(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatTipBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatTipBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_tip_btn, this);
        ButterKnife.bind(this);
    }

    public void bindData(Chat chat, String content, boolean displayTime) {
        this.chat = chat;

        // 显示发送时间
        bindSendTime(tvChatTipBtnDate, chat.getSend_at(), displayTime);
        tvChatTipBtnTxt.setText(content);
    }

    /**
     * The bound Chat must have chat_txt with a non-null subtype, because both are dereferenced
     * without checks.
     */
    @OnClick(R.id.chatTipBtnView)
    void tipBtn() {
        String subType = chat.chat_txt.getSubType();
        // Only the two interview subtypes react. The broadcast carries the whole Chat under the
        // key "chat", and any other subtype makes the tap do nothing.
        if (subType.equals("interview_send") || subType.equals("interview_agree")) {
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_VIEW_INTERVIEW", "chat", chat);
        }
    }
}
