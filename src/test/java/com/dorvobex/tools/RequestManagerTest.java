/*
 * Drives SysNoticeActivity against the local backend to check the request layer. The GET must
 * carry the client id, a timestamp, a digest signature and the session cookie. Its answer is
 * cached, so a later start with no server still shows the rows. Destroying one screen cancels only
 * that screen's requests, and a 401 answer sends the user to login and clears the stored user id.
 */
package com.dorvobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.LoggedInTalentTest;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.SysNoticeActivity;

import backend.Backend;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** F1: the notice list's GET goes out signed, is kept in the file cache and shown from it on the next start. */
public class RequestManagerTest extends LoggedInTalentTest {
    /**
     * Backend path of the notice list; the signature covers it together with the page query.
     */
    private static final String NOTICES = "/notices/list/notices";

    private static ListView rows(SysNoticeActivity a) {
        return ((SuperListview) a.findViewById(R.id.list)).getList();
    }

    @Test
    public void aSignedGetIsCachedAndShownFromTheCacheOnTheNextStart() throws Exception {
        ActivityController<SysNoticeActivity> first = Robolectric.buildActivity(SysNoticeActivity.class, new Intent()).setup();
        waitUntil(() -> rows(first.get()).getCount() == 2);
        List<Map<String, String>> heard = backend.requestHeaders(NOTICES);
        // Takes the last request recorded for the path, in case earlier loads hit it too.
        Map<String, String> h = heard.get(heard.size() - 1);
        assertEquals("zp2-android", h.get("x-client-id"));
        // The expected signature digests the path, the page query, the client id, the request's
        // own timestamp and the app key, concatenated in that order; taking x-timestamp from the
        // request keeps the check independent of the clock.
        assertEquals(TUtil.digest(NOTICES + "&page=1" + "zp2-android" + h.get("x-timestamp") + "YOUR_APP_KEY"),
                h.get("x-client-sign"));
        assertTrue(h.get("cookie").contains("zp2_session="));
        // The first screen is destroyed before the second start, so the rows can only come from
        // the cache.
        first.pause().stop().destroy();

        backend.stop(); // the next start finds no server: the rows come from the file cache, then the refresh fails
        SysNoticeActivity second = Robolectric.buildActivity(SysNoticeActivity.class, new Intent()).setup().get();
        waitUntil(() -> second.getString(R.string.http_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(second).getCount());
        // A fresh server for the tests that follow; a restarted server knows no session.
        backend = Backend.start(18080);
    }

    @Test
    public void leavingAScreenCancelsOnlyItsOwnRequests() throws Exception {
        ActivityController<SysNoticeActivity> left = Robolectric.buildActivity(SysNoticeActivity.class, new Intent()).create();
        // Created but never resumed before it is destroyed.
        left.destroy(); // before its answer is in
        SysNoticeActivity stays = Robolectric.buildActivity(SysNoticeActivity.class, new Intent()).setup().get();
        waitUntil(() -> rows(stays).getCount() == 2);
        // Gives any late answer meant for the destroyed screen time to arrive before the check.
        settle();
        // The destroyed screen stays empty while the other one got its rows, so only the left
        // screen's request was dropped.
        assertEquals(0, rows(left.get()).getCount());
    }

    @Test
    public void aRefusedRequestShowsItsError() throws Exception {
        backend = Backend.start(18080); // a restarted server has forgotten the session: 401
        SysNoticeActivity a = Robolectric.buildActivity(SysNoticeActivity.class, new Intent()).setup().get();
        waitUntil(() -> a.getString(R.string.relogin).equals(ShadowToast.getTextOfLatestToast()));
        // The 401 also starts LoginActivity and removes USER_ID from the prefs.
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertNull(PrefsManager.getPrefs().getString("USER_ID", null));
    }
}
