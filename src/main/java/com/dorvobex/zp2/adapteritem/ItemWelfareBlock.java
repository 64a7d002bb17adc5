/*
 * Shows one group of welfare tags under a title as a tag flow. Tags of type 1 toggle their checked
 * state when tapped. In the group coded "others", a trailing tag of type 2 asks the listener to
 * add a custom tag. setWelfare must run before getCode, getWelfare or setCustomWelfare, since all
 * three read the group it stores.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Welfare;
import com.dorvobex.zp2.widget.flowlayout.FlowLayout;
import com.dorvobex.zp2.widget.flowlayout.TagAdapter;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ItemWelfareBlock extends LinearLayout {
    private Welfare group;
    private OnAddListener callback;
    private Context context;
    private TagAdapter<Welfare> adapter;

    @BindView(R.id.welfareTitle) TextView tvTitle;
    @BindView(R.id.welfareMain) TagFlowLayout tlFlow;

    public ItemWelfareBlock(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_welfare_block, this);
        ButterKnife.bind(this);
    }

    public void setCallback(OnAddListener callback) {
        this.callback = callback;
    }

    public void setWelfare(Welfare welfare) {
        this.group = welfare;
        this.tvTitle.setText(group.getName());

        // The add button is appended to this list, which the adapter also wraps. The group code
        // must be non-null for the equals check.
        ArrayList<Welfare> wefareList = group.getChildren();
        if (group.getCode().equals("others")) {
            // the "others" group ends with an "add" button (type 2)
            Welfare btn = new Welfare();
            btn.setName(context.getString(R.string.ent_add_welfare));
            btn.setType(2);
            wefareList.add(btn);
        }
        adapter = new TagAdapter<Welfare>(wefareList) {
            @Override
            public View getView(FlowLayout parent, int position, Welfare t) {
                LinearLayout itemView;
                if (t.getType() == 2) {
                    itemView = new ItemWelfareAdd(context);
                    ((ItemWelfareAdd) itemView).setWelfare(t);
                } else {
                    itemView = new ItemWelfare(context);
                    ((ItemWelfare) itemView).setWelfare(t);
                }
                return itemView;
            }
        };

        // Only checked tags of type 1 are preselected. For example, type-1 children A checked, B
        // unchecked and C checked, followed by the add button, yield positions {0, 2}; the add
        // button is never preselected.
        Set<Integer> positionSet = new HashSet<>();
        for (int i = 0, len = wefareList.size(); i < len; i++) {
            Welfare w = wefareList.get(i);
            if (w.getType() == 1 && w.isChecked()) {
                positionSet.add(i);
            }
        }
        adapter.setSelectedList(positionSet);
        tlFlow.setAdapter(adapter);
        tlFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is used as an index into getChildren, so that list must line up
                // with the adapter's list.
                Welfare welfare = group.getChildren().get(position);
                if (welfare.getType() == 2) {
                    if (callback != null) {
                        callback.onAdd();
                    }
                    return false;
                } else {
                    boolean status = !welfare.isChecked();
                    welfare.setChecked(status);
                    group.getChildren().set(position, welfare);
                }
                return true;
            }
        });
    }

    public String getCode() {
        return group.getCode();
    }

    public Welfare getWelfare() {
        return this.group;
    }

    /**
     * Does nothing outside the "others" group. For example, three tags plus the add button give
     * size 4 and index 3, so the new tag lands at 3 and the button moves to 4.
     */
    public void setCustomWelfare(Welfare w) {
        if (group.getCode().equals("others")) {
            // insert before the trailing "add" button
            int index = group.getChildren().size() - 1;
            group.getChildren().add(index, w);
            adapter.notifyItemInserted(index);
        }
    }

    public interface OnAddListener {
        void onAdd();
    }
}
