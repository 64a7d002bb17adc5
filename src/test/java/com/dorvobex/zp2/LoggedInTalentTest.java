package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Before;

/** Job tests of the talent side: the seed talent 张伟 signs in through the login screen first. */
public abstract class LoggedInTalentTest extends AppTest {
    protected static final String PHONE = "13800000001";

    @Before
    public void signIn() throws Exception {
        PrefsManager.put("GUIDE", true);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.loginTel)).setText(PHONE);
        ((EditText) login.findViewById(R.id.loginPwd)).setText("talent123");
        click(login.findViewById(R.id.login));
        assertEquals(TalentMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
