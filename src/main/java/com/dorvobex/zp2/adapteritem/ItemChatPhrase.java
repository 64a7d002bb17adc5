/*
 * A row in a list of chat phrases that works in two modes set by bindPhrase. In mode 1 it is a
 * picker: the phrase whose id equals selectId gets the highlight and check, and a row tap posts
 * message 100. In mode 2 the edit and remove icons post 200 and 300. Each message carries the
 * bound ChatPhrase to the handler given at construction.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ChatPhrase;

public class ItemChatPhrase extends LinearLayout {

    @BindView(R.id.phrase)
    TextView tvPhrase;
    @BindView(R.id.icEdit)
    ImageView ivEdit;
    @BindView(R.id.icRemove)
    ImageView ivRemove;
    @BindView(R.id.mainView)
    LinearLayout llMain;
    @BindView(R.id.icOk)
    ImageView ivOk;
    @BindColor(R.color.white)
    int mColorWhite;

    private int highlightColor = Color.parseColor("#FFF5F5F5"); // #F5F5F5 灰色
    private Handler handler;
    private ChatPhrase phrase;
    /**
     * Set on each bind. The click handlers check it so taps from the wrong mode are dropped; for
     * example, a row tap in mode 2 sends nothing.
     */
    private int mode;

    public ItemChatPhrase(Context context, Handler handler) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_chat_phrase, this);
        ButterKnife.bind(this);
        this.handler = handler;
    }

    /**
     * Any mode other than 1 takes the edit branch, but the edit and remove clicks act only in mode
     * 2. A mode such as 3 therefore shows icons that send nothing.
     */
    public void bindPhrase(ChatPhrase cp, int selectId, int mode) {
        this.phrase = cp;
        tvPhrase.setText(cp.text);
        this.mode = mode;
        if (mode == 1) {
            llMain.setBackgroundColor(mColorWhite);
            ivOk.setVisibility(INVISIBLE);
            if (cp.id == selectId) {
                llMain.setBackgroundColor(highlightColor);
                ivOk.setVisibility(VISIBLE);
            }
            ivEdit.setVisibility(GONE);
            ivRemove.setVisibility(GONE);
        } else {
            llMain.setBackgroundColor(mColorWhite);
            ivOk.setVisibility(GONE);
            ivEdit.setVisibility(VISIBLE);
            ivRemove.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.mainView)
    void clickMain() {
        if (handler != null && mode == 1) {
            handler.sendMessage(handler.obtainMessage(100, phrase));
        }
    }

    @OnClick(R.id.icEdit)
    void clickEdit() {
        if (handler != null && mode == 2) {
            handler.sendMessage(handler.obtainMessage(200, phrase));
        }
    }

    @OnClick(R.id.icRemove)
    void clickRemove() {
        if (handler != null && mode == 2) {
            handler.sendMessage(handler.obtainMessage(300, phrase));
        }
    }
}
