package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** D8: the avatar and name cache fills the chat store from what the server knows of the other side. */
public class ChatAvatarTest extends ChatAppTest {
    /**
     * The ext_info of a plain text chat.
     */
    static final String TEXT = "{\"subType\":\"text\"}";

    @Test
    public void chatsGetTheSendersLogoAndTheirCurrentNames() throws Exception {
        // the enterprise puts up its logo (multipart, as its edit page sends it)
        api(APIConfig.API.Login, new Object[0], "name", HR, "password", "hr123456");
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // An 8×8 PNG, so the upload is a valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RequestParams params = new RequestParams();
        // For this upload, token names the file field and signature holds the file's path.
        params.token = "logo";
        params.signature = logo.getPath();
        final HttpResult[] done = new HttpResult[1];
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntUpdate), params, new RequestCallback() {
            public void onStart(String url) { }
            public void onCache(String json) { }
            public void onSuccess(HttpResult r, RequestParams p) { done[0] = r; }
            public void onFailure(HttpResult r, RequestParams p) { done[0] = r; }
            // onEmpty leaves done empty, so an empty answer ends in the wait's timeout.
            public void onEmpty() { }
        });
        waitUntil(() -> done[0] != null);
        // The stored chat must end up with exactly this URL as its sender avatar.
        String logoUrl = done[0].asJson().getJSONObject("enterprise").getString("avatar_url");

        // the talent receives a message from it: the store gets the sender's logo from GetAvatars
        android.app.Activity talentHome = home(TALENT, "talent123");
        handIn("e-3001", "t-1001", chatMessage("c-1", "e-3001", "t-1001", "txt", "你好", TEXT));
        waitUntil(() -> logoUrl.equals(ChatDatabaseManager.getInstance().getLatestChats().get(0).getFrom_avatar()));

        // the enterprise side: a chat kept under an old name is renamed when its home opens (GetAvatarAndName)
        AppHelper.logout(talentHome, false);
        assertEquals(LoginActivity.class.getName(), nextStarted(talentHome).getComponent().getClassName());
        EntMainActivity main = (EntMainActivity) home(HR, "hr123456");
        handIn("t-1001", "e-3001", chatMessage("c-2", "t-1001", "e-3001", "txt", "您好", TEXT));
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1);
        // Opening the home again with the same intent triggers the rename from the server's
        // current names.
        launch(EntMainActivity.class, main.getIntent());
        waitUntil(() -> "张伟".equals(ChatDatabaseManager.getInstance().getLatestChats().get(0).getFrom_name()));
    }
}
