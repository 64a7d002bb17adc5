/*
 * Presents a list of string choices with a cancel button. Tapping a row reports its index to an
 * optional listener and closes the dialog. The names and listener are set through chained setters
 * before the first show, since onCreate builds the rows once from the names array.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgJobList;

public class ItemListDialog extends Dialog {

    @BindView(R.id.itemList) LinearLayout llItemList;
    @BindColor(R.color.font_label) int mColorLabel;

    private Context context;
    private String[] names;
    private View.OnClickListener itemClickListener;
    private ItemSelectListener listener;

    public ItemListDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_item_list);
        ButterKnife.bind(this);

        // 适应屏幕的宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);
        // 120 px narrower than the screen, e.g. 960 px on a 1080 px display.
        params.width = defaultSize.x - 120;
        window.setAttributes(params);

        // Created before populateItems so every row gets a non-null click listener; all rows share
        // this one instance.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row's Integer index, set in populateItems; it goes through a
                // string and back to an int.
                int selIndex = Integer.parseInt(String.valueOf(v.getTag()));
                if (listener != null) {
                    listener.onItemSelected(selIndex);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        };

        populateItems();
    }

    @OnClick(R.id.cancelBtn)
    void clickCancelBtn() {
        dismiss();
    }

    public ItemListDialog setNames(String[] names) {
        this.names = names;
        return this;
    }

    public ItemListDialog setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Requires names to be non-null; an empty array leaves only the cancel button. Existing layout
     * children are cleared first. Each row's tag is its array position, so index 0 is the first
     * name.
     */
    private void populateItems() {
        llItemList.removeAllViews();
        ItemDlgJobList item;
        int len = names.length;
        for (int i = 0; i < len; i++) {
             item = new ItemDlgJobList(context);
             item.setJobName(names[i], mColorLabel);
             item.setTag(Integer.valueOf(i));
             item.setOnClickListener(itemClickListener);
             llItemList.addView(item);
        }
    }

    public interface ItemSelectListener {
        public void onItemSelected(int selIndex);
    }
}
