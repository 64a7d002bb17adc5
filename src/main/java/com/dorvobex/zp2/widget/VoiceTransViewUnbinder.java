/*
 * Binds a VoiceTransView. It stores the title, arrow, mic icon, mic container, status text and mic
 * background in the target's fields. Debounced clicks on the mic icon go to clickMic, and clicks
 * on the mic container go to clickVoice. The two clickable views are kept privately so unbind can
 * remove their listeners after nulling all six fields, then drop the target.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class VoiceTransViewUnbinder<T extends VoiceTransView> implements Unbinder {
  protected T target;

  private View icMicView;

  private View voiceMicView;

  public VoiceTransViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.voiceTitle, "field 'tvTitle'", TextView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.voiceArrow, "field 'ivArrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.icMic, "field 'ivMic' and method 'clickMic'");
    target.ivMic = finder.castView(view, R.id.icMic, "field 'ivMic'", ImageView.class);
    icMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMic();
      }
    });
    // This container is both stored as llMicView and given the clickVoice handler; the cast fails
    // unless the view is a LinearLayout.
    view = finder.findRequiredView(source, R.id.voiceMicView, "field 'llMicView' and method 'clickVoice'");
    target.llMicView = finder.castView(view, R.id.voiceMicView, "field 'llMicView'", LinearLayout.class);
    voiceMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.voiceStatus, "field 'tvStatus'", TextView.class);
    target.ivMicBg = finder.findRequiredViewAsType(source, R.id.micBg, "field 'ivMicBg'", ImageView.class);
  }

  /**
   * Fields are nulled before listeners are removed; a second call finds target null and throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvTitle = null;
    target.ivArrow = null;
    target.ivMic = null;
    target.llMicView = null;
    target.tvStatus = null;
    target.ivMicBg = null;

    icMicView.setOnClickListener(null);
    icMicView = null;
    voiceMicView.setOnClickListener(null);
    voiceMicView = null;


    this.target = null;
  }
}
