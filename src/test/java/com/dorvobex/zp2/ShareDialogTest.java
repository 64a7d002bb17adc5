/*
 * Signs in as the seed talent, opens job j-5001, and drives its share sheet. The WeChat test
 * installs a package "com.tencent.mm" signed with WECHAT_CERT. Tapping shareWx then starts an
 * activity in that package, and the test rebuilds the request from that intent's extras. The test
 * then hands a success answer to WXEntryActivity and expects the success toast and an
 * ACTION_REFRESH_CONY broadcast. Without that package, sharing to the timeline fails, closes the
 * sheet and sends no refresh; sharing to QQ reports success and sends one.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E4: the share sheet sends a job to WeChat through its SDK, or to QQ; each answered share earns cony. */
public class ShareDialogTest extends AppTest {

    /** The signing certificate the WeChat SDK checks the WeChat app against (WXApiImplComm). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";
    /**
     * Shared setup for both tests. The wait for jobAddress means the job page's content is in
     * place before the share button is tapped, and the sheet must then be visible.
     */
    private static JobDetailActivity openSheet() throws Exception {
        login("13800000001", "talent123");
        JobDetailActivity job = launch(JobDetailActivity.class,
                new Intent().putExtra("uuid", "j-5001").putExtra("title", "Java开发工程师"));
        waitUntil(() -> job.findViewById(R.id.jobAddress) != null);
        click(job.findViewById(R.id.shareBtn));
        assertEquals(View.VISIBLE, job.findViewById(R.id.share_dlg).getVisibility());
        return job;
    }

    /** WeChat's answer as the WeChat app delivers it to the app's WXEntryActivity. */
    private static Intent weChatAnswer(BaseResp resp) {
        // Builds the answer intent: the response is written into a Bundle, then the message extras
        // are added: token key, content, SDK version, sender package and a checksum. The checksum
        // is computed from exactly the content, version and package placed beside it, so changing
        // one of those three also requires changing its argument to the checksum call.
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=wxzp2";
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x25000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x25000000, "com.tencent.mm"));
    }

    @Test
    public void jobShareGoesThroughWeChatAndEarnsCony() throws Exception {
        // Only the package name, application info and signature are filled in; installing them in
        // the shadow package manager makes WeChat look installed with that certificate.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        JobDetailActivity job = openSheet();
        click(job.findViewById(R.id.shareWx));
        Intent toWeChat = nextStarted(job);
        // The request is read back from the started intent's extras, so the checks below see
        // exactly what the app sent.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        // shareWx must target a chat session (WXSceneSession), not the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://127.0.0.1:18080/share/app/job/j-5001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.title, req.message.title.startsWith("Java开发工程师"));

        // The response reuses the request's transaction, so the answer names the share it replies
        // to.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        // The activity is only created, and the toast is checked right after, so the answer is
        // handled during creation.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).create();
        assertEquals(job.getString(R.string.share_wx_success), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The refresh broadcast is awaited rather than checked at once, because it may arrive
        // after the toast.
        waitUntil(() -> sent.stream().anyMatch(i -> "com.dorvobex.zp2.ACTION_REFRESH_CONY".equals(i.getAction())));
    }

    @Test
    public void withoutWeChatTheShareFailsAndQqAnswersSuccess() throws Exception {
        JobDetailActivity job = openSheet();
        // No WeChat package is installed in this test, so sharing to the timeline must show
        // share_timeline_fail and hide the sheet.
        click(job.findViewById(R.id.shareTimeline));
        assertEquals(job.getString(R.string.share_timeline_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, job.findViewById(R.id.share_dlg).getVisibility());

        // Pending work is settled before checking, so a late refresh broadcast would still be
        // caught; a failed share must earn nothing.
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.dorvobex.zp2.ACTION_REFRESH_CONY".equals(i.getAction())));

        // The sheet closed after the failure, so it is opened again before QQ is tapped.
        click(job.findViewById(R.id.shareBtn));
        click(job.findViewById(R.id.shareQQ));
        assertEquals(job.getString(R.string.share_qq_success), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        waitUntil(() -> sent.stream().anyMatch(i -> "com.dorvobex.zp2.ACTION_REFRESH_CONY".equals(i.getAction())));
    }
}
