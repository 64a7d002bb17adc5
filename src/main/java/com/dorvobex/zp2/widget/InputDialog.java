/*
 * Dialog with a title and one text field that hands the entered text, together with extra data
 * supplied by the caller, to a confirm listener. The chainable setters only store values and
 * onCreate copies them into the views, so the setters must be called before the dialog is first
 * shown. Confirming with blank text keeps the dialog open.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

import java.util.HashMap;

public class InputDialog extends Dialog {

    @BindView(R.id.inputTitle) TextView tvTitle;
    @BindView(R.id.inputContent) EditText etContent;

    private String title;
    private String hint;
    private String content;
    /**
     * -1 means no length filter; any value from 0 up is applied as a LengthFilter, and 0 allows no
     * input at all.
     */
    private int maxLength = -1;

    /**
     * Passed back unchanged in onConfirm; setExtraData replaces the reference rather than copying
     * the entries.
     */
    private HashMap<String, Object> extraData;

    private ConfirmListener listener;

    public InputDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);

        extraData = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_input);
        ButterKnife.bind(this);

        tvTitle.setText(title);
        etContent.setHint(hint);
        etContent.setText(content);


        if (maxLength > -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            etContent.setFilters(filters);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);

        // Display width minus 120 pixels, the same sizing the job list dialog uses.
        params.width = defaultSize.x - 120;

        window.setAttributes(params);
    }

    public InputDialog setDialogTitle(String title) {
        this.title = title;

        return this;
    }

    public InputDialog setContent(String content) {
        this.content = content;

        return this;
    }

    public InputDialog setHint(String hint) {
        this.hint = hint;

        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;

        return this;
    }

    public InputDialog setExtraData(HashMap<String, Object> data) {
        this.extraData = data;

        return this;
    }


    public InputDialog setListener(ConfirmListener listener) {
        this.listener = listener;

        return this;
    }

    @OnClick(R.id.confirmBtn)
    void clickConfirm() {
        // Without a listener the text is not checked and the dialog simply closes.
        if (listener != null) {
            String newContent = etContent.getText().toString();

            // Whitespace-only input such as "  " trims to empty, so the dialog stays open;
            // accepted text is passed on untrimmed.
            if (TextUtils.isEmpty(newContent.trim())) {
                return;
            }

            this.content = newContent;

            listener.onConfirm(newContent, extraData);
        }

        dismiss();
    }

    @OnClick(R.id.cancelBtn)
    void clickCancel() {
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(String content, HashMap<String, Object> extraData);
    }
}
