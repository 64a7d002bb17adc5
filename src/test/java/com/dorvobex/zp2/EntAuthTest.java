/*
 * Checks licence submission by the second seed HR, whose home shows the not-authenticated panel,
 * and the auth result page in its pending and rejected states. After a photo is picked and sent,
 * the home hides the panel and loads the first job's talents. The me tab's auth entry then opens
 * the result page in the submit state. Its button closes the page and leaves the resumes tab
 * visible.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.zp2.page.enterprise.AuthResultActivity;
import com.dorvobex.zp2.page.enterprise.EntAuthActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C5: the licence sent from the home of an enterprise without one, and the auth status page. */
public class EntAuthTest extends EntAppTest {

    @Test
    public void licenceFromTheHomeMakesTheStatusPending() throws Exception {
        EntMainActivity main = launch(EntMainActivity.class, login("13900000002", "hr123456"));
        waitUntil(() -> main.findViewById(R.id.mainNotAuth).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.authEnt));
        EntAuthActivity auth = launch(EntAuthActivity.class, nextStarted(main));
        click(auth.findViewById(R.id.auth_pic));
        // Takes the second row of the picker dialog, then pickPhoto supplies the image for the
        // licence.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemList)).getChildAt(1));
        EntRegisterTest.pickPhoto(auth);
        // The next-step button is clicked only once it is selected, which happens after a photo is
        // in place.
        waitUntil(() -> auth.findViewById(R.id.ent_next_step3).isSelected());
        click(auth.findViewById(R.id.ent_next_step3));
        waitUntil(auth::isFinishing);
        // the home drops the licence panel and lists talents of the first job
        waitUntil(() -> "(1)".equals(text(main, R.id.tbAllCnt)) && "李娜/candidate".equals(EntHomeTest.names(main, R.id.allList)));
        assertEquals(View.GONE, main.findViewById(R.id.mainNotAuth).getVisibility());

        click(main.findViewById(R.id.entMainTab).findViewWithTag("TAB_ENT"));
        click(main.findViewById(R.id.auth));
        Intent status = nextStarted(main);
        assertEquals("submit", status.getStringExtra("auth"));
        AuthResultActivity result = launch(AuthResultActivity.class, status);
        assertEquals(result.getString(R.string.ent_auth_pending), text(result, R.id.authResult));
        click(result.findViewById(R.id.btn));
        assertTrue(result.isFinishing());
        // Closing the result page must land the home on its resumes tab, not on the me tab it was
        // opened from.
        assertTrue(main.getFragmentManager().findFragmentByTag("TAB_RESUMES").isVisible());
    }

    @Test
    public void aRejectedLicenceOffersToSendAnother() throws Exception {
        login("13900000002", "hr123456");
        // The page is launched directly with auth set to rejected. Its button then leads back to
        // EntAuthActivity to send another licence.
        AuthResultActivity result = launch(AuthResultActivity.class,
                new Intent().putExtra("auth", "rejected"));
        assertEquals(result.getString(R.string.ent_auth_fail), text(result, R.id.authResult));
        click(result.findViewById(R.id.btn));
        assertEquals(EntAuthActivity.class.getName(), nextStarted(result).getComponent().getClassName());
    }
}
