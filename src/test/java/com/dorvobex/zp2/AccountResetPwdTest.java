/*
 * Walks the forgotten-password flow from the login page to the talent home page, then checks which
 * password the backend accepts; a second test gives the reset pages bad input. The pages are
 * linked by intent extras: tel carries the phone forward and from=resetPwd marks which flow the
 * code page is in. The SMS code is read from the backend rather than typed as a constant.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.ResetPwdActivity;
import com.dorvobex.zp2.page.ResetPwdTelActivity;
import com.dorvobex.zp2.page.VerifyCodeActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A7 forgot password: ResetPwdTel → VerifyCode → ResetPwd → home; the new password works, the old one is refused. */
public class AccountResetPwdTest extends AppTest {

    private static final String PHONE = "13800000001";

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.loginTel)).setText(PHONE);
        click(login.findViewById(R.id.forgetPwd));
        Intent next = nextStarted(login);
        // The phone typed on the login page is carried as the tel extra and prefills the next
        // page.
        assertEquals(PHONE, next.getStringExtra("tel"));

        ResetPwdTelActivity tel = launch(ResetPwdTelActivity.class, next);
        assertEquals(PHONE, ((EditText) tel.findViewById(R.id.resetPwdTel)).getText().toString());
        click(tel.findViewById(R.id.resetPwdCode));
        next = nextStarted(tel);
        assertEquals("resetPwd", next.getStringExtra("from"));

        VerifyCodeActivity verify = launch(VerifyCodeActivity.class, next);
        ((EditText) verify.findViewById(R.id.verifyCode)).setText(backend.lastCode(PHONE));
        click(verify.findViewById(R.id.next));
        next = nextStarted(verify);
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdActivity reset = launch(ResetPwdActivity.class, next);
        ((EditText) reset.findViewById(R.id.resetNewPwd)).setText("newpass88");
        click(reset.findViewById(R.id.resetPwdConfirm));
        assertEquals(TalentMainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // The reset signs the user in: USER_ID holds the backend's uuid for this phone, t-1001.
        assertEquals("t-1001", PrefsManager.getPrefs().getString("USER_ID", ""));

        // Clearing all prefs ends the session, so both logins below start from the login page.
        PrefsManager.clear();
        login = loginPage(PHONE, "talent123");
        // The old password is now refused.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login = loginPage(PHONE, "newpass88");
        assertEquals(TalentMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void resetNeedsAnAccountAndAPasswordWithoutSpaces() throws Exception {
        ResetPwdTelActivity tel = launch(ResetPwdTelActivity.class, new Intent());
        ((EditText) tel.findViewById(R.id.resetPwdTel)).setText("13611112222");
        click(tel.findViewById(R.id.resetPwdCode));
        waitUntil(() -> tel.getString(R.string.reg_cellphone_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown phone gets no code.
        assertEquals(null, backend.lastCode("13611112222"));

        // The page is opened directly with tel, skipping the code step, so the server has no
        // validated code for this phone.
        ResetPwdActivity reset = launch(ResetPwdActivity.class, new Intent().putExtra("tel", PHONE));
        ((EditText) reset.findViewById(R.id.resetNewPwd)).setText("new pass88");
        click(reset.findViewById(R.id.resetPwdConfirm));
        // A space in the password is refused on the device with pwd_validate_tip, before any
        // request is made.
        assertEquals(reset.getString(R.string.pwd_validate_tip), ShadowToast.getTextOfLatestToast());
        // without a validated code the server refuses the new password
        ((EditText) reset.findViewById(R.id.resetNewPwd)).setText("newpass88");
        click(reset.findViewById(R.id.resetPwdConfirm));
        waitUntil(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
