/*
 * Lists a resume's prize entries as ItemInfo1 rows, each showing one start value and the prize
 * name, and routes taps and the add button to EditPrizeActivity while editing is allowed.
 * setPrizes stores the list and redraws only after onCreateView has bound the views and set
 * dataReady, so the two calls may come in either order. refreshList rebuilds all rows and writes
 * each row's position into its title, which the single shared listener parses to choose the entry
 * to edit.
 */
package com.dorvobex.zp2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapteritem.ItemInfo1;
import com.dorvobex.zp2.model.ResumePrize;
import com.dorvobex.zp2.page.talent.EditPrizeActivity;

import java.util.ArrayList;

public class ResumePrizeFragment extends TrackedPageActivity {

    /**
     * Bound in onCreateView; refreshList must not touch it before then.
     */
    @BindView(R.id.prizeList) LinearLayout llPrize;
    @BindView(R.id.prizeLine) ImageView ivEdit;
    @BindView(R.id.addPrize)  View vAddPrize;

    /**
     * Checked on every tap and every refresh; the edit divider and add button only reflect it at
     * onCreateView time.
     */
    private boolean                 editable = true;
    private ArrayList<ResumePrize>  prizes;
    private ItemInfo1.ItemInfo1Listener      itemListener;
    /**
     * Guards setPrizes against redrawing before the views are bound; onCreateView sets it.
     */
    private boolean                 dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the given list; redraws right away only if onCreateView has already run.
     */
    public void setPrizes(ArrayList<ResumePrize> prizeList) {
        prizes = prizeList;

        if (dataReady) {
            refreshList();
        }
    }

    public void setEditable(boolean canEdit) {
        editable = canEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rc = inflater.inflate(R.layout.frag_resume_prize, null);

        ButterKnife.bind(this, rc);

        // A single listener for every row maps the tapped row's title back to its index, so a row
        // titled "1" opens index 1, and it ignores taps while editable is false.
        itemListener = new ItemInfo1.ItemInfo1Listener() {
            @Override
            public void onInfoClick(ItemInfo1.ItemInfo1Data data) {
                if (editable) {
                    int idx = Integer.parseInt(data.title);
                    openEditor(idx);
                }
            }
        };

        if (editable) {
            ivEdit.setVisibility(View.VISIBLE);
            vAddPrize.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
            vAddPrize.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addPrize) void addPrize() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * The whole prizes list is sent under "prizeList" together with the selected position under
     * "index".
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditPrizeActivity.class);
        intent.putExtra("prizeList", prizes);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // A full rebuild each time: old rows are removed so nothing is duplicated across calls.
        llPrize.removeAllViews();
        int count = 0;
        if (prizes != null) {
            count = prizes.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumePrize item = prizes.get(idx);
                ItemInfo1.ItemInfo1Data data = new ItemInfo1.ItemInfo1Data();

                // The position is stored as text for the click listener, not as a visible title.
                data.title = String.valueOf(idx);
                String duration = item.getBegin();
                // Only the start value is shown; prize rows have no range.
                data.name = duration;

                data.info = item.getName();

                ItemInfo1 view = new ItemInfo1(activity);
                // The last argument is true only for the first row.
                view.setInfo(data, itemListener, editable, idx == 0);

                llPrize.addView(view);
            }
        }

        // An absent or empty list hides the container.
        if (count > 0) {
            llPrize.setVisibility(View.VISIBLE);
        } else {
            llPrize.setVisibility(View.GONE);
        }
    }

}
