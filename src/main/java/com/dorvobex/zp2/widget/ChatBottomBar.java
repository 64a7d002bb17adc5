/*
 * Chat input bar with four modes (empty text input, voice recognition, extra-buttons panel, text
 * ready to send) that forwards sent text, photos and chosen jobs to one OnBarActionListener.
 * setMode() alone changes the bar's layout: it resets every part to the text-input look, then
 * shows what the new mode needs. Typing, focus and button clicks choose the mode. Recognized
 * speech is appended to the input with voiceInput set, so the text watcher leaves the mode alone.
 * Callbacks from the embedded ChatBtnsView go to the same listener and are dropped while none is
 * set.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.model.Job;

import java.util.ArrayList;

public class ChatBottomBar extends LinearLayout {

    @BindView(R.id.btnPhrase)
    ImageView ivBtnPhrase;

    @BindView(R.id.btnVoice)
    ImageView ivBtnVoice;

    @BindView(R.id.btnMore)
    ImageView ivMore;

    @BindView(R.id.chatInput)
    EditText etInput;

    @BindView(R.id.sendChat)
    TextView tvSend;

    @BindView(R.id.voiceTrans)
    VoiceTransView vtVoiceTrans;

    @BindView(R.id.chatBottomBtns)
    ChatBtnsView cbvBtns;

    public interface OnBarActionListener {
        void onImageUri(Uri fileUri);
        void onTextSent(String text);
        void onJobSent(Job job);
    }

    private Context context;
    private OnBarActionListener barListener;
    private ArrayList<ChatPhrase> phrases;

    //0 = text input, 1 = voice, 2 = more buttons, 3 = text ready to send
    private int mode = 0;

    //true = voice input
    private boolean voiceInput = false;

    /**
     * True in modes 1 and 2 (voice and buttons panel) and false otherwise; it is what
     * isVoiceMode() returns.
     */
    private boolean inVoiceMode = false;

    public ChatBottomBar(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_chat_bottom_bar, this);
        ButterKnife.bind(this);

        phrases = new ArrayList<ChatPhrase>();

        vtVoiceTrans.setVoiceTransListener(new VoiceTransView.VoiceTransListener() {
            @Override
            public void onResult2(String ret) {

                // Results that arrive after the voice view was hidden, for example after a mode
                // change, are dropped.
                if(!TextUtils.isEmpty(ret) && vtVoiceTrans.getVisibility() == View.VISIBLE) {

                    // Set before setText() so that the text watcher fired by setText() skips
                    // setMode(3), which would hide the voice view and stop listening. Input "hi"
                    // plus result " there" becomes "hi there".
                    voiceInput = true;

                    //append input
                    String orig = etInput.getText().toString();
                    String result = orig + ret;
                    etInput.setText(result);

                    //show send txt btn
                    ivMore.setVisibility(GONE);
                    // The send button is shown directly without setMode(), so the bar stays in
                    // mode 1.
                    tvSend.setVisibility(VISIBLE);
                }
            }
        });

        cbvBtns.setCallback(new ChatBtnsView.OnSendActionListener() {
            @Override
            public void onPhotoUri(Uri uri) {
                if(barListener != null) {
                    barListener.onImageUri(uri);
                }
            }

            @Override
            public void onJobSelected(Job job) {

                if(barListener != null) {
                    barListener.onJobSent(job);
                }
            }
        });
    }

    /**
     * 设置职位信息
     * @param show 是否显示
     * @param talentUuid 牛人uuid
     */
    public void setJobInfoVisible(boolean show, String talentUuid) {
        cbvBtns.setJobInfoVisible(show, talentUuid);
    }

    public void setBarListener(OnBarActionListener listener) {
        this.barListener = listener;
    }

    public void setPhraseData(ArrayList<ChatPhrase> data) {
        this.phrases.clear();
        this.phrases.addAll(data);
    }

    public void stopVoice() {
        vtVoiceTrans.release();
    }

    public void setLoc(ChatLocation jobLoc, ChatLocation entLoc) {
        cbvBtns.setLoc(jobLoc, entLoc);
    }

    @OnTextChanged(R.id.chatInput)
    void doInputChange(CharSequence s, int start, int before, int count) {

        // While voiceInput is set, edits leave the mode unchanged; focusing the input clears the
        // flag.
        if(!voiceInput){
            String txt = s.toString();

            if(TextUtils.isEmpty(txt)) {
                setMode(0);
            } else {
                setMode(3);
            }
        }
    }

    @OnFocusChange(R.id.chatInput)
    void doInputFocus(View v, boolean hasFocus) {

        if(hasFocus) {
            voiceInput = false;
            // Back to typing: an empty input gives mode 0, and existing text gives mode 3 so the
            // send button shows.
            setMode(TextUtils.isEmpty(etInput.getText()) ? 0 : 3);
        }
    }

    @OnClick(R.id.btnPhrase)
    void clickPhrase() {
        // The dialog receives this bar's phrase list, and onPhrasesChanged() refills that same
        // list in place rather than replacing it.
        ChatPhraseListDialog dlg = new ChatPhraseListDialog(context, phrases);
        dlg.setPhraseListener(new ChatPhraseListDialog.OnPhraseSelectedListener() {
            @Override
            public void onPhraseSelected(ChatPhrase phrase) {
                String msg = phrase.text;

                // A chosen phrase is sent straight to the listener without touching the input
                // field; an empty phrase sends nothing.
                if(!TextUtils.isEmpty(phrase.text) && barListener != null) {
                    barListener.onTextSent(msg);
                }
            }

            @Override
            public void onPhrasesChanged(ArrayList<ChatPhrase> newPhrases) {

                //reload phrase data
                phrases.clear();
                phrases.addAll(newPhrases);
            }
        });
        dlg.show();

        //hide ime
        TUtil.hideSoftInput(context, etInput);

        setMode(0);
        etInput.clearFocus();
    }

    @OnClick(R.id.btnVoice)
    void clickVoice() {

        //hide ime
        TUtil.hideSoftInput(context, etInput);
        // When the bar is already in mode 1, setMode() does nothing, but createRecognizer() is
        // still called on every tap.
        setMode(1);
        vtVoiceTrans.createRecognizer();
        etInput.clearFocus();
    }

    @OnClick(R.id.btnMore)
    void clickMore() {

        //hide ime
        TUtil.hideSoftInput(context, etInput);
        setMode(2);
        etInput.clearFocus();
    }

    @OnClick(R.id.sendChat)
    void sendTxt() {
        String msg = etInput.getText().toString();

        if(!TextUtils.isEmpty(msg)) {
            // Clearing fires the text watcher, which sets mode 0 unless voiceInput is set; the
            // later setMode(0) covers that voice case. An empty input makes the tap do nothing.
            etInput.setText("");

            if(barListener != null) {
                barListener.onTextSent(msg);
            }

            setMode(0);
        }
    }

    public void setMode(int mode) {

        // Repeated calls with the current mode are ignored, so they neither re-hide panels nor
        // stop voice listening.
        if(this.mode != mode) {
            this.mode = mode;
            ivBtnVoice.setVisibility(VISIBLE);
            vtVoiceTrans.hide();
            vtVoiceTrans.stopListening();
            ivMore.setVisibility(VISIBLE);
            tvSend.setVisibility(GONE);
            cbvBtns.hide();
            inVoiceMode = false;

            // Mode 0, and any value not listed, keeps the reset state: the voice and more buttons
            // are visible, while the send button, voice view and panel are hidden.
            switch (mode) {
                case 1://voice mode
                    vtVoiceTrans.show2();
                    ivBtnVoice.setVisibility(GONE);
                    inVoiceMode = true;
                    break;
                case 2://more btns mode
                    cbvBtns.show();
                    inVoiceMode = true;
                    break;
                case 3://sending chat mode
                    ivMore.setVisibility(GONE);
                    tvSend.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    public boolean isVoiceMode() {
        return inVoiceMode;
    }
}
