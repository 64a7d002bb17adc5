/*
 * Renders one outgoing location message. bindData stores the Chat, fills the title and address
 * text, shows the time and avatar through the ItemChatBase helpers, and turns on the one indicator
 * that matches the send status. A tap reads the stored chat. A failed message broadcasts a resend
 * request. An unread or read one opens AddressActivity with the place's title, address and
 * coordinates. bindData must therefore run before the row can be clicked.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 发送位置消息
 */
public class ItemChatRightMap extends ItemChatBase {
    @BindView(R.id.rightChatMapDate)
    TextView tvDate;
    @BindView(R.id.rightMapAvatar)
    CircleImage ciAvatar;
    @BindView(R.id.rightMapLoading)
    AVLoadingIndicatorView avRightLoading;
    @BindView(R.id.rightMapNoRead)
    TextView tvRightNoRead;
    @BindView(R.id.rightMapHasRead)
    TextView tvRightHasRead;
    @BindView(R.id.rightMapTitle)
    TextView tvTitle;
    @BindView(R.id.rightMapAddress)
    TextView tvAddress;
    @BindView(R.id.rightMapResend)
    View vRightResend;

    /**
     * Message last bound to this row; clickContent reads its status and location.
     */
    private Chat chat;

    public ItemChatRightMap(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatRightMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatRightMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_right_map, this);
        ButterKnife.bind(this);
    }

    // 绑定数据
    public void bindData(final Chat mChat, final String avatar, int gender, boolean displayTime) {
        chat = mChat;

        // 消息内容为位置
        ChatLocation cloc = mChat.chat_loc;
        // Both texts are cleared when there is no location, so a recycled row does not keep the
        // previous message's place.
        if (cloc != null) {
            tvTitle.setText(cloc.getTitle());
            tvAddress.setText(cloc.getAddress());
        } else {
            tvTitle.setText("");
            tvAddress.setText("");
        }

        // 显示发送时间
        bindSendTime(tvDate, mChat.getSend_at(), displayTime);
        // 加载消息的发送者头像
        loadAvatar(ciAvatar, avatar, gender);

        // 状态：1-正在发送；2-发送失败；4-未读；5-已读
        hideStatusIcons();
        // All four indicators are hidden first and then at most one is shown; status 3 and
        // unlisted values show none.
        switch (mChat.getSend_status()) {
            case 1:
                avRightLoading.setVisibility(View.VISIBLE);
                break;
            case 2:
                vRightResend.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 仅仅显示位置
                break;
            case 4:
                tvRightNoRead.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvRightHasRead.setVisibility(View.VISIBLE);
                break;
            default:
                // 仅仅显示位置
                break;
        }
    }

    // 隐藏状态图标
    private void hideStatusIcons() {
        tvRightHasRead.setVisibility(View.GONE);
        tvRightNoRead.setVisibility(View.GONE);
        vRightResend.setVisibility(View.GONE);
        avRightLoading.setVisibility(View.GONE);
    }

    /** 点击内容 */
    @OnClick(R.id.rightMapContent)
    void clickContent() {
        int status = chat.getSend_status();
        // A failed message is resent by broadcasting its chat id; the map page is not opened.
        if (status == 2) {
            // 重发
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_RESEND", "chat_id", chat.getChat_id());
            return;
        }

        // Only unread (4) or read (5) messages that carry a location open the map page; other
        // statuses ignore the tap.
        if (status == 4 || status == 5) {
            ChatLocation cloc = chat.chat_loc;
            if (cloc != null) {
                // 查看地图位置
                Intent page = new Intent(context, AddressActivity.class);
                page.putExtra("title", cloc.getTitle());
                page.putExtra("address", cloc.getAddress());
                // Coordinates are passed as String extras built with String.valueOf, not as
                // numeric extras.
                page.putExtra("lng", String.valueOf(cloc.getLng()));
                page.putExtra("lat", String.valueOf(cloc.getLat()));
                context.startActivity(page);
            }
        }
    }
}
