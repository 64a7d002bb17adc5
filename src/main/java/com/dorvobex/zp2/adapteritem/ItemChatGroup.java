package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatTextAudition;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.setting.AvatarCache;
import com.dorvobex.zp2.widget.CircleImage;

import java.util.Date;

/**
 * One row of the chat list, showing the other party of the latest message with its preview text,
 * time and unread badge.
 */
public class ItemChatGroup extends LinearLayout {

	@BindView(R.id.label)
	TextView tvLabel;
	
	@BindView(R.id.avatar)
	CircleImage ciAvatar;
	
	@BindView(R.id.name)
	TextView tvName;
	
	@BindView(R.id.content)
	TextView tvContent;
	
	@BindView(R.id.date)
	TextView tvDate;
	
	@BindView(R.id.newCnt)
	TextView tvNewCnt;
	
	private Context context;
	
	private Chat currentChat;
	
	private int defaultIconRes;
	
	/**
	 * Fixed at construction from the stored login type, so a login switch needs new row views.
	 */
	private boolean isTalentLogin = true;
	
	/**
	 * Recomputed on every bind; updateContentText reads it to choose the "from" or "to" wording.
	 */
	private boolean isSelfSender = true;
	
	public ItemChatGroup(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_chat_group, this);
		ButterKnife.bind(this);
		// Any login type other than "t", including an unexpected value, is treated as the "e"
		// side.
		String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t");
		if (loginType.equals("t")) {
			isTalentLogin = true;
		} else {
			isTalentLogin = false;
		}
	}

	/**
	 * Binds one chat; newCnt of zero or less hides the badge.
	 */
	public void bindChat(Chat chat, int newCnt) {
		String url = "";
		defaultIconRes = R.drawable.icon_default_ent;
		// The current user sent the message when the sender type matches the login side, so the
		// row shows the recipient; otherwise it shows the sender.
		if ((chat.getFrom_type().equals("t") && isTalentLogin) || (chat.getFrom_type().equals("e") && !isTalentLogin)) {
			isSelfSender = true;
			tvName.setText(chat.getTo_name());
			if (chat.getTo_type().equals("t")) {
				defaultIconRes = R.drawable.icon_default_talent_small;
			} else {
				defaultIconRes = R.drawable.icon_default_ent;
			}
			url = chat.getTo_avatar();
			if (TextUtils.isEmpty(url)) {
				// Falls back to the cached avatar when the message carries no avatar URL.
				url = AvatarCache.getInstance().getAvatarUrl(chat.getTo_id());
			}
		} else {
			isSelfSender = false;
			tvName.setText(chat.getFrom_name());
			if (chat.getFrom_type().equals("t")) {
				defaultIconRes = R.drawable.icon_default_talent_small;
			} else {
				defaultIconRes = R.drawable.icon_default_ent;
			}
			url = chat.getFrom_avatar();
			if (TextUtils.isEmpty(url)) {
				url = AvatarCache.getInstance().getAvatarUrl(chat.getFrom_id());
			}
		}
		
		// Must be set before updateContentText, which reads currentChat.
		currentChat = chat;
		
		// If the send time does not parse in this pattern, the raw string is shown as is.
		Date sendAt = DateUtils.parseDate(chat.getSend_at(), "yyyy-MM-dd HH:mm:ss");
		if (sendAt == null) {
			tvDate.setText(chat.getSend_at());
		} else {
			tvDate.setText(DateUtils.getRelativeTime(sendAt));
		}
		
		updateContentText();
		
		// Still empty after the cache lookup means the default icon for the other party's type is
		// shown.
		if (TextUtils.isEmpty(url)) {
			ciAvatar.setImageResource(defaultIconRes);
		} else {
			ImageLoader.getInstance().displayImage(url, ciAvatar, TUtil.dpToPx(100), defaultIconRes);
		}
		
		if (newCnt > 0) {
			tvNewCnt.setVisibility(View.VISIBLE);
			// Counts above 99 are capped, so 150 shows "99+".
			if (newCnt > 99) {
				tvNewCnt.setText("99+");
			} else {
				tvNewCnt.setText(String.valueOf(newCnt));
			}
		} else {
			tvNewCnt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the preview line from the message type and, for text, its sub type; unknown types
	 * show the app name.
	 */
	private void updateContentText() {
		String txt = "";
		// A text message with no structured payload shows the app name.
		if (currentChat.getType().equals("txt")) {
			if (currentChat.chat_txt == null) {
				txt = context.getString(R.string.app_name);
			} else {
				String sub_type = currentChat.chat_txt.getSubType();
				// Resume and interview sub types pick wording by direction: "_from" when the
				// current user sent it, "_to" otherwise.
				if (sub_type.equals("req_resume")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_req_resume_from);
					} else {
						txt = context.getString(R.string.chat_req_resume_to);
					}
				} else if (sub_type.equals("req_resume_agree")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_req_resume_agree_from);
					} else {
						txt = context.getString(R.string.chat_req_resume_agree_to);
					}
				} else if (sub_type.equals("req_resume_deny")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_req_resume_deny_from);
					} else {
						txt = context.getString(R.string.chat_req_resume_deny_to);
					}
				} else if (sub_type.equals("send_resume")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_send_resume_from);
					} else {
						txt = context.getString(R.string.chat_send_resume_to);
					}
				} else if (sub_type.equals("send_resume_agree")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_send_resume_agree_from);
					} else {
						txt = context.getString(R.string.chat_send_resume_agree_to);
					}
				} else if (sub_type.equals("send_resume_deny")) {
					if (isSelfSender) {
						txt = context.getString(R.string.chat_send_resume_deny_from);
					} else {
						txt = context.getString(R.string.chat_send_resume_deny_to);
					}
				} else if (sub_type.equals("exchange_phone")) {
					txt = context.getString(R.string.chat_want_exchange_tel);
				} else if (sub_type.equals("agree_phone")) {
					txt = context.getString(R.string.chat_exchange_tel_agree);
				} else if (sub_type.equals("refuse_phone")) {
					txt = context.getString(R.string.chat_exchange_tel_deny);
				} else if (sub_type.equals("job_resume")) {
					// No job info leaves the preview empty.
					if (currentChat.chat_txt != null) {
						ChatTextInfo infoData = currentChat.chat_txt.infoData;
						if (infoData != null && infoData.getJob() != null) {
							ChatJobInfo jobInfo = infoData.getJob();
							txt = context.getString(R.string.chat_job_tip) + "  " + jobInfo.getTitle();
						}
					}
				} else if (sub_type.equals("job_info")) {
					if (currentChat.chat_txt != null) {
						ChatJobInfo jobInfo = currentChat.chat_txt.jobData;
						txt = context.getString(R.string.chat_job_tip) + "  " + jobInfo.getTitle();
					}
				} else if (sub_type.equals("interview_invite")) {
	    			// 邀请参加面试
	    			ChatTextAudition input = currentChat.chat_txt.auditionData;
	    			if (isSelfSender) {
	    				txt = context.getString(R.string.chat_interview_invite_from, input.getJob_name());
	    			} else {
	    				txt = context.getString(R.string.chat_interview_invite_to, input.getJob_name());
	    			}
	    		} else if (sub_type.equals("interview_send")) {
	    			// 发起面试
	    			ChatTextAudition input = currentChat.chat_txt.auditionData;
	    			if (isSelfSender) {
	    				txt = context.getString(R.string.chat_interview_send_from, input.getJob_name());
	    			} else {
	    				txt = context.getString(R.string.chat_interview_send_to, input.getJob_name());
	    			}
	    		} else if (sub_type.equals("interview_agree")) {
	    			// 同意面试
	    			ChatTextAudition input = currentChat.chat_txt.auditionData;
	    			if (isSelfSender) {
	    				txt = context.getString(R.string.chat_interview_agree_from, input.getJob_name());
	    			} else {
	    				txt = context.getString(R.string.chat_interview_agree_to, input.getJob_name());
	    			}
	    		} else if (sub_type.equals("interview_deny")) {
	    			// 拒绝面试
	    			ChatTextAudition input = currentChat.chat_txt.auditionData;
	    			if (isSelfSender) {
	    				txt = context.getString(R.string.chat_interview_deny_from, input.getJob_name());
	    			} else {
	    				txt = context.getString(R.string.chat_interview_deny_to, input.getJob_name());
	    			}
	    		} else {
					// Unrecognised sub types fall back to the raw message text.
					txt = currentChat.getTxt();
				}
			}
		} else if (currentChat.getType().equals("location")) {
			txt = context.getString(R.string.app_loc);
		} else if (currentChat.getType().equals("image")) {
			txt = context.getString(R.string.app_img);
		} else if (currentChat.getType().equals("file")) {
			txt = context.getString(R.string.app_file);
		} else if (currentChat.getType().equals("voice")) {
			txt = context.getString(R.string.app_voice);
		} else if (currentChat.getType().equals("video")) {
			txt = context.getString(R.string.app_video);
		} else {
			txt = context.getString(R.string.app_name);
		}
		tvContent.setText(txt);
	}
}
