/*
 * A two-stage full-width dialog. Stage 1 shows a welcome tip and a get button; stage 2 shows the
 * success tip with the amount and a view button. The current stage decides what the shared button
 * does, and calls go out through an optional listener. onCreate chains two 300 ms vertical scale
 * animations: the end of the hide starts the show on the main panel, and the end of the show
 * switches the content to stage 2.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

public class LuckMoneyDialog extends Dialog {

    @BindView(R.id.mainDialog) RelativeLayout rlMain;
    @BindView(R.id.tipIcon) ImageView ivTipIcon;
    @BindView(R.id.welcomeTip) LinearLayout llWelcomeTip;
    @BindView(R.id.successTip) LinearLayout llSuccessTip;
    @BindView(R.id.luckMoneyRmb) TextView tvLuckMoneyRmb;
    @BindView(R.id.btn) TextView tvBtn;

    private Context context;
    private LuckMoneyListener listener;
    private String luckMoneyId;
    private float amount;
    /**
     * 1 or 2; written only by showStage and read by clickBtn to choose the button's action.
     */
    private int stage;
    private ScaleAnimation hideAnimation, showAnimation;

    public LuckMoneyDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;

        // Scales height from full to zero about the parent's center, with width unchanged;
        // fillAfter keeps the collapsed state after it ends.
        hideAnimation = new ScaleAnimation(1, 1, 1, 0f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(300);

        // Mirror of the hide: height grows from zero back to full about the same center.
        showAnimation = new ScaleAnimation(1, 1, 0f, 1, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_luck_money);
        ButterKnife.bind(this);

        // 适应屏幕的宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);
        // Full display width, unlike the other dialogs, which leave a pixel margin.
        params.width = defaultSize.x;
        window.setAttributes(params);

        // The dialog always opens in stage 1, before any animation listener is attached.
        showStage(1);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the expand on the main panel, so a collapse is followed at once by an
                // expand.
                rlMain.startAnimation(showAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content switches to stage 2 only after the expand completes.
                showStage(2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void showStage(int stage) {
        this.stage = stage;
        if (this.stage == 1) {
            ivTipIcon.setImageResource(R.drawable.icon_luck_money_welcome);
            llWelcomeTip.setVisibility(View.VISIBLE);
            llSuccessTip.setVisibility(View.GONE);
            tvBtn.setText(R.string.luck_money_dialog_btn_get);
        } else if (this.stage == 2) {
            ivTipIcon.setImageResource(R.drawable.icon_luck_money_success);
            llWelcomeTip.setVisibility(View.GONE);
            llSuccessTip.setVisibility(View.VISIBLE);
            // Shown as float text, e.g. 8.8 shows "8.8" and 10 shows "10.0".
            tvLuckMoneyRmb.setText(String.valueOf(amount));
            tvBtn.setText(R.string.luck_money_dialog_btn_view);
        }
    }

    @OnClick(R.id.btn)
    void clickBtn() {
        // With no listener the button does nothing in either stage and does not close the dialog.
        if (null != listener) {
            if (stage == 1) {
                // Stage 1 only sends the request; the dialog stays open and the stage does not
                // change here.
                listener.onRequestLuckMoney(luckMoneyId);
            } else if (stage == 2) {
                listener.onLuckMoneyViewed();
                // The listener is told before the dialog is dismissed.
                dismiss();
            }
        }
    }


    public interface LuckMoneyListener {
        public void onRequestLuckMoney(String luckMoneyId);
        public void onLuckMoneyViewed();
    }
}
