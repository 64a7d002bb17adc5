/*
 * Turns a uri string into a Bitmap, choosing the source by scheme: "thumb" reads a MediaStore mini
 * thumbnail by id, "file" decodes from disk, and http or https first downloads into a cache file
 * and then decodes that file. decodeFile reads the EXIF orientation, optionally does a bounds-only
 * pass to choose a sample size, decodes as RGB_565 and rotates the result upright. downloadFile
 * streams the response into the target file, unwrapping gzip, and deletes the file when an
 * IOException occurs. setImageOrDefault puts a result, or a fallback, onto a view.
 */
package com.dorvobex.tools.image;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.cache.AppInitializer;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class ImageDecoder {

    private static final String TAG = ImageDecoder.class.getSimpleName();

    /**
     * Only ImageView targets change; other views are left as they are. A recycled bitmap is
     * treated like a missing one, and a defaultResId of zero or less clears the image instead of
     * showing a placeholder.
     */
    public static void setImageOrDefault(View view, Bitmap bitmap, int defaultResId) {
        if (view instanceof ImageView) {
            if (bitmap != null && !bitmap.isRecycled()) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else if (defaultResId > 0) {
                ((ImageView) view).setImageResource(defaultResId);
            } else {
                ((ImageView) view).setImageBitmap(null);
            }
        }
    }

    /**
     * 解析uri获取bitmap
     * 
     * @param uri 图片链接.
     * @param size 图片大小.
     * @return 如果成功返回解析出来的Bitmap,否则返回空.
     */
    public static Bitmap decodeUri(String uri, int size) {
        Bitmap bitmap = null;
        Uri targetUri = Uri.parse(uri);
        String scheme = targetUri.getScheme();
        // Other schemes, and uris with no scheme, fall through and return null.
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.equals("thumb")) {
                long id = -1;
                try {
                    id = ContentUris.parseId(targetUri);
                } catch (NumberFormatException e) {
                    LogUtils.debug(TAG, e.toString(), e);
                }
                // A last path segment that is missing or not a number leaves id at -1, so such
                // uris yield null.
                if (id > 0) {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(AppContext.getInstance().getContext().getContentResolver(), id,
                            MediaStore.Images.Thumbnails.MINI_KIND, null);
                }
            } else if (scheme.equals("file")) {
                bitmap = decodeFile(new File(targetUri.getPath()), size);
            } else if (scheme.equals("http") || scheme.equals("https")) {
                // Remote images go through a disk cache: the download runs only when the cache
                // file is absent, and a failed download leaves no file, so decodeFile then fails
                // and null is returned.
                File cache = AppInitializer.getCacheFile(uri);
                if (!cache.exists()) {
                    downloadFile(cache, uri);
                }
                bitmap = decodeFile(cache, size);
            }
        }
        return bitmap;
    }

    /**
     * 通过文件路径加载这张图片并按指定大小进行缩放
     * 
     * @param file 文件
     * @param size 指定的大小
     * @return 如果解析成功返回解析出来的Bitmap,否则返回空.
     */
    public static Bitmap decodeFile(File file, int size) {
        // detect file orientation, we need rotate bitmap before return it
        int orient = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            if (exif != null) {
                // A missing orientation tag falls back to ORIENTATION_NORMAL, and mirrored or
                // transposed values also land in the default case, so only the three plain
                // rotations are undone.
                int values = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (values) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orient = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orient = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orient = 270;
                    break;
                default:
                    orient = 0;
                    break;
                }
            }
        } catch (IOException e) {
            // When EXIF cannot be read, orient stays 0 and the image is still decoded, just
            // unrotated.
            LogUtils.debug(TAG, e.toString(), e);
        }
        Bitmap bitmap = null;
        FileInputStream fis = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[32 * 1024]; // 32K
        // RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            fis = new FileInputStream(file);
            FileDescriptor fd = fis.getFD();
            // With size 0 or less the bounds pass is skipped and the image decodes at full
            // resolution; otherwise the first call only fills outWidth and outHeight, which
            // calculateInSampleSize turns into a reduction factor for a size-by-size target.
            if (size > 0) {
                options.inJustDecodeBounds = true; // 不加载完整bitmap，只获取尺寸
                BitmapFactory.decodeFileDescriptor(fd, null, options);
                options.inSampleSize = ImageUtils.calculateInSampleSize(options, size, size); // 缩放比例
                options.inJustDecodeBounds = false; // 加载完整bitmap
            }

            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (orient > 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                // Rotating about the centre and letting createBitmap size the output to the
                // rotated bounds means a 90 or 270 degree turn swaps the sides, e.g. a 400x300
                // decode becomes 300x400.
                matrix.setRotate(orient, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the source itself; recycling it then would destroy the
                // result, so the source is freed only when a new bitmap was made.
                if (output != bitmap) {
                    bitmap.recycle();
                    bitmap = output;
                }
            }

        } catch (IOException e) {
            // Any read failure, including a missing file, yields null; the stream is closed either
            // way.
            bitmap = null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return bitmap;
    }

    /**
     * 下载文件到指定位置
     * 
     * @param dest 目标文件
     * @param url 一个Uri
     */
    public static void downloadFile(File dest, String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            // Both timeouts are in milliseconds, 20 seconds each.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Asking for gzip means the body may arrive compressed; it is unwrapped below when the
            // server reports that encoding, so the bytes written to disk are the decoded image.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.connect();
            String encoding = conn.getContentEncoding();
            in = new BufferedInputStream(conn.getInputStream(), 8 * 1024);
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                // 网络传输是采用GZIP压缩传输的
                in = new GZIPInputStream(in);
            }
            out = new BufferedOutputStream(new FileOutputStream(dest), 8 * 1024);
            IoUtils.copy(in, out);
        } catch (IOException e) {
            // A malformed url also ends here, since MalformedURLException is an IOException.
            LogUtils.debug(TAG, e.toString(), e);
            // a partially written file would otherwise be taken as a complete cached image
            dest.delete();
        } finally {
            // Streams are closed and the connection released on success and failure alike; nothing
            // is returned, so callers learn of a failure only through the missing file.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
