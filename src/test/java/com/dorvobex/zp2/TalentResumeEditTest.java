/*
 * Exercises every resume-section editor from the online resume page for the seeded talent, who
 * starts with one career entry. onlineResume signs in, opens the page and waits for that entry;
 * opens launches an editor from a row or add button, the editor fills fields with type, choose and
 * month, and save waits until it finishes. After all seven editors save, the server resume and the
 * page's row counts are each compared with one expected string, then the career entry is removed
 * through its confirm dialog. The second test checks that a missing name and an end before the
 * start are refused without saving.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.choose;
import static com.dorvobex.zp2.TalentFlows.month;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.opens;
import static com.dorvobex.zp2.TalentFlows.text;
import static com.dorvobex.zp2.TalentFlows.type;
import static com.dorvobex.zp2.TalentResumeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorvobex.zp2.page.talent.EditCareerActivity;
import com.dorvobex.zp2.page.talent.EditEduActivity;
import com.dorvobex.zp2.page.talent.EditPrizeActivity;
import com.dorvobex.zp2.page.talent.EditProjectActivity;
import com.dorvobex.zp2.page.talent.EditSelfJudgeActivity;
import com.dorvobex.zp2.page.talent.EditSkillActivity;
import com.dorvobex.zp2.page.talent.EditTrainingActivity;
import com.dorvobex.zp2.page.talent.ResumeManagerActivity;
import com.dorvobex.zp2.widget.ConfirmDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B8: each resume section's editor adds, changes or removes an entry on the server, and the online resume shows it. */
public class TalentResumeEditTest extends AppTest {

    /**
     * Logs in before launching so the page loads this talent's resume; returns once the career
     * list shows its one seeded row, so later counts start from a known state.
     */
    static ResumeManagerActivity onlineResume() throws Exception {
        login("13800000001", "talent123");
        ResumeManagerActivity resume = launch(ResumeManagerActivity.class, new Intent());
        waitUntil(() -> rows(resume, R.id.careerList) == 1);
        return resume;
    }

    /**
     * Editors finish themselves after a good save; a refused save would leave this wait timing out
     * instead of passing.
     */
    static void save(Activity editor) throws Exception {
        click(editor.findViewById(R.id.save));
        waitUntil(editor::isFinishing);
    }

    /**
     * Returns child i, counting from 0, of a section's list container.
     */
    static android.view.View row(Activity a, int listId, int i) {
        return ((ViewGroup) a.findViewById(listId)).getChildAt(i);
    }

    @Test
    public void everySectionIsAddedChangedAndRemoved() throws Exception {
        ResumeManagerActivity resume = onlineResume();
        // Opening the existing career row edits that entry, so its title is replaced rather than a
        // second one added.
        EditCareerActivity career = opens(resume, row(resume, R.id.careerList, 0), EditCareerActivity.class);
        type(career, R.id.careerJob, "高级Java开发工程师");
        save(career);
        EditEduActivity edu = opens(resume, resume.findViewById(R.id.addEdu), EditEduActivity.class);
        type(edu, R.id.eduSchool, "清华大学");
        // Choosing by the edu_6 label must store level 6, as the server check below expects.
        choose(edu, R.id.eduLevelView, edu.getString(R.string.edu_6));
        type(edu, R.id.eduMajor, "软件工程");
        month(edu, R.id.eduStartView, "2014", "09");
        month(edu, R.id.eduEndView, "2017", "07");
        save(edu);
        EditPrizeActivity prize = opens(resume, resume.findViewById(R.id.addPrize), EditPrizeActivity.class);
        type(prize, R.id.prizeName, "年度优秀员工");
        month(prize, R.id.prizeDateView, "2016", "12");
        save(prize);
        EditProjectActivity project = opens(resume, resume.findViewById(R.id.addProject), EditProjectActivity.class);
        type(project, R.id.projectName, "订单系统");
        type(project, R.id.projectJob, "后端负责人");
        type(project, R.id.projectContent, "重构下单流程");
        month(project, R.id.projectStartView, "2015", "03");
        month(project, R.id.projectEndView, "2016", "06");
        save(project);
        EditSkillActivity skill = opens(resume, resume.findViewById(R.id.addSkill), EditSkillActivity.class);
        type(skill, R.id.skillName, "MySQL");
        type(skill, R.id.skillPeriod, "4");
        choose(skill, R.id.skillLevelView, skill.getString(R.string.skill_3));
        save(skill);
        EditTrainingActivity training = opens(resume, resume.findViewById(R.id.addTraining), EditTrainingActivity.class);
        type(training, R.id.trainingName, "架构师培训");
        month(training, R.id.trainingStartView, "2016", "03");
        month(training, R.id.trainingEndView, "2016", "05");
        save(training);
        EditSelfJudgeActivity self = opens(resume, resume.findViewById(R.id.resumeSelfJudge), EditSelfJudgeActivity.class);
        type(self, R.id.selfJudgeContent, "踏实，爱钻研。");
        save(self);

        JSONObject server = TalentFlows.serverResume().getJSONObject("resume");
        // Education and skill are read at index 1 because, per the counts below, each ends with
        // two entries and the new one is second; the other sections are read at index 0.
        assertEquals("高级Java开发工程师 清华大学 6 年度优秀员工 2016-12 订单系统 MySQL 3 架构师培训 踏实，爱钻研。",
                server.getJSONArray("working").getJSONObject(0).getString("title") + " " + server.getJSONArray("education").getJSONObject(1).getString("name")
                + " " + server.getJSONArray("education").getJSONObject(1).getInt("level") + " " + server.getJSONArray("prize").getJSONObject(0).getString("name")
                + " " + server.getJSONArray("prize").getJSONObject(0).getString("begin") + " " + server.getJSONArray("project").getJSONObject(0).getString("name")
                + " " + server.getJSONArray("skill").getJSONObject(1).getString("name") + " " + server.getJSONArray("skill").getJSONObject(1).getInt("code")
                + " " + server.getJSONArray("training").getJSONObject(0).getString("name") + " " + server.getString("evaluation"));
        // Career stays at 1 after its edit, education and skill reach 2, and prize, project and
        // training show 1 each.
        assertEquals("1 2 1 1 2 1", rows(resume, R.id.careerList) + " " + rows(resume, R.id.eduList) + " " + rows(resume, R.id.prizeList)
                + " " + rows(resume, R.id.projectList) + " " + rows(resume, R.id.skillList) + " " + rows(resume, R.id.trainingList));
        assertEquals("踏实，爱钻研。", text(resume, R.id.resumeSelfJudgeTxt));

        career = opens(resume, row(resume, R.id.careerList, 0), EditCareerActivity.class);
        // Removal goes through a confirm dialog; the editor finishes only after its confirm
        // button.
        click(opened(career.findViewById(R.id.remove), ConfirmDialog.class).findViewById(R.id.confirmBtn));
        waitUntil(career::isFinishing);
        assertEquals(0, TalentFlows.serverResume().getJSONObject("resume").getJSONArray("working").length());
        assertEquals(0, rows(resume, R.id.careerList));
    }

    @Test
    public void editorsRefuseAMissingNameAndAnEndBeforeTheStart() throws Exception {
        ResumeManagerActivity resume = onlineResume();
        EditPrizeActivity prize = opens(resume, resume.findViewById(R.id.addPrize), EditPrizeActivity.class);
        click(prize.findViewById(R.id.save));
        // Saving with no name shows the prize-name toast.
        assertEquals(prize.getString(R.string.prize_name_empty), ShadowToast.getTextOfLatestToast());
        EditTrainingActivity training = opens(resume, resume.findViewById(R.id.addTraining), EditTrainingActivity.class);
        type(training, R.id.trainingName, "架构师培训");
        month(training, R.id.trainingStartView, "2016", "03");
        // An end of 2015-05 before the start of 2016-03 must be refused.
        month(training, R.id.trainingEndView, "2015", "05");
        click(training.findViewById(R.id.save));
        assertEquals(training.getString(R.string.training_end_wrong), ShadowToast.getTextOfLatestToast());
        // Both refused editors stay open, and nothing reaches the server's training list.
        assertFalse(prize.isFinishing() || training.isFinishing());
        assertEquals(0, TalentFlows.serverResume().getJSONObject("resume").getJSONArray("training").length());
    }
}
