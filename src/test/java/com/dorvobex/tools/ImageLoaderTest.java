/*
 * Checks through the UI that picking an avatar from the gallery and saving the base-info form
 * sends a multipart request. It then checks that the new avatar URL is fetched from the backend
 * exactly once: later displays reuse the in-memory bitmap, and with the server stopped the image
 * still decodes from the disk cache file. A second test shows that a failed fetch keeps the
 * default drawable and writes no cache file.
 */
package com.dorvobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvobex.tools.cache.AppInitializer;
import com.dorvobex.tools.image.ImageDecoder;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.zp2.LoggedInTalentTest;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.page.talent.BaseInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.widget.ItemListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F1 multipart and F2: the base-info form sends the avatar as a file part; the profile then shows it, fetched once. */
public class ImageLoaderTest extends LoggedInTalentTest {
    /**
     * Base64 content written to the picked file; the test only needs a small image the app can
     * decode.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private static BaseInfoActivity openForm(TalentMainActivity home) throws Exception {
        click(home.findViewById(R.id.talentMeHeader));
        return launch(BaseInfoActivity.class, nextStarted(home));
    }

    /**
     * Returns the avatar's bitmap, or null for any drawable that is not a BitmapDrawable; callers
     * compare the results by identity.
     */
    private static Bitmap shown(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.avatar)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void anUploadedAvatarLoadsOnceOverHttpThenFromTheCaches() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, new Intent());
        // Switches to the talent tab, so the avatar view read by shown() is the profile's.
        click(home.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        // Kept so the later wait can see the profile replace whatever it showed before the upload.
        Bitmap placeholder = shown(home);
        BaseInfoActivity form = openForm(home);
        File picked = new File(form.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        ImageView avatar = form.findViewById(R.id.avatar);
        Drawable before = avatar.getDrawable();
        click(form.findViewById(R.id.avatarView));
        ItemListDialog choice = null;
        // Takes the last ItemListDialog shown, in case earlier dialogs are still listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            choice = d instanceof ItemListDialog ? (ItemListDialog) d : choice;
        }
        click(((ViewGroup) choice.findViewById(R.id.itemList)).getChildAt(1)); // the gallery
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // Answers the pick started for a result with the URI of the file written above.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits until the form's preview has changed before saving, so the save carries the picked
        // image.
        waitUntil(() -> avatar.getDrawable() != before);
        click(form.findViewById(R.id.save));
        waitUntil(form::isFinishing);
        // Only the prefix is checked, because the boundary value changes with each request.
        assertTrue(backend.requestHeaders("/talent/all").get(0).get("content-type").startsWith("multipart/form-data; boundary="));

        String url = BaseTalent.load().getAvatar_url();
        String path = Uri.parse(url).getPath();
        // The stored path holds the account id t-1001, so the file was saved for the logged-in
        // talent.
        assertTrue(path, path.startsWith("/qiniu/files/avatar/t-1001/"));
        waitUntil(() -> shown(home) != placeholder); // the profile tab got the new account and loaded its avatar
        // One GET for the avatar so far: the profile's load.
        assertEquals(1, backend.requestHeaders(path).size());
        assertTrue(AppInitializer.getCacheFile(url).length() > 0);

        // Opening the form again must not fetch the avatar over HTTP.
        BaseInfoActivity again = openForm(home);
        waitUntil(() -> shown(again) == shown(home)); // the same bitmap, from the memory cache
        backend.stop();
        assertNotNull(ImageDecoder.decodeUri(url, 100)); // from the disk cache, with no server
        // The count is still one, so neither the second form nor decodeUri made a request.
        assertEquals(1, backend.requestHeaders(path).size());
    }

    @Test
    public void aMissingImageLeavesTheDefaultAndNothingInTheDiskCache() throws Exception {
        // The backend has no file at this path, so the fetch fails.
        String url = "http://127.0.0.1:18080/qiniu/files/avatar/t-1001/none.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().displayImage(url, view, 0, R.drawable.icon_default_talent_big);
        waitUntil(() -> backend.requestHeaders(Uri.parse(url).getPath()).size() == 1);
        // Waiting for the single request and then settling lets the failure handling finish before
        // the checks.
        settle();
        // The view keeps the resource id passed as the last argument of displayImage.
        assertEquals(R.drawable.icon_default_talent_big, shadowOf(view.getDrawable()).getCreatedFromResId());
        // No cache file is created for a fetch that failed.
        assertFalse(AppInitializer.getCacheFile(url).exists());
    }
}
