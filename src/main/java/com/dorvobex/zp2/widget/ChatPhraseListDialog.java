/*
 * Shows a phrase list dialog with two panels: a list, and an editor for writing a new phrase or
 * changing an existing one. The adapter reports taps by posting messages to `handler`. Those
 * messages select a phrase, open the editor, or delete a phrase. Save and send write the phrase to
 * `ChatDatabaseManager` on an IO thread, then update `phrases` on the main thread. Every change to
 * the list is pushed to `phraseListener`. The state shared between steps is `selectedPhrase` (what
 * the list send button sends), `editingPhrase` (null means the editor makes a new phrase) and the
 * selected state of the buttons, which acts as their enabled flag.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ChatPhraseAdapter;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatPhraseListDialog extends Dialog {

    @BindView(R.id.list) ListView lvList;
    @BindView(R.id.listView) RelativeLayout rlListView;
    @BindView(R.id.listBtn) TextView tvListBtn;
    @BindView(R.id.addListBtn) TextView tvAddListBtn;
    @BindView(R.id.editView) RelativeLayout rlEditView;
    @BindView(R.id.cntPhrase) TextView tvCntPhrase;
    @BindView(R.id.etPhrase) EditText etPhrase;
    @BindView(R.id.btnSend) TextView tvBtnSend;
    @BindView(R.id.btnSave) TextView tvBtnSave;
    @BindView(R.id.btnPhraseEdit) ImageView ivPhraseEdit;
    @BindView(R.id.btnPhraseCancel) ImageView ivPhraseCancel;
    @BindView(R.id.btnPhraseComplete) TextView ivPhraseComplete;

    /**
     * Mode value passed to the adapter. It is 1 in normal list state and 2 while the toolbar is in
     * edit state (set in clickEdit, reset in clickComplete).
     */
    private int listMode = 1;
    /**
     * The dialog's own list, filled from the constructor data and kept in the adapter's order. New
     * phrases go at index 0.
     */
    private ArrayList<ChatPhrase> phrases;
    /**
     * Phrase the list send button hands to the listener. It is cleared when that phrase is
     * deleted.
     */
    private ChatPhrase selectedPhrase;
    /**
     * Phrase loaded into the editor. When null, save and send build a new phrase instead.
     */
    private ChatPhrase editingPhrase;
    private Context context;
    private Handler handler;
    private ChatPhraseAdapter adapter;
    private OnPhraseSelectedListener phraseListener;

    public ChatPhraseListDialog(Context context, ArrayList<ChatPhrase> data) {
        super(context, R.style.AppDialog);
        this.context = context;
        // The data is copied into a new list, so adding or removing entries here does not change
        // the caller's list. The ChatPhrase objects themselves are shared.
        phrases = new ArrayList<>();
        phrases.addAll(data);
        setCanceledOnTouchOutside(true);
        // `Handler(Callback)` binds to the current thread's Looper, so the dialog must be built on
        // the main thread for the adapter's messages to reach the views.
        handler = new Handler(new PhraseHandlerCallback());
        adapter = new ChatPhraseAdapter(this.context, handler);
        adapter.setMode(listMode);
        adapter.replaceItems(phrases);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_chat_phrase_list);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point dimen = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(dimen);
        // Subtracts 120 pixels in total from the screen width. For example, a 1080 px wide display
        // gives a 960 px dialog.
        params.width = dimen.x - 120;
        window.setAttributes(params);

        rlEditView.setVisibility(View.GONE);
        rlListView.setVisibility(View.VISIBLE);

        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        lvList.addFooterView(new SpaceView(context));
        lvList.setAdapter(adapter);

        tvListBtn.setVisibility(View.VISIBLE);
        // The list send button stays deselected, and so does nothing, until a phrase is picked
        // (message 100).
        tvListBtn.setSelected(false);
        tvAddListBtn.setVisibility(View.GONE);
    }

    private class PhraseHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            int code = msg.what;
            // Every message code expects a ChatPhrase in `msg.obj`. The adapter must post one with
            // each message.
            final ChatPhrase cp = (ChatPhrase) msg.obj;
            switch (code) {
                case 100: // phrase selected
                    selectedPhrase = cp;
                    adapter.setSelectedId(cp.id);
                    tvListBtn.setSelected(true);
                    break;
                case 200: // phrase edit requested
                    showEditor(cp);
                    break;
                case 300: // phrase delete requested
                    // The database delete runs on the IO scheduler. The list is changed only on
                    // the main thread, after the row is gone from storage.
                    Observable.just(cp)
                        .subscribeOn(Schedulers.immediate())
                        .observeOn(Schedulers.io())
                        .map(new Func1<ChatPhrase, ChatPhrase>() {
                            @Override
                            public ChatPhrase call(ChatPhrase chatPhrase) {
                                ChatDatabaseManager.getInstance().deletePhrase(chatPhrase.id);
                                return chatPhrase;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ChatPhrase>() {
                            @Override
                            public void call(ChatPhrase chatPhrase) {
                                removePhrase(chatPhrase);
                            }
                        });
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    @OnClick(R.id.btnSave)
    void savePhrase() {

        // The save button is selected only when the editor holds non-empty text (see doEditChange
        // and showEditor), so an empty phrase is never saved.
        if (tvBtnSave.isSelected()) {

            // Both buttons are deselected right away, so repeated taps while the save is running
            // do nothing.
            tvBtnSave.setSelected(false);
            tvBtnSend.setSelected(false);

            ChatPhrase cp;

            if (editingPhrase == null) {
                cp = buildPhrase();
            } else {
                cp = this.editingPhrase;
                // The edited phrase is changed in place, so the object already held in `phrases`
                // gets the new text even before updatePhrase runs.
                cp.text = etPhrase.getText().toString();
            }

            Observable.just(cp)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<ChatPhrase, ChatPhrase>() {
                    @Override
                    public ChatPhrase call(ChatPhrase cp) {
                        ChatDatabaseManager.getInstance().savePhrase(cp);
                        return cp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatPhrase>() {
                    @Override
                    public void call(ChatPhrase cp) {
                        // `editingPhrase` is read when the save finishes, on the main thread. This
                        // decides whether the phrase is inserted as new or replaced by id.
                        if (editingPhrase == null) {
                            addPhrase(cp);
                        } else {
                            updatePhrase(cp);
                        }
                        // Returns to the list panel once storage and the list agree.
                        clickCancel();
                    }
                });
        }
    }

    private ChatPhrase buildPhrase() {
        // Builds a new phrase for the current user with both timestamps set to now. The id is not
        // set here.
        ChatPhrase cp = new ChatPhrase();
        cp.accountId = AppHelper.getCurrentUserId();
        cp.text = etPhrase.getText().toString();
        cp.createdAt = new Date();
        cp.lastUseAt = new Date();
        return cp;
    }

    private void addPhrase(ChatPhrase cp) {
        // Inserting at index 0 shows the newest phrase first. The listener receives the same list
        // object the dialog keeps changing.
        phrases.add(0, cp);
        adapter.replaceItems(phrases);
        if (phraseListener != null) {
            phraseListener.onPhrasesChanged(phrases);
        }
    }

    private void updatePhrase(ChatPhrase cp) {
        int updateIndex = -1;
        int size = phrases.size();
        // Linear search by id. For example, with ids [7, 4, 9], updating id 4 finds index 1 and
        // replaces that entry.
        for (int i = 0; i < size; i++) {
            if (phrases.get(i).id == cp.id) {
                updateIndex = i;
                break;
            }
        }
        // If the id is not found, the list stays as it is, but the adapter is still refreshed and
        // the listener still notified.
        if (updateIndex > -1) {
            phrases.set(updateIndex, cp);
        }
        adapter.replaceItems(phrases);
        if (phraseListener != null) {
            phraseListener.onPhrasesChanged(phrases);
        }
    }

    private void removePhrase(ChatPhrase cp) {
        int removeIndex = -1;
        int size = phrases.size();
        for (int i = 0; i < size; i++) {
            if (phrases.get(i).id == cp.id) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex > -1) {
            phrases.remove(removeIndex);
        }
        // Deleting the selected phrase also clears the selection and deselects the list send
        // button, so it cannot send a removed phrase.
        if (selectedPhrase != null && selectedPhrase.id == cp.id) {
            selectedPhrase = null;
            tvListBtn.setSelected(false);
        }
        adapter.replaceItems(phrases);
        if (phraseListener != null) {
            phraseListener.onPhrasesChanged(phrases);
        }
    }

    private void showEditor(ChatPhrase cp) {

        editingPhrase = cp;

        rlEditView.setVisibility(View.VISIBLE);
        rlListView.setVisibility(View.GONE);

        etPhrase.setText(editingPhrase.text);
        // Puts the cursor at the end of the loaded text. For example, "hello" shows the count 5
        // and sets the selection to 5.
        int textLen = editingPhrase.text.length();
        tvCntPhrase.setText(String.valueOf(textLen));
        etPhrase.setSelection(textLen);

        // The loaded text is an existing phrase, so send and save start enabled without waiting
        // for a text change.
        tvBtnSend.setSelected(true);
        tvBtnSave.setSelected(true);

        ivPhraseEdit.setVisibility(View.GONE);
        ivPhraseCancel.setVisibility(View.VISIBLE);
        ivPhraseComplete.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnSend)
    void sendPhrase() {

        // Works like savePhrase, but after storing it also makes the phrase the selection, reports
        // it and closes the dialog. The listener gets onPhrasesChanged before onPhraseSelected.
        if (tvBtnSend.isSelected()) {

            tvBtnSave.setSelected(false);
            tvBtnSend.setSelected(false);

            ChatPhrase cp;
            if (editingPhrase == null) {
                cp = buildPhrase();
            } else {
                cp = this.editingPhrase;
                cp.text = etPhrase.getText().toString();
            }

            Observable.just(cp)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<ChatPhrase, ChatPhrase>() {
                    @Override
                    public ChatPhrase call(ChatPhrase cp) {
                        ChatDatabaseManager.getInstance().savePhrase(cp);
                        return cp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatPhrase>() {
                    @Override
                    public void call(ChatPhrase cp) {
                        if (editingPhrase == null) {
                            addPhrase(cp);
                        } else {
                            updatePhrase(cp);
                        }
                        selectedPhrase = cp;
                        if (phraseListener != null) {
                            phraseListener.onPhraseSelected(selectedPhrase);
                        }
                        dismiss();
                    }
                });
        }
    }

    @OnClick(R.id.btnPhraseEdit)
    void clickEdit() {
        // Edit state: the adapter switches to mode 2, the list send button is replaced by the add
        // button, and only the complete icon is shown.
        listMode = 2;
        adapter.setMode(listMode);

        tvListBtn.setVisibility(View.GONE);
        tvAddListBtn.setVisibility(View.VISIBLE);

        ivPhraseEdit.setVisibility(View.GONE);
        ivPhraseCancel.setVisibility(View.GONE);
        ivPhraseComplete.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnPhraseCancel)
    void clickCancel() {
        // Leaves the editor without saving. Any in-place text change already made to
        // `editingPhrase` by save or send stays.
        rlEditView.setVisibility(View.GONE);
        rlListView.setVisibility(View.VISIBLE);
        ivPhraseEdit.setVisibility(View.GONE);
        ivPhraseCancel.setVisibility(View.GONE);
        ivPhraseComplete.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnPhraseComplete)
    void clickComplete() {
        listMode = 1;
        adapter.setMode(listMode);

        tvListBtn.setVisibility(View.VISIBLE);
        // With no phrases left, nothing can be sent, so the list send button is deselected.
        // Otherwise it keeps its earlier state.
        if (phrases.size() == 0) {
            tvListBtn.setSelected(false);
        }
        tvAddListBtn.setVisibility(View.GONE);

        ivPhraseEdit.setVisibility(View.VISIBLE);
        ivPhraseCancel.setVisibility(View.GONE);
        ivPhraseComplete.setVisibility(View.GONE);
    }

    @OnClick(R.id.listBtn)
    void clickListSend() {
        // Both checks are needed: the button state reflects the UI, and the null check guards the
        // case where no phrase has been picked.
        if (tvListBtn.isSelected() && selectedPhrase != null) {
            if (phraseListener != null) {
                phraseListener.onPhraseSelected(selectedPhrase);
            }
            dismiss();
        }
    }

    @OnClick(R.id.addListBtn)
    void clickListAdd() {
        // Clearing `editingPhrase` makes the next save or send create a new phrase.
        editingPhrase = null;

        rlEditView.setVisibility(View.VISIBLE);
        rlListView.setVisibility(View.GONE);

        etPhrase.setText("");
        tvCntPhrase.setText(String.valueOf(0));

        // Both buttons start disabled until text is typed.
        tvBtnSend.setSelected(false);
        tvBtnSave.setSelected(false);

        ivPhraseEdit.setVisibility(View.GONE);
        ivPhraseCancel.setVisibility(View.VISIBLE);
        ivPhraseComplete.setVisibility(View.GONE);
    }

    @OnTextChanged(R.id.etPhrase)
    void doEditChange(CharSequence s, int start, int before, int count) {
        // The count is the String length in UTF-16 units. For example, typing "hi" shows 2 and
        // enables send and save, and clearing the field shows 0 and disables both.
        if (TextUtils.isEmpty(s.toString())) {
            tvCntPhrase.setText(String.valueOf(0));
            tvBtnSend.setSelected(false);
            tvBtnSave.setSelected(false);
        } else {
            tvCntPhrase.setText(String.valueOf(s.toString().length()));
            tvBtnSend.setSelected(true);
            tvBtnSave.setSelected(true);
        }
    }

    public void setPhraseListener(OnPhraseSelectedListener listener) {
        this.phraseListener = listener;
    }

    /**
     * Callbacks for the host: onPhrasesChanged receives the dialog's live list after every add,
     * update or delete, and onPhraseSelected receives the phrase to send.
     */
    public interface OnPhraseSelectedListener {
        void onPhrasesChanged(ArrayList<ChatPhrase> chatPhrases);
        void onPhraseSelected(ChatPhrase chatPhrase);
    }
}
