/*
 * Tests the file resume manager opened from the resume entry screen. A text file written to the
 * cache dir is given back as the document picker's result, and the test waits for its row. The row
 * is renamed through the input dialog, previewed from the server, then deleted, and the list and
 * the server must both end empty. The entry screen's resume count is checked after the upload and
 * after the removal. The second test hands over a file of another type and expects a tip dialog,
 * with nothing uploaded.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.answer;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.opens;
import static com.dorvobex.zp2.TalentFlows.rows;
import static com.dorvobex.zp2.TalentFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.page.TxtActivity;
import com.dorvobex.zp2.page.talent.CloudResumeManagerActivity;
import com.dorvobex.zp2.page.talent.ResumeEntryActivity;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.InputDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** B9: file resumes are uploaded (through the Qiniu stand-in to the server), renamed, previewed from the server and removed. */
public class TalentCloudResumeTest extends AppTest {

    /**
     * Writes the text as GBK bytes into the app cache dir and returns a file Uri, the form a
     * picker result carries. The preview later has to show this same Chinese text.
     */
    static Uri file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("GBK"));
        out.close();
        return Uri.fromFile(f);
    }

    /**
     * Idles the main looper first so the list has laid out its children. The index skips header
     * views, so i counts data rows; getChildAt only reaches children that are laid out.
     */
    static View row(ListView list, int i) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    @Test
    public void aFileResumeIsUploadedRenamedPreviewedAndRemoved() throws Exception {
        ResumeEntryActivity entry = TalentResumeTest.resumeEntry();
        CloudResumeManagerActivity files = opens(entry, entry.findViewById(R.id.fileResume), CloudResumeManagerActivity.class);
        final ListView list = (ListView) files.findViewById(R.id.fileResumeList);
        // The empty view shows once the first load finishes, so the steps below start from a
        // loaded, empty list.
        waitUntil(() -> files.findViewById(R.id.empty).isShown());

        click(files.findViewById(R.id.uploadFile));
        Intent pick = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // answer delivers the file Uri as a RESULT_OK reply to the picker request, and the manager
        // then uploads it.
        answer(files, pick, new Intent().setData(file("张伟简历.txt", "张伟 Java开发 五年经验")));
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("张伟简历.txt", ((CloudResume) rows(list).get(0)).getFile_name());
        // The entry screen's counter updates while the manager is on top of it.
        assertEquals(entry.getString(R.string.file_resume_count, 1), text(entry, R.id.fileResumeCount));

        InputDialog rename = opened(row(list, 0).findViewById(R.id.fileEdit), InputDialog.class);
        // The rename dialog shows the name without its extension. The wait below shows that .txt
        // is added back on save.
        assertEquals("张伟简历", ((EditText) rename.findViewById(R.id.inputContent)).getText().toString());
        ((EditText) rename.findViewById(R.id.inputContent)).setText("张伟-Java");
        click(rename.findViewById(R.id.confirmBtn));
        waitUntil(() -> "张伟-Java.txt".equals(((CloudResume) rows(list).get(0)).getFile_name()));

        click(row(list, 0));
        Intent preview = shadowOf(files).getNextStartedActivity();
        TxtActivity viewer = launch(TxtActivity.class, preview);
        // The viewer loads the file's text from the server, so the text is polled for.
        waitUntil(() -> "张伟 Java开发 五年经验".equals(text(viewer, R.id.txt)));

        // Opens the trash confirm dialog on the first row and confirms it, which deletes the file.
        click(opened(row(list, 0).findViewById(R.id.fileTrush), ConfirmDialog.class).findViewById(R.id.confirmBtn));
        waitUntil(() -> rows(list).isEmpty() && files.findViewById(R.id.empty).isShown());
        assertEquals(entry.getString(R.string.file_resume_count, 0), text(entry, R.id.fileResumeCount));
        // Also checks the server's own list, by looking for an empty data array in its body.
        assertTrue(TalentFlows.api(com.dorvobex.zp2.setting.APIConfig.API.GetCloudResumes).contains("\"data\":[]"));
    }

    @Test
    public void aFileOfAnotherTypeIsNotUploaded() throws Exception {
        // A login alone is enough to open the manager directly, without the resume entry screen.
        login("13800000001", "talent123");
        CloudResumeManagerActivity files = launch(CloudResumeManagerActivity.class, new Intent());
        click(files.findViewById(R.id.uploadFile));
        answer(files, shadowOf(files).getNextStartedActivity(), new Intent().setData(file("cv.exe", "MZ")));
        ConfirmDialog tip = TalentFlows.shown(ConfirmDialog.class);
        // The tip shows the extension message, and the server list stays empty.
        assertEquals(files.getString(R.string.upload_cloud_resume_ext_name), text(tip, R.id.content));
        assertTrue(TalentFlows.api(com.dorvobex.zp2.setting.APIConfig.API.GetCloudResumes).contains("\"data\":[]"));
    }
}
