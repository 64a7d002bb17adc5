/*
 * Renders one chat message as a single row by inflating a layout that contains every possible
 * bubble, card and tip view. On each bind it hides them all and then makes at most one of them
 * visible. bind() stores the message and resets visibility, then showContent() decides whether the
 * current account sent it by comparing the sender id with the stored user or enterprise id. It
 * then dispatches on the message type and text sub-type. The side used (right for own messages,
 * left otherwise), the default avatar and the wording all follow from that direction and from
 * whether the login is a talent or an enterprise. An empty avatar URL on the message is replaced
 * by the cached avatar for the same id.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatTextAudition;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.ChatTextPhone;
import com.dorvobex.zp2.setting.AvatarCache;

/**
 * Every bind starts from a clean state by hiding all children, so a child shown for an earlier
 * message never stays visible for the next one.
 */
public class ItemChat extends FrameLayout {

    private Context context;
    /**
     * The views below are looked up by ButterKnife in the constructor and stay null until
     * bind(this) has run.
     */
    @BindView(R.id.chatTip)
    ItemChatTip vTip;

    @BindView(R.id.chatTipBtn)
    ItemChatTipBtn vTipBtn;

    @BindView(R.id.chatJobCard)
    ItemChatJob vJob;

    @BindView(R.id.chatResumeCard)
    ItemChatResume vResume;

    @BindView(R.id.leftReq)
    ItemChatLeftReq vLeftReq;

    @BindView(R.id.leftBtn)
    ItemChatLeftBtn vLeftBtn;

    @BindView(R.id.leftChat)
    ItemChatLeft vLeftChat;

    @BindView(R.id.rightChat)
    ItemChatRight vRightChat;

    @BindView(R.id.leftMap)
    ItemChatLeftMap vLeftMap;

    @BindView(R.id.rightMap)
    ItemChatRightMap vRightMap;

    @BindView(R.id.leftImg)
    ItemChatLeftImg vLeftImg;

    @BindView(R.id.rightImg)
    ItemChatRightImg vRightImg;

    /**
     * Set once in the constructor from the LOGIN_TYPE preference: "t" means talent and any other
     * value means enterprise. An existing row therefore does not notice a later change of login
     * type.
     */
    private boolean isTalent = true;

    /**
     * The message currently shown; it is set by bind() and read by every show method.
     */
    private Chat chat;
    /**
     * Drawable ids used as the avatar whenever no avatar URL can be loaded.
     */
    private int defaultEntIcon;
    private int defaultTalentIcon;

    /**
     * Recomputed at the start of every showContent() call, before any show method reads it.
     */
    private boolean fromSelf = true;

    public ItemChat(Context context) {
        super(context);
        this.context = context;
        this.defaultEntIcon = R.drawable.icon_default_ent;
        this.defaultTalentIcon = R.drawable.icon_default_talent_small;

        // Inflating with this as the root makes the item_chat children children of this
        // FrameLayout. This must happen before ButterKnife.bind, which looks up their ids.
        LayoutInflater.from(context).inflate(R.layout.item_chat, this);
        ButterKnife.bind(this);

        // The "t" default means a missing preference is treated as a talent login.
        String login_type = PrefsManager.getPrefs().getString(
                "LOGIN_TYPE", "t");
        if (login_type.equals("t"))
            isTalent = true;
        else
            isTalent = false;

        // Even with a null listener this call marks the row clickable, so the row itself takes
        // clicks without doing anything.
        setOnClickListener(null);
    }

    /**
     * showTime is passed through to whichever child ends up visible and decides whether it shows
     * the send time. hideAllViews must run before showContent, because the show methods only ever
     * switch views on.
     */
    public void bind(Chat chat, boolean showTime) {
        this.chat = chat;
        hideAllViews();
        showContent(showTime);
    }

    /**
     * Hides all twelve bound child views. Any new child view must be added here, or it stays
     * visible from an earlier bind.
     */
    private void hideAllViews() {
        vJob.setVisibility(View.GONE);
        vResume.setVisibility(View.GONE);

        vLeftChat.setVisibility(View.GONE);
        vRightChat.setVisibility(View.GONE);
        vLeftReq.setVisibility(View.GONE);
        vLeftBtn.setVisibility(View.GONE);
        vTip.setVisibility(View.GONE);
        vTipBtn.setVisibility(View.GONE);

        vLeftMap.setVisibility(View.GONE);
        vRightMap.setVisibility(View.GONE);
        vLeftImg.setVisibility(View.GONE);
        vRightImg.setVisibility(View.GONE);
    }

    private void showContent(boolean showTime) {
        // A talent login compares the sender with USER_ID and an enterprise login compares it with
        // ENT_ID. For example, a talent whose USER_ID equals from_id gets fromSelf true, and the
        // message goes on the right. from_id must be non-null because equals is called on it.
        if (isTalent) {
            String accountId = PrefsManager.getPrefs().getString(
                    "USER_ID", "");
            fromSelf = chat.getFrom_id().equals(accountId);
        } else {
            String entId = PrefsManager.getPrefs().getString("ENT_ID",
                    "");
            fromSelf = chat.getFrom_id().equals(entId);
        }

        // "txt" messages branch on the sub-type: "text" becomes a bubble, "job_resume" becomes a
        // job card for talents and a resume card for enterprises, "job_info" becomes a job card,
        // and every other sub-type goes to showSystemTip. A type other than txt, location or image
        // leaves every child hidden.
        String type = chat.getType();
        if (type.equals("txt")) {
            String subType = chat.chat_txt.getSubType();
            if (subType.equals("text")) {
                showTextChat(showTime);
            } else if (subType.equals("job_resume")) {
                if (isTalent)
                    showJobResume();
                else
                    showResumeCard();
            } else if (subType.equals("job_info")) {
                showJobInfo();
            } else {
                showSystemTip(showTime);
            }
        } else if (type.equals("location")) {
            showLocation(showTime);
        } else if (type.equals("image")) {
            showImage(showTime);
        }
    }

    /**
     * The avatar comes from the sender when the sender type is "e" and from the recipient
     * otherwise. In both cases an empty URL is replaced by the cached avatar for that same side's
     * id.
     */
    private void showJobResume() {
        vJob.setVisibility(View.VISIBLE);
        ChatTextInfo cti = chat.chat_txt.infoData;
        String avatar;
        if (chat.getFrom_type().equals("e")) {
            avatar = chat.getFrom_avatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = AvatarCache.getInstance().getAvatarUrl(
                        chat.getFrom_id());
            }
        } else {
            avatar = chat.getTo_avatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = AvatarCache.getInstance().getAvatarUrl(chat.getTo_id());
            }
        }
        // The job is taken from infoData here, unlike showJobInfo, which uses jobData.
        vJob.bindJob(cti.getJob(), avatar, isTalent);
    }

    /**
     * Uses the same avatar choice as showJobResume but reads the job from chat_txt.jobData.
     */
    private void showJobInfo() {
        vJob.setVisibility(View.VISIBLE);
        String avatar;
        if (chat.getFrom_type().equals("e")) {
            avatar = chat.getFrom_avatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = AvatarCache.getInstance().getAvatarUrl(
                        chat.getFrom_id());
            }
        } else {
            avatar = chat.getTo_avatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = AvatarCache.getInstance().getAvatarUrl(chat.getTo_id());
            }
        }

        vJob.bindJob(chat.chat_txt.jobData, avatar, isTalent);
    }

    /**
     * The enterprise-side view of a job_resume message shows both the job and the resume from
     * infoData, with no avatar.
     */
    private void showResumeCard() {
        vResume.setVisibility(View.VISIBLE);
        ChatTextInfo cti = chat.chat_txt.infoData;
        vResume.bindResume(cti.getJob(), cti.getResume());
    }

    /**
     * The avatar is always the sender's. The default icon is the talent one when from_type is "t"
     * and the enterprise one otherwise. For example, from_type "e" with fromSelf false gives a
     * left bubble with the enterprise default icon.
     */
    private void showTextChat(boolean showTime) {
        String headRes = chat.getFrom_avatar();
        if (TextUtils.isEmpty(headRes)) {
            headRes = AvatarCache.getInstance()
                    .getAvatarUrl(chat.getFrom_id());
        }

        int defaultRes = defaultEntIcon;
        if (chat.getFrom_type().equals("t")) {
            defaultRes = defaultTalentIcon;
        }

        if (fromSelf) {
            vRightChat.setVisibility(View.VISIBLE);
            vRightChat.bindChat(chat, headRes, defaultRes, showTime);
        } else {
            vLeftChat.setVisibility(View.VISIBLE);
            vLeftChat.bindChat(chat, headRes, defaultRes, showTime);
        }
    }

    /**
     * The profile id, name and type are passed to the request row together with the text, avatar
     * and default icon.
     */
    private void showLeftRequest(String url, int defaultIcon, String detailId,
                                 String detailName, String loginType, String txt, boolean showTime) {
        vLeftReq.setVisibility(View.VISIBLE);
        vLeftReq.bindChat(chat, url, defaultIcon, detailId, detailName,
                loginType, txt, showTime);
    }

    private void showLeftButton(String url, int defaultIcon, String detailId,
                                String detailName, String loginType, int icon, String txt,
                                boolean showTime) {
        vLeftBtn.setVisibility(View.VISIBLE);
        vLeftBtn.bindChat(chat, url, defaultIcon, detailId, detailName,
                loginType, icon, txt, showTime);
    }

    /**
     * Unlike the left rows, the tip button gets no avatar or profile data, only the text.
     */
    private void showTipButton(String txt, boolean showTime) {
        vTipBtn.setVisibility(View.VISIBLE);
        vTipBtn.bindData(chat, txt, showTime);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 不同的聊天类型
    // sub_type
    // req_resume， send_resume，exchange_phone，interview_invite，
    private void showSystemTip(boolean showTime) {
        // When the current account caused the event, it is usually shown as a plain tip; when the
        // other party did, it becomes a left request or button row. The deny and refuse outcomes
        // always use vTip with the "no" icon. send_resume_agree, interview_agree and
        // interview_send reverse the usual direction. agree_phone ignores direction.
        ChatTextAudition cta;
        String chatType = chat.chat_txt.getSubType();
        String content;
        // An incoming resume request shows the sender's avatar with the enterprise default icon.
        if (chatType.equals("req_resume")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_req_resume_from);
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, 0, showTime);
            } else {
                content = context.getString(R.string.chat_req_resume_to);
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                showLeftRequest(from_url, defaultEntIcon, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(), content,
                        showTime);
            }
        } else if (chatType.equals("req_resume_agree")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_req_resume_agree_from);
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, R.drawable.icon_chat_yes,
                        showTime);
            } else {
                // When the other party agreed, a button row with the cloud icon is shown, using
                // the sender's details and the talent default icon.
                content = context.getString(R.string.chat_view_cloud_resume);
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                showLeftButton(from_url, defaultTalentIcon, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(),
                        R.drawable.icon_chat_view_cloud, content, showTime);
            }
        } else if (chatType.equals("req_resume_deny")) {
            // For a denial, only the wording depends on direction; the tip and its "no" icon are
            // the same either way.
            if (fromSelf) {
                content = context.getString(R.string.chat_req_resume_deny_from);
            } else {
                content = context.getString(R.string.chat_req_resume_deny_to);
            }
            vTip.setVisibility(View.VISIBLE);
            vTip.bindData(chat, content, R.drawable.icon_chat_no, showTime);
        } else if (chatType.equals("send_resume")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_send_resume_from);
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, 0, showTime);
            } else {
                content = context.getString(R.string.chat_send_resume_to);
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                showLeftRequest(from_url, defaultTalentIcon, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(), content,
                        showTime);
            }
        } else if (chatType.equals("send_resume_agree")) {
            // Reversed case: when the current account sent the agreement, the left button row is
            // built from the recipient's (to_*) avatar, id, name and type.
            if (fromSelf) {
                int iconRes = R.drawable.icon_chat_view_cloud;
                content = context.getString(R.string.chat_view_cloud_resume);
                String to_url = chat.getTo_avatar();
                if (TextUtils.isEmpty(to_url)) {
                    to_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getTo_id());
                }
                showLeftButton(to_url, defaultTalentIcon, chat.getTo_id(),
                        chat.getTo_name(), chat.getTo_type(), iconRes, content,
                        showTime);
            } else {
                content = context.getString(R.string.chat_send_resume_agree_to);
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, R.drawable.icon_chat_yes,
                        showTime);
            }
        } else if (chatType.equals("send_resume_deny")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_send_resume_deny_from);
            } else {
                content = context.getString(R.string.chat_send_resume_deny_to);
            }
            vTip.setVisibility(View.VISIBLE);
            vTip.bindData(chat, content, R.drawable.icon_chat_no, showTime);
        } else if (chatType.equals("exchange_phone")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_exchange_tel);
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, 0, showTime);
            } else {
                content = context.getString(R.string.chat_want_exchange_tel);
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                // The default icon follows the login: a talent login gets the enterprise icon and
                // an enterprise login gets the talent icon. For example, with isTalent false,
                // defaultTalentIcon is used.
                int defaultRes = defaultEntIcon;
                if (!isTalent) {
                    defaultRes = defaultTalentIcon;
                }
                showLeftRequest(from_url, defaultRes, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(), content,
                        showTime);
            }
        } else if (chatType.equals("agree_phone")) {
            // Shown the same way whatever the direction: a talent login sees the enterprise phone
            // (getE_tel) and an enterprise login sees the talent phone (getT_tel) with the talent
            // default icon. The chosen number is formatted into chat_tel.
            int headRes = defaultEntIcon;
            String phone;

            ChatTextPhone ctp = chat.chat_txt.phoneData;
            if (isTalent) {
                phone = ctp.getE_tel();
            } else {
                phone = ctp.getT_tel();
                headRes = defaultTalentIcon;
            }

            content = context.getString(R.string.chat_tel, phone);

            // Here the avatar, id, name and type all come from the recipient fields, not the
            // sender.
            String from_url = chat.getTo_avatar();
            if (TextUtils.isEmpty(from_url)) {
                from_url = AvatarCache.getInstance().getAvatarUrl(
                        chat.getTo_id());
            }
            showLeftRequest(from_url, headRes, chat.getTo_id(),
                    chat.getTo_name(), chat.getTo_type(), content, showTime);
        } else if (chatType.equals("refuse_phone")) {
            if (fromSelf) {
                content = context.getString(R.string.chat_exchange_tel_my_deny);
            } else {
                content = context.getString(R.string.chat_exchange_tel_deny);
            }
            vTip.setVisibility(View.VISIBLE);
            vTip.bindData(chat, content, R.drawable.icon_chat_no, showTime);
        } else if (chatType.equals("interview_invite")) {
            // The job name from auditionData is inserted into the invitation text for both
            // directions.
            cta = chat.chat_txt.auditionData;
            if (fromSelf) {
                content = context.getString(
                        R.string.chat_send_interview_wait_accept,
                        cta.getJob_name());
                vTip.setVisibility(View.VISIBLE);
                vTip.bindData(chat, content, 0, showTime);
            } else {
                content = context.getString(R.string.chat_send_interview,
                        cta.getJob_name());
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                showLeftRequest(from_url, defaultEntIcon, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(), content,
                        showTime);
            }
        } else if (chatType.equals("interview_agree")) {
            // Reversed like send_resume_agree: an own agreement shows a left button with the
            // recipient's details and the interview icon. An incoming one shows a tip button with
            // the interview notice.
            cta = chat.chat_txt.auditionData;
            if (fromSelf) {
                int iconRes = R.drawable.icon_interviews_btn;
                content = context.getString(R.string.chat_view_interview);
                String to_url = chat.getTo_avatar();
                if (TextUtils.isEmpty(to_url)) {
                    to_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getTo_id());
                }
                showLeftButton(to_url, defaultEntIcon, chat.getTo_id(),
                        chat.getTo_name(), chat.getTo_type(), iconRes, content,
                        showTime);
            } else {
                content = context.getString(R.string.chat_send_interview_notice,
                        cta.getJob_name());
                showTipButton(content, showTime);
            }
        } else if (chatType.equals("interview_deny")) {
            cta = chat.chat_txt.auditionData;
            if (fromSelf) {
                content = context.getString(R.string.chat_interview_deny_from,
                        cta.getJob_name());
            } else {
                content = context.getString(R.string.chat_interview_deny_to,
                        cta.getJob_name());
            }
            vTip.setVisibility(View.VISIBLE);
            vTip.bindData(chat, content, R.drawable.icon_chat_no, showTime);
        } else if (chatType.equals("interview_send")) {
            // The mirror of interview_agree: an own send shows the notice tip button, and an
            // incoming send shows a left button built from the sender's details.
            cta = chat.chat_txt.auditionData;
            if (fromSelf) {
                content = context.getString(R.string.chat_send_interview_notice,
                        cta.getJob_name());
                showTipButton(content, showTime);
            } else {
                int iconRes = R.drawable.icon_interviews_btn;
                content = context.getString(R.string.chat_view_interview);
                String from_url = chat.getFrom_avatar();
                if (TextUtils.isEmpty(from_url)) {
                    from_url = AvatarCache.getInstance().getAvatarUrl(
                            chat.getFrom_id());
                }
                showLeftButton(from_url, defaultEntIcon, chat.getFrom_id(),
                        chat.getFrom_name(), chat.getFrom_type(), iconRes,
                        content, showTime);
            }
        } else {
            // Any sub-type not matched above is shown as the message's raw text, with no icon (0).
            content = chat.getTxt();
            vTip.setVisibility(View.VISIBLE);
            vTip.bindData(chat, content, 0, showTime);
        }
    }

    /**
     * Avatar and default icon follow the same rules as showTextChat. Only the right-side view is
     * bound with bindData; the left-side view uses bindChat.
     */
    private void showLocation(boolean showTime) {
        String headRes = chat.getFrom_avatar();
        if (TextUtils.isEmpty(headRes)) {
            headRes = AvatarCache.getInstance()
                    .getAvatarUrl(chat.getFrom_id());
        }

        int defaultRes = defaultEntIcon;
        if (chat.getFrom_type().equals("t")) {
            defaultRes = defaultTalentIcon;
        }

        if (fromSelf) {
            vRightMap.setVisibility(View.VISIBLE);
            vRightMap.bindData(chat, headRes, defaultRes, showTime);
        } else {
            vLeftMap.setVisibility(View.VISIBLE);
            vLeftMap.bindChat(chat, headRes, defaultRes, showTime);
        }
    }

    /**
     * Same avatar, default icon and side rules as showLocation, applied to the image views.
     */
    private void showImage(boolean showTime) {
        String headRes = chat.getFrom_avatar();
        if (TextUtils.isEmpty(headRes)) {
            headRes = AvatarCache.getInstance()
                    .getAvatarUrl(chat.getFrom_id());
        }

        int defaultRes = defaultEntIcon;
        if (chat.getFrom_type().equals("t")) {
            defaultRes = defaultTalentIcon;
        }

        if (fromSelf) {
            vRightImg.setVisibility(View.VISIBLE);
            vRightImg.bindData(chat, headRes, defaultRes, showTime);
        } else {
            vLeftImg.setVisibility(View.VISIBLE);
            vLeftImg.bindChat(chat, headRes, defaultRes, showTime);
        }
    }
}
