/*
 * Lists a resume's education entries as ItemInfo2 rows and, when editing is allowed, opens
 * EditEduActivity for a tapped row or for a new entry. setEducations stores the list and redraws
 * only once dataReady shows that onCreateView has bound the views, so it works whether it is
 * called before or after the view exists. refreshList clears and rebuilds every row, putting each
 * row's position into its title so the shared listener can recover the index. The row text depends
 * on the education level, which selects between a label alone and the major joined with the label.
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
import com.dorvobex.zp2.adapteritem.ItemInfo2;
import com.dorvobex.zp2.model.ResumeEducation;
import com.dorvobex.zp2.page.talent.EditEduActivity;
import com.dorvobex.zp2.setting.SettingOptions;

import java.util.ArrayList;

public class ResumeEduFragment extends TrackedPageActivity {

    /**
     * Null until ButterKnife.bind runs in onCreateView, which is why refreshList is gated by
     * dataReady.
     */
    @BindView(R.id.eduList) LinearLayout llEdu;
    @BindView(R.id.eduLine) ImageView ivLine;
    @BindView(R.id.addEdu)  View vAddEdu;

    /**
     * Read again on each tap and refresh, but the divider and add button are shown or hidden only
     * in onCreateView.
     */
    private boolean                     editable = true;
    private ArrayList<ResumeEducation>  educations;
    private ItemInfo2.ItemInfo2Listener          itemListener;
    /**
     * Flips to true only after binding in onCreateView; before that, setEducations just keeps the
     * list.
     */
    private boolean                     dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list is kept by reference; a redraw happens immediately only when the view is already
     * built.
     */
    public void setEducations(ArrayList<ResumeEducation> eduList) {
        educations = eduList;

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
        View rc = inflater.inflate(R.layout.frag_resume_edu, null);

        ButterKnife.bind(this, rc);

        // Shared by all rows: it parses the title set in refreshList back to a position, so the
        // first row ("0") opens index 0; it is ignored when editable is false.
        itemListener = new ItemInfo2.ItemInfo2Listener() {
            @Override
            public void onInfoClick(ItemInfo2.ItemInfo2Data data) {
                if (editable) {
                    int idx = Integer.parseInt(data.title);
                    openEditor(idx);
                }
            }
        };

        if (editable) {
            ivLine.setVisibility(View.VISIBLE);
            vAddEdu.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            vAddEdu.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addEdu) void addTraining() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * Sends the current educations list under "eduList" and the position under "index"; a tap on a
     * row gives its position, the add button gives -1.
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditEduActivity.class);
        intent.putExtra("eduList", educations);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // Removing old rows first keeps repeated calls from adding the same entries twice.
        llEdu.removeAllViews();
        int count = 0;
        if (educations != null) {
            count = educations.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumeEducation item = educations.get(idx);
                ItemInfo2.ItemInfo2Data data = new ItemInfo2.ItemInfo2Data();

                // The row title carries the list position as text for the click listener rather
                // than anything shown from the entry.
                data.title = String.valueOf(idx);
                String duration = item.getBegin();
                String end = item.getEnd();
                // Start and end are joined with a tilde, so begin B and end E give "B~E".
                data.date = duration + "~" + end;
                data.name = item.getName();

                // The level is converted to a string because both the checks below and the
                // SettingOptions.educations lookup use string keys.
                String lvStr = String.valueOf(item.getLevel());
                String major = item.getMajor();
                String title = null;
                // Levels "1" and "2" show only their label; any other level shows the major first,
                // for example level 4 with major M becomes "M | " plus the label stored for "4".
                if (lvStr.equals("1") || lvStr.equals("2")) {
                    title = SettingOptions.educations.get(lvStr);
                } else {
                    String lv = SettingOptions.educations.get(lvStr);
                    title = major + " | " + lv;
                }
                data.info = title;

                ItemInfo2 view = new ItemInfo2(activity);
                // The final flag is true only for the row at index 0.
                view.setInfo(data, itemListener, editable, idx == 0);

                llEdu.addView(view);
            }
        }

        // count stays 0 when educations is null or empty, and the container is then hidden.
        if (count > 0) {
            llEdu.setVisibility(View.VISIBLE);
        } else {
            llEdu.setVisibility(View.GONE);
        }
    }

}
