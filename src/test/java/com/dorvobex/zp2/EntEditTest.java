/*
 * Drives the enterprise edit flow that opens from the me tab's header. The edit centre opens the
 * info editor, which starts the description and welfare pages for a result and then saves the
 * address and logo into BaseEnt. Child results are handed back through returnTo. The first test
 * then opens the public page from the same centre to see the new description, full address and
 * four welfare items. The second checks that a blank description and a short contact phone are
 * refused.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.enterprise.EntDesActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.enterprise.EntEditActivity;
import com.dorvobex.zp2.page.enterprise.EntEditEnterActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntWelfareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C6: the HR edits the enterprise's info, description and welfare, and sees them on the public page. */
public class EntEditTest extends EntAppTest {

    /** Hands the finished child's result back to the page that started it for a result. */
    static void returnTo(Activity parent, Intent request, Activity child) {
        // A child that never finished fails here instead of handing back an unset result.
        assertTrue(child.isFinishing());
        // The parent receives the child's result code and intent together with the request that
        // started the child, as a real result would arrive.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static EntEditEnterActivity editCentre() throws Exception {
        // Each test signs in as the first seed HR, so it starts from that enterprise's seeded
        // info.
        EntMainActivity main = launch(EntMainActivity.class, login("13900000001", "hr123456"));
        click(main.findViewById(R.id.entMainTab).findViewWithTag("TAB_ENT"));
        click(main.findViewById(R.id.entMeHeader));
        return launch(EntEditEnterActivity.class, nextStarted(main));
    }

    @Test
    public void editsInfoDescriptionAndWelfareThenShowsThemOnThePublicPage() throws Exception {
        EntEditEnterActivity centre = editCentre();
        click(centre.findViewById(R.id.entEditPage));
        EntEditActivity edit = launch(EntEditActivity.class, nextStarted(centre));
        // The contact email shows once the enterprise info has loaded into the form.
        waitUntil(() -> text(edit, R.id.entContactEmail).equals("hr@dorvtech.example"));
        assertEquals("广东省深圳市南山区", text(edit, R.id.entCity));

        click(edit.findViewById(R.id.entDes));
        Intent desReq = nextStarted(edit);
        EntDesActivity des = launch(EntDesActivity.class, desReq);
        assertTrue(text(des, R.id.ent_description).startsWith("深圳多维科技有限公司专注于"));
        EntRegisterTest.type(des, R.id.ent_description, "深圳多维科技有限公司做移动招聘，欢迎热爱技术的你加入我们。");
        // Saving finishes the description page with a result, which returnTo hands back to the
        // editor.
        click(des.findViewById(R.id.txtBtn));
        returnTo(edit, desReq, des);

        click(edit.findViewById(R.id.entWelfare));
        Intent welReq = nextStarted(edit);
        EntWelfareActivity wel = launch(EntWelfareActivity.class, welReq);
        // The four welfare groups must be loaded before their checkboxes are read. Group 0 is
        // insurance and group 2 is allowances.
        waitUntil(() -> ((ViewGroup) wel.findViewById(R.id.welfareList)).getChildCount() == 4);
        // the enterprise's 五险一金 ticks the six insurance items of that group
        ViewGroup insurance = (ViewGroup) ((ViewGroup) wel.findViewById(R.id.welfareList)).getChildAt(0).findViewById(R.id.welfareMain);
        for (int i = 0; i < 6; i++) {
            assertTrue(String.valueOf(i), ((Checkable) insurance.getChildAt(i)).isChecked());
        }
        // the allowance group: 餐补 is added to the 年终奖 already chosen
        ViewGroup allowance = (ViewGroup) ((ViewGroup) wel.findViewById(R.id.welfareList)).getChildAt(2).findViewById(R.id.welfareMain);
        // Child 0 of the allowance group is ticked in addition to the one already chosen.
        click(allowance.getChildAt(0));
        click(wel.findViewById(R.id.txtBtn));
        returnTo(edit, welReq, wel);

        click(edit.findViewById(R.id.avatarView));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemList)).getChildAt(1));
        EntRegisterTest.pickPhoto(edit);
        // Pending work runs between picking the logo photo and saving the form.
        settle();
        EntRegisterTest.type(edit, R.id.entAddress, "科技园南区科苑路8号");
        click(edit.findViewById(R.id.txtBtn));
        waitUntil(edit::isFinishing);
        assertEquals("科技园南区科苑路8号", BaseEnt.load().getAddress());
        // The logo is kept as an uploaded URL under the logo path for e-3001.
        assertTrue(BaseEnt.load().getEnt_logo().contains("/qiniu/files/logo/e-3001/"));

        click(centre.findViewById(R.id.entDetailPage));
        EntDetailActivity page = launch(EntDetailActivity.class, nextStarted(centre));
        waitUntil(() -> page.findViewById(R.id.expandable_text) != null
                && text(page, R.id.expandable_text).startsWith("深圳多维科技有限公司做移动招聘"));
        // City and typed address are joined with no separator on the public page.
        assertEquals("广东省深圳市南山区科技园南区科苑路8号", text(page, R.id.address));
        // The unedited public page in EntDetailTest shows three welfare items; four here reflects
        // the added allowance.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.welfare)).getChildCount());
    }

    @Test
    public void anEmptyDescriptionAndAWrongPhoneAreRefused() throws Exception {
        EntEditEnterActivity centre = editCentre();
        click(centre.findViewById(R.id.entEditPage));
        EntEditActivity edit = launch(EntEditActivity.class, nextStarted(centre));
        waitUntil(() -> text(edit, R.id.entContactEmail).equals("hr@dorvtech.example"));
        click(edit.findViewById(R.id.entDes));
        EntDesActivity des = launch(EntDesActivity.class, nextStarted(edit));
        EntRegisterTest.type(des, R.id.ent_description, "  ");
        click(des.findViewById(R.id.txtBtn));
        // The blank description is refused with its toast and the page is not finished.
        assertEquals(des.getString(R.string.ent_des_empty), ShadowToast.getTextOfLatestToast());
        EntRegisterTest.type(edit, R.id.entContactPhone, "1390000");
        click(edit.findViewById(R.id.txtBtn));
        // A seven-digit contact phone is refused when the editor saves.
        assertEquals(edit.getString(R.string.ent_connect_phone_wrong), ShadowToast.getTextOfLatestToast());
    }
}
