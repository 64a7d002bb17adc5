/*
 * Renders one outgoing image message in a chat list. bindData stores the Chat, shows the send time
 * and avatar through the ItemChatBase helpers, and makes at most one status indicator visible. It
 * then sizes the image view from the message's reported dimensions and loads the thumbnail
 * asynchronously. Rows are reused for different messages, so the chat field records which message
 * is bound now: the load callback checks it before setting a bitmap, and the click handler reads
 * it. For that reason bindData has to run before the item can be tapped.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatImage;
import com.dorvobex.zp2.page.ViewPicActivity;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 发送图片消息
 */
public class ItemChatRightImg extends ItemChatBase {
    @BindView(R.id.rightChatImgDate)
    TextView tvDate;
    @BindView(R.id.rightImgAvatar)
    CircleImage ciAvatar;
    @BindView(R.id.rightImgLoading)
    AVLoadingIndicatorView avRightLoading;
    @BindView(R.id.rightImgNoRead)
    TextView tvRightNoRead;
    @BindView(R.id.rightImgHasRead)
    TextView tvRightHasRead;
    @BindView(R.id.rightImage)
    ImageView ivRightImg;
    @BindView(R.id.rightImgResend)
    View vRightResend;

    /**
     * Message currently bound to this view; replaced on every bindData and read by the thumbnail
     * callback and by clickImg.
     */
    private Chat chat;
    /**
     * Clamp range, in pixels, for the longer side of the displayed image, set from 25dp and 150dp
     * in initView.
     */
    private int minSize;
    private int maxSize;
    /**
     * Source dimensions taken from the ChatImage; computeDisplaySize turns them into displayWidth
     * and displayHeight.
     */
    private int imgWidth;
    private int imgHeight;
    private int displayWidth;
    private int displayHeight;

    public ItemChatRightImg(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatRightImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatRightImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_right_img, this);
        ButterKnife.bind(this);

        maxSize = TUtil.dpToPx(150);
        minSize = TUtil.dpToPx(25);
    }

    // 绑定数据
    public void bindData(final Chat mChat, final String avatar, int gender, boolean displayTime) {
        chat = mChat;

        // 显示发送时间
        bindSendTime(tvDate, mChat.getSend_at(), displayTime);
        // 加载消息的发送者头像
        loadAvatar(ciAvatar, avatar, gender);

        // 状态：1-正在发送；2-发送失败；4-未读；5-已读
        hideStatusIcons();
        // hideStatusIcons runs first because a recycled row may still show the previous message's
        // indicator; this switch then turns on at most one of the four.
        switch (mChat.getSend_status()) {
            case 1:
                avRightLoading.setVisibility(View.VISIBLE);
                break;
            case 2:
                vRightResend.setVisibility(View.VISIBLE);
                break;
            // Status 3 shows no indicator, the same as any unlisted value.
            case 3:
                // 仅仅显示图片
                break;
            case 4:
                tvRightNoRead.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvRightHasRead.setVisibility(View.VISIBLE);
                break;
            default:
                // 仅仅显示图片
                break;
        }

        // 消息内容为图片
        ChatImage ci = mChat.chat_img;
        // Without a ChatImage, the image view's size and bitmap are left as they were.
        if (ci != null) {
            setImageSize(ci.getWidth(), ci.getHeight());

            // Requests the thumbnail rather than the full image, with 150dp as the size argument,
            // the same value used for maxSize.
            ImageLoader.getInstance().loadImage(
                    ci.getThumbnail_url(),
                    TUtil.dpToPx(150),
                    new LoadListener() {
                        @Override
                        public void onLoadComplete(String imgUrl, Bitmap bitmap) {
                            // The load can finish after this view has been rebound to another
                            // message; the reference comparison drops bitmaps that belong to the
                            // earlier message.
                            if (chat == mChat) {
                                ivRightImg.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(String s) {
                        }
                    }
            );
        }
    }

    // 隐藏状态图标
    private void hideStatusIcons() {
        tvRightHasRead.setVisibility(View.GONE);
        tvRightNoRead.setVisibility(View.GONE);
        vRightResend.setVisibility(View.GONE);
        avRightLoading.setVisibility(View.GONE);
    }

    // 设置图片大小
    private void setImageSize(int width, int height) {
        imgWidth = width;
        imgHeight = height;

        computeDisplaySize();

        // Edits the existing layout params in place. The cast requires the image view's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivRightImg.getLayoutParams();
        lp.width = displayWidth;
        lp.height = displayHeight;
    }

    // 计算显示图片时的尺寸
    private void computeDisplaySize() {
        // Clamps the longer side to [minSize, maxSize] and scales the other side by the same
        // ratio, rounding down. With maxSize 300px, a 600x400 image gives width 300 and height
        // floor(300*400/600) = 200. With minSize 50px, a 10x40 image gives height 50 and width
        // floor(50*10/40) = 12.
        if (imgWidth > imgHeight) {
            if (imgWidth > maxSize) {
                displayWidth = maxSize;
            } else if (imgWidth < minSize) {
                displayWidth = minSize;
            } else {
                displayWidth = imgWidth;
            }
            // Multiplying by 1.0 forces floating-point division, so the ratio is not truncated
            // before the floor.
            displayHeight = (int) Math.floor(displayWidth * imgHeight * 1.0 / (imgWidth * 1.0));
        } else if (imgHeight > imgWidth) {
            if (imgHeight > maxSize) {
                displayHeight = maxSize;
            } else if (imgHeight < minSize) {
                displayHeight = minSize;
            } else {
                displayHeight = imgHeight;
            }
            displayWidth = (int) Math.floor(displayHeight * imgWidth * 1.0 / (imgHeight * 1.0));
        } else {
            // Equal sides, including 0x0, always produce a maxSize square, whatever the real size.
            displayWidth = displayHeight = maxSize;
        }
    }

    /** 点击照片 */
    @OnClick(R.id.rightImgContent)
    void clickImg() {
        int status = chat.getSend_status();
        // A failed message is resent by broadcasting its chat id, and the method returns without
        // opening the viewer.
        if (status == 2) {
            // 重发
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_RESEND", "chat_id", chat.getChat_id());
            return;
        }

        // Only unread (4) or read (5) messages with an image open ViewPicActivity, and they pass
        // the remote URL rather than the thumbnail. Taps in any other status do nothing.
        if ((status == 4 || status == 5) && chat.chat_img != null) {
            // 查看大图
            Intent page = new Intent(context, ViewPicActivity.class);
            page.putExtra("url", chat.chat_img.getRemote_url());
            context.startActivity(page);
        }
    }
}
