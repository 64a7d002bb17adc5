/*
 * Shows an incoming text message. bindChat sets the text, sets the send time through the base
 * class's bindSendTime and loads the sender's avatar. It also keeps the Chat, so that tapping the
 * avatar can open the sender's details through openDetail.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatLeft extends ItemChatBase {
	
	@BindView(R.id.leftAvatar)
	CircleImage ciLeftAvatar;
	
	@BindView(R.id.leftContent)
	TextView tvLeftContent;
	
	@BindView(R.id.leftChatDate)
	TextView tvLeftDate;
	
	private Chat chat;

	public ItemChatLeft(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemChatLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ItemChatLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_chat_left, this);
		ButterKnife.bind(this);
    }
	
	public void bindChat(Chat chat, String url, int defRes, boolean showDate) {
		this.chat = chat;
		tvLeftContent.setText(this.chat.getTxt());
		bindSendTime(tvLeftDate, this.chat.getSend_at(), showDate);
		loadAvatar(ciLeftAvatar, url, defRes);
	}
	
	/**
	 * Reads the stored chat, so this works only once bindChat has run for the row.
	 */
	@OnClick(R.id.leftAvatar)
	void clickAvatar() {
		openDetail(chat.getFrom_id(), chat.getFrom_name(), chat.getFrom_type());
	}
	
}
