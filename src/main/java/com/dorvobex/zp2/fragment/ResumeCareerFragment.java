/*
 * Shows a resume's work-history entries as a vertical list of ItemInfo3 rows and, when editing is
 * allowed, sends row taps and the add button to EditCareerActivity. The list can arrive before or
 * after the view exists: setCareers only stores it until onCreateView has bound the views and set
 * dataReady, and after that each setCareers redraws at once. refreshList rebuilds every row from
 * scratch. Each row's title field holds its list position as text, so one shared click listener
 * can map a tap back to an index.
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
import com.dorvobex.zp2.adapteritem.ItemInfo3;
import com.dorvobex.zp2.model.ResumeWorking;
import com.dorvobex.zp2.page.talent.EditCareerActivity;
import com.dorvobex.zp2.setting.SettingOptions;

import java.util.ArrayList;

public class ResumeCareerFragment extends TrackedPageActivity {

    /**
     * Bound by ButterKnife in onCreateView and null before that, so refreshList must not run
     * earlier.
     */
    @BindView(R.id.careerList) LinearLayout llCareer;
    @BindView(R.id.careerLine) ImageView ivLine;
    @BindView(R.id.addCareer) View vAddCareer;

    /**
     * Clicks and refreshes read this each time, but the divider and add button follow it only
     * once, in onCreateView, so set it before the view is created for them to match.
     */
    private boolean                     editable = true;
    private ArrayList<ResumeWorking>    careers;
    private ItemInfo3.ItemInfo3Listener          itemListener;
    /**
     * Set to true in onCreateView after binding, so setCareers never redraws into views that are
     * not yet bound.
     */
    private boolean                     dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the reference as given; the rows are redrawn now only if the view already exists,
     * otherwise onCreateView draws them later.
     */
    public void setCareers(ArrayList<ResumeWorking> careerList) {
        this.careers = careerList;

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
        View rc = inflater.inflate(R.layout.frag_resume_career, null);

        ButterKnife.bind(this, rc);

        // One listener serves every row and turns the row's title back into the index written in
        // refreshList, for example the third row carries "2" and opens the editor at index 2; taps
        // do nothing while editable is false.
        itemListener = new ItemInfo3.ItemInfo3Listener() {
            @Override
            public void onInfoClick(ItemInfo3.ItemInfo3Data data) {
                if (editable) {
                    int idx = Integer.parseInt(data.title);
                    openEditor(idx);
                }
            }
        };

        if (editable) {
            ivLine.setVisibility(View.VISIBLE);
            vAddCareer.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            vAddCareer.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addCareer) void addCareer() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * Passes the whole careers list under "careerList" and the chosen position under "index", so
     * the editor receives the list and the position together.
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditCareerActivity.class);
        intent.putExtra("careerList", careers);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // Clearing first makes each call a full rebuild, so repeated refreshes never stack
        // duplicate rows.
        llCareer.removeAllViews();
        int count = 0;
        if (careers != null) {
            count = careers.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumeWorking item = careers.get(idx);
                ItemInfo3.ItemInfo3Data data = new ItemInfo3.ItemInfo3Data();

                // The position, not a real title, is stored here for the click listener to parse
                // back.
                data.title = String.valueOf(idx);
                // With begin B the range reads "B~" followed by the to_now string when isToToday
                // is true, otherwise "B~E" with end E.
                String duration = item.getBegin() + "~";
                if (item.isToToday()) {
                    duration += getString(R.string.to_now);
                } else {
                    duration += item.getEnd();
                }
                data.date = duration;

                String title = item.getTitle();
                // The job-type label comes from SettingOptions.jobTypes, looked up by the entry's
                // type, and follows the title after " | ".
                String jobType = SettingOptions.jobTypes.get(item.getType());
                title += " | " + jobType;
                data.info1 = title;

                data.info2 = item.getName();
                data.content = item.getDescription();

                ItemInfo3 view = new ItemInfo3(activity);
                // The last argument is true only for the first row, at idx 0.
                view.setInfo(data, itemListener, editable, idx == 0);

                llCareer.addView(view);
            }
        }

        // A null or empty list leaves count at 0 and hides the whole container.
        if (count > 0) {
            llCareer.setVisibility(View.VISIBLE);
        } else {
            llCareer.setVisibility(View.GONE);
        }
    }

}
