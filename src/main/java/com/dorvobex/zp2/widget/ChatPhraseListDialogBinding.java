/*
 * Wires a ChatPhraseListDialog to its layout. The constructor looks up twelve views in source
 * through the Finder and stores them in the dialog's fields. It attaches seven debounced click
 * listeners and one text watcher, each of which forwards to a method on the dialog. Each view that
 * gets a listener is also kept in a private field, so unbind can later detach exactly those
 * listeners. unbind nulls the dialog's view fields, detaches every listener and clears target, so
 * it works only once per binding.
 */
package com.dorvobex.zp2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ChatPhraseListDialogBinding<T extends ChatPhraseListDialog> implements Unbinder {
    /**
     * Holds the dialog whose fields are filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;
    /**
     * Views kept only so unbind can remove the listeners attached to them. Each is nulled right
     * after its listener is removed.
     */
    private View viewPhraseEdit;
    private View viewPhraseCancel;
    private View viewPhraseComplete;
    /**
     * Held so the same instance can be passed to removeTextChangedListener in unbind. A new
     * instance would not match, and the original watcher would stay attached.
     */
    private TextWatcher etPhraseTextWatcher;
    private View viewEtPhrase;
    private View viewSend;
    private View viewSave;
    private View viewListBtn;
    private View viewAddListBtn;

    /**
     * Every required lookup throws with the quoted field or method name when its id is absent, so
     * a layout missing any of these ids cannot be bound. The anonymous listeners capture this
     * target parameter rather than the field, so they keep calling the dialog until unbind removes
     * them.
     */
    public ChatPhraseListDialogBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Found once as a plain View and then cast with castView, because the same view is both
        // stored in a field and given a click listener. castView fails with the description if the
        // view is not an ImageView.
        view = finder.findRequiredView(source, R.id.btnPhraseEdit, "field 'ivPhraseEdit' and method 'clickEdit'");
        target.ivPhraseEdit = finder.castView(view, R.id.btnPhraseEdit, "field 'ivPhraseEdit'", ImageView.class);
        viewPhraseEdit = view;
        // After one handled click, DebouncingOnClickListener ignores clicks on any debounced view
        // until a re-enable posted to the main thread runs. A quick double tap therefore calls
        // clickEdit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEdit();
            }
        });
        view = finder.findRequiredView(source, R.id.btnPhraseCancel, "field 'ivPhraseCancel' and method 'clickCancel'");
        target.ivPhraseCancel = finder.castView(view, R.id.btnPhraseCancel, "field 'ivPhraseCancel'", ImageView.class);
        viewPhraseCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.btnPhraseComplete, "field 'ivPhraseComplete' and method 'clickComplete'");
        // Unlike the two buttons above, this one is cast to TextView, so the layout must hold a
        // TextView or subclass at btnPhraseComplete.
        target.ivPhraseComplete = finder.castView(view, R.id.btnPhraseComplete, "field 'ivPhraseComplete'", TextView.class);
        viewPhraseComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComplete();
            }
        });
        // Views that get no listener use findRequiredViewAsType, which finds and casts in one step
        // and needs no kept reference.
        target.rlEditView = finder.findRequiredViewAsType(source, R.id.editView, "field 'rlEditView'", RelativeLayout.class);
        view = finder.findRequiredView(source, R.id.etPhrase, "field 'etPhrase' and method 'doEditChange'");
        target.etPhrase = finder.castView(view, R.id.etPhrase, "field 'etPhrase'", EditText.class);
        viewEtPhrase = view;
        // Only onTextChanged forwards; the other two callbacks do nothing. The arguments follow
        // the TextWatcher order (text, start, before, count), so typing one character at the end
        // of "abc" calls doEditChange with start 3, before 0, count 1.
        etPhraseTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.doEditChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(etPhraseTextWatcher);
        target.tvCntPhrase = finder.findRequiredViewAsType(source, R.id.cntPhrase, "field 'tvCntPhrase'", TextView.class);
        view = finder.findRequiredView(source, R.id.btnSend, "field 'tvBtnSend' and method 'sendPhrase'");
        target.tvBtnSend = finder.castView(view, R.id.btnSend, "field 'tvBtnSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendPhrase();
            }
        });
        view = finder.findRequiredView(source, R.id.btnSave, "field 'tvBtnSave' and method 'savePhrase'");
        target.tvBtnSave = finder.castView(view, R.id.btnSave, "field 'tvBtnSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePhrase();
            }
        });
        target.rlListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'rlListView'", RelativeLayout.class);
        target.lvList = finder.findRequiredViewAsType(source, R.id.list, "field 'lvList'", ListView.class);
        view = finder.findRequiredView(source, R.id.listBtn, "field 'tvListBtn' and method 'clickListSend'");
        target.tvListBtn = finder.castView(view, R.id.listBtn, "field 'tvListBtn'", TextView.class);
        viewListBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListSend();
            }
        });
        view = finder.findRequiredView(source, R.id.addListBtn, "field 'tvAddListBtn' and method 'clickListAdd'");
        target.tvAddListBtn = finder.castView(view, R.id.addListBtn, "field 'tvAddListBtn'", TextView.class);
        viewAddListBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListAdd();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the clearing below act on a single reference.
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails at once instead of
        // touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releases every view reference the constructor wrote, so the dialog no longer points into
        // this layout.
        target.ivPhraseEdit = null;
        target.ivPhraseCancel = null;
        target.ivPhraseComplete = null;
        target.rlEditView = null;
        target.etPhrase = null;
        target.tvCntPhrase = null;
        target.tvBtnSend = null;
        target.tvBtnSave = null;
        target.rlListView = null;
        target.lvList = null;
        target.tvListBtn = null;
        target.tvAddListBtn = null;

        // Passing null removes the anonymous listener, which holds the dialog. The kept view
        // reference is then dropped.
        viewPhraseEdit.setOnClickListener(null);
        viewPhraseEdit = null;
        viewPhraseCancel.setOnClickListener(null);
        viewPhraseCancel = null;
        viewPhraseComplete.setOnClickListener(null);
        viewPhraseComplete = null;
        ((TextView) viewEtPhrase).removeTextChangedListener(etPhraseTextWatcher);
        // Cleared only after the removal just above, because that removal needs both this watcher
        // and viewEtPhrase.
        etPhraseTextWatcher = null;
        viewEtPhrase = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewListBtn.setOnClickListener(null);
        viewListBtn = null;
        viewAddListBtn.setOnClickListener(null);
        viewAddListBtn = null;

        // Marks the binding as cleared for the check at the top of this method.
        this.target = null;
    }
}
