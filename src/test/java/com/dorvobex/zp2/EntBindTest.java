/*
 * Binds a freshly registered HR account to an already registered enterprise by its account and
 * password, then checks what the app stored. BaseEnt must hold the enterprise name, the typed HR
 * name and its two jobs. Prefs must hold the FILLED_BIND_ENT flag and the enterprise id e-3002.
 * The second test shows that the name is checked before the bind request is sent, and that a wrong
 * enterprise password is refused without binding.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.enterprise.EntBindActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C4: an HR account binds itself to an enterprise that is already registered. */
public class EntBindTest extends EntAppTest {

    @Test
    public void bindsTheAccountToTheEnterpriseAndOpensTheHome() throws Exception {
        EntBindActivity bind = EntRegisterTest.freshEnterpriseAccount();
        EntRegisterTest.type(bind, R.id.name, "孙专员");
        EntRegisterTest.type(bind, R.id.entAccount, "bjdata");
        EntRegisterTest.type(bind, R.id.entPwd, "ent12345");
        click(bind.findViewById(R.id.bind));
        // A successful bind both starts the enterprise home and finishes the bind page.
        assertEquals(EntMainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
        BaseEnt be = BaseEnt.load();
        assertEquals("北京数聚信息技术有限公司", be.getEnt_name());
        assertEquals("孙专员", be.getTalent_name());
        assertEquals(2, be.getJobs().size());
        assertTrue(PrefsManager.getPrefs().getBoolean("FILLED_BIND_ENT", false));
        assertEquals("e-3002", PrefsManager.getPrefs().getString("ENT_ID", ""));
    }

    @Test
    public void anEmptyNameStopsAndAWrongPasswordIsRefused() throws Exception {
        EntBindActivity bind = EntRegisterTest.freshEnterpriseAccount();
        EntRegisterTest.type(bind, R.id.entAccount, "bjdata");
        EntRegisterTest.type(bind, R.id.entPwd, "wrong-pwd");
        // The password is also wrong, but the first toast reports the missing name, so the name
        // check comes before any request.
        click(bind.findViewById(R.id.bind));
        assertEquals(bind.getString(R.string.ent_hr_name_hint), ShadowToast.getTextOfLatestToast());
        EntRegisterTest.type(bind, R.id.name, "孙专员");
        click(bind.findViewById(R.id.bind));
        // The refusal comes back asynchronously, so the toast is waited for. After it, the page
        // stays open and the bind flag stays false.
        waitUntil(() -> "企业账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!bind.isFinishing() && !PrefsManager.getPrefs().getBoolean("FILLED_BIND_ENT", false));
    }
}
