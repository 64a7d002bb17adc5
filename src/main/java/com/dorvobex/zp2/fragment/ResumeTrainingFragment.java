/*
 * Lists a resume's training entries as ItemInfo1 rows, each pairing a begin~end range with the
 * training name, and opens EditTrainingActivity for a tapped row or for a new entry when editing
 * is allowed. setTrainings stores the list and redraws only after onCreateView has bound the views
 * and set dataReady, so it can safely be called before the view exists. refreshList rebuilds every
 * row and writes its position into the title, which the shared listener turns back into the index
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
import com.dorvobex.zp2.model.ResumeTraining;
import com.dorvobex.zp2.page.talent.EditTrainingActivity;

import java.util.ArrayList;

public class ResumeTrainingFragment extends TrackedPageActivity {

    /**
     * Bound in onCreateView; before that these are null and refreshList must not run.
     */
    @BindView(R.id.trainingList) LinearLayout llTraining;
    @BindView(R.id.trainingLine) ImageView ivLine;
    @BindView(R.id.addTraining)  View vAddTraining;

    /**
     * Each tap and refresh read it afresh, but the divider and add button follow it only at
     * onCreateView time.
     */
    private boolean                     editable = true;
    private ArrayList<ResumeTraining>   trainings;
    private ItemInfo1.ItemInfo1Listener          itemListener;
    /**
     * Marks that binding is done; until onCreateView sets it, setTrainings only stores the list.
     */
    private boolean                     dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list is kept by reference and redrawn right away only when the view already exists.
     */
    public void setTrainings(ArrayList<ResumeTraining> trainingList) {
        trainings = trainingList;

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
        View rc = inflater.inflate(R.layout.frag_resume_training, null);

        ButterKnife.bind(this, rc);

        // Shared by every row: it parses the title written in refreshList, so the row titled "2"
        // opens index 2; taps are ignored when editable is false.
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
            ivLine.setVisibility(View.VISIBLE);
            vAddTraining.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            vAddTraining.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addTraining) void addTraining() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * The whole trainings list goes under "trainingList" and the position under "index".
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditTrainingActivity.class);
        intent.putExtra("trainingList", trainings);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // Clearing before rebuilding means repeated refreshes show each entry once.
        llTraining.removeAllViews();
        int count = 0;
        if (trainings != null) {
            count = trainings.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumeTraining item = trainings.get(idx);
                ItemInfo1.ItemInfo1Data data = new ItemInfo1.ItemInfo1Data();

                // The position is kept as text for the click listener rather than shown as a
                // title.
                data.title = String.valueOf(idx);

                String duration = item.getBegin();
                // Begin B and end E become "B~E", shown in the name slot, while the training's
                // name goes to info.
                duration = duration + "~" + item.getEnd();
                data.name = duration;

                String name = item.getName();
                data.info = name;

                ItemInfo1 view = new ItemInfo1(activity);
                // The last argument is true only at idx 0.
                view.setInfo(data, itemListener, editable, idx == 0);

                llTraining.addView(view);
            }
        }

        // With no trainings, or a null list, the container is hidden.
        if (count > 0) {
            llTraining.setVisibility(View.VISIBLE);
        } else {
            llTraining.setVisibility(View.GONE);
        }
    }

}
