/*
 * Covers the me tab of the talent home and the news fragment. The first test marks a job through
 * the API so the favourites count reads 1, then clicks each link through open, which asserts which
 * page it starts and returns the Intent for checks on its extras. It ends by launching the
 * red-packet page from the tab's own Intent, opening every row, and waiting for the tab's count to
 * hide while the home activity is still alive. The second test hosts NewsFragment in a plain
 * Activity and follows its first article to the web page.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.fragment.NewsFragment;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.WechatNews;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.page.WebActivity;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.SwitchVersionActivity;
import com.dorvobex.zp2.page.talent.BaseInfoActivity;
import com.dorvobex.zp2.page.talent.CommEntListActivity;
import com.dorvobex.zp2.page.talent.ConyDetailActivity;
import com.dorvobex.zp2.page.talent.FaviEntListActivity;
import com.dorvobex.zp2.page.talent.FaviJobListActivity;
import com.dorvobex.zp2.page.talent.LuckMoneyDetailActivity;
import com.dorvobex.zp2.page.talent.ResumeEntryActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** B17: the me tab's summary and links; the WeChat news list. */
public class TalentMeTest extends LoggedInTalentTest {

    /**
     * Clicks the view, takes the Intent the activity started next and fails unless it targets the
     * given page; each call consumes one started Intent, so calls must follow their clicks one by
     * one.
     */
    private static Intent open(Activity a, int id, Class<?> page) throws Exception {
        click(a.findViewById(id));
        Intent next = nextStarted(a);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void meTabSummaryAndItsLinks() throws Exception {
        // Marks one job before the home launches so the favourites count loads as 1.
        EntAppTest.api(APIConfig.API.MarkJob, new Object[0], "uuid", "j-5001");
        TalentMainActivity a = launch(TalentMainActivity.class, home);
        // The tab is found by its tag TAB_TALENT inside the tab bar.
        click(a.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        // Waits for both numbers, since the luck-money text stays empty until its data loads.
        waitUntil(() -> "1".equals(text(a, R.id.talentFaviNum)) && text(a, R.id.talentLuckmoneyNum).length() > 0);
        assertEquals("85%", text(a, R.id.talentResumeNum));
        // The count text is the talent_luck_money_count format string filled with 1.
        assertEquals(a.getString(R.string.talent_luck_money_count, 1), text(a, R.id.talentLuckmoneyNum));

        assertEquals("张伟", ((Talent) open(a, R.id.talentMeHeader, BaseInfoActivity.class).getSerializableExtra("talent")).getName());
        assertEquals(85, open(a, R.id.resumeManager, ResumeEntryActivity.class).getIntExtra("onlineNum", 0));
        open(a, R.id.talentTalkWith, CommEntListActivity.class);
        open(a, R.id.talentEntFavi, FaviEntListActivity.class);
        open(a, R.id.talentFaviList, FaviJobListActivity.class);
        open(a, R.id.talentSetting, SettingActivity.class);
        open(a, R.id.talentCony, ConyDetailActivity.class);
        open(a, R.id.talentSwitchRole, SwitchVersionActivity.class);
        // All four delivery links open the same page; only the tab extra differs.
        assertEquals("read", open(a, R.id.deliveryRead, TalentDeliveryActivity.class).getStringExtra("tab"));
        assertEquals("interviews", open(a, R.id.deliveryInterviews, TalentDeliveryActivity.class).getStringExtra("tab"));
        assertEquals("unfit", open(a, R.id.deliveryUnfit, TalentDeliveryActivity.class).getStringExtra("tab"));
        assertEquals("all", open(a, R.id.deliveryAll, TalentDeliveryActivity.class).getStringExtra("tab"));

        // opening the red packet there clears the count here
        LuckMoneyDetailActivity money = launch(LuckMoneyDetailActivity.class, open(a, R.id.talentLuckMoney, LuckMoneyDetailActivity.class));
        ListView lv = ((SuperListview) money.findViewById(R.id.luckMoneyLog)).getList();
        waitUntil(() -> TalentFlows.rows(lv).size() == 2);
        // Clicks every adapter position, any header views included, so the unopened packet gets
        // opened wherever it sits.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            click(lv.getAdapter().getView(i, null, lv));
        }
        // The count view must be hidden with GONE, not just emptied.
        waitUntil(() -> a.findViewById(R.id.talentLuckmoneyNum).getVisibility() == View.GONE);
    }

    /** Nothing in the app creates NewsFragment (no tab or page has a place for it): it runs in a bare page here. */
    @Test
    public void weChatNewsListOpensAnArticle() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its list exists for findViewById on the next
        // line.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commitNow();
        ListView lv = ((SuperListview) a.findViewById(R.id.newsList)).getList();
        waitUntil(() -> TalentFlows.rows(lv).size() == 3);
        WechatNews newest = (WechatNews) TalentFlows.rows(lv).get(0);
        assertEquals("news-1", newest.getMedia_id());
        // The first data row comes right after any headers; its first-news title belongs to the
        // newest item.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("简历怎么写才能被HR一眼看中", ((TextView) row.findViewById(R.id.firstNewsTitle)).getText().toString());
        click(row.findViewById(R.id.firstNews));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The article link travels as a serialized WechatSubNews in the news extra.
        assertEquals("http://news.example/zp2/resume-tips", ((WechatSubNews) web.getSerializableExtra("news")).getUrl());
    }
}
