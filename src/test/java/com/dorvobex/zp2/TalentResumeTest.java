/*
 * Robolectric tests that reach the resume entry screen from the talent's me tab and open the
 * online resume. They check that each section list holds as many rows as the logged-in account's
 * resume has entries. A section's row count is the number of child views in its container, and the
 * career list reaching one row is the sign that loading has finished. The second test recreates
 * the screen and checks that the career section is not added again.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.opens;
import static com.dorvobex.zp2.TalentFlows.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.zp2.page.talent.CloudResumeManagerActivity;
import com.dorvobex.zp2.page.talent.ResumeEntryActivity;
import com.dorvobex.zp2.page.talent.ResumeManagerActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** B7: the me tab's resume entry shows the online and file resumes; the online one is the server's resume by section. */
public class TalentResumeTest extends AppTest {

    static ResumeEntryActivity resumeEntry() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        // The resume entry sits on the me tab, so that tab is selected first.
        click(home.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        return opens(home, home.findViewById(R.id.resumeManager), ResumeEntryActivity.class);
    }

    static int rows(android.app.Activity a, int listId) {
        // Counts direct children only, so each row must be a single child view of its container.
        return ((ViewGroup) a.findViewById(listId)).getChildCount();
    }

    @Test
    public void onlineResumeShowsEverySectionOfTheServersResume() throws Exception {
        ResumeEntryActivity entry = resumeEntry();
        // The entry screen already shows completeness and the file resume count before any resume
        // screen opens.
        assertEquals(entry.getString(R.string.online_resume_num, "85%"), text(entry, R.id.onlineResumeNum));
        assertEquals(entry.getString(R.string.file_resume_count, 0), text(entry, R.id.fileResumeCount));
        ResumeManagerActivity resume = opens(entry, entry.findViewById(R.id.onlineResume), ResumeManagerActivity.class);
        // Rows arrive after a load, so the first section's count is awaited before anything is
        // read.
        waitUntil(() -> rows(resume, R.id.careerList) == 1);
        assertEquals("张伟", text(resume, R.id.name));
        assertEquals("Java开发工程师 | Android开发工程师", text(resume, R.id.expectJob));
        assertEquals("热爱技术，做事踏实。", text(resume, R.id.resumeSelfJudgeTxt));
        // The counts are joined into one string so a mismatch shows all six sections at once:
        // career, education, skill, project, prize and training.
        assertEquals("1 1 1 0 0 0", rows(resume, R.id.careerList) + " " + rows(resume, R.id.eduList) + " " + rows(resume, R.id.skillList)
                + " " + rows(resume, R.id.projectList) + " " + rows(resume, R.id.prizeList) + " " + rows(resume, R.id.trainingList));
        // The first career row shows the company in its info2 view.
        assertEquals("深圳某科技有限公司", ((TextView) ((ViewGroup) resume.findViewById(R.id.careerList)).getChildAt(0).findViewById(R.id.info2))
                .getText().toString());
        opens(entry, entry.findViewById(R.id.fileResume), CloudResumeManagerActivity.class);
    }

    @Test
    public void aRecreatedOnlineResumeShowsEachSectionOnceWithItsRows() throws Exception {
        ResumeEntryActivity entry = resumeEntry();
        click(entry.findViewById(R.id.onlineResume));
        // Built through a controller rather than launch so the same screen can be recreated.
        ActivityController<ResumeManagerActivity> screen = Robolectric.buildActivity(ResumeManagerActivity.class, nextStarted(entry)).setup();
        waitUntil(() -> rows(screen.get(), R.id.careerList) == 1);
        screen.recreate();
        // Recreation loads the resume again, so the wait repeats.
        waitUntil(() -> rows(screen.get(), R.id.careerList) == 1);
        // A single child in resumeCareer means recreating did not add the career section a second
        // time.
        assertEquals(1, rows(screen.get(), R.id.resumeCareer));
    }
}
