/*
 * Drives the sign-up screens against the shared backend and checks each hand-off through the
 * intent the page starts next. The register helper walks through the guide, phone, SMS code and
 * password pages, reading the code the backend issued rather than typing a fixed value, and two
 * tests continue from its RegEntry intent to pick a role. The chosen role is checked through
 * LOGIN_TYPE and a FILLED_* flag in prefs. The last test gives bad input at each step and counts
 * toasts, because repeated errors show the same text.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.GuideActivity;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.RegPwdActivity;
import com.dorvobex.zp2.page.RegTelActivity;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.VerifyCodeActivity;
import com.dorvobex.zp2.page.enterprise.EntBindActivity;
import com.dorvobex.zp2.page.talent.RegBaseInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A2 guide, A5 register (phone, SMS code with resend countdown, password), A6 choose role. */
public class AccountRegisterTest extends AppTest {

    static final String PHONE = "13612345678";

    /**
     * Returns the text of the most recent toast only, so two toasts with the same text can't be
     * told apart by this alone.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Guide's last page → RegTel → VerifyCode (backend's code) → RegPwd → RegEntry; returns RegEntry's intent. */
    private Intent register(String phone, String pwd) throws Exception {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        ((ViewPager) guide.findViewById(R.id.guideMain)).setCurrentItem(4, false);
        // Index 4 is the fifth and last of the five guide pages; the register button is clicked
        // only after the page change has settled.
        settle();
        click(guide.findViewById(R.id.toReg));
        Intent next = nextStarted(guide);
        assertTrue(guide.isFinishing());
        // Leaving the guide stores GUIDE=true, and the default of false in the read means a
        // missing key fails the check.
        assertTrue(PrefsManager.getPrefs().getBoolean("GUIDE", false));
        assertEquals("guide", next.getStringExtra("from"));

        RegTelActivity regTel = launch(RegTelActivity.class, next);
        type(regTel, R.id.regTel, phone);
        click(regTel.findViewById(R.id.getVerifyCode));
        next = nextStarted(regTel);
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        // The backend keeps the last code it issued for each phone, so the real code is typed;
        // null here would mean no SMS was requested.
        String code = backend.lastCode(phone);
        assertNotNull(code);

        VerifyCodeActivity verify = launch(VerifyCodeActivity.class, next);
        TextView resend = verify.findViewById(R.id.verifyCodeBtn);
        assertFalse(resend.isClickable());
        // Right after launch the resend button is disabled and its text is the countdown string
        // formatted with 60.
        assertEquals(verify.getString(R.string.verify_code_refresh, 60), resend.getText().toString());
        type(verify, R.id.verifyCode, code);
        click(verify.findViewById(R.id.next));
        next = nextStarted(verify);
        assertEquals(RegPwdActivity.class.getName(), next.getComponent().getClassName());
        // The phone is carried to the password page as the tel extra.
        assertEquals(phone, next.getStringExtra("tel"));

        RegPwdActivity regPwd = launch(RegPwdActivity.class, next);
        type(regPwd, R.id.regPwd, pwd);
        click(regPwd.findViewById(R.id.regConfirm));
        next = nextStarted(regPwd);
        assertEquals(RegEntryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void guideLeadsToRegisterOrLogin() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.guideMain);
        // There are five pages, so index 4, set below, is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        settle();
        // The dot row follows the pager: dot5 is selected and dot1 is not.
        assertTrue(guide.findViewById(R.id.dot5).isSelected());
        assertFalse(guide.findViewById(R.id.dot1).isSelected());
        click(guide.findViewById(R.id.toLogin));
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void newUserRegistersAndChoosesTalent() throws Exception {
        Intent entry = register(PHONE, "secret99");
        // The password step already signs the user in: USER_ID equals the uuid the backend gave
        // the new phone.
        assertEquals(backend.accountUuid(PHONE), PrefsManager.getPrefs().getString("USER_ID", ""));
        assertEquals(PHONE, PrefsManager.getPrefs().getString("USER_ACCOUNT", ""));

        RegEntryActivity role = launch(RegEntryActivity.class, entry);
        click(role.findViewById(R.id.regEntryTalent));
        assertEquals(RegBaseInfoActivity.class.getName(), nextStarted(role).getComponent().getClassName());
        assertEquals("t", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // The read defaults to true, so the check passes only if picking the talent role stored an
        // explicit false.
        assertFalse(PrefsManager.getPrefs().getBoolean("FILLED_TALENT_BASEINFO", true));

        // log out and back in with the same phone and password: the role is kept, base info is still due
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting.findViewById(R.id.logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        // Logout clears the role from prefs.
        assertEquals("", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // Logging in again with the new password leads to RegEntryActivity and sets LOGIN_TYPE
        // back to t from the account.
        assertEquals(RegEntryActivity.class.getName(), nextStarted(loginPage(PHONE, "secret99")).getComponent().getClassName());
        assertEquals("t", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
    }

    @Test
    public void enterpriseRoleGoesToBindAnEnterprise() throws Exception {
        RegEntryActivity role = launch(RegEntryActivity.class, register(PHONE, "secret99"));
        click(role.findViewById(R.id.regEntryEnt));
        assertEquals(EntBindActivity.class.getName(), nextStarted(role).getComponent().getClassName());
        assertEquals("e", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // As with the talent flag, the read defaults to true, so only a stored false passes.
        assertFalse(PrefsManager.getPrefs().getBoolean("FILLED_BIND_ENT", true));
    }

    @Test
    public void registerRefusesTakenPhoneWrongCodeAndShortPassword() throws Exception {
        RegTelActivity regTel = launch(RegTelActivity.class, new Intent());
        // With the phone field empty, the hint toast appears at once without a server call, so no
        // wait is needed.
        click(regTel.findViewById(R.id.getVerifyCode));
        assertEquals(regTel.getString(R.string.login_tel_hint), toast());
        // This phone is the seeded talent account used in the other tests, so the backend reports
        // it as taken.
        type(regTel, R.id.regTel, "13800000001");
        click(regTel.findViewById(R.id.getVerifyCode));
        waitUntil(() -> regTel.getString(R.string.reg_cellphone_repeat).equals(toast()));
        // A taken phone gets no SMS code.
        assertEquals(null, backend.lastCode("13800000001"));

        type(regTel, R.id.regTel, PHONE);
        click(regTel.findViewById(R.id.getVerifyCode));
        VerifyCodeActivity verify = launch(VerifyCodeActivity.class, nextStarted(regTel));
        // The first code is kept to show that the resend below issues a different code and that
        // the old one is then refused.
        String first = backend.lastCode(PHONE);
        type(verify, R.id.verifyCode, "000000");          // codes are 6 digits from 100000
        click(verify.findViewById(R.id.next));
        waitUntil(() -> "验证码错误".equals(toast()));
        // A wrong code leaves the page open.
        assertFalse(verify.isFinishing());
        // resend (once the countdown allows): the backend issues a new code and the countdown restarts
        click(verify.findViewById(R.id.verifyCodeBtn));
        // Waits on the backend, not the UI, until the resend has produced a new code.
        waitUntil(() -> !first.equals(backend.lastCode(PHONE)));
        settle();
        // After settling, the button is disabled again because the countdown has restarted.
        assertFalse(verify.findViewById(R.id.verifyCodeBtn).isClickable());
        type(verify, R.id.verifyCode, first);
        click(verify.findViewById(R.id.next));
        // Toast count: empty-phone hint, taken phone, first wrong code and this one make four; the
        // count tells this error apart from the earlier toast with the same text.
        waitUntil(() -> "验证码错误".equals(toast()) && ShadowToast.shownToastCount() == 4);
        type(verify, R.id.verifyCode, backend.lastCode(PHONE));
        click(verify.findViewById(R.id.next));
        RegPwdActivity regPwd = launch(RegPwdActivity.class, nextStarted(verify));
        type(regPwd, R.id.regPwd, "abc");
        click(regPwd.findViewById(R.id.regConfirm));
        // Three letters is too short, and the password is refused on the device, so the toast is
        // read without waiting.
        assertEquals(regPwd.getString(R.string.pwd_validate_length_tip), toast());
        // No account is created for the phone.
        assertEquals(null, backend.accountUuid(PHONE));
    }
}
