/*
 * Static helpers for an Android app: dp-to-pixel conversion and screen size, broadcasts sent with
 * mixed-type extras, receivers registered by API level, manifest meta-data lookup, MD5 hex digests
 * of text and of the signing certificate, and small keyboard and browser actions. Methods that
 * take no Context reach the app through context(), so they depend on the AppContext singleton
 * already holding one; the others use the Context passed in. Meta-data and digest lookups return
 * an empty string on failure instead of throwing.
 */
package com.dorvobex.tools.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvobex.tools.base.AppContext;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 常用工具方法
 */
public class TUtil {

    /**
     * A fixed charset makes text turn into the same bytes, and so the same digest, whatever the
     * device's default charset is.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Context context() {
        // Read on every call rather than cached, so each helper sees whatever context the
        // singleton holds at that moment.
        return AppContext.getInstance().getContext();
    }

    /**
     * dp转px，按当前屏幕密度四舍五入
     */
    public static int dpToPx(int dp) {
        float density = context().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 1.5
        // gives 15.5, cast to 15, and 3 dp gives 5.0, cast to 5. The cast truncates toward zero,
        // so a negative dp such as -3 gives -4 instead of -5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Sends a global broadcast; keyValues alternate extra name and value.
     */
    public static void sendBroadcast(String action, Object... keyValues) {
        Intent intent = new Intent(action);
        // Walks the array in key/value pairs. The i + 1 bound drops a trailing key that has no
        // value, so the arguments ("id", 5, "ok") send only id=5. Keys pass through
        // String.valueOf, so a null key becomes "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object value = keyValues[i + 1];
            // A null value is stored as a null String extra. The order of the tests matters:
            // Integer, Boolean and Long are Serializable too and are matched first so they keep
            // their typed putExtra. An object that is both Parcelable and Serializable goes in as
            // Parcelable, and a value of none of these types is skipped without error.
            if (value == null || value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            }
        }
        context().sendBroadcast(intent);
    }

    /**
     * Registers a receiver for the app's own broadcasts; from API 33 on it is not exported, and below
     * it takes only senders holding ownBroadcastPermission, so other apps can't send to it.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older devices use the four-argument
        // overload with a permission string and a null handler, which delivers on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, ownBroadcastPermission(context), null);
        }
    }

    /**
     * The signature permission that the manifest declares and the app itself holds.
     */
    private static String ownBroadcastPermission(Context context) {
        // Built from the package name, so it differs per application id: package com.example.app
        // yields com.example.app.permission.OWN_BROADCAST.
        return context.getPackageName() + ".permission.OWN_BROADCAST";
    }

    /**
     * Application meta-data from the manifest; "" when absent.
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns any stored type, and String.valueOf renders numbers and booleans
            // as text. An app with no meta-data block at all has a null Bundle.
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception maps to the same empty result as a missing key.
            return "";
        }
    }

    /**
     * 读取配置项（API_HOST、DORVOBEX_APPKEY），配置放在manifest的meta-data中
     */
    public static String getConfigValue(String key) {
        // Follows the rules of getMetaData, so callers cannot tell an unset key from one whose
        // value is an empty string.
        return getMetaData(key);
    }

    /**
     * MD5 hex digest (lower case)
     */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(stringToBytes(text));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, so %02x prints exactly two
                // digits: byte -1 becomes ff rather than ffffffff, and 5 becomes 05. An MD5 result
                // is 16 bytes, so the string has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception yields an empty string, including the NullPointerException from
            // MessageDigest when a null text produces a null array.
            return "";
        }
    }

    public static byte[] stringToBytes(String text) {
        // Null passes through as null rather than as an empty array.
        return text != null ? text.getBytes(UTF8) : null;
    }

    /**
     * MD5 of the APK signing certificate; "" when the package carries none.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES is deprecated from API 28, which is why the warning is suppressed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first certificate is used. Its hex character form is hashed as UTF-8
                // text, so the result is the MD5 of that string, not of the raw certificate bytes.
                return digest(signatures[0].toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached both when the package carries no signatures and when the lookup throws.
        return "";
    }

    /**
     * {width, height} in pixels
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token; flag 0 asks for the keyboard to be hidden
        // without extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // No check for a handling app is made first, so a URL that no activity can open surfaces
        // as an ActivityNotFoundException from startActivity.
        activity.startActivity(intent);
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
