/*
 * Title bar with a back view, a title and one action button that is either text or an image. init
 * inflates the layout and binds the views. After that, setup chooses which action button is
 * visible and stores the TitleBarListener. Both action buttons route to onButtonClick and the back
 * view routes to onBack; with no listener set, clicks do nothing.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

public class TitleBar extends LinearLayout {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.txtBtn)
    TextView tvTxtBtn;

    @BindView(R.id.imgBtn)
    ImageView ivImgBtn;

    @BindView(R.id.back)
    View vBack;

    public interface TitleBarListener {
        void onBack();
        void onButtonClick();
    }
    
    private TitleBarListener listener;
    
    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        ButterKnife.bind(this);
    }

    /**
     * Invoked through ButterKnife's click binding on the back view rather than called directly.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.back)
    public void doBack() {
        if (listener != null){
            listener.onBack();
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.txtBtn, R.id.imgBtn})
    public void doBtn() {
        if (listener != null){
            listener.onButtonClick();
        }
    }
    
    /**
     * Text variant: the image button is always hidden, and the text button shows only when btnText
     * is non-empty, so null or "" hides it.
     */
    public void setup(String title, String btnText, TitleBarListener titleBarListener) {
        tvTitle.setText(title);
        listener = titleBarListener;
        ivImgBtn.setVisibility(GONE);
        if (TextUtils.isEmpty(btnText)) {
            tvTxtBtn.setVisibility(GONE);
        } else {
            tvTxtBtn.setText(btnText);
            tvTxtBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Image variant: hides the text button and shows the image button with the given drawable
     * resource.
     */
    public void setup(String title, int resid, TitleBarListener titleBarListener) {
        tvTitle.setText(title);
        listener = titleBarListener;
        tvTxtBtn.setVisibility(GONE);
        ivImgBtn.setVisibility(VISIBLE);
        ivImgBtn.setImageResource(resid);
    }

    public void setBackVisible(boolean show) {
        if (show) {
            vBack.setVisibility(VISIBLE);
        } else {
            vBack.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
