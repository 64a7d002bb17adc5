/*
 * Runs the employer home screen: a tab bar with three tabs whose tags ("TAB_RESUMES", "TAB_EMSG",
 * "TAB_ENT") pick among three fragments that share one container and are hidden or shown rather
 * than replaced. onCreate reuses any fragments the fragment manager restored by tag and sets the
 * matching added flags, then activates the saved or default tab. Taps on the bar and a tab-switch
 * broadcast both go through switchTab, which calls setFragmentShown. onCreate also marks the
 * screen active in prefs until onDestroy, starts a once-a-day version check, enables push and
 * uploads its registration id, and starts background jobs for default chat phrases and chat user
 * info.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.ImManager;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.fragment.EntMeFragment;
import com.dorvobex.zp2.fragment.EntMsgFragment;
import com.dorvobex.zp2.fragment.EntTalentFragment;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.AvatarCache;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.PushUtil;
import com.dorvobex.zp2.widget.TabView;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EntMainActivity extends BaseActivity {

    private static final String TAG = EntMainActivity.class.getSimpleName();

    /**
     * Each added flag records whether its fragment is already in the fragment manager, so
     * setFragmentShown knows whether to call show or add. A flag turns true when onCreate finds a
     * restored fragment, or on the first add.
     */
    private boolean talentAdded = false;
    private boolean msgAdded = false;
    private boolean meAdded = false;
    /**
     * Empty until the first switchTab call, which is how switchTab tells the first activation from
     * a change; the value is saved in onSaveInstanceState and read back in onCreate.
     */
    private String currentTab;
    private EntTalentFragment talentFragment;
    private EntMsgFragment msgFragment;
    private EntMeFragment meFragment;
    /**
     * Millisecond time of the last back press that showed the quit hint; it starts at 0, so the
     * first press always shows the hint.
     */
    private long lastBackPressTime;

    @BindView(R.id.entMainTab)
    TabView tvTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a switch-tab broadcast that arrives at
        // any point between the two can change the tab.
        TUtil.registerReceiver(this, switchTabReceiver, buildSwitchTabFilter());
        setContentView(R.layout.activity_ent_main);
        ButterKnife.bind(this);

        // 当前界面是 Main
        AppPrefs.getInstance().put("ENT_MAIN_ACTIVE", true);

        // 初始化 标签 Fragment
        String tab = "TAB_RESUMES";
        FragmentManager fm = getFragmentManager();
        // On recreation the tab comes from the bundle, and fragments are looked up by the same
        // tags setFragmentShown used when adding them, so a restored fragment is reused instead of
        // a second copy being added over it.
        if (savedInstanceState != null) {
            tab = savedInstanceState.getString(KEY_TAB);
            talentFragment = (EntTalentFragment)
                fm.findFragmentByTag("TAB_RESUMES");
            msgFragment = (EntMsgFragment)
                fm.findFragmentByTag("TAB_EMSG");
            meFragment = (EntMeFragment)
                fm.findFragmentByTag("TAB_ENT");
        }
        // A fragment created here is not added yet; it is added the first time its tab is shown.
        if (talentFragment == null) {
            talentFragment =
                (EntTalentFragment)Fragment.instantiate(
                    this, EntTalentFragment.class.getName());
        }
        else {
            talentAdded = true;
        }
        if (msgFragment == null) {
            msgFragment =
                (EntMsgFragment)Fragment.instantiate(
                    this, EntMsgFragment.class.getName());
        }
        else {
            msgAdded = true;
        }
        if (meFragment == null) {
            meFragment =
                (EntMeFragment)Fragment.instantiate(
                    this, EntMeFragment.class.getName());
        }
        else {
            meAdded = true;
        }

        // 初始化 标签栏
        tvTab.setTabListener(
            new TabView.TabViewListener() {
                @Override
                public void onTabSelected(String tab) {
                    switchTab(tab);
                }
            });

        // These tags must match the ones setFragmentShown compares against; any tag other than the
        // first two falls through to the "me" fragment there.
        tvTab.addTab(
            R.drawable.select_tab_resume,
            getString(R.string.ent_main), "TAB_RESUMES");
        tvTab.addTab(
            R.drawable.select_tab_msg,
            getString(R.string.message), "TAB_EMSG");
        tvTab.addTab(
            R.drawable.select_tab_ent_me,
            getString(R.string.ent_me), "TAB_ENT");

        // 激活一个 Tab
        switchTab(tab);

        // 配置 IM 监听器
        ImManager.init(this);

        // 开始检查新版本
        checkAppVersion();

        // 用于后台推送
        PushAgent pushAgent = PushAgent.getInstance(this);
        // Both callbacks are empty, so whether enabling push succeeds or fails has no effect on
        // this screen.
        pushAgent.enable(
            new IUmengCallback() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onFailure(String s, String s1) {
                    // do nothing
                }
            });

        // 上传 device Token
        String deviceToken = pushAgent.getRegistrationId();
        // The id is read right after enable is called, without waiting for its callback.
        PushUtil.uploadDeviceToken(deviceToken);

        // 准备默认常用语
        uploadDefaultPhrases();

        // 同步本地聊天记录与用户信息
        syncRecordIds();
    }

    /**
     * The first call, while currentTab is empty, only shows the target tab. Later calls hide the
     * old fragment, update the state and the bar, then show the new one, and choosing the current
     * tab again does nothing. Example: if current is "TAB_EMSG" and switchTab("TAB_ENT") is
     * called, msgFragment is hidden, and meFragment is added if meAdded is false, or shown
     * otherwise.
     */
    private void switchTab(String tab) {
        if (TextUtils.isEmpty(currentTab)) {
            setFragmentShown(tab, true);
            currentTab = tab;
            tvTab.setTab(tab);
        } else if (!currentTab.equals(tab)) {
            setFragmentShown(currentTab, false);
            currentTab = tab;
            tvTab.setTab(tab);
            setFragmentShown(currentTab, true);
        }
    }

    /**
     * Each call runs its own transaction with commitAllowingStateLoss, so it does not throw when
     * it runs after state is saved, as it can from the broadcast receiver; such a change may not
     * survive a restore. Hiding assumes the fragment was added before.
     */
    private void setFragmentShown(String tab, boolean show) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (show) {
            if (tab.equals("TAB_RESUMES")) {
                if (talentAdded) {
                    ft.show(talentFragment).commitAllowingStateLoss();
                } else {
                    // The fragment is added under its tab tag so onCreate's findFragmentByTag can
                    // find it after recreation.
                    ft.add(
                        R.id.frag_view, talentFragment, tab).commitAllowingStateLoss();
                    talentAdded = true;
                }
            } else if (tab.equals("TAB_EMSG")) {
                if (msgAdded) {
                    ft.show(msgFragment).commitAllowingStateLoss();
                } else {
                    ft.add(
                        R.id.frag_view, msgFragment, tab).commitAllowingStateLoss();
                    msgAdded = true;
                }
            } else {
                if (meAdded) {
                    ft.show(meFragment).commitAllowingStateLoss();
                }
                else {
                    ft.add(
                        R.id.frag_view, meFragment, tab).commitAllowingStateLoss();
                    meAdded = true;
                }
            }
        } else {
            if (tab.equals("TAB_RESUMES")) {
                ft.hide(talentFragment).commitAllowingStateLoss();
            } else if (tab.equals("TAB_EMSG")) {
                ft.hide(msgFragment).commitAllowingStateLoss();
            } else {
                ft.hide(meFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Public hook that forwards to the tab bar's new-content marker for the tab with this tag.
     */
    public void setTabNewFlag(String tabName, boolean show) {
        tvTab.setTabNew(tabName, show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any requests the request manager still holds for this activity, so their callbacks
        // no longer run.
        RequestManager.getInstance().cancel(this);
        // Clears the active marker that onCreate set.
        AppPrefs.getInstance().put("ENT_MAIN_ACTIVE", false);
        unregisterReceiver(switchTabReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAB, currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    // -----------------------------------------------------------------------------------
    // BroadcastReceiver

    private BroadcastReceiver switchTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the switch action is handled, and an empty or missing "tab" extra is ignored.
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_SWITCH_ENT_TAB")) {
                String tab = intent.getStringExtra("tab");
                if (!TextUtils.isEmpty(tab)) {
                    switchTab(tab);
                }
            }
        }
    };

    private IntentFilter buildSwitchTabFilter() {
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.dorvobex.zp2.ACTION_SWITCH_ENT_TAB");
        return iF;
    }

    // -----------------------------------------------------------------------------------
    // Private

    private void handleBackPress() {
        // Two presses within 2000 ms close the screen. Example: a press at 10000 shows the hint
        // and stores 10000. A press at 11500 (gap 1500) calls finish. A press at 12500 instead
        // (gap 2500) shows the hint again and stores 12500.
        long now = System.currentTimeMillis();

        if (now - lastBackPressTime > 2000) {
            showToast(R.string.quit_twice_tip);
            lastBackPressTime = now;
        } else {
            finish();
        }
    }

    // 检查APP版本
    private void checkAppVersion() {
        // The saved time and now are compared as yyyy-MM-dd strings, so this is a calendar-day
        // check: a check at 23:59 and one at 00:01 fall on different days. A saved value of 0
        // means no check has been recorded yet. The time is written only when update_type is 1, so
        // any other response leaves it as it was and the check runs again on the next create.
        long lastCheckVersion = PrefsManager.getPrefs().getLong("LAST_CHECK_VERSION", 0);
        boolean needCheckVersion = false;

        if (lastCheckVersion > 0) {
            String lastTime =
                DateUtils.formatDate(
                    new Date(lastCheckVersion), "yyyy-MM-dd");
            String nowDay =
                DateUtils.formatDate(new Date(), "yyyy-MM-dd");

            if (!lastTime.equals(nowDay)) {
                needCheckVersion = true;
            }
        } else {
            needCheckVersion = true;
        }

        if (needCheckVersion) {
            RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.CheckVersion),
                new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {}

                    @Override
                    public void onStart(String url) {}

                    @Override
                    public void onEmpty() {}

                    @Override
                    public void onSuccess(HttpResult job, RequestParams params) {
                        JSONObject json = job.asJson();
                        if (json != null) {
                            String content =
                                JsonUtils.getString(json, "content");
                            String url =
                                JsonUtils.getString(json, "url");
                            int updateType =
                                JsonUtils.getInt(
                                    json, "update_type");

                            // update_type 2 opens the forced-update dialog and 1 opens the
                            // optional one; any other value, or a response that isn't JSON, shows
                            // nothing.
                            if (updateType == 2) {
                                AppHelper.showForceUpdateDialog(EntMainActivity.this, content, url);
                            }
                            else if (updateType == 1) {
                                PrefsManager.put(
                                    "LAST_CHECK_VERSION",
                                    System.currentTimeMillis());
                                AppHelper.showUpdateDialog(EntMainActivity.this, content, url);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpResult job, RequestParams params) {}

                }
            );
        }
    }

    // 保存默认常用语
    private void uploadDefaultPhrases() {
        // The four phrases are saved inside map, which runs on the io scheduler, so the database
        // write stays off the main thread. observeOn(immediate) does not switch threads, so the
        // empty subscriber also runs there. Its only job is to start the chain.
        ArrayList<String> phraseList = new ArrayList();

        // 存入本地数据库
        phraseList.add(getString(R.string.chat_default_phrase_ent_1));
        phraseList.add(getString(R.string.chat_default_phrase_ent_2));
        phraseList.add(getString(R.string.chat_default_phrase_ent_3));
        phraseList.add(getString(R.string.chat_default_phrase_ent_4));

        Observable.just(phraseList)
            .subscribeOn(Schedulers.immediate())
            .observeOn(Schedulers.io())
            .map(new Func1<ArrayList<String>, Object>() {
                @Override
                public Object call(ArrayList<String> arrayList) {
                    savePhrases(arrayList);
                    return null;
                }

                public Object savePhrases(ArrayList<String> arrayList) {
                    ChatDatabaseManager.getInstance()
                        .saveDefaultPhrases(arrayList);
                    return null;
                }
            })
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                }
            });
    }

    // 同步本地聊天记录与用户信息
    private void syncRecordIds() {
        // The value 1 only starts the chain and is ignored. Chat user ids are loaded on the io
        // scheduler, and because the second observeOn is immediate, fetchAvatarsAndNames runs on
        // that same io thread. The cast in the subscriber relies on map returning the
        // ArrayList<String> from getChatUserIds.
        Observable.just(1)
            .subscribeOn(Schedulers.immediate())
            .observeOn(Schedulers.io())
            .map(new Func1<Integer, Object>() {
                @Override
                public Object call(Integer integer) {
                    return loadChatUserIds(integer);
                }

                public ArrayList<String> loadChatUserIds(Integer integer) {
                    return ChatDatabaseManager.getInstance().getChatUserIds();
                }
            })
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    fetchAvatarsAndNames((ArrayList<String>) o);
                }
                public void fetchAvatarsAndNames(ArrayList<String> ids) {
                    AvatarCache.getInstance()
                        .fetchAvatarsAndNames(ids);
                }
            });
    }

    // -----------------------------------------------------------------------------------
    // Properties

    private static final String KEY_TAB = "KEY_TAB";
}
