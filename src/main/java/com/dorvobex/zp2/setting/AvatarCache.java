/*
 * Keeps an in-memory map from user id to avatar URL behind a lazily created singleton and
 * refreshes it from the server. fetchAvatars and fetchAvatarsAndNames join the ids with commas and
 * send them as the uuid parameter to GetAvatars or GetAvatarAndName through RequestManager. On
 * success, the response's avatar object updates the map, and only new or changed URLs are written
 * to ChatDatabaseManager on an io thread, followed by a broadcast on the main thread. Names from
 * the combined call go to the database without touching the map. Failed requests and exceptions
 * while reading a response are dropped without any callback.
 */
package com.dorvobex.zp2.setting;

import android.text.TextUtils;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.setting.APIConfig.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AvatarCache {

	private static AvatarCache instance;
	// HashMap<Key:User id, value: avatar url>
	private HashMap<String, String> avatarUrls;

	/**
	 * Synchronized so that two threads racing on first use cannot each create a cache and lose
	 * each other's entries.
	 */
	public static synchronized AvatarCache getInstance() {
		if (instance == null) {
			instance = new AvatarCache();
		}
		return instance;
	}

	private AvatarCache() {
		avatarUrls = new HashMap<String, String>();
	}

	/**
	 * Writes to memory only; no database write or broadcast follows.
	 */
	public void putAvatarUrl(String uuid, String url) {
		avatarUrls.put(uuid, url);
	}

	public String getAvatarUrl(String uuid) {
		return avatarUrls.get(uuid);
	}

	/**
	 * Joins ids in list order, skipping the comma after the last one, so ["a","b","c"] becomes
	 * "a,b,c". An empty list sends no request, and duplicates are passed through unchanged.
	 */
	public void fetchAvatars(ArrayList<String> uuids) {
		StringBuffer sbuffer = new StringBuffer();
		final int len = uuids.size();
		
		if (len == 0) {
			return;
		}
		
		for (int  i= 0; i < len; i++) {
			sbuffer.append(uuids.get(i));
			if (i != len -1) {
				sbuffer.append(",");
			}
		}
		
		requestAvatars(sbuffer.toString());
	}
	
	private void requestAvatars(String uuidStr) {
		RequestParams params = new RequestParams();
		params.add("uuid", uuidStr);
		
		RequestManager.getInstance().request(APIConfig.buildUrl(API.GetAvatars), params, new RequestCallback() {

			@Override
			public void onCache(String cache) {
				
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				// jsonObject is only used inside the try, so any exception while reading it, a
				// null result included, ends the update before saveAvatars runs.
				JSONObject jsonObject = JsonUtils.getJSONObject(httpResult.asJson(), "avatar");
				
				try {
					HashMap<String, String> updatedAvatars = new HashMap<String, String>();
					Iterator<String> iter = jsonObject.keys();
					while (iter.hasNext()) {
						String uuid = iter.next();
						String url = jsonObject.optString(uuid);
						// An empty value from the server leaves any cached URL in place.
						if (!TextUtils.isEmpty(url)) {
							// saveUrl is set when nothing non-empty was cached or the cached URL
							// differs. With cached "u1", receiving "u1" queues nothing, while
							// receiving "u2" queues it for the database.
							boolean saveUrl = false;
							if (TextUtils.isEmpty(avatarUrls.get(uuid))) {
								saveUrl = true;
							} else if (!url.equals(avatarUrls.get(uuid))) {
								saveUrl = true;
							}
							// The map is updated either way, so getAvatarUrl sees the server value
							// at once, before the database write finishes.
							avatarUrls.put(uuid, url);
							if (saveUrl) {
								updatedAvatars.put(uuid, url);
							}
						}
					}
					
					// Called even when nothing changed, so an empty map still passes through the
					// io step and still triggers the broadcast.
					saveAvatars(updatedAvatars);
				} catch (Exception E) {
					
					return;
				}
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
				
			}

			@Override
			public void onStart(String tag) {
				
			}

			@Override
			public void onEmpty() {
			}
		});
	}
	
	/**
	 * subscribeOn(immediate) starts the chain on the calling thread. The first observeOn moves the
	 * database loop to the io scheduler, and the second moves the broadcast to the main thread
	 * after all entries are written.
	 */
	private void saveAvatars(HashMap<String, String> avatars) {
		
		Observable.just(avatars)
		.subscribeOn(Schedulers.immediate())
		.observeOn(Schedulers.io())
		.map(new Func1<HashMap<String,String>, Object>() {

			@Override
			public Object call(HashMap<String, String> userAvatars) {
				
				Iterator<String> iter = userAvatars.keySet().iterator();
				
				while (iter.hasNext()) {
					String uuid	= iter.next();
					String avatar = userAvatars.get(uuid);
					ChatDatabaseManager.getInstance().updateAvatar(uuid, avatar);
				}
				
				return null;
			}

		})
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Object>() {

			@Override
			public void call(Object dummy) {
				TUtil.sendBroadcast("com.dorvobex.zp2.ACIONT_CHAT_AVATAR_UPDATE");
			}

		});
	}
	
	/**
	 * Same threading as saveAvatars, but it writes through updateNames and sends no broadcast when
	 * done.
	 */
	private void saveNames(HashMap<String, String> names) {
		
		Observable.just(names)
		.subscribeOn(Schedulers.immediate())
		.observeOn(Schedulers.io())
		.map(new Func1<HashMap<String,String>, Object>() {

			@Override
			public Object call(HashMap<String, String> userNames) {
				
				Iterator<String> iter = userNames.keySet().iterator();
				
				while (iter.hasNext()) {
					String uuid	= iter.next();
					String avatar = userNames.get(uuid);
					ChatDatabaseManager.getInstance().updateNames(uuid, avatar);
				}
				
				return null;
			}

		})
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Object>() {

			@Override
			public void call(Object dummy) {
			}

		});
	}
	
	/**
	 * Same comma joining and empty-list rule as fetchAvatars, but it requests names along with
	 * avatars.
	 */
	public void fetchAvatarsAndNames(ArrayList<String> uuids) {
		StringBuffer sbuffer = new StringBuffer();
		final int len = uuids.size();
		
		if (len == 0) {
			return;
		}
		
		for (int  i= 0; i < len; i++) {
			sbuffer.append(uuids.get(i));
			if (i != len -1) {
				sbuffer.append(",");
			}
		}
		
		requestAvatarsAndNames(sbuffer.toString());
	}
	
	private void requestAvatarsAndNames(String uuids) {
		RequestParams params = new RequestParams();
		params.add("uuid", uuids);
		
		
		RequestManager.getInstance().request(APIConfig.buildUrl(API.GetAvatarAndName), params, new RequestCallback() {

			@Override
			public void onCache(String cache) {
				
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				// Names are read only after the avatars have been handed to saveAvatars, so an
				// exception while reading names leaves the avatar updates in effect.
				JSONObject avatarJsonObject = JsonUtils.getJSONObject(httpResult.asJson(), "avatar");
				JSONObject namesJsonObject = JsonUtils.getJSONObject(httpResult.asJson(), "name");
				
				try {
					
					Iterator<String> iter = avatarJsonObject.keys();
					HashMap<String, String> avatars = new HashMap<String, String>();
					while (iter.hasNext()) {
						
						String uuid = iter.next();
						String url = avatarJsonObject.optString(uuid);
						if (!TextUtils.isEmpty(url)) {
							boolean saveUrl = false;
							if (TextUtils.isEmpty(avatarUrls.get(uuid))) {
								saveUrl = true;
							} else if (!url.equals(avatarUrls.get(uuid))) {
								saveUrl = true;
							}
							avatarUrls.put(uuid, url);
							if (saveUrl) {
								avatars.put(uuid, url);
							}
						}
					}
					
					saveAvatars(avatars);
					
					iter = namesJsonObject.keys();
					HashMap<String, String> names = new HashMap<String, String>();
					while (iter.hasNext()) {
						
						String uuid = iter.next();
						String name = namesJsonObject.optString(uuid);
						// Names get no empty check and no comparison with earlier values, so every
						// name in the response, even an empty string, is written to the database.
						names.put(uuid, name);
					}
					
					saveNames(names);
					
					
				} catch (Exception E) {
					
					return;
				}
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
				
			}

			@Override
			public void onStart(String tag) {
				
			}

			@Override
			public void onEmpty() {
			}
		});
	}
	
}
