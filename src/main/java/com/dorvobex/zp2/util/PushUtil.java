/*
 * Handles push messages for the two login roles, talent ("t") and enterprise ("e").
 * uploadDeviceToken reports a new push token to the account API and caches it in preferences. A
 * push payload carries a numeric type plus id, obj_name and resume_src. showPushNotification turns
 * a payload into a notice through ChatNotifier, while dispatchPush opens the target screen at
 * once. Both map the type to a screen with the same switch and build*Intent helpers, so a change
 * to one mapping must be made in both.
 */
package com.dorvobex.zp2.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.ChatNotifier;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.DeliveryDetailActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.json.JSONObject;

public class PushUtil {
    private static final String TAG = PushUtil.class.getSimpleName();

    /**
     * Sends the token only when it is nonempty, a USER_ID is stored and it differs from the cached
     * DEVICE_TOKEN. Repeat calls with the same token therefore make no request.
     */
    public static void uploadDeviceToken(String deviceToken) {
        LogUtils.error("TEST", "=====> deviceToken:"+deviceToken);
        
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        String userId = PrefsManager.getPrefs().getString("USER_ID", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String localToken = PrefsManager.getPrefs().getString("DEVICE_TOKEN", "");
        if (deviceToken.equals(localToken)) {
            return ;
        }

        RequestParams params = new RequestParams();
        params.add("push_id", deviceToken);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateAccount), params, new RequestCallback() {

            @Override
            public void onStart(String url) {
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                // The cached value is read back from the sent params, so DEVICE_TOKEN changes only
                // after the server accepts the update. On failure the old value stays and the next
                // call tries again.
                String pushId = String.valueOf(params.valueMap.get("push_id"));
                PrefsManager.put("DEVICE_TOKEN", pushId);
            }

            @Override
            public void onCache(String cache) {
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * A notice appears only when the message parses as JSON, a user is logged in and the type/role
     * pair maps to a screen. title and text become the notice title and content. Any exception is
     * logged and no notice is shown.
     */
    public static void showPushNotification(Context context, String title, String text, String message) {
        try {
            JSONObject json = JsonUtils.parseObject(message);
            if (json == null) {
                return;
            }
            String userId = PrefsManager.getPrefs().getString("USER_ID", "");
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // When the NOTIFICATION preference is off, the notice is still posted but with quiet
            // set. The preference defaults to on.
            boolean quiet = false;
            if (!PrefsManager.getPrefs().getBoolean("NOTIFICATION", true)) {
                quiet = true;
            }
            // Empty when no role is stored; then no case matches a role and nothing is shown.
            String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "");
            
            int type = JsonUtils.getInt(json, "type");
            String id = JsonUtils.getString(json, "id");
            String name = JsonUtils.getString(json, "obj_name");
            String src = JsonUtils.getString(json, "resume_src");
            
            // 根据推送类型和登录身份（t: 人才, e: 企业）构建跳转Intent
            Intent intent = null;
            // Types 1, 2, 6, 7 and 8 apply only to talents, and 3, 4, 5 and 9 only to enterprises.
            // Any other type, or a role mismatch, leaves intent null; for example, type 3 with
            // loginType "t" shows nothing.
            switch (type) {
            case 1:
            case 2:
                if (loginType.equals("t")) {
                    intent = buildEnterpriseIntent(context, id, name);
                }
                break;

            case 3:
            case 4:
                if (loginType.equals("e")) {
                    intent = buildResumeIntent(context, id, name);
                }
                break;
                
            case 5:
                if (loginType.equals("e")) {
                    intent = buildDeliveryIntent(context, id, name);
                }
                break;
                
            // Types 7 and 6 both open TalentDeliveryActivity and differ only in the tab extra,
            // "interviews" versus "read".
            case 7:
                if (loginType.equals("t")) {
                    intent = buildTabIntent(context, "interviews");
                }
                break;
               
            case 6:
                if (loginType.equals("t")) {
                    intent = buildTabIntent(context, "read");
                }
                break;
                
            case 8:
                if (loginType.equals("t")) {
                    intent = buildJobIntent(context, id, name);
                }
                break;
                
            case 9:
                if (loginType.equals("e")) {
                    intent = buildDeliverySimpleIntent(context, id, name,src);
                }
                break;
            }
            
            if (intent != null) {
                ChatNotifier.getInstance().showNotification(title, text, intent, quiet);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }
    
    /**
     * Uses the same type-to-screen mapping as showPushNotification but starts the activity at
     * once. It skips the USER_ID and NOTIFICATION checks. A null obj does nothing, and exceptions
     * are logged.
     */
    public static void dispatchPush(Context context, JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "");
            
            int type = JsonUtils.getInt(obj, "type");
            String id = JsonUtils.getString(obj, "id");
            String name = JsonUtils.getString(obj, "obj_name");
            String src = JsonUtils.getString(obj, "resume_src");
            Intent intent = null;
            switch (type) {
            case 1:
            case 2:
                if (loginType.equals("t")) {
                    intent = buildEnterpriseIntent(context, id, name);
                }
                break;

            case 3:
            case 4:
                if (loginType.equals("e")) {
                    intent = buildResumeIntent(context, id, name);
                }
                break;
                
            case 5:
                if (loginType.equals("e")) {
                    intent = buildDeliveryIntent(context, id, name);
                }
                break;
                
            case 7:
                if (loginType.equals("t")) {
                    intent = buildTabIntent(context, "interviews");
                }
                break;
               
            case 6:
                if (loginType.equals("t")) {
                    intent = buildTabIntent(context, "read");
                }
                break;
                
            case 8:
                if (loginType.equals("t")) {
                    intent = buildJobIntent(context, id, name);
                }
                break;
                
            case 9:
                if (loginType.equals("e")) {
                    intent = buildDeliverySimpleIntent(context, id, name,src);
                }
                break;
            }
            
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Maps a push type to notice text: 1 and 2 give the enterprise text, 3 and 4 the talent text,
     * and 5 to 7 the delivery text. Any other type, including 8 and 9, gives "".
     */
    public static String getNoticeText(int type) {
        String text = "";
        switch (type) {
        case 1:
        case 2:
            text = AppHelper.getString(R.string.notice_view_ent);
            break;

        case 3:
        case 4:
            text = AppHelper.getString(R.string.notice_view_talent);
            break;
            
        case 5:
        case 6:
        case 7:
            text = AppHelper.getString(R.string.notice_view_delivery);
            break;
        }
        return text;
    }
    
    /**
     * 构建企业详情页Intent
     */
    public static Intent buildEnterpriseIntent(Context context, String uuid, String name) {
        // The Enterprise put under "enterprise" has only the account uuid and name set.
        Intent intent = new Intent(context, EntDetailActivity.class);
        Enterprise entity = new Enterprise();
        entity.setAccount_uuid(uuid);
        entity.setName(name);
        intent.putExtra("enterprise", entity);
        return intent;
    }
    
    /**
     * Packs a TalentInfo under "talent". Its account carries the uuid, its talent carries the name
     * and its resume is empty.
     */
    public static Intent buildResumeIntent(Context context, String uuid, String name) {
        Intent intent = new Intent(context, ResumeDetailActivity.class);
        Account account = new Account();
        account.setUuid(uuid);
        Talent talent = new Talent();
        talent.setName(name);
        Resume resume = new Resume();
        
        TalentInfo ti = new TalentInfo();
        ti.setAccount(account);
        ti.setTalent(talent);
        ti.setResume(resume);
        intent.putExtra("talent", ti);
        return intent;
    }
    
    /**
     * Delivery pushes reuse the simple delivery screen, passing the literal "delivery" as the
     * resume source.
     */
    public static Intent buildDeliveryIntent(Context context, String uuid, String name) {
        return buildDeliverySimpleIntent(context, uuid, name, "delivery");
    }
    
    public static Intent buildTabIntent(Context context, String tab) {
        Intent intent = new Intent(context, TalentDeliveryActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }
    
    /**
     * The detail screen receives uuid, title and a "from" marker of "PushUtil" as plain extras.
     */
    public static Intent buildJobIntent(Context context, String uuid, String name) {
        Intent intent = new Intent(context, JobDetailActivity.class);
        Job job = new Job();
        job.setUuid(uuid);
        job.setTitle(name);
        intent.putExtra("uuid", uuid);
        intent.putExtra("title", name);
        intent.putExtra("from", "PushUtil");
        return intent;
    }
    
    /**
     * The ResumeDeliverySimple under "delivery" carries only the name, the delivery uuid and the
     * resume source.
     */
    public static Intent buildDeliverySimpleIntent(Context context, String uuid, String name, String src) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        ResumeDeliverySimple delivery = new ResumeDeliverySimple();
        delivery.setName(name);
        delivery.setDelivery_uuid(uuid);
        delivery.setResume_src(src);
        intent.putExtra("delivery", delivery);return intent;
    }
}
