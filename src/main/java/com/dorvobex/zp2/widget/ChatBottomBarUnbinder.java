/*
 * Connects a ChatBottomBar to its child views. It stores the phrase, voice, input, send and more
 * controls, plus the ChatBtnsView and VoiceTransView panels, in the target's fields. It routes
 * clicks, input focus changes and text changes to the target's handler methods. Each view that
 * receives a listener is also remembered privately so unbind can detach it. unbind clears the
 * target's fields first, then removes every listener it attached, and finally drops the target so
 * a second call throws.
 */
package com.dorvobex.zp2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ChatBottomBarUnbinder<T extends ChatBottomBar> implements Unbinder {
  protected T target;

  private View btnPhraseView;

  private View btnVoiceView;

  /**
   * The chat input carries two listeners, a focus listener and chatInputWatcher, and both must be
   * removed from this same view on unbind.
   */
  private View chatInputView;

  private TextWatcher chatInputWatcher;

  private View sendChatView;

  private View btnMoreView;

  public ChatBottomBarUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btnPhrase, "field 'ivBtnPhrase' and method 'clickPhrase'");
    target.ivBtnPhrase = finder.castView(view, R.id.btnPhrase, "field 'ivBtnPhrase'", ImageView.class);
    btnPhraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPhrase();
      }
    });
    view = finder.findRequiredView(source, R.id.btnVoice, "field 'ivBtnVoice' and method 'clickVoice'");
    target.ivBtnVoice = finder.castView(view, R.id.btnVoice, "field 'ivBtnVoice'", ImageView.class);
    btnVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // One lookup serves the etInput field and both handlers; the same view gets the focus listener
    // and the watcher below.
    view = finder.findRequiredView(source, R.id.chatInput, "field 'etInput', method 'doInputFocus', and method 'doInputChange'");
    target.etInput = finder.castView(view, R.id.chatInput, "field 'etInput'", EditText.class);
    chatInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.doInputFocus(p0, p1);
      }
    });
    // Only onTextChanged reaches the target, as doInputChange with the raw text, start, before and
    // count; the before and after callbacks are empty.
    chatInputWatcher = new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doInputChange(p0, p1, p2, p3);
      }
    };
    ((TextView) view).addTextChangedListener(chatInputWatcher);
    view = finder.findRequiredView(source, R.id.sendChat, "field 'tvSend' and method 'sendTxt'");
    target.tvSend = finder.castView(view, R.id.sendChat, "field 'tvSend'", TextView.class);
    sendChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendTxt();
      }
    });
    view = finder.findRequiredView(source, R.id.btnMore, "field 'ivMore' and method 'clickMore'");
    target.ivMore = finder.castView(view, R.id.btnMore, "field 'ivMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMore();
      }
    });
    // These two panels are only stored and get no listeners, so unbind just nulls them.
    target.cbvBtns = finder.findRequiredViewAsType(source, R.id.chatBottomBtns, "field 'cbvBtns'", ChatBtnsView.class);
    target.vtVoiceTrans = finder.findRequiredViewAsType(source, R.id.voiceTrans, "field 'vtVoiceTrans'", VoiceTransView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBtnPhrase = null;
    target.ivBtnVoice = null;
    target.etInput = null;
    target.tvSend = null;
    target.ivMore = null;
    target.cbvBtns = null;
    target.vtVoiceTrans = null;

    btnPhraseView.setOnClickListener(null);
    btnPhraseView = null;
    btnVoiceView.setOnClickListener(null);
    btnVoiceView = null;
    // Both listeners on the chat input are detached. Clearing only the watcher would leave focus
    // changes still calling doInputFocus on the target.
    chatInputView.setOnFocusChangeListener(null);
    ((TextView) chatInputView).removeTextChangedListener(chatInputWatcher);
    chatInputWatcher = null;
    chatInputView = null;
    sendChatView.setOnClickListener(null);
    sendChatView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;


    this.target = null;
  }
}
