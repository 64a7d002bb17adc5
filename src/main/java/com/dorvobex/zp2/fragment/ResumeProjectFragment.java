/*
 * Shows a resume's project entries as ItemInfo3 rows, each with a name, a sub-title, a description
 * and a date range, and opens EditProjectActivity for a tapped row or a new entry when editing is
 * allowed. setProjects only keeps the list until onCreateView has bound the views and set
 * dataReady; after that it redraws at once. refreshList clears and rebuilds all rows, storing each
 * position in the row's title so one listener can map any tap back to its index.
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
import com.dorvobex.zp2.model.ResumeProject;
import com.dorvobex.zp2.page.talent.EditProjectActivity;

import java.util.ArrayList;

public class ResumeProjectFragment extends TrackedPageActivity {

    /**
     * These views exist only after ButterKnife.bind in onCreateView, so refreshList must run after
     * it.
     */
    @BindView(R.id.projectList) LinearLayout llProject;
    @BindView(R.id.projectLine) ImageView ivLine;
    @BindView(R.id.addProject)  View vAddProject;

    /**
     * The per-row editable flag and tap handling use the current value, while the divider and add
     * button are set from it once in onCreateView.
     */
    private boolean                     editable = true;
    private ArrayList<ResumeProject>    projects;
    private ItemInfo3.ItemInfo3Listener          itemListener;
    /**
     * False until onCreateView finishes binding; it keeps setProjects from drawing into unbound
     * views.
     */
    private boolean                     dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the list reference and redraws now only when the view already exists.
     */
    public void setProjects(ArrayList<ResumeProject> projectList) {
        projects = projectList;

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
        final View rc = inflater.inflate(R.layout.frag_resume_project, null);

        ButterKnife.bind(this, rc);

        // Every row shares this listener; it parses the row's title, set to the position in
        // refreshList, so a row titled "3" opens index 3, and it does nothing while editable is
        // false.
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
            vAddProject.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            vAddProject.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addProject) void addProject() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * Passes the whole projects list under "projectList" and the selected position under "index".
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditProjectActivity.class);
        intent.putExtra("projectList", projects);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // Starting from an empty container means each refresh shows exactly the current list.
        llProject.removeAllViews();
        int count = 0;
        if (projects != null) {
            count = projects.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumeProject item = projects.get(idx);
                ItemInfo3.ItemInfo3Data data = new ItemInfo3.ItemInfo3Data();

                // The row's position goes into the title as text so the click listener can recover
                // it.
                data.title = String.valueOf(idx);

                data.info1 = item.getName();    // title
                data.info2 = item.getTitle();   // sub-title
                data.content = item.getDescription(); // description

                String bg = item.getBegin();
                String ed = item.getEnd();
                // Both ends are joined as "B~E"; unlike the career rows there is no to-now case.
                data.date = bg + "~" + ed;

                ItemInfo3 view = new ItemInfo3(activity);
                // The final flag is true only for the first row.
                view.setInfo(data, itemListener, editable, idx == 0);

                llProject.addView(view);
            }
        }

        // If projects is null or empty, count stays 0 and the container is hidden.
        if (count > 0) {
            llProject.setVisibility(View.VISIBLE);
        } else {
            llProject.setVisibility(View.GONE);
        }
    }

}
