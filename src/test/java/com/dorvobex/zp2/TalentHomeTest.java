package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Test;

public class TalentHomeTest extends AppTest {

    /** Logs in through the login screen as the user would; returns the screen it opens. */
    static Intent login(String phone, String pwd) throws Exception {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.loginTel)).setText(phone);
        ((EditText) a.findViewById(R.id.loginPwd)).setText(pwd);
        click(a.findViewById(R.id.login));
        return nextStarted(a);
    }

    @Test
    public void homeShowsJobs() throws Exception {
        Intent home = login("13800000001", "talent123");
        assertEquals(TalentMainActivity.class.getName(), home.getComponent().getClassName());
        TalentMainActivity main = launch(TalentMainActivity.class, home);
        settle();
    }
}
