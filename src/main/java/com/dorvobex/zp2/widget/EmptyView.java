/*
 * Shows a placeholder image and message when a list has no data or failed to load, and reports a
 * tap on the whole view to an optional listener. The layout is inflated into this view and its
 * image and text are bound before any call to setEmpty. The listener receives whichever state
 * setEmpty last stored.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class EmptyView extends LinearLayout {

    @BindView(R.id.emptyImg) ImageView ivEmpty;
    @BindView(R.id.emptyTxt) TextView tvEmpty;

    // 1: 数据为空, 2: 出错
    private int emptyState;

    private ClickListener clickListener;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so instances created from XML and from code get the same
     * children and click handling.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.empty_view, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onSelect(emptyState);
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * true picks state 1 with the empty icon and false picks state 2 with the error icon; the text
     * is set the same way in both cases.
     */
    public void setEmpty(boolean isEmptyData, String emptyTxt) {
        if (isEmptyData) {
            emptyState = 1;
            ivEmpty.setImageResource(R.drawable.icon_empty);
        } else {
            emptyState = 2;
            ivEmpty.setImageResource(R.drawable.icon_error);
        }

        tvEmpty.setText(emptyTxt);
    }


    public interface ClickListener {
        void onSelect(int state);
    }
}
