/*
 * Exercises login end to end against the local backend. Phone-and-password logins for a talent and
 * for an HR account land on their own home screens and store ids and a login type in prefs. Field
 * checks show their own toasts, and a wrong password stores no id. The WeChat test installs a
 * package with the certificate the SDK checks, then answers each auth request by launching
 * WXEntryActivity with the extras it reads; it covers a known user, a newcomer sent on to choose a
 * role, and a reused code that is refused.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A3 login with phone and password, A4 WeChat login. */
public class AccountLoginTest extends AppTest {

    /** The certificate the WeChat SDK checks the installed WeChat app against. */
    private static final String WX_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Class name of the component an intent starts, compared with the expected activity.
     */
    static String started(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void talentAndHrLogInToTheirHomes() throws Exception {
        // Phone and password of a talent account the backend knows; its id is t-1001.
        LoginActivity login = loginPage("13800000001", "talent123");
        assertEquals(TalentMainActivity.class.getName(), started(nextStarted(login)));
        // Login stores the account id and a one-letter type: t for talent, and e for the HR case
        // below.
        assertEquals("t-1001", PrefsManager.getPrefs().getString("USER_ID", ""));
        assertEquals("t", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // The login also leaves the hot keyword list in prefs.
        assertTrue(PrefsManager.getPrefs().getString("HOT_KEY_WORD", "").contains("产品经理"));

        login = loginPage("13900000001", "hr123456");
        assertEquals(EntMainActivity.class.getName(), started(nextStarted(login)));
        // An HR login is checked by its ENT_ID.
        assertEquals("e-3001", PrefsManager.getPrefs().getString("ENT_ID", ""));
        assertEquals("e", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // the next launch fills in the last account
        assertEquals("13900000001", ((EditText) launch(LoginActivity.class, new Intent())
                .findViewById(R.id.loginTel)).getText().toString());
    }

    @Test
    public void loginChecksFieldsAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = loginPage("", "x");
        // These toasts are read at once, without waitUntil, because the field checks happen before
        // any request.
        assertEquals(login.getString(R.string.login_tel_hint), ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the phone format check.
        login = loginPage("1380000", "x");
        assertEquals(login.getString(R.string.login_tel_wrong), ShadowToast.getTextOfLatestToast());
        // A password of a single space counts as empty.
        login = loginPage("13800000001", " ");
        assertEquals(login.getString(R.string.login_pwd_hint), ShadowToast.getTextOfLatestToast());
        login = loginPage("13800000001", "wrong-pass");
        // This message arrives with the server's answer, so the test waits for it.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no user id.
        assertEquals("", PrefsManager.getPrefs().getString("USER_ID", ""));
    }

    /** Plays WeChat: takes the app's auth request and answers WXEntryActivity as WeChat does. */
    private Intent answerAsWeChat(String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent req = null;
        // Tries up to 50 times and stops at the first non-null intent the SDK started.
        for (int i = 0; i < 50 && req == null; i++) {
            req = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(req);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // Reads the request's extras back as a SendAuth.Req, so its state can be echoed in the
        // response.
        SendAuth.Req auth = new SendAuth.Req(req.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks success; the code is the one the backend maps to an account.
        resp.errCode = 0;
        resp.code = code;
        resp.state = auth.state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // WXEntryActivity gets the response bundle plus the message extras: token key, content,
        // SDK version and sending package; the _mmessage_checksum value is obtained from the same
        // content, version and package.
        Intent answer = new Intent(app, WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x25000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.b.a(content, 0x25000000, "com.tencent.mm"));
        return answer;
    }

    @Test
    public void weChatLoginOfAKnownUserAndOfANewcomer() throws Exception {
        // Installs a package under WeChat's name carrying WX_CERT, so the SDK finds an installed
        // app with the signature it expects and sends the auth request.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature(WX_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);

        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.loginWX));
        // The first code belongs to the existing talent account, as the stored USER_ID below
        // shows.
        WXEntryActivity entry = launch(WXEntryActivity.class, answerAsWeChat("wx-code-zhangwei"));
        // The entry activity finishes itself once it has handed the response on.
        assertTrue(entry.isFinishing());
        // The next start is read from the login activity, which goes on to the talent home.
        assertEquals(TalentMainActivity.class.getName(), started(nextStarted(login)));
        assertEquals("t-1001", PrefsManager.getPrefs().getString("USER_ID", ""));

        // a WeChat user with no account gets one and chooses a role next
        login = launch(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.loginWX));
        launch(WXEntryActivity.class, answerAsWeChat("wx-code-newcomer"));
        assertEquals(RegEntryActivity.class.getName(), started(nextStarted(login)));
        // The newcomer receives a new, non-empty id.
        assertTrue(PrefsManager.getPrefs().getString("USER_ID", "").length() > 0);

        // a used code is refused
        login = launch(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.loginWX));
        // Sending the same newcomer code again makes the backend refuse it.
        launch(WXEntryActivity.class, answerAsWeChat("wx-code-newcomer"));
        waitUntil(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
