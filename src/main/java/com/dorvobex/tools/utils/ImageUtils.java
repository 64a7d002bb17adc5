/*
 * Loads images from file paths or from file and content URIs into Bitmaps, downsampled toward a
 * requested size and turned upright by EXIF orientation, and writes Bitmaps back as JPEG.
 * getRealPath resolves the URI to a path first. decodeBitmapWithConfig then reads the bounds,
 * derives a sample size in computeSampleSize and decodes, while readImageInfo stops after the
 * bounds. saveBitmap chains scaleBitmap and compressToJpeg before writing the bytes to an existing
 * target file.
 */
package com.dorvobex.tools.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * 获得照片真实地址
     */
    public static String getRealPath(String uri) {
        String realPath = null;
        // Null or empty input returns null; a plain path or any other scheme is returned
        // unchanged.
        if (!TextUtils.isEmpty(uri)) {
            realPath = uri;
            if (uri.startsWith("file://")) {
                realPath = uri.substring(6, uri.length());
            } else if (uri.startsWith("content://")) {
                // Asks the content resolver for the media DATA column of the first row; any
                // failure, including a null cursor or an empty result, leaves realPath as the
                // original URI string.
                try {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Uri imgUri = Uri.parse(uri);
                    Cursor cursor = AppContext.getInstance().getContext()
                            .getContentResolver().query(imgUri, proj, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    realPath = cursor.getString(column_index);
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return realPath;
    }

    /**
     * 生成缩放后的图片
     */
    public static Bitmap decodeBitmap(String url, int reqWidth, int reqHeight) {
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        return decodeBitmapWithConfig(url, reqWidth, reqHeight,
                Bitmap.Config.RGB_565);
    }

    /**
     * 生成缩放后的图片
     * 
     * @param inPreferredConfig
     *            图片质量对显示和占用内存有影响 ARGB_8888 -> 32 ARGB_4444 -> 16 RGB_565 -> 16 ALPHA_8
     *            -> 16
     */
    public static Bitmap decodeBitmapWithConfig(String url, int reqWidth,
            int reqHeight, Bitmap.Config inPreferredConfig) {
        String realUrl = getRealPath(url);
        Bitmap bitmap = null;
        // A path that resolves to null or empty yields a null Bitmap without touching the file.
        if (!TextUtils.isEmpty(realUrl)) {
            int rotation = 0;
            try {
                ExifInterface imageExif = new ExifInterface(realUrl);
                if (imageExif != null) {
                    // Orientation defaults to 1 when absent; only the three pure rotations are
                    // honoured, so mirrored orientations and an unreadable EXIF block leave
                    // rotation at 0.
                    int orien = imageExif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, 1);
                    switch (orien) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                    }
                }
            } catch (java.io.IOException e) {
            }
            FileInputStream fis = null;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inDither = false;
            option.inPurgeable = true;
            option.inInputShareable = true;
            option.inTempStorage = new byte[32 * 1024];
            option.inPreferredConfig = inPreferredConfig;
            try {
                fis = new FileInputStream(new File(realUrl));
                FileDescriptor fd = fis.getFD();
                // The first pass fills only outWidth and outHeight without allocating pixels; the
                // second pass on the same descriptor decodes with the sample size derived from
                // them.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, option);
                option.inSampleSize = computeSampleSize(option, reqWidth,
                        reqHeight);
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, option);
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    // Rotates about the centre, and createBitmap applies the matrix with
                    // filtering, so 90 and 270 swap width and height.
                    matrix.setRotate(rotation, bitmap.getWidth() / 2,
                            bitmap.getHeight() / 2);
                    Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap may hand back the same instance, which must not be recycled
                    // while it is still the result.
                    if (tmp != bitmap) {
                        bitmap.recycle();
                        bitmap = tmp;
                    }
                }
            } catch (IOException e) {
                // A file that cannot be opened or read yields null; the stream is closed either
                // way.
                bitmap = null;
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return bitmap;
    }

    /**
     * 缩放比例
     */
    private static int computeSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        // Takes the smaller of the rounded height and width ratios, so neither side ends far below
        // the request: 4000x3000 toward 1000x500 gives ratios 6 and 4, so 4 and about 1000x750;
        // the decoder may round it down to a power of two.
        int inSampleSize = 1;
        // Images already within both bounds keep a sample size of 1, so nothing is upscaled.
        if (width > reqWidth || height > reqHeight) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * @return key realUrl/width/height/length
     */
    public static HashMap<String, Object> readImageInfo(String url) {
        String realUrl = getRealPath(url);
        // Null when the path is empty or the file cannot be opened; otherwise it holds realUrl,
        // width, height and the file length in bytes.
        HashMap<String, Object> result = null;
        if (!TextUtils.isEmpty(realUrl)) {
            FileInputStream fis = null;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inDither = false;
            option.inPurgeable = true;
            option.inInputShareable = true;
            option.inTempStorage = new byte[32 * 1024];
            try {
                result = new HashMap<String, Object>();
                result.put("realUrl", realUrl);
                File file = new File(realUrl);
                fis = new FileInputStream(file);
                FileDescriptor fd = fis.getFD();
                // A bounds-only decode allocates no pixels, and a file the decoder cannot read
                // leaves width and height at -1.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, option);

                int width = option.outWidth;
                int height = option.outHeight;
                result.put("width", width);
                result.put("height", height);
                result.put("length", file.length());
            } catch (IOException e) {
                result = null;
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scales so the longer side becomes maxSize, enlarging smaller images too: 2000x1000 with
        // maxSize 500 gives 0.25 and 500x250; square images use the height.
        float scare = 1f;
        if (width > height) {
            scare = maxSize / (float) width;
        } else {
            scare = maxSize / (float) height;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scare, scare); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    public static String saveBitmap(File target, Bitmap bitmap, int maxSize) {
        String tempFileUri = "";
        try {
            // The target must already exist as a regular file and the bitmap must be live;
            // otherwise nothing is written and "" is returned.
            if (target != null && target.isFile() && bitmap != null
                    && !bitmap.isRecycled()) {
                Bitmap scaleBm = scaleBitmap(bitmap, maxSize);
                byte[] bytes = compressToJpeg(scaleBm, 100);
                TextFileUtil.writeBytes(target.getAbsolutePath(), bytes);
                Uri uri = Uri.fromFile(target);
                tempFileUri = uri.toString();
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        } catch (OutOfMemoryError oom) {
            LogUtils.debug(TAG, oom.toString(), oom);
        }
        return tempFileUri;
    }

    /**
     * Same arithmetic as computeSampleSize, exposed for callers that read the bounds themselves.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * bitmap 质量压缩为byte数组
     * 
     * @param quality
     *            压缩比例
     */
    public static byte[] compressToJpeg(Bitmap bm, int quality) {
        byte[] data = null;
        // Returns null for a null or recycled bitmap or when compression fails, including a
        // quality outside 0 to 100.
        if (bm != null && !bm.isRecycled()) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                data = baos.toByteArray();
            } catch (final Exception ex) {
                LogUtils.debug("BitmapUtil", ex.toString(), ex);
            } catch (OutOfMemoryError oom) {
                LogUtils.debug("BitmapUtil", oom.toString(), oom);
            } finally {
                IoUtils.closeQuietly(baos);
            }
        }
        return data;
    }
}
