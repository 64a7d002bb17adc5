/*
 * Shows an incoming image message. bindChat sets the time and avatar, sizes the image view from
 * the image's stored width and height, then loads the thumbnail asynchronously. The size fields
 * hold the source size and the computed display box, and minSize and maxSize limit that box.
 * Tapping the image opens a full viewer on the remote URL; tapping the avatar opens the sender's
 * details.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class ItemChatLeftImg extends ItemChatBase {
	
	@BindView(R.id.leftImgAvatar)
	CircleImage ciLeftImgAvatar;
	
	@BindView(R.id.leftImage)
	ImageView ivLeftImg;
	
	@BindView(R.id.leftChatImgDate)
	TextView tvLeftImgDate;
	
	private Chat chat;
	
	private int minSize;
	
	private int maxSize;
	
	private int imageWidth;
	
	private int imageHeight;
	
	private int displayWidth;
	
	private int displayHeight;
	
	public ItemChatLeftImg(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemChatLeftImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ItemChatLeftImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_chat_left_img, this);
		ButterKnife.bind(this);
		// Pixel limits on the longer side of the shown image: at most 150 dp and at least 25 dp.
		maxSize = TUtil.dpToPx(150);
		minSize = TUtil.dpToPx(25);
    }
	
	public void bindChat(Chat chat, String url, int defRes, boolean showDate) {
		this.chat = chat;
		bindSendTime(tvLeftImgDate, this.chat.getSend_at(), showDate);
		loadAvatar(ciLeftImgAvatar, url, defRes);
		
		ChatImage imgData = this.chat.chat_img;
		// With no image data the view keeps its earlier size and bitmap, and only the time and
		// avatar are refreshed.
		if (imgData != null) {
			setImageSize(imgData.getWidth(), imgData.getHeight());
			// Captured so that a late callback can tell whether this reused view has since been
			// bound to another chat; if it has, the bitmap is dropped rather than shown on the
			// wrong row.
			final Chat boundChat = this.chat;
			ImageLoader.getInstance().loadImage(imgData.getThumbnail_url(),TUtil.dpToPx(150), new LoadListener() {
				@Override
				public void onLoadFailed(String url) {
					
				}
				
				@Override
				public void onLoadComplete(String url, Bitmap bm) {
					if (ItemChatLeftImg.this.chat != boundChat) {
						return;
					}
					ivLeftImg.setImageBitmap(bm);
				}
			});
		}
	}
	
	private void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		computeDisplaySize();
		
		// The params are changed in place, and the cast needs the image view to sit in a
		// RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLeftImg.getLayoutParams();
		lp.width = displayWidth;
		lp.height = displayHeight;
	}
	
	/**
	 * The longer side is clamped into minSize to maxSize and the other side is scaled by the same
	 * ratio, rounded down. With maxSize 450 px, a 900x600 image gives width 450 and height
	 * floor(450*600/900)=300. Square images, 0x0 included, get maxSize on both sides.
	 */
	private void computeDisplaySize() {
		if (imageWidth > imageHeight) {
			if (imageWidth > maxSize) {
				displayWidth = maxSize;
			} else if (imageWidth < minSize) {
				displayWidth = minSize;
			} else {
				displayWidth = imageWidth;
			}
			displayHeight = (int) (Math.floor(displayWidth * imageHeight * 1.0 / (imageWidth * 1.0)));
		} else if (imageHeight > imageWidth) {
			if (imageHeight > maxSize) {
				displayHeight = maxSize;
			} else if (imageHeight < minSize) {
				displayHeight = minSize;
			} else {
				displayHeight = imageHeight;
			}
			displayWidth = (int) (Math.floor(displayHeight * imageWidth * 1.0 / (imageHeight * 1.0)));
		} else {
			displayWidth = maxSize;
			displayHeight = maxSize;
		}
	}
	
	@OnClick(R.id.leftImgAvatar)
	void clickAvatar() {
		openDetail(chat.getFrom_id(), chat.getFrom_name(), chat.getFrom_type());
	}
	
	@OnClick(R.id.leftImgContent)
	void clickImg() {
		// Without image data there is nothing to open, so the tap is ignored.
		if (chat.chat_img == null) {
			return;
		}
		Intent intent = new Intent(context, ViewPicActivity.class);
		intent.putExtra("url", chat.chat_img.getRemote_url());
		context.startActivity(intent);	
	}
	
}
