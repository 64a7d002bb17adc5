/*
 * Process-wide startup. It sets up the shared app context and reads the log level and debug flag
 * from manifest meta-data, then starts the city data load, sharing, map, IM, push and speech
 * libraries. City data loads on an io thread, so onCreate does not wait for it. IM setup runs only
 * in the main process or the push process. Custom push messages are moved to the main thread
 * before a notification is shown.
 */
package com.dorvobex.zp2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.dorvobex.dateandcity.city.CityDataManager;
import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.chat.ChatStatusMessage;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.PushUtil;
import com.dorvobex.zp2.util.WeChatShare;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Description: 主应用
 */
public class MainApplication extends Application {

    /**
     * Log tag used when push registration fails.
     */
    private static final String TAG = MainApplication.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();

        AppContext.getInstance().init(this, "YOUR_APP_KEY");

        // The log level and the debug flag both come from application meta-data read through
        // TUtil.
        String logLevel = TUtil.getMetaData("LOG_LEVEL");
        AppContext.getInstance().setLogLevel(logLevel);

        String isDebug = TUtil.getMetaData("IS_DEBUG");
        // The flag is true only when the IS_DEBUG meta-data equals "debug"; if that entry is
        // absent, getMetaData gives "" and the flag is false.
        AppPrefs.getInstance().put("IS_DEBUG", isDebug.equals("debug"));

        SettingOptions.populateOptions(this);

        initCityData();

        WeChatShare.getInstance().register();

        // 百度地图SDK初始化
        SDKInitializer.initialize(this);

        // 融云初始化
        initIm();

        // 友盟推送
        PushAgent pushAgent = PushAgent.getInstance(this);
        // On success the device token is passed to PushUtil.uploadDeviceToken; on failure only an
        // error is logged, so no token is uploaded.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PushUtil.uploadDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.error(TAG, "====> reg push fail");
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                // The message is emitted on the calling thread (immediate scheduler) and delivered
                // on the Android main thread, where the notification is built from its title, text
                // and custom payload.
                Observable
                        .just(uMessage)
                        .subscribeOn(Schedulers.immediate())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object obj) {
                                handleMessage((UMessage) obj);
                            }

                            public void handleMessage(UMessage uMessage) {
                                String title = uMessage.title;
                                String text = uMessage.text;
                                String custom = uMessage.custom;

                                PushUtil.showPushNotification(getApplicationContext(), title, text, custom);
                            }
                        });
            }

            // The empty override does not call super, so the base handler's handling of
            // notification messages does not run.
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {

            }
        };

        pushAgent.setMessageHandler(messageHandler);
        pushAgent.setDebugMode(false);

        //科大讯飞
        SpeechUtility.createUtility(this,
                "appid=" + TUtil.getMetaData("IFLY_APP_ID"));
    }

    private void initCityData() {
        // CityDataManager.load runs on an io thread; the result is null and the subscriber ignores
        // it.
        Observable
                .just(this)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        initCityDataWith((MainApplication) obj);
                        return null;
                    }

                    public void initCityDataWith(MainApplication application) {
                        CityDataManager.getInstance().load(application);
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    private void initIm() {
        // Application.onCreate runs once in each process of the app, so this check limits IM setup
        // to the process named after the package and the io.zp2.push process; if the process name
        // can't be found it is null and both comparisons are false.
        if (getApplicationInfo().packageName.equals(getCurrentProcessName()) ||
                "io.zp2.push".equals(getCurrentProcessName())) {

            RongIMClient.init(this);
            try {
                RongIMClient.registerMessageType(ChatStatusMessage.class);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }

            AppPrefs.getInstance().put("IM_INIT", true);
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when no entry matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
