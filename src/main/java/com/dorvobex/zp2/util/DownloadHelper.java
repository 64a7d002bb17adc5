/*
 * Fetches a remote file through the system DownloadManager into the root of external storage, and
 * opens a downloaded APK. downloadFile takes the local name from getFileName and removes any old
 * file of that name. It then queues the download and records the download id with its local path
 * through ChatDatabaseManager, so a finished download can be matched back to its file.
 */
package com.dorvobex.zp2.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.FileUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.data.ChatDatabaseManager;

import java.io.File;

public class DownloadHelper {
    private static final String TAG = DownloadHelper.class.getSimpleName();

    public static String getFileName(String src) {
        String fileName = "";
        if (TextUtils.isEmpty(src)) {
            return fileName;
        }
        int start = src.lastIndexOf("/");
        int end = src.length();
        return src.substring(start + 1, end);
    }

    public static void openApk(Context context, String src) {
        Uri uri = Uri.parse(src);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Uri built from src is set together with the package archive type for the viewer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void downloadFile(Context context, String src) {
        // 文件地址为空则不作任何操作
        if (TextUtils.isEmpty(src)) {
            return;
        }
        try {
            Uri uri = Uri.parse(src);
            String fileName = getFileName(src);
            
            DownloadManager downloadManager = (DownloadManager)AppContext.getInstance().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(context.getString(R.string.download_downloading));
            
            if (AppContext.getInstance().isExternalStorageWritable()) {
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    
                // 删除已下载的文件
                String localFile  = savePath + File.separator + fileName;
                // Clears any earlier copy at the same path before the new download is queued to
                // it.
                FileUtils.deleteFile(localFile);
                
                Uri dest = Uri.parse("file://" + savePath + File.separator + fileName);
                request.setDestinationUri(dest) ;
                long downloadId = downloadManager.enqueue(request);
                
                // The id returned by enqueue is stored as a string key next to the local path.
                ChatDatabaseManager.getInstance().saveDownloadInfo(String.valueOf(downloadId), localFile);
            } else {
                // Without writable external storage nothing is queued and the user only sees a
                // toast.
                Toast.makeText(context, R.string.download_sdcard_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
            // Any failure while queueing is logged; nothing is downloaded.
        }
    }
}
