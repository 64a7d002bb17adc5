/*
 * Covers the points page, its consume and income logs, recharge through Alipay's PayTask, and the
 * consume rule list. The first test spends and earns points through direct API calls and then logs
 * in again, so the pages must show what the server recorded: 100 - 10 + 5 = 95. The recharge test
 * expects PayTask to report a cancelled payment until setNextResult is called. It then feeds the
 * recharge result back into the points page by hand.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvobex.zp2.page.enterprise.ConsumeDetailActivity;
import com.dorvobex.zp2.page.enterprise.ConsumeRuleActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.PointsActivity;
import com.dorvobex.zp2.page.enterprise.RechargeActivity;
import com.dorvobex.zp2.setting.APIConfig.API;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C15: points, the consume and income logs, recharge by Alipay and the consume rules. */
public class EntPointsTest extends EntAppTest {

    /**
     * Reads one field of the first row in the log fragment tagged CONSUME or PAY. It first waits
     * until exactly one entry has loaded, so each log must hold a single record.
     */
    private static String firstRow(ConsumeDetailActivity page, String tab, int id) throws Exception {
        View list = page.getFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.logList);
        waitUntil(() -> items(list) == 1);
        return ((TextView) rowView(list, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void pointsShowTheBalanceAndTheLogsHoldWhatItCameFrom() throws Exception {
        login(HR, HR_PWD);
        // relationUuid ties the contact view to the seeded delivery, and that link lets the
        // consume log show the talent's name in its info column.
        api(API.SeeContact, new Object[] {"t-1001"}, "resumeSrc", "candidate",
                "relationUuid", seedDelivery().getString("delivery_uuid")); // -10
        api(API.Checkin, new Object[0]); // +5
        // Logs in again, so that the me tab and the points page read the balance after both calls.
        EntMainActivity main = meTab(login(HR, HR_PWD));
        click(main.findViewById(R.id.entPoints));
        PointsActivity points = launch(PointsActivity.class, nextStarted(main));
        assertEquals("95", text(points, R.id.points));
        click(points.findViewById(R.id.txtBtn)); // the points introduction page
        // The introduction page's URL must end with the enterprise id as its last query parameter.
        assertTrue(nextStarted(points).getStringExtra("url").endsWith("ent_uuid=e-3001"));
        click(points.findViewById(R.id.consumeDetail));
        ConsumeDetailActivity logs = launch(ConsumeDetailActivity.class, nextStarted(points));
        assertEquals("查看联系方式", firstRow(logs, "CONSUME", R.id.title));
        assertEquals("-10", firstRow(logs, "CONSUME", R.id.points));
        assertEquals("张伟", firstRow(logs, "CONSUME", R.id.info));
        click(logs.findViewById(R.id.payTitle));
        assertEquals("+5", firstRow(logs, "PAY", R.id.points));
    }

    @Test
    public void rechargeIsPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        EntMainActivity main = meTab(login(HR, HR_PWD));
        click(main.findViewById(R.id.entPoints));
        PointsActivity points = launch(PointsActivity.class, nextStarted(main));
        click(points.findViewById(R.id.recharge));
        Intent open = nextStarted(points);
        RechargeActivity page = launch(RechargeActivity.class, open);
        settle();
        // Paying with no package chosen places no order and shows no toast.
        click(page.findViewById(R.id.pay)); // no package chosen: nothing is ordered
        settle();
        assertNull(ShadowToast.getLatestToast());
        click(page.findViewById(R.id.point1000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.gift).getVisibility());
        // The 1000-point package shows a gift of 150 points.
        assertEquals("150", text(page, R.id.giftPoint));
        click(page.findViewById(R.id.pay)); // the Alipay stand-in answers "cancelled"
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // With resultStatus "9000" the page treats the payment as done, finishes and returns
        // RESULT_OK.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        click(page.findViewById(R.id.pay));
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Feeds RESULT_OK back for the recharge Intent, so the points page reloads its balance;
        // the test then waits for the reloaded value.
        shadowOf(points).receiveResult(open, Activity.RESULT_OK, null); // Points reloads the balance
        waitUntil(() -> text(points, R.id.points).equals("100"));
    }

    @Test
    public void consumeRulesListThePrices() throws Exception {
        login(HR, HR_PWD);
        ConsumeRuleActivity page = launch(ConsumeRuleActivity.class, new Intent());
        ViewGroup rules = (ViewGroup) page.findViewById(R.id.ruleList);
        // Four rules are expected. The fourth is viewing a contact at 10 points, the same charge
        // that the contact tests deduct.
        waitUntil(() -> rules.getChildCount() == 4);
        assertEquals("查看联系方式", ((TextView) rules.getChildAt(3).findViewById(R.id.ruleName)).getText().toString());
        assertEquals("10", ((TextView) rules.getChildAt(3).findViewById(R.id.point)).getText().toString());
    }
}
