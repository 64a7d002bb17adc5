/*
 * Shows a received location message in a chat list. The constructors inflate the layout and bind
 * the views. bindChat fills the date, avatar and the place's title and address from the Chat, and
 * stores that Chat for the two click handlers, so bindChat must run before any tap. A tap on the
 * avatar opens the sender's detail. A tap on the content opens AddressActivity with the location
 * passed as string extras.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatLeftMap extends ItemChatBase {

    @BindView(R.id.leftChatMapDate)
    TextView tvDate;
    @BindView(R.id.leftMapAvatar)
    CircleImage ciAvatar;
    @BindView(R.id.leftMapTitle)
    TextView tvTitle;
    @BindView(R.id.leftMapAddress)
    TextView tvAddress;

    private Chat chat;

    public ItemChatLeftMap(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatLeftMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatLeftMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this. Inflating with this as root attaches the layout to this
     * view, and ButterKnife.bind has to follow so the BindView fields can find the inflated
     * children.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_left_map, this);
        ButterKnife.bind(this);
    }

    /**
     * Items are reused, so both branches set the title and address. Clearing them when chat_loc is
     * null stops a previous message's place from showing in this row.
     */
    public void bindChat(Chat chat, String avatarUrl, int avatarIcon, boolean showTime) {
        this.chat = chat;
        bindSendTime(tvDate, chat.getSend_at(), showTime);
        loadAvatar(ciAvatar, avatarUrl, avatarIcon);
        ChatLocation cloc = chat.chat_loc;
        if (cloc != null) {
            tvTitle.setText(cloc.getTitle());
            tvAddress.setText(cloc.getAddress());
        } else {
            tvTitle.setText("");
            tvAddress.setText("");
        }
    }

    @OnClick(R.id.leftMapAvatar)
    void clickAvatar() {
        openDetail(chat.getFrom_id(), chat.getFrom_name(), chat.getFrom_type());
    }

    /**
     * Does nothing when the message has no location. If the title contains the chat_my_loc string,
     * the whole title is replaced by the chat_his_loc string. Longitude and latitude go out as
     * strings built with String.valueOf.
     */
    @OnClick(R.id.leftMapContent)
    void clickContent() {
        ChatLocation cloc = chat.chat_loc;
        if (cloc != null) {
            Intent page = new Intent(context, AddressActivity.class);
            String title = cloc.getTitle();
            if (cloc.getTitle().contains(context.getString(R.string.chat_my_loc))) {
                title = context.getString(R.string.chat_his_loc);
            }
            page.putExtra("title", title);
            page.putExtra("address", cloc.getAddress());
            page.putExtra("lng", String.valueOf(cloc.getLng()));
            page.putExtra("lat", String.valueOf(cloc.getLat()));
            context.startActivity(page);
        }
    }
}
