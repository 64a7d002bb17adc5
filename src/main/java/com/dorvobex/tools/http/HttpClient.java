/*
 * Sends one HTTP request described by a RequestSetting over HttpURLConnection and turns the reply
 * into an HttpResult. send picks a path by method: GET and DELETE go to doGet, and POST, PUT and
 * PATCH go to sendRawBody or sendMultipart. Each of these opens the connection, sets headers with
 * applyHeaders or applyMultipartHeaders, writes any body, and then calls readResponse; on an
 * IOException it builds a result with errorResponse instead. When useSession is set, the cookie
 * string and XSRF token are loaded before the request and refreshed by syncXsrfToken when the
 * reply is read, so one call's reply feeds the next call's headers.
 */
package com.dorvobex.tools.http;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.IoUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.prefs.PrefsManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * http通讯处理类
 */
public class HttpClient {
    /**
     * Tag used by every LogUtils call in this class.
     */
    private static final String logTag = HttpClient.class.getSimpleName();

	/**
	 * Returns null when the device reports no network, or when building the error result itself
	 * throws. Multipart is used only when params carry a non-empty token, which is taken as the
	 * form field name of the file, and signature as the path of the file to upload.
	 */
	public static HttpResult send(RequestSetting apiSetting) {
		HttpResult response = null;

		// With no network no connection is opened and the caller gets null.
		if (AppContext.getInstance().isNetworkConnected()) {
			try {
				String method = apiSetting.method;
				// GET Request
				if (method.equals("GET") || method.equals("DELETE")) {
					response = doGet(apiSetting);
				} else if (method.equals("POST") || method.equals("PUT")
						|| method.equals("PATCH")) {
					if (apiSetting.params != null
							&& !TextUtils.isEmpty(apiSetting.params.token)) {
						// token becomes the form field name and signature the file path; see
						// writeFilePart.
						response = sendMultipart(apiSetting);
					} else {
						response = sendRawBody(apiSetting);
					}
				}

				// Each result is logged with its status, URL and body through HttpResult.log.
				response.log();

			} catch (IOException ioEx) {
				LogUtils.debug(logTag, ioEx.toString(), ioEx);
			}
		}
		return response;
	}

	/**
	 * 发送GET请求
	 * 
	 * @param apiSetting
	 */
	@SuppressWarnings("resource")
	private static HttpResult doGet(RequestSetting apiSetting)
			throws IOException {
		HttpURLConnection conn = null;
		HttpResult response = null;
		try {
			// The URL is domain plus path, and for GET also the encoded params; DELETE gets no
			// query, because RequestSetting.toString appends params only for GET.
			URL url = new URL(apiSetting.toString());
			// An https URL yields an HttpsURLConnection, so the cast holds; no extra TLS setup is
			// done, and both branches end with the same HttpURLConnection.
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url
						.openConnection();
				conn = https;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			applyHeaders(conn, apiSetting);
			// Headers are set before connect because request properties can no longer be changed
			// once the connection is connected.
			conn.connect();
			response = readResponse(conn, apiSetting);
			// url is filled only on this success path, so results built by errorResponse keep a
			// null url.
			response.url = apiSetting.toString();
		} catch (IOException ioEx) {
			LogUtils.debug(logTag, ioEx.toString(), ioEx);
			// A failure while connecting or reading still yields a result, whose status comes from
			// errorResponse.
			response = errorResponse(conn);
		} finally {
			if (conn != null) {
				// Disconnecting in finally releases the connection whether the request succeeded
				// or failed.
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * 发送POST请求
	 * 
	 * @param apiSetting
	 */
	@SuppressWarnings("resource")
	private static HttpResult sendRawBody(RequestSetting apiSetting)
			throws IOException {
		HttpURLConnection conn = null;
		HttpResult response = null;
		OutputStream os = null;
		try {
			URL url = new URL(apiSetting.toString());
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url
						.openConnection();
				conn = https;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			applyHeaders(conn, apiSetting);
			// Output must be enabled before connect so that getOutputStream can be called for the
			// body.
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();

			os = new BufferedOutputStream(conn.getOutputStream());
			if (apiSetting.params != null) {
				// params.toBytes supplies the form-urlencoded body; with null params or null bytes
				// an empty body is sent.
				byte[] postData = apiSetting.params.toBytes();
				if (postData != null) {
					os.write(postData);
				}
			}
			os.flush();
			// The body is flushed before readResponse, because getResponseCode completes the
			// request with whatever has been written.
			response = readResponse(conn, apiSetting);
			response.url = apiSetting.toString();
		} catch (IOException e) {
			LogUtils.debug(logTag, e.toString(), e);
			response = errorResponse(conn);
		} finally {
			// closeQuietly also covers the case where writing the body threw and os was left open.
			IoUtils.closeQuietly(os);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * send
	 * multipart/form-data
	 * 
	 * @param apiSetting
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	private static HttpResult sendMultipart(RequestSetting apiSetting)
			throws IOException {

		HttpURLConnection conn = null;
		DataOutputStream os = null;
		HttpResult response = null;
		try {
			// 创建URL
			URL url = new URL(apiSetting.toString());
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url
						.openConnection();
				conn = https;
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// 创建Boundary
			String boundary = UUID.randomUUID().toString();

			// applyMultipartHeaders enables chunked streaming and output, so the file is sent
			// without knowing its length beforehand.
			applyMultipartHeaders(conn, apiSetting, boundary);
			conn.connect();

			os = new DataOutputStream(conn.getOutputStream());

			// Text fields go first and the file part last, because writeFilePart also writes the
			// closing boundary, which must end the body.
			writeTextParts(os, apiSetting.params, boundary);
			writeFilePart(os, apiSetting.params.token,
					apiSetting.params.signature, boundary);

			os.flush();
			// Closing the stream ends the chunked body before the response is read.
			os.close();

			response = readResponse(conn, apiSetting);
			response.url = apiSetting.toString();
		} catch (IOException e) {
			LogUtils.debug(logTag, e.toString(), e);
			response = errorResponse(conn);
		} finally {
			IoUtils.closeQuietly(os);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	private static void writeTextParts(DataOutputStream os,
			RequestParams reqParams, String boundary) throws IOException {
		StringBuffer sbuffer = new StringBuffer();
		// Each pair becomes one text/plain part: a boundary line, a Content-Disposition line with
		// the key as name, a Content-Type line, an empty line, then the value, each ended by CRLF.
		// The pair (age, 5) with boundary b gives --b, the disposition line naming age, the type
		// line, an empty line, and 5.
		for (Pair<String, String> pair : reqParams.pairs) {
			// part the data
			sbuffer.append("--" + boundary + "\r\n");
			// data content name
			sbuffer.append("Content-Disposition: form-data; name=\""
					+ pair.first + "\"\r\n");
			// part the header
			sbuffer.append("Content-Type: text/plain; charset=UTF-8\r\n");
			sbuffer.append("\r\n");
			sbuffer.append(pair.second);
			sbuffer.append("\r\n");
		}
		// All text parts are converted at once; if stringToBytes returns null, nothing is written
		// for the text fields.
		byte[] bytes = TUtil.stringToBytes(sbuffer.toString());
		if (bytes != null) {
			os.write(bytes);
		}
	}

	@SuppressWarnings("resource")
	private static void writeFilePart(DataOutputStream os, String imageName,
			String filePath, String boundary) throws IOException {
		StringBuffer sbuffer = new StringBuffer();
		// The field name comes from imageName, which send takes from params.token, and the
		// filename sent is image.jpg whatever the real file is.
		sbuffer.append("--" + boundary + "\r\n");
		// data content name
		sbuffer.append("Content-Disposition: form-data; name=\"" + imageName
				+ "\"; filename=\"image.jpg\"\r\n");
		// part the header
		sbuffer.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
		sbuffer.append("\r\n");

		byte[] bytes = TUtil.stringToBytes(sbuffer.toString());
		if (bytes != null) {
			os.write(bytes);
		}

		String realUrl = filePath;

		// A file URI loses its scheme prefix here; any other string that is not a content URI is
		// opened as given.
		if (filePath.startsWith("file://")) {
			realUrl = filePath.substring(6, filePath.length());
		} else if (filePath.startsWith("content://")) {
			// For content URIs the MediaStore DATA column supplies the file path. If the lookup
			// throws, realUrl keeps the URI string, and any IOException from opening it reaches
			// the catch in sendMultipart.
			try {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Uri uri = Uri.parse(filePath);
				Cursor cursor = AppContext.getInstance().getContext()
						.getContentResolver()
						.query(uri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				realUrl = cursor.getString(columnIndex);
				cursor.close();
			} catch (Exception e) {
				// ignore...
			}
		}

		// 开启文件输入流
		FileInputStream fis = new FileInputStream(realUrl);
		// 读取大小
		byte[] buffer = new byte[8192];
		int count = 0;

		// The file is copied in 8 KB chunks straight into the request stream, so it is never held
		// whole in memory.
		while ((count = fis.read(buffer)) != -1) {
			os.write(buffer, 0, count); // 写入
		}
		fis.close();
		// A CRLF ends the file data, and the boundary followed by two dashes closes the whole
		// multipart body.
		os.writeBytes("\r\n");
		os.writeBytes("--" + boundary + "--\r\n");

	}

	/**
	 * 添加Header
	 * 
	 * @param conn
	 * @param apiSetting
	 */
	private static void applyHeaders(HttpURLConnection conn,
			RequestSetting apiSetting) throws IOException {
		// Timeouts are in milliseconds: 40 s to read and 30 s to connect.
		conn.setReadTimeout(40000);
		conn.setConnectTimeout(30000);
		conn.setUseCaches(false);

		conn.setRequestMethod(apiSetting.method);
		// Content-Type is form-urlencoded on every non-multipart request, GET and DELETE included.
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setRequestProperty("Accept", "application/json");
		conn.setRequestProperty("User-agent", "APIClient Platform/Android");

		// Session requests carry the stored cookie string, the token saved by syncXsrfToken and
		// the signed client headers; before any token is saved, both the cookie and the token may
		// be empty strings.
		if (apiSetting.useSession) {
			conn.setRequestProperty("Cookie", loadCookies());
			conn.setRequestProperty("X-XSRF-TOKEN", loadXsrfToken());
			apiSetting.applySignedHeaders(conn);
		}
	}

	private static void applyMultipartHeaders(HttpURLConnection conn,
			RequestSetting apiSetting, String boundary) throws IOException {
		// 128 KB chunks let the body stream without a Content-Length; this must be set before
		// connect.
		conn.setChunkedStreamingMode(1024 * 128);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		conn.setReadTimeout(40000);
		conn.setConnectTimeout(30000);

		conn.setRequestMethod(apiSetting.method);
		conn.setRequestProperty("Connection", "Keep-alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setRequestProperty("Accept", "application/json");
		conn.setRequestProperty("User-agent", "APIClient Platform/Android");
		// This boundary must be the one passed to writeTextParts and writeFilePart, or the server
		// cannot split the parts.
		conn.setRequestProperty("Content-Type", "multipart/form-data"
				+ "; boundary=" + boundary);

		if (apiSetting.useSession) {
			conn.setRequestProperty("Cookie", loadCookies());
			conn.setRequestProperty("X-XSRF-TOKEN", loadXsrfToken());
			apiSetting.applySignedHeaders(conn);
		}
	}

	/**
	 * 读取响应数据
	 * 
	 * @param conn
	 * @param apiSetting
	 */
	private static HttpResult readResponse(HttpURLConnection conn,
			RequestSetting apiSetting) throws IOException {
		HttpResult response = new HttpResult();
		// getResponseCode sends the request if it has not been sent yet and waits for the status
		// line.
		response.statusCode = conn.getResponseCode();

		// Any 2xx reads the normal stream. Every other code reads the error stream; if that is
		// null the read fails and the body is logged as "".
		switch (response.statusCode / 100) {
		case 2: {
			String data = readBody(conn, apiSetting);
			response.body = data;
			break;
		}
		default: {
			String errorData = readErrorBody(conn, apiSetting);
			response.body = errorData;
			break;
		}
		}

		return response;
	}

	private static String readBody(HttpURLConnection conn,
			RequestSetting apiSetting) {
		String result = "";
		InputStream is = null;
		try {
			// When useSession is set, cookies and the token are taken from the response headers
			// before the body is read.
			if (apiSetting.useSession) {
				syncXsrfToken(conn);
			}
			is = new BufferedInputStream(conn.getInputStream());
			// Only gzip is decoded; a body with any other Content-Encoding is read as raw bytes.
			if (!TextUtils.isEmpty(conn.getContentEncoding())
					&& conn.getContentEncoding().equalsIgnoreCase("GZIP")) {
				is = new GZIPInputStream(is);
			}
			result = IoUtils.readString(is);
		} catch (Exception ex) {
			// Any read or decode error is logged and the body stays an empty string, so a 2xx
			// result can carry an empty body.
			LogUtils.debug(logTag, ex.toString(), ex);
		} finally {
			IoUtils.closeQuietly(is);
		}
		return result;
	}

	private static String readErrorBody(HttpURLConnection conn,
			RequestSetting apiSetting) {
		String result = "";
		InputStream errorStream = null;
		try {
			if (apiSetting.useSession) {
				syncXsrfToken(conn);
			}
			errorStream = new BufferedInputStream(conn.getErrorStream());
			if (!TextUtils.isEmpty(conn.getContentEncoding())
					&& conn.getContentEncoding().equalsIgnoreCase("GZIP")) {
				errorStream = new GZIPInputStream(errorStream);
			}
			result = IoUtils.readString(errorStream);
		} catch (Exception ex) {
			LogUtils.debug(logTag, ex.toString(), ex);
		} finally {
			IoUtils.closeQuietly(errorStream);
		}
		return result;
	}

	/**
	 * 网络异常响应
	 * 
	 * @param conn
	 * @return
	 */
	private static HttpResult errorResponse(HttpURLConnection conn)
			throws IOException {
		HttpResult response = new HttpResult();
		// Only 401 is kept as it is, and every other code becomes 500; if getResponseCode throws
		// here, the IOException leaves the sender.
		int code = conn.getResponseCode();
		// 未登陆
		if (code == 401) {
			response.statusCode = code;
		} else {
			response.statusCode = 500;
		}
		return response;
	}

	/**
	 * 同步Header中的Cookie数据
	 * 
	 * @param conn
	 */
	private static void syncXsrfToken(HttpURLConnection conn) {
		// getHeaderField returns only the last Set-Cookie value, and only that value goes to the
		// cookie manager; the loop below scans every value for the token.
		String cookie = conn.getHeaderField("Set-Cookie");
		saveCookies(cookie);
		List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
		if (cookies != null) {
			for (String sc : cookies) {
				if (sc.startsWith("XSRF-TOKEN")) {
					// Keeps the value between "XSRF-TOKEN=" and the first ";": "XSRF-TOKEN=ab;
					// Path=/" stores "ab". Only the first match is saved; with none the
					// old token stays.
					String token = sc.substring(
							"XSRF-TOKEN".length() + 1,
							sc.indexOf(';') < 0 ? sc.length() : sc.indexOf(';'));
					PrefsManager.put("XSRF-TOKEN", token);
					break;
				}
			}
		}
	}

	/**
	 * 储存Cookie数据
	 * 
	 * @param cookie
	 */
	private static void saveCookies(String cookie) {
		// createInstance runs on every call so that getInstance().sync below has an instance to
		// use.
		CookieSyncManager.createInstance(AppContext.getInstance().getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Cookies are stored under the fixed key Cookie rather than the request host; loadCookies
		// reads them back by the same key, so all domains share one cookie string.
		cookieManager.setCookie("Cookie", cookie);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 加载Cookie数据
	 * 
	 * @return
	 */
	private static String loadCookies() {
		CookieSyncManager.createInstance(AppContext.getInstance().getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie("Cookie");
		if (TextUtils.isEmpty(cookie)) {
			cookie = "";
		}
		return cookie;
	}

	/**
	 * 加载安全token
	 * 
	 * @return
	 */
	private static String loadXsrfToken() {
		String token = null;
		// Returns an empty string when no token was ever saved, so the header is sent empty rather
		// than left out.
		token = PrefsManager.getPrefs().getString(
				"XSRF-TOKEN", "");
		return token;
	}

}
