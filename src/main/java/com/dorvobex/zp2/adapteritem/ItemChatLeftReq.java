/*
 * Shows a received request message with agree and deny buttons, or a dial button. bindChat stores
 * the Chat and the detail id, name and type. It then chooses which buttons to show from chat_txt's
 * sub-type and greys them out once the chat is disposed. The click handlers reuse that stored
 * state. Agree and deny broadcast the chat with a true or false "ok" flag, on an action picked by
 * sub-type. Dial picks one of two numbers according to the login type, which is read once at
 * construction.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatTextPhone;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatLeftReq extends ItemChatBase {

    @BindView(R.id.leftReqDate)
    TextView tvLeftReqDate;
    @BindView(R.id.leftReqAvatar)
    CircleImage ciLeftReqAvatar;
    @BindView(R.id.leftReqContent)
    TextView tvLeftReqContent;
    @BindView(R.id.leftReqAgree)
    TextView tvLeftReqAgree;
    @BindView(R.id.leftReqDeny)
    TextView tvLeftReqDeny;
    @BindView(R.id.leftReqDial)
    TextView tvLeftReqDial;

    private String detailId;
    private String detailName;
    private String detailType;
    private Chat chat;
    /**
     * True when the saved LOGIN_TYPE is "t", which is also the default when nothing is saved. It
     * decides whether dial uses the E_tel or the T_tel number.
     */
    private boolean preferETel = true;

    public ItemChatLeftReq(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatLeftReq(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatLeftReq(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * LOGIN_TYPE is read only here, so an item built earlier does not see a later change of login
     * type.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_left_req, this);
        ButterKnife.bind(this);
        String LOGIN_TYPE = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t");
        preferETel = LOGIN_TYPE.equals("t");
    }

    /**
     * The avatar click opens the detail for the id, name and type passed here, not the chat's
     * sender fields. All three buttons are hidden first because items are reused, then only those
     * that fit the sub-type are shown, so an unknown sub-type leaves all three hidden. For
     * example, "send_resume" shows agree with the chat_accept text plus deny, while "req_resume"
     * shows agree with the chat_agree text.
     */
    public void bindChat(Chat chat, String avatarUrl, int avatarIcon, String id, String name, String type, String content, boolean showTime) {
        this.chat = chat;
        detailId = id;
        detailName = name;
        detailType = type;
        bindSendTime(tvLeftReqDate, chat.getSend_at(), showTime);
        loadAvatar(ciLeftReqAvatar, avatarUrl, avatarIcon);
        tvLeftReqAgree.setVisibility(GONE);
        tvLeftReqDeny.setVisibility(GONE);
        tvLeftReqDial.setVisibility(GONE);
        String subType = chat.chat_txt.getSubType();
        if (subType.equals("req_resume") || subType.equals("interview_invite")
                ||subType.equals("exchange_phone")) {
            tvLeftReqAgree.setText(R.string.chat_agree);
            tvLeftReqAgree.setVisibility(VISIBLE);
            tvLeftReqDeny.setVisibility(VISIBLE);
            // A disposed request keeps its buttons visible but grey. clickAgree and doDeny also
            // check isDisposed, so taps on them then send nothing.
            if (chat.isDisposed()) {
                tvLeftReqAgree.setBackgroundResource(R.drawable.shape_grey_btn2);
                tvLeftReqDeny.setBackgroundResource(R.drawable.shape_grey_btn2);
            } else {
                tvLeftReqAgree.setBackgroundResource(R.drawable.btn_green);
                tvLeftReqDeny.setBackgroundResource(R.drawable.btn_red);
            }
        }else if(subType.equals("send_resume")){
            tvLeftReqAgree.setText(R.string.chat_accept);
            tvLeftReqAgree.setVisibility(VISIBLE);
            tvLeftReqDeny.setVisibility(VISIBLE);
            if (chat.isDisposed()) {
                tvLeftReqAgree.setBackgroundResource(R.drawable.shape_grey_btn2);
                tvLeftReqDeny.setBackgroundResource(R.drawable.shape_grey_btn2);
            } else {
                tvLeftReqAgree.setBackgroundResource(R.drawable.btn_green);
                tvLeftReqDeny.setBackgroundResource(R.drawable.btn_red);
            }
        }else if (subType.equals("agree_phone")) {
            tvLeftReqDial.setVisibility(VISIBLE);
        }
        tvLeftReqContent.setText(content);
    }

    @OnClick(R.id.leftReqAvatar)
    void clickAvatar() {
        openDetail(detailId, detailName, detailType);
    }

    /**
     * Each of the four request sub-types maps to its own action and passes the chat under "chat"
     * and true under "ok". For "agree_phone" or an unknown sub-type, nothing is sent.
     */
    @OnClick(R.id.leftReqAgree)
    void clickAgree() {
        if (!chat.isDisposed()) {
            String subType = chat.chat_txt.getSubType();
            if (subType.equals("req_resume")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_REQ_RESUME", "chat",
                        chat, "ok", true);
            } else if (subType.equals("send_resume")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_SEND_RESUME", "chat",
                        chat, "ok", true);
            } else if (subType.equals("exchange_phone")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_EXCHANGE_PHONE", "chat",
                        chat, "ok", true);
            } else if (subType.equals("interview_invite")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_INTERVIEW_INVITE", "chat",
                        chat, "ok", true);
            }
        }
    }

    /**
     * Sends on the same actions as clickAgree but with false under "ok", so that flag alone tells
     * a refusal from an acceptance.
     */
    @OnClick(R.id.leftReqDeny)
    void doDeny() {
        if (!chat.isDisposed()) {
            String subType = chat.chat_txt.getSubType();
            if (subType.equals("req_resume")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_REQ_RESUME", "chat",
                        chat, "ok", false);
            } else if (subType.equals("send_resume")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_SEND_RESUME", "chat",
                        chat, "ok", false);
            } else if (subType.equals("exchange_phone")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_EXCHANGE_PHONE", "chat",
                        chat, "ok", false);
            } else if (subType.equals("interview_invite")) {
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_INTERVIEW_INVITE", "chat",
                        chat, "ok", false);
            }
        }
    }

    /**
     * Reads phoneData from chat_txt, takes E_tel when preferETel is set and T_tel otherwise, and
     * hands the number to AppHelper.dialPhone.
     */
    @OnClick(R.id.leftReqDial)
    void dial() {
        ChatTextPhone ctp = chat.chat_txt.phoneData;
        String phone;
        if (preferETel) phone = ctp.getE_tel();
        else phone = ctp.getT_tel();
        AppHelper.dialPhone(context, phone);
    }
}
