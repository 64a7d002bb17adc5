package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.adapteritem.ItemWechatNews;
import com.dorvobex.zp2.model.WechatNews;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.page.OfficeActivity;
import com.dorvobex.zp2.page.PDFActivity;
import com.dorvobex.zp2.page.TxtActivity;
import com.dorvobex.zp2.page.ViewPicActivity;
import com.dorvobex.zp2.page.WebActivity;
import com.dorvobex.zp2.page.enterprise.PointsActivity;
import com.dorvobex.zp2.page.talent.CloudResumeManagerActivity;
import com.dorvobex.zp2.util.AppHelper;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E1: a talent's uploaded cloud resumes open in the viewer their type calls for. */
public class ViewersTest extends AppTest {

    /** Uploads a file as the picker hands it over, then taps its row (the newest is first). */
    private static void uploadAndTap(Activity list, String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ListView lv = list.findViewById(R.id.fileResumeList);
        int before = lv.getAdapter().getCount();
        click(list.findViewById(R.id.uploadFile));
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitUntil(() -> lv.getAdapter().getCount() == before + 1);
        click(lv.getAdapter().getView(1, null, lv));
    }

    private static Intent uploadAndPreview(Activity list, String name, byte[] bytes) throws Exception {
        uploadAndTap(list, name, bytes);
        return nextStarted(list);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void uploadedResumesOpenInTheirViewers() throws Exception {
        login("13800000001", "talent123");
        CloudResumeManagerActivity list = launch(CloudResumeManagerActivity.class, new Intent());

        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        ViewPicActivity pic = launch(ViewPicActivity.class, uploadAndPreview(list, "photo.png", png.toByteArray()));
        waitUntil(() -> ((ImageView) pic.findViewById(R.id.viewPic)).getDrawable() != null);

        byte[] pdfBytes = "%PDF-1.4\n1 0 obj<</Type /Pages>>endobj\n2 0 obj<</Type /Page>>endobj\n3 0 obj<</Type /Page>>endobj\n%%EOF"
                .getBytes("ISO-8859-1");
        PDFActivity pdf = launch(PDFActivity.class, uploadAndPreview(list, "cv.pdf", pdfBytes));
        waitUntil(() -> ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount() == 2);
        assertEquals("cv.pdf", title(pdf));

        TxtActivity txt = launch(TxtActivity.class, uploadAndPreview(list, "cv.txt", "张伟 Java开发工程师".getBytes("GBK")));
        waitUntil(() -> ((TextView) txt.findViewById(R.id.txt)).getText().toString().equals("张伟 Java开发工程师"));

        Intent docIntent = uploadAndPreview(list, "cv.docx", "PK docx".getBytes("UTF-8"));
        OfficeActivity doc = launch(OfficeActivity.class, docIntent);
        String url = shadowOf((WebView) doc.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://view\\.officeapps\\.live\\.com/op/view\\.aspx\\?src=http://127\\.0\\.0\\.1:18080/qiniu/files/.+\\.docx"));
        assertEquals("cv.docx", title(doc));
    }

    @Test
    public void unsupportedOrMissingFilesShowAMessage() throws Exception {
        login("13800000001", "talent123");
        CloudResumeManagerActivity list = launch(CloudResumeManagerActivity.class, new Intent());
        // a zip may be kept in the cloud but has no viewer
        uploadAndTap(list, "cv.zip", new byte[] {'P', 'K'});
        assertEquals(list.getString(R.string.cloud_resume_preview_unsupport), ShadowToast.getTextOfLatestToast());

        // a PDF the file server doesn't have
        while (shadowOf(list).getNextStartedActivity() != null) { } // the started-activity queue is shared
        AppHelper.openPdfViewer(list, "gone.pdf", "http://127.0.0.1:18080/qiniu/files/resume/none.pdf");
        PDFActivity pdf = launch(PDFActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil(() -> list.getString(R.string.cloud_resume_preview_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());
        ShadowToast.reset();
        AppHelper.openTextViewer(list, "gone.txt", "http://127.0.0.1:18080/qiniu/files/resume/none.txt");
        TxtActivity txt = launch(TxtActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil(() -> list.getString(R.string.cloud_resume_preview_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) txt.findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void newsAndServicePagesLoadTheirUrlAndOfferTheShareSheet() throws Exception {
        // the news list's row, bound to the first news block the server gives
        String body = new String(new URL("http://127.0.0.1:18080/news/block?page=1&perPage=5").openStream().readAllBytes(), "UTF-8");
        WechatNews news = WechatNews.parseList(JsonUtils.getJSONObjectList(JsonUtils.parseObject(body), "data")).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemWechatNews row = new ItemWechatNews(host);
        row.bindNews(news);
        host.setContentView(row);
        click(row.findViewById(R.id.firstNews));
        WebActivity web = launch(WebActivity.class, shadowOf(host).getNextStartedActivity());
        WechatSubNews sub = news.getWechat_sub_news().get(0);
        assertEquals(sub.getUrl(), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        click(web.findViewById(R.id.title_bar).findViewById(R.id.imgBtn));
        assertEquals(View.VISIBLE, web.findViewById(R.id.share_dlg).getVisibility());
        click(web.findViewById(R.id.shareQzone));
        assertEquals(web.getString(R.string.share_qzone_success), ShadowToast.getTextOfLatestToast());

        // the enterprise's hiring-service page, from its points screen
        login("13900000001", "hr123456");
        PointsActivity points = launch(PointsActivity.class, new Intent());
        click(points.findViewById(R.id.title_bar).findViewById(R.id.txtBtn));
        HtmlDocActivity doc = launch(HtmlDocActivity.class, nextStarted(points));
        assertEquals("http://www.recruit.example/enterprises/hiringServer?hide=1&ent_uuid=e-3001",
                shadowOf((WebView) doc.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(points.getString(R.string.hire_server_title), title(doc));
        click(doc.findViewById(R.id.title_bar).findViewById(R.id.imgBtn));
        assertEquals(View.VISIBLE, doc.findViewById(R.id.share_dlg).getVisibility());
    }
}
