package com.dorvobex.zp2;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job tests of the enterprise side: sign in through the login screen, send setup requests as the app sends them.
 * Seed: HR 陈经理 (13900000001) of 深圳多维科技 (e-3001, 100 points), whose job j-5002 "Android开发工程师" has a
 * viewed delivery (status 11) from 张伟 (t-1001, 13800000001).
 */
public abstract class EntAppTest extends AppTest {
    /** The seed HR 陈经理 of 深圳多维科技 (e-3001). */
    protected static final String HR = "13900000001";
    /**
     * Password of the seed HR.
     */
    protected static final String HR_PWD = "hr123456";

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The enterprise home the login opened, on its "me" tab. */
    protected static EntMainActivity meTab(Intent home) throws Exception {
        EntMainActivity main = launch(EntMainActivity.class, home);
        // The tabs are found by their tag, not by their position.
        click(main.findViewById(R.id.entMainTab).findViewWithTag("TAB_ENT"));
        settle();
        return main;
    }

    /** The seed delivery's row of the job's talent list, as EntTalentFragment / EntFitFragment load it. */
    protected static JSONObject seedDelivery() throws Exception {
        // The first page of all sources for j-5002.
        HttpResult r = api(APIConfig.API.SearchTalents, new Object[] {"j-5002"}, "resumeSrc", "all", "page", 1);
        // Row 0 is taken as the seed delivery; other deliveries on that job would change which row
        // this is.
        return r.asJson().getJSONObject("list").getJSONArray("data").getJSONObject(0);
    }

    /** Waits for a dialog of the class to be showing and returns it. */
    protected static <T extends Dialog> T dialogOf(Class<T> cls) throws Exception {
        // Both checks are needed: the latest dialog may be an earlier, dismissed one of the same
        // class.
        waitUntil(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Items in a SuperListview (without its header). */
    protected static int items(View list) {
        ListView lv = ((SuperListview) list).getList();
        // No adapter counts as zero items; header rows are not counted.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    /** The row view of item i of a SuperListview. */
    protected static View rowView(View list, int i) {
        ListView lv = ((SuperListview) list).getList();
        // Builds a fresh row from the adapter at the header-shifted position, so no laying out is
        // needed.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }
}
