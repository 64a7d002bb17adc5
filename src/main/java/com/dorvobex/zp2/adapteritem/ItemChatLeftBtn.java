/*
 * Shows an incoming message as an action button whose icon and label the caller chooses. bindChat
 * stores the chat, along with the id, name and type that the avatar tap passes to openDetail;
 * these need not match the chat's own sender fields. Tapping the button sends an app-wide
 * broadcast that carries the chat, with the action picked by the message sub-type.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatLeftBtn extends ItemChatBase {
	
	@BindView(R.id.leftBtnAvatar)
	CircleImage ciLeftBtnAvatar;

	@BindView(R.id.leftBtnDate)
	TextView tvLeftBtnDate;
	
	@BindView(R.id.leftBtnIcon)
	ImageView ivLeftBtnIcon;
	
	@BindView(R.id.leftBtnTxt)
	TextView tvLeftBtnTxt;
	
	private Chat chat;
	
	/**
	 * These three fields are set only by bindChat and are read only when the avatar is tapped.
	 */
	private String detailId;
	
	private String detailName;
	
	private String detailType;
	
	public ItemChatLeftBtn(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemChatLeftBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ItemChatLeftBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_chat_left_btn, this);
		ButterKnife.bind(this);
    }
	
	public void bindChat(Chat chat, String imgUrl, int defRes,
			String detailId, String detailName, String detailType,
			int iconRes, String btnTxt, boolean showDate) {
		this.chat = chat;
		this.detailId = detailId;
		this.detailName = detailName;
		this.detailType = detailType;
		bindSendTime(tvLeftBtnDate, this.chat.getSend_at(), showDate);
		loadAvatar(ciLeftBtnAvatar, imgUrl, defRes);
		ivLeftBtnIcon.setImageResource(iconRes);
		tvLeftBtnTxt.setText(btnTxt);
	}
	
	@OnClick(R.id.leftBtnAvatar)
	void clickAvatar() {
		openDetail(detailId, detailName, detailType);
	}
	
	@OnClick(R.id.leftBtnView)
	void leftBtn() {
		String sub_type = chat.chat_txt.getSubType();
		// A sent or agreed interview opens the interview view; an agreed resume request or resume
		// send previews the cloud resume; any other sub-type sends no broadcast.
		if (sub_type.equals("interview_send") || sub_type.equals("interview_agree")) {
			// 查看面试
			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_VIEW_INTERVIEW", "chat", chat);
		} else if (sub_type.equals("req_resume_agree") || sub_type.equals("send_resume_agree")) {
			// 查看云简历
			TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_PREVIEW_CLOUD_RESUME", "chat", chat);
		}
	}

}
