/*
 * Lists a resume's skills as ItemInfo1 rows, each with the skill name and a line built from its
 * level and duration, and sends taps and the add button to EditSkillActivity when editing is
 * allowed. setSkills holds the list until onCreateView has bound the views and set dataReady, then
 * redraws on every later call. refreshList rebuilds all rows, storing each position in the row's
 * title for the shared listener to parse.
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
import com.dorvobex.zp2.model.ResumeSkill;
import com.dorvobex.zp2.page.talent.EditSkillActivity;

import java.util.ArrayList;

public class ResumeSkillFragment extends TrackedPageActivity {

    /**
     * Populated by ButterKnife in onCreateView; refreshList depends on these being bound.
     */
    @BindView(R.id.skillList) LinearLayout llSkill;
    @BindView(R.id.skillLine) ImageView ivLine;
    @BindView(R.id.addSkill)  View vAddSkill;

    /**
     * Unlike the other lists this starts false, so rows stay read-only and the add controls hidden
     * unless setEditable(true) runs before onCreateView.
     */
    private boolean                 editable;
    private ArrayList<ResumeSkill>  skills;
    private ItemInfo1.ItemInfo1Listener      itemListener;
    /**
     * Defaults to false; onCreateView sets it after binding so setSkills may redraw from then on.
     */
    private boolean                 dataReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the list as given; an immediate redraw happens only once the view is built.
     */
    public void setSkills(ArrayList<ResumeSkill> skillList) {
        skills = skillList;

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
        View rc = inflater.inflate(R.layout.frag_resume_skill, null);

        ButterKnife.bind(this, rc);

        // The single row listener converts the tapped row's title back to a position, for example
        // "0" opens index 0, and is inert while editable is false.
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
            vAddSkill.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            vAddSkill.setVisibility(View.GONE);
        }

        dataReady = true;
        refreshList();

        return rc;
    }

    @OnClick(R.id.addSkill) void addSkill() {
        // -1 opens the editor for a new entry
        openEditor(-1);
    }

    /**
     * Sends the skills list under "skillList" and the position under "index".
     */
    private void openEditor(int index) {
        Intent intent = new Intent(activity, EditSkillActivity.class);
        intent.putExtra("skillList", skills);
        intent.putExtra("index", index);

        startActivity(intent);
    }

    public void refreshList() {
        // Old rows are removed first so each call reflects only the current list.
        llSkill.removeAllViews();
        int count = 0;
        if (skills != null) {
            count = skills.size();
            for (int idx = 0; idx < count; ++idx) {
                ResumeSkill item = skills.get(idx);
                ItemInfo1.ItemInfo1Data data = new ItemInfo1.ItemInfo1Data();

                // The title holds the position as text for the listener, not a visible heading.
                data.title = String.valueOf(idx);
                data.name = item.getName();

                String lv = item.getLevel();
                String skill = lv;
                // Level, two spaces, duration and the skill_month string, so level L with duration
                // 24 gives "L  24" followed by that string.
                skill = skill + "  " + item.getDuration() + getString(R.string.skill_month);
                data.info = skill;

                ItemInfo1 view = new ItemInfo1(activity);
                view.setInfo(data, itemListener, editable, idx == 0);

                llSkill.addView(view);
            }
        }

        // A null or empty list keeps count at 0 and hides the container.
        if (count > 0) {
            llSkill.setVisibility(View.VISIBLE);
        } else {
            llSkill.setVisibility(View.GONE);
        }
    }

}
