/*
 * Checks that the HR info page shows the signed-in HR's name, hides the licence prompt once the
 * licence has passed, and links to the enterprise detail. The page must refuse a blank name with
 * the name hint toast. A valid name plus a newly picked avatar is saved into the stored BaseEnt
 * and finishes the page.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.enterprise.EntBaseinfoActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C7: the HR's own name and avatar (nothing in the app starts this page: it is opened directly). */
public class EntBaseinfoTest extends EntAppTest {

    @Test
    public void savesTheHrNameAndAvatar() throws Exception {
        login("13900000001", "hr123456");
        EntBaseinfoActivity page = launch(EntBaseinfoActivity.class, new Intent());
        assertEquals("陈经理", text(page, R.id.name));
        assertEquals(View.GONE, page.findViewById(R.id.toEntVerify).getVisibility());   // licence passed
        click(page.findViewById(R.id.toEntDetail));
        assertEquals(EntDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        click(page.findViewById(R.id.avatarView));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemList)).getChildAt(1));
        EntRegisterTest.pickPhoto(page);
        settle();
        // Two spaces count as no name: the save is refused with the hint toast and the page stays
        // open.
        EntRegisterTest.type(page, R.id.name, "  ");
        click(page.findViewById(R.id.save));
        assertEquals(page.getString(R.string.ent_hr_name_hint), ShadowToast.getTextOfLatestToast());
        EntRegisterTest.type(page, R.id.name, "陈总监");
        click(page.findViewById(R.id.save));
        waitUntil(page::isFinishing);
        BaseEnt be = BaseEnt.load();
        assertEquals("陈总监", be.getTalent_name());
        // The avatar is kept as an uploaded file URL under the avatar path for h-2001, not as the
        // local photo picked.
        assertTrue(be.getAvatar_url().startsWith("http://127.0.0.1:18080/qiniu/files/avatar/h-2001/"));
    }
}
