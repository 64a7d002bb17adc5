/*
 * Checks the red-packet page: opening the one unopened packet, cashing the balance out to a typed
 * account, and the help link. The list's rows are BalanceLog items; unopened finds the first one
 * with code LuckyMoneyApp and status 2. The server API is queried directly to confirm the total
 * and the saved account. The cash button is clicked under a German default locale to check the
 * amount still shows with a dot.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.BalanceLog;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.page.talent.LuckMoneyDetailActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.CashDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B14: red packets: open one, cash out to an Alipay account, help. */
public class TalentLuckMoneyTest extends LoggedInTalentTest {

    /**
     * Returns the data index of the first unopened packet, or -1 when there is none; the caller
     * adds the list's header count to turn it into an adapter position.
     */
    private static int unopened(List<Object> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if ("LuckyMoneyApp".equals(((BalanceLog) rows.get(i)).getCode()) && "2".equals(((BalanceLog) rows.get(i)).getStatus())) return i;
        }
        return -1;
    }

    @Test
    public void openARedPacketThenCashOutToTheAlipayAccount() throws Exception {
        LuckMoneyDetailActivity a = launch(LuckMoneyDetailActivity.class, new Intent());
        ListView lv = ((SuperListview) a.findViewById(R.id.luckMoneyLog)).getList();
        // Waits for both rows and for the cash button to be selected before clicking a row.
        waitUntil(() -> TalentFlows.rows(lv).size() == 2 && a.findViewById(R.id.cash).isSelected());
        int packet = unopened(TalentFlows.rows(lv)) + lv.getHeaderViewsCount();
        click(lv.getAdapter().getView(packet, null, lv));
        waitUntil(() -> unopened(TalentFlows.rows(lv)) < 0);
        // The balance after opening is read from the server through RedPacketList, page 1,
        // allowing 0.001 for floating-point error.
        assertEquals(3.7, EntAppTest.api(APIConfig.API.RedPacketList, new Object[0], "page", 1).asJson().getDouble("total_rmb"), 0.001);

        // a device whose language writes decimals with a comma
        Locale locale = Locale.getDefault();
        // Only the click runs under the comma locale; the finally puts the old default back even
        // if the click throws, so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(a.findViewById(R.id.cash));
        } finally {
            Locale.setDefault(locale);
        }
        CashDialog cash = (CashDialog) ShadowDialog.getLatestDialog();
        // The amount must read with a dot even though the dialog was built under the comma locale.
        assertEquals("0.37", ((TextView) cash.findViewById(R.id.money)).getText().toString());
        click(cash.findViewById(R.id.btn));
        // A first press with the account field empty must leave the dialog open.
        assertTrue("no account typed: the dialog stays", cash.isShowing());
        ((EditText) cash.findViewById(R.id.aliInput)).setText("zhangwei@alipay.example");
        click(cash.findViewById(R.id.btn));
        waitUntil(() -> "提现申请已提交，请留意支付宝到账".equals(ShadowToast.getTextOfLatestToast()));
        // The payout adds a third row at the top, with code Cash.
        waitUntil(() -> TalentFlows.rows(lv).size() == 3);
        BalanceLog payout = (BalanceLog) TalentFlows.rows(lv).get(0);
        assertEquals("Cash", payout.getCode());
        JSONObject me = EntAppTest.api(APIConfig.API.AppInit, new Object[0]).asJson();
        // The typed account is stored on the server and read back through AppInit.
        assertEquals("zhangwei@alipay.example", me.getString("ali_account"));

        click(a.findViewById(R.id.help));
        Intent help = nextStarted(a);
        assertEquals(HtmlDocActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").contains("/unsigned/doc/luckmoney/help"));
    }
}
