/*
 * Checks the talent store's three tabs and the resume page opened from one of its rows. Each tab
 * is filled beforehand by one API action: a talent favouriting one of the enterprise's jobs, the
 * HR starring a talent, or a chat message from the enterprise to a third talent. openStarred stars
 * a talent and builds the TalentInfo from the star list just as a store row would, so the resume
 * page starts in the starred state. Unlocking a contact costs 10 of the 100 opening points, and
 * the last test shows that a second unlock costs nothing more.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.page.enterprise.TalentStoreActivity;
import com.dorvobex.zp2.setting.APIConfig.API;
import com.dorvobex.zp2.widget.ViewContactDialog;

import org.junit.Test;

/** C13 a talent's resume opened from the talent store (star, unstar, paid contact); C14 the talent store tabs. */
public class EntTalentStoreTest extends EntAppTest {

    /**
     * Same pattern as the points logs: waits for exactly one row in the fragment with that tag and
     * returns that row's name.
     */
    private static String firstName(TalentStoreActivity page, String tab) throws Exception {
        View list = page.getFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.list);
        waitUntil(() -> items(list) == 1);
        return ((TextView) rowView(list, 0).findViewById(R.id.name)).getText().toString();
    }

    /** The resume page as a talent-store row (ItemTalentInfo) opens it, for the talent the HR starred. */
    private static ResumeDetailActivity openStarred(String talentId) throws Exception {
        // Stars the talent first, so the first page of the star list holds it as its first entry.
        api(API.StarTalent, new Object[0], "uuid", talentId);
        TalentInfo info = TalentInfo.parseItem(api(API.EntTalentStar, new Object[0], "page", 1)
                .asJson().getJSONObject("talents").getJSONArray("data").getJSONObject(0));
        ResumeDetailActivity page = launch(ResumeDetailActivity.class, new Intent().putExtra("talent", info));
        // Waits until the page has marked the favourite button, so each test starts from a known
        // starred state.
        waitUntil(() -> page.findViewById(R.id.faviBtn).isSelected());
        return page;
    }

    @Test
    public void storeListsTalkedFavouritingAndStarredTalents() throws Exception {
        // The first login is as a talent, so the job favourite below is made by the talent and not
        // by the HR.
        login("13800000001", "talent123");
        api(API.MarkJob, new Object[0], "uuid", "j-5001"); // 张伟 favourites a job of 深圳多维科技
        Intent home = login(HR, HR_PWD);
        api(API.StarTalent, new Object[0], "uuid", "t-1002"); // the HR stars 李娜
        // The chat id joins the enterprise id and the talent id. Uploading one text message is
        // enough for that talent to appear on the COMM tab.
        api(API.UploadChat, new Object[0], "chat_id", "e-3001_t-1003", "from_id", "e-3001", "from_type", "e",
                "to_id", "t-1003", "to_type", "t", "type", "text", "txt", "你好", "send_at", "2017-03-01 10:00:00");
        EntMainActivity main = meTab(home);
        click(main.findViewById(R.id.entFaviList));
        TalentStoreActivity page = launch(TalentStoreActivity.class, nextStarted(main));
        assertEquals("王芳", firstName(page, "COMM"));
        click(page.findViewById(R.id.faviJobTab));
        assertEquals("张伟", firstName(page, "FAVI_JOB"));
        click(page.findViewById(R.id.faviTalentTab));
        assertEquals("李娜", firstName(page, "FAVI_TALENT"));
        View list = page.getFragmentManager().findFragmentByTag("FAVI_TALENT").getView().findViewById(R.id.list);
        click(rowView(list, 0));
        Intent resume = nextStarted(page);
        assertEquals(ResumeDetailActivity.class.getName(), resume.getComponent().getClassName());
        // The row passes its whole TalentInfo as the "talent" extra.
        assertEquals("李娜", ((TalentInfo) resume.getSerializableExtra("talent")).getTalent().getName());
    }

    @Test
    public void resumeUnstarsStarsAndUnlocksTheContact() throws Exception {
        login(HR, HR_PWD);
        ResumeDetailActivity page = openStarred("t-1002");
        assertEquals("李娜", text(page, R.id.name));
        // The phone stays masked until its contact has been paid for.
        assertEquals("***********", text(page, R.id.resumeContactPhone));
        click(page.findViewById(R.id.faviBtn));
        waitUntil(() -> !page.findViewById(R.id.faviBtn).isSelected());
        click(page.findViewById(R.id.faviBtn));
        waitUntil(() -> page.findViewById(R.id.faviBtn).isSelected());
        click(page.findViewById(R.id.viewContact));
        // The price dialog shows 10. Confirming it charges that price and reveals the phone and
        // the dial button.
        ViewContactDialog pay = dialogOf(ViewContactDialog.class);
        assertEquals("10", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        click(pay.findViewById(R.id.btn));
        waitUntil(() -> text(page, R.id.resumeContactPhone).equals("13800000002"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dial).getVisibility());
        // 100 - 10 leaves 90.
        assertEquals(90, backend.entBalance("e-3001"));
    }

    @Test
    public void anUnlockedContactShowsAgainWithoutPayingTwice() throws Exception {
        login(HR, HR_PWD);
        // Unlocks the contact with no delivery to tie it to, which charges 10.
        api(API.SeeContact, new Object[] {"t-1002"}, "resumeSrc", "", "relationUuid", "");
        assertEquals(90, backend.entBalance("e-3001"));
        ResumeDetailActivity page = openStarred("t-1002");
        waitUntil(() -> text(page, R.id.resumeContactPhone).equals("13800000002"));
        // A contact already unlocked shows straight away, and the pay entry is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.viewContact).getVisibility());
        api(API.SeeContact, new Object[] {"t-1002"}, "resumeSrc", "", "relationUuid", "");
        // The repeated call leaves the balance at 90, so the contact is charged only once.
        assertEquals(90, backend.entBalance("e-3001"));
    }
}
