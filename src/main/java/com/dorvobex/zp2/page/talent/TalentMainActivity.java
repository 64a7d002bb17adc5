/*
 * Hosts the talent-side home screen: three fragments (jobs, messages, me) share one container and
 * are switched by a tab bar or by a broadcast carrying a tab name. switchTab() keeps currentTab in
 * step with the tab bar and hands the actual add/show/hide work to setTabVisible(), which uses the
 * per-fragment added flags to avoid adding a fragment twice. onCreate also starts chat, checks for
 * a new app version at most once per calendar day, enables push and uploads its registration id,
 * and kicks off two background database jobs. onSaveInstanceState and onCreate pass the selected
 * tab through "KEY_TAB" so a recreated activity reopens the same tab.
 */
package com.dorvobex.zp2.page.talent;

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
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.ImManager;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.fragment.TalentJobFragment;
import com.dorvobex.zp2.fragment.TalentMeFragment;
import com.dorvobex.zp2.fragment.TalentMsgFragment;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.AvatarCache;
import com.dorvobex.zp2.setting.GeoCodeCache;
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

public class TalentMainActivity extends BaseActivity {

    private static final String TAG = TalentMainActivity.class.getSimpleName();

    @BindView(R.id.talentMainTab)
    TabView tvTab;

    /**
     * Tag of the visible fragment; empty until the first switchTab() call, which is how
     * switchTab() tells the first display from a real change.
     */
    private String currentTab;
    private TalentJobFragment jobFragment;
    private TalentMsgFragment msgFragment;
    private TalentMeFragment meFragment;
    /**
     * Set once the matching fragment is in the FragmentManager, either added by setTabVisible() or
     * found by tag after recreation; true means show() is used instead of add().
     */
    private boolean jobFragmentAdded = false;
    private boolean msgFragmentAdded = false;
    private boolean meFragmentAdded = false;
    /**
     * Time of the last back press that showed the quit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackTime;

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_SWITCH_TALENT_TAB")) {
                // A broadcast without a "tab" extra falls back to "TAB_TALENT", which selects the
                // me fragment.
                final String tab = intent.getStringExtra("tab") != null ? intent.getStringExtra("tab") : "TAB_TALENT";
                switchTab(tab);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TUtil.registerReceiver(this, tabReceiver, buildSwitchTabFilter());

        setContentView(R.layout.activity_talent_main);
        ButterKnife.bind(this);

        // Marked true here and false in onDestroy, so the pref reflects whether this screen is
        // alive.
        AppPrefs.getInstance().put("TALENT_MAIN_ACTIVE", true);

        String tab = "TAB_JOBS";
        FragmentManager fm = getFragmentManager();

        if (savedInstanceState != null) {
            // Fragments added earlier carry their tab name as tag (see setTabVisible), so the
            // restored instances are found by the same strings.
            tab = savedInstanceState.getString("KEY_TAB");
            jobFragment = (TalentJobFragment) fm.findFragmentByTag("TAB_JOBS");
            msgFragment = (TalentMsgFragment) fm.findFragmentByTag("TAB_TMSG");
            meFragment = (TalentMeFragment) fm.findFragmentByTag("TAB_TALENT");
        }

        // A fragment not found by tag is created fresh and left unadded; a restored one is flagged
        // as added so setTabVisible() only shows or hides it.
        if (jobFragment == null) {
            jobFragment = (TalentJobFragment) TalentJobFragment.instantiate(this, TalentJobFragment.class.getName());
        } else {
            jobFragmentAdded = true;
        }

        if (msgFragment == null) {
            msgFragment = (TalentMsgFragment) TalentMsgFragment.instantiate(this, TalentMsgFragment.class.getName());
        } else {
            msgFragmentAdded = true;
        }

        if (meFragment == null) {
            meFragment = (TalentMeFragment) TalentMeFragment.instantiate(this, TalentMeFragment.class.getName());
        } else {
            meFragmentAdded = true;
        }

        // The listener is attached before the tabs are added and before the initial switchTab(),
        // so tab selections reach switchTab() from the start.
        tvTab.setTabListener(new TabView.TabViewListener() {
            @Override
            public void onTabSelected(String tabName) {
                switchTab(tabName);
            }
        });

        tvTab.addTab(R.drawable.select_tab_job, getString(R.string.job), "TAB_JOBS");
        tvTab.addTab(R.drawable.select_tab_msg, getString(R.string.message), "TAB_TMSG");
        tvTab.addTab(R.drawable.select_tab_talent_me, getString(R.string.talent_me), "TAB_TALENT");

        // On a fresh start this is "TAB_JOBS"; after recreation it is the tab saved in
        // onSaveInstanceState.
        switchTab(tab);

        ImManager.init(this);

        checkUpdate();

        // get device token
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // The registration id is read right after enable() is called, without waiting for its
        // callback, and is uploaded as is.
        String deviceToken = pushAgent.getRegistrationId();
        PushUtil.uploadDeviceToken(deviceToken);

        saveDefaultPhrases();

        syncSettingIds();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.bar_green;
    }

    /**
     * Selecting the tab already shown does nothing. For example, going from "TAB_JOBS" to
     * "TAB_TMSG" hides the jobs fragment first, then updates currentTab and the tab bar, then
     * shows the messages fragment.
     */
    private void switchTab(String tab) {
        if (TextUtils.isEmpty(currentTab)) {
            setTabVisible(tab, true);
            currentTab = tab;
            tvTab.setTab(tab);

        } else if (!currentTab.equals(tab)) {
            setTabVisible(currentTab, false);
            currentTab = tab;
            tvTab.setTab(tab);
            setTabVisible(currentTab, true);
        }
    }

    /**
     * Each call runs its own transaction committed with commitAllowingStateLoss, so it does not
     * throw if state was already saved, at the cost of possibly losing that change. Any tab name
     * other than "TAB_JOBS" or "TAB_TMSG" maps to the me fragment.
     */
    private void setTabVisible(String tab, boolean show) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (show) {
            if (tab.equals("TAB_JOBS")) {
                if (jobFragmentAdded) {
                    fragmentTransaction.show(jobFragment).commitAllowingStateLoss();
                } else {
                    // The tab name is used as the fragment tag, which is what onCreate looks up
                    // after recreation.
                    fragmentTransaction.add(R.id.frag_view, jobFragment, tab).commitAllowingStateLoss();
                    jobFragmentAdded = true;
                }
                // Only the jobs tab uses the green status bar; the other two use grey.
                setStatusBarColor(R.color.bar_green);

            } else if (tab.equals("TAB_TMSG")) {
                if (msgFragmentAdded) {
                    fragmentTransaction.show(msgFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.frag_view, msgFragment, tab).commitAllowingStateLoss();
                    msgFragmentAdded = true;
                }
                setStatusBarColor(R.color.bar_grey);

            } else {
                // Reached for "TAB_TALENT" and for any unrecognized name.
                if (meFragmentAdded) {
                    fragmentTransaction.show(meFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.frag_view, meFragment, tab).commitAllowingStateLoss();
                    meFragmentAdded = true;
                }
                setStatusBarColor(R.color.bar_grey);
            }

        } else {
            if (tab.equals("TAB_JOBS")) {
                fragmentTransaction.hide(jobFragment).commitAllowingStateLoss();

            } else if (tab.equals("TAB_TMSG")) {
                fragmentTransaction.hide(msgFragment).commitAllowingStateLoss();

            } else {
                fragmentTransaction.hide(meFragment).commitAllowingStateLoss();
            }
        }
    }

    public void setTabNewBadge(String tabName, boolean show) {
        tvTab.setTabNew(tabName, show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel pending request
        RequestManager.getInstance().cancel(this);

        AppPrefs.getInstance().put("TALENT_MAIN_ACTIVE", false);

        // The receiver registered in onCreate is unregistered here so it stops delivering to a
        // destroyed activity.
        unregisterReceiver(tabReceiver);

        GeoCodeCache.getInstance().release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored as the initial tab in onCreate.
        outState.putString("KEY_TAB", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private IntentFilter buildSwitchTabFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_SWITCH_TALENT_TAB");
        return filter;
    }

    private void handleBackPress() {
        long now = System.currentTimeMillis();
        // A second press within 2000 ms finishes the activity. For example, presses at t=0 and
        // t=1500 ms quit, while presses at t=0 and t=2500 ms only show the hint twice, with the
        // second press resetting the window.
        if (now - lastBackTime > 2000L) {
            showToast(R.string.quit_twice_tip);
            lastBackTime = now;
        } else {
            finish();
        }
    }

    //--- check new version
    private void checkUpdate() {
        long lastCheckVersion = PrefsManager.getPrefs().getLong("LAST_CHECK_VERSION", 0);
        final boolean[] needCheckVersion = {false};
        // The check runs when no time is stored or when the stored time falls on a different
        // yyyy-MM-dd day than now. A check at 23:59 followed by a launch at 00:01 the next day
        // counts as a new day.
        if (lastCheckVersion > 0) {
            String lastTime = DateUtils.formatDate(new Date(lastCheckVersion), "yyyy-MM-dd");
            String nowDay = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            if (!lastTime.equals(nowDay)) {
                needCheckVersion[0] = true;
            }
        } else {
            needCheckVersion[0] = true;
        }

        if (needCheckVersion[0]) {
            RequestSetting setting = APIConfig.buildUrl(APIConfig.API.CheckVersion);
            RequestParams params = new RequestParams();
            RequestManager.getInstance().request(setting, params, new RequestCallback() {

                @Override
                public void onCache(String data) {
                }

                @Override
                public void onSuccess(HttpResult httpResult, RequestParams params) {
                    JSONObject data = httpResult.asJson();
                    if (data != null) {
                        String content = JsonUtils.getString(data, "content");
                        String url = JsonUtils.getString(data, "url");
                        int updateType = JsonUtils.getInt(data, "update_type");
                        // update_type 2 shows the forced-update dialog and 1 shows the optional
                        // one; other values show nothing.
                        if (updateType == 2) {
                            AppHelper.showForceUpdateDialog(TalentMainActivity.this, content, url);
                        } else if (updateType == 1) {
                            // Only the optional-update case records the check time. A forced
                            // update, or a response with no update, leaves the stored time
                            // unchanged, so a later launch the same day checks again.
                            PrefsManager.put("LAST_CHECK_VERSION", System.currentTimeMillis());
                            AppHelper.showUpdateDialog(TalentMainActivity.this, content, url);
                        }
                    }
                }

                @Override
                public void onFailure(HttpResult httpResult, RequestParams params) {
                }

                @Override
                public void onStart(String url) {
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    //--- save default phrases
    private void saveDefaultPhrases() {
        ArrayList<String> phraseList = new ArrayList<>();
        phraseList.add(getString(R.string.chat_default_phrase_ent_5));
        phraseList.add(getString(R.string.chat_default_phrase_ent_6));

        // The map step runs the database write on the io scheduler. observeOn(immediate) does not
        // switch threads, so the empty subscriber also runs there.
        Observable.just(phraseList)
                  .subscribeOn(Schedulers.immediate())
                  .observeOn(Schedulers.io())
                  .map(new Func1() {
                      @Override
                      public Object call(Object o) {
                          return saveDefaultPhrases((ArrayList<String>) o);
                      }

                      public Object saveDefaultPhrases(ArrayList<String> list) {
                          ChatDatabaseManager.getInstance().saveDefaultPhrases(list);
                          return null;
                      }
                  })
                  .observeOn(Schedulers.immediate())
                  .subscribe(new Action1<Object>() {
                      @Override
                      public void call(Object o) {

                      }
                  });
    }

    private void syncSettingIds() {
        // The value 1 only starts the chain. The stored chat user ids are loaded on the io
        // scheduler, and since observeOn(immediate) stays on that thread, the avatar fetch for
        // those ids is started from it as well.
        Observable.just(1)
                  .subscribeOn(Schedulers.immediate())
                  .observeOn(Schedulers.io())
                  .map(new Func1() {
                      @Override
                      public Object call(Object o) {
                          return loadChatUserIds((Integer) o);
                      }

                      public ArrayList<String> loadChatUserIds(Integer integer) {
                          return ChatDatabaseManager.getInstance().getChatUserIds();
                      }
                  })
                  .observeOn(Schedulers.immediate())
                  .subscribe(new Action1() {
                      @Override
                      public void call(Object o) {
                          fetchAvatars((ArrayList<String>) o);
                      }

                      public void fetchAvatars(ArrayList<String> ids) {
                          AvatarCache.getInstance().fetchAvatars(ids);
                      }
                  });
    }

}
