/*
 * Checks two progress dialogs on real screens. The Loading dialog is shown as soon as the notice
 * list opens and is hidden once its two rows arrive. The NumberProgressDialog shown for a picked
 * file must end hidden, with its text at 100%, once the upload adds a row to the resume list.
 */
package com.dorvobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.tools.widget.Loading;
import com.dorvobex.tools.widget.NumberProgressDialog;
import com.dorvobex.zp2.LoggedInTalentTest;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.SysNoticeActivity;
import com.dorvobex.zp2.page.talent.CloudResumeManagerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** F4: the loading dialog covers a list's first load; the percent dialog follows a file upload to its end. */
public class LoadingDialogsTest extends LoggedInTalentTest {

    /**
     * Returns the last shown dialog of the given type, or null if there is none; the isInstance
     * check guards the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? (T) d : found;
        }
        return found;
    }

    @Test
    public void theLoadingDialogCoversTheFirstLoad() throws Exception {
        SysNoticeActivity page = launch(SysNoticeActivity.class, new Intent());
        // Read right after launch, so the dialog must already be shown before any answer arrives.
        Loading loading = shown(Loading.class);
        assertNotNull(loading);
        ListView rows = ((SuperListview) page.findViewById(R.id.list)).getList();
        waitUntil(() -> rows.getCount() == 2);
        // Dismissed dialogs stay in the shown list, so isShowing tells whether this one was
        // closed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void thePercentDialogFollowsAnUploadToItsEnd() throws Exception {
        CloudResumeManagerActivity page = launch(CloudResumeManagerActivity.class, new Intent());
        // Lets the first list load finish, so before counts only the resumes already on the
        // server.
        settle();
        ListView rows = page.findViewById(R.id.fileResumeList);
        int before = rows.getCount();
        File cv = new File(page.getCacheDir(), "cv.pdf");
        try (FileOutputStream out = new FileOutputStream(cv)) {
            // A 300 KiB (307200-byte) file of zeros, uploaded as the resume.
            out.write(new byte[300 * 1024]);
        }
        click(page.findViewById(R.id.uploadFile));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cv)));
        // A new row means the upload finished and the list was refreshed.
        waitUntil(() -> rows.getCount() == before + 1);
        NumberProgressDialog percent = shown(NumberProgressDialog.class);
        assertNotNull(percent);
        assertFalse(percent.isShowing());
        // The text shows the last percentage reported; the id comes from the tools library's R.
        assertEquals("100%", ((TextView) percent.findViewById(com.dorvobex.tools.R.id.progress)).getText().toString());
    }
}
