// Stand-in for com.qiniu.android.storage.UploadManager (Qiniu android-sdk 7.x; the real SDK uploads
// only to Qiniu's cloud, which can't be had here).
// Small working replacement: put sends the bytes to the backend replacement, which plays Qiniu's
// upload server: POST {API_HOST}/qiniu/upload, multipart/form-data with the fields "token", "key"
// (left out when null, as in Qiniu's form upload), any "x:" params and "file"; it answers
// {"key":..,"hash":..}. The upload runs on a background thread; progress, the cancellation check
// (between chunks) and completion go through the given handlers, on the Android main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.dorvobex.tools.utils.TUtil;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public final class UploadManager {

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * Sends a file of any size as one multipart form POST, whereas the SDK switches to its
     * resumable block-by-block upload for files above the configured putThreshold; this stub keeps
     * that threshold but never reads it.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(new FileInputStream(file), file.length(), file.getName(), key, token, handler, options);
                } catch (IOException e) {
                    complete(handler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
                }
            }
        }).start();
    }

    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(new ByteArrayInputStream(data), data.length, "?", key, token, handler, options);
            }
        }).start();
    }

    /**
     * Makes one attempt and checks no arguments: a failed request completes at once with its
     * status, and an empty file or a null token is still posted, whereas the SDK retries failed
     * requests and answers such arguments with an error ResponseInfo before any request is made.
     */
    private void upload(InputStream in, long length, String fileName, final String key, String token,
                        UpCompletionHandler handler, UploadOptions options) {
        final UpProgressHandler progress = options != null ? options.progressHandler : null;
        UpCancellationSignal cancel = options != null ? options.cancellationSignal : null;
        String boundary = "qiniu" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            StringBuilder head = new StringBuilder();
            field(head, boundary, "token", token);
            if (key != null) {
                field(head, boundary, "key", key);
            }
            if (options != null && options.params != null) {
                for (Map.Entry<String, String> param : options.params.entrySet()) {
                    field(head, boundary, param.getKey(), param.getValue());
                }
            }
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n")
                    .append("Content-Type: ")
                    .append(options != null && options.mimeType != null ? options.mimeType : "application/octet-stream")
                    .append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

            String host = TUtil.getConfigValue("API_HOST");
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            conn = (HttpURLConnection) new URL(host + "/qiniu/upload").openConnection();
            conn.setConnectTimeout(config.connectTimeout * 1000);
            conn.setReadTimeout(config.responseTimeout * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(headBytes.length + length + tailBytes.length);

            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            byte[] chunk = new byte[Math.max(1, config.chunkSize)];
            long sent = 0;
            while (true) {
                if (cancel != null && cancel.isCancelled()) {
                    conn.disconnect();
                    complete(handler, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
                    return;
                }
                int n = readFully(in, chunk);
                if (n <= 0) {
                    break;
                }
                out.write(chunk, 0, n);
                sent += n;
                if (progress != null) {
                    final double percent = length > 0 ? (double) sent / length : 1.0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.progress(key, percent);
                        }
                    });
                }
            }
            out.write(tailBytes);
            out.close();

            int status = conn.getResponseCode();
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = body != null ? readString(body) : "";
            JSONObject response = null;
            try {
                response = new JSONObject(text);
            } catch (Exception e) {
                // not JSON: no response object, as the SDK gives
            }
            String error = status == 200 ? null
                    : response != null ? response.optString("error", "status " + status) : "status " + status;
            String storedKey = response != null ? response.optString("key", key) : key;
            complete(handler, storedKey, new ResponseInfo(status, error), response);
        } catch (IOException e) {
            complete(handler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                          final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }

    private static void field(StringBuilder body, String boundary, String name, String value) {
        body.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = in.read(buf, total, buf.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
