/*
 * Walks a new account through the three enterprise registration steps and checks the guard on each
 * one. freshEnterpriseAccount logs in with a seed account that has no role, picks the enterprise
 * role and returns the bind page. From there the base info, the details with the city picker and
 * the licence upload run in order, each page launched from the Intent the previous one started.
 * The details step stores the enterprise locally and sets the FILLED_ENT_INFO flag before the
 * licence page opens, and pickPhoto answers the gallery request with a real PNG file.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.enterprise.EntBindActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntRegActivity;
import com.dorvobex.zp2.page.enterprise.EntRegAuthActivity;
import com.dorvobex.zp2.page.enterprise.EntRegInfoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C3: a fresh account chooses the enterprise role, registers its enterprise, fills the info and sends the licence. */
public class EntRegisterTest extends EntAppTest {

    /**
     * The cast is unchecked, so the id must name an EditText in the activity's layout.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs the seed account that has no role in and chooses the enterprise role: the app opens the bind page. */
    static EntBindActivity freshEnterpriseAccount() throws Exception {
        // The login must send this role-less account to the role choice page.
        RegEntryActivity entry = launch(RegEntryActivity.class, login("13700000001", "user1234"));
        click(entry.findViewById(R.id.regEntryEnt));
        Intent next = nextStarted(entry);
        assertEquals(EntBindActivity.class.getName(), next.getComponent().getClassName());
        return launch(EntBindActivity.class, next);
    }

    /** Picks a picture in the gallery the activity opened (a file the gallery answers with). */
    static void pickPhoto(Activity a) throws Exception {
        // Takes the next started Intent and expects it to be a gallery pick, so the activity must
        // have opened the gallery before this is called.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("licence", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // Writes a 40 by 30 bitmap as a PNG into the temp file, so a decodable image sits behind
        // the returned Uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the file Uri as the pick result, the way a gallery answer arrives.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void registersEnterpriseFillsInfoAndSendsLicence() throws Exception {
        EntBindActivity bind = freshEnterpriseAccount();
        click(bind.findViewById(R.id.signUp));
        EntRegActivity reg = launch(EntRegActivity.class, nextStarted(bind));
        // The contact phone is filled in beforehand with the logged-in account's phone.
        assertEquals("13700000001", text(reg, R.id.ent_contact_phone));
        type(reg, R.id.ent_name, "杭州新创网络有限公司");
        type(reg, R.id.ent_account, "hznew");
        type(reg, R.id.ent_pwd, "pass1234");
        type(reg, R.id.ent_contact_name, "赵女士");
        click(reg.findViewById(R.id.ent_next_step1));

        EntRegInfoActivity info = launch(EntRegInfoActivity.class, nextStarted(reg));
        settle();
        // The city field starts with a default value, which the three picker wheels then replace
        // with a province, a city and a district.
        assertEquals("北京市北京市东城区", text(info, R.id.expectCity));
        click(info.findViewById(R.id.expectCity));
        Dialog city = ShadowDialog.getLatestDialog();
        TalentFlows.turn(city, com.dorvobex.dateandcity.R.id.dialog_city_province, "四川省");
        TalentFlows.turn(city, com.dorvobex.dateandcity.R.id.dialog_city_city, "成都市");
        TalentFlows.turn(city, com.dorvobex.dateandcity.R.id.dialog_city_dist, "武侯区");
        click(city.findViewById(com.dorvobex.dateandcity.R.id.dialog_city_confirm));
        type(info, R.id.ent_connect_email, "hr@hznew.example");
        type(info, R.id.ent_description, "杭州新创网络有限公司专注于电商平台的技术服务与运营。");
        click(info.findViewById(R.id.ent_next_step2));

        EntRegAuthActivity auth = launch(EntRegAuthActivity.class, nextStarted(info));
        BaseEnt be = BaseEnt.load();
        assertEquals("杭州新创网络有限公司", be.getEnt_name());
        // The three stored parts join into exactly the province, city and district chosen in the
        // picker.
        assertEquals("四川省成都市武侯区", be.getProvince() + be.getCity() + be.getDistrict());
        assertTrue(PrefsManager.getPrefs().getBoolean("FILLED_ENT_INFO", false));
        click(auth.findViewById(R.id.auth_pic));
        // Item index 1 of the picture dialog is the one that opens the gallery, as pickPhoto
        // asserts.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemList)).getChildAt(1));
        pickPhoto(auth);
        // The next button is marked selected only once the picture is in place, and the test waits
        // for that before it submits.
        waitUntil(() -> auth.findViewById(R.id.ent_next_step3).isSelected());
        click(auth.findViewById(R.id.ent_next_step3));
        Intent home = nextStarted(auth);
        assertEquals(EntMainActivity.class.getName(), home.getComponent().getClassName());
        launch(EntMainActivity.class, home);
        // After the licence is sent, the home page refetches the enterprise, and its auth status
        // reads "submit".
        waitUntil(() -> "submit".equals(BaseEnt.load().getIs_auth()));
    }

    @Test
    public void stepsCheckTheirFieldsAndTheServerRefusesATakenAccount() throws Exception {
        EntBindActivity bind = freshEnterpriseAccount();
        click(bind.findViewById(R.id.signUp));
        EntRegActivity reg = launch(EntRegActivity.class, nextStarted(bind));
        // With every field empty, the first check that fails is the enterprise name.
        click(reg.findViewById(R.id.ent_next_step1));
        assertEquals(reg.getString(R.string.ent_name_empty_hint), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.ent_name, "杭州小铺电子商务有限公司");
        type(reg, R.id.ent_account, "dorvtech");
        type(reg, R.id.ent_pwd, "pass1234");
        type(reg, R.id.ent_contact_name, "钱先生");
        click(reg.findViewById(R.id.ent_next_step1));
        // A seeded enterprise already holds this account name, so the server refuses it and the
        // page stays on step one.
        waitUntil(() -> "企业账号已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(reg, R.id.ent_account, "hzshop");
        click(reg.findViewById(R.id.ent_next_step1));
        EntRegInfoActivity info = launch(EntRegInfoActivity.class, nextStarted(reg));
        type(info, R.id.ent_connect_email, "qian@hzshop.example");
        type(info, R.id.ent_description, "小铺");
        click(info.findViewById(R.id.ent_next_step2));
        // The description here is too short, and the page refuses it with a toast.
        assertEquals(info.getString(R.string.ent_des_len_hint), ShadowToast.getTextOfLatestToast());

        // the licence step: no picture yet, then skip
        EntRegAuthActivity auth = launch(EntRegAuthActivity.class, new Intent());
        // The licence page, opened without extras, will not go on until a picture has been chosen.
        click(auth.findViewById(R.id.ent_next_step3));
        assertEquals(auth.getString(R.string.ent_auth_pic_empty), ShadowToast.getTextOfLatestToast());
        // The skip button ends registration without a licence, and the test waits for exactly one
        // request to the skip endpoint.
        click(auth.findViewById(R.id.txtBtn));
        Intent home = nextStarted(auth);
        waitUntil(() -> backend.requestHeaders("/enterprise/skip").size() == 1);
        // without a licence the home asks for one instead of listing talents
        EntMainActivity main = launch(EntMainActivity.class, home);
        waitUntil(() -> "".equals(BaseEnt.load().getIs_auth()));
        // Without a licence, the home page shows the not-authenticated view instead of the talent
        // feed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainNotAuth).getVisibility());
    }
}
