/*
 * Settings screen whose rows open sub-pages or run account and chat-data actions: checking for an
 * app update, clearing local chat history, pulling chat history from the server into the local
 * database, and logging out. Network actions go through RequestManager with this activity as the
 * tag. Each one shows the loader in onStart and hides it in its ending callback, and onDestroy
 * cancels any that are still pending. Local database work runs on RxJava's io scheduler and
 * reports on the main thread, where a broadcast announces that it has finished. The referral
 * settings row appears only for the "t" login type.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.page.talent.AliSettingActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    /**
     * Log tag for the database errors logged by the clear and sync chains.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.aliSetting) LinearLayout llAliSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // TitleBar
        tbBar.setup(getString(R.string.setting),"", new TitleBar.TitleBarListener() {
            @Override public void onBack() {
                finish();
            }

            @Override public void onButtonClick() {
            }
        });

        //登录类型为 t 时显示内推设置,否则隐藏内推设置
        String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t");
        // A missing LOGIN_TYPE defaults to "t", so the row stays visible unless some other type
        // has been stored.
        if(loginType.equals("t"))
            llAliSetting.setVisibility(View.VISIBLE);
        else
            llAliSetting.setVisibility(View.GONE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels the version, logout and sync requests that were tagged with this activity.
        RequestManager.getInstance().cancel(this);
    }

    @OnClick(R.id.notifySetting) void toNotify() {
        Intent page = new Intent(this, SettingNotifyActivity.class);
        startActivity(page);
    }

    @OnClick(R.id.version) void checkVersion() {
        // Sends no parameters. The reply chooses the outcome: update_type 2 shows a forced update
        // dialog, 1 an optional one, and any other value, or a body that is not JSON, gives the
        // up-to-date toast.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.CheckVersion),
                new RequestParams(), new RequestCallback() {
                    @Override public void onCache(String json) {
                    }

                    @Override public void onSuccess(HttpResult result, RequestParams params) {
                        hideLoading();

                        // Records the check time in epoch milliseconds as a Long, whatever the
                        // reply contains.
                        PrefsManager.put("LAST_CHECK_VERSION",
                                Long.valueOf(System.currentTimeMillis()));

                        JSONObject json = result.asJson();

                        if (json == null) {
                            showToast(R.string.setting_version_latest);
                        } else {
                            String content = JsonUtils.getString(json, "content");
                            String url = JsonUtils.getString(json, "url");
                            int updateType = JsonUtils.getInt(json, "update_type");

                            if (updateType == 2) {
                                AppHelper.showForceUpdateDialog(SettingActivity.this, content, url);
                            } else if (updateType == 1) {
                                AppHelper.showUpdateDialog(SettingActivity.this, content, url);
                            } else {
                                showToast(R.string.setting_version_latest);
                            }
                        }
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {
                        hideLoading();
                        AppHelper.showRequestError(SettingActivity.this, result,
                                R.string.load_fail);
                    }

                    @Override public void onStart(String url) {
                        showLoading();
                    }

                    @Override public void onEmpty() {
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                }, this);
    }

    @OnClick(R.id.feedback) void toFeedback() {
        Intent page = new Intent(this, FeedbackActivity.class);
        startActivity(page);
    }

    @OnClick(R.id.about) void about() {
        Intent page = new Intent(this, AboutActivity.class);
        startActivity(page);
    }

    @OnClick(R.id.clear) void clearChat() {
        // Clearing starts only from the confirm listener; closing the dialog any other way leaves
        // the data untouched.
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.setting_clean_confirm))
                .setConfirmText(getString(R.string.confirm))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override public void onAction(ConfirmDialog dialog) {
                        clearChatHistory();
                    }
                });
        dlg.show();
    }

    private void clearChatHistory() {
        // The source emits no items, only completion or an error, so onNext stays empty. The first
        // subscribeOn (io) decides where clearUserData runs; the later subscribeOn(mainThread)
        // decides where doOnSubscribe runs, so showLoading fires on the main thread before the
        // work starts.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override public void call(Subscriber<? super Integer> subscriber) {
                try {
                    ChatDatabaseManager.getInstance().clearUserData();

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override public void onNext(Integer integer) {
                    }

                    @Override public void onCompleted() {
                        hideLoading();
                        showToast(R.string.setting_clean_complete);
                        // Announces the finished clear to any receiver registered for this action
                        // string.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CLEAR_CHAT_COMPLETE");
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        // A failure is only logged; the user sees the loader close with no
                        // message.
                        LogUtils.debug(TAG, e.toString(), e);
                    }
                });

    }

    @OnClick(R.id.logout) void logout() {
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(getString(R.string.logout_tip))
                .setConfirmText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override public void onAction(ConfirmDialog dialog) {
                        // The logout request is sent only after the user confirms.
                        requestLogout();
                    }
                });
        dlg.show();
    }

    private void requestLogout() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.Logout),
                new RequestParams(), new RequestCallback() {
                    @Override public void onCache(String json) {
                    }

                    @Override public void onSuccess(HttpResult result, RequestParams params) {
                        // Both success and failure call AppHelper.logout with false; only onEmpty
                        // skips it and shows the network toast instead.
                        hideLoading();
                        AppHelper.logout(SettingActivity.this, false);
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {
                        hideLoading();
                        AppHelper.logout(SettingActivity.this, false);
                    }

                    @Override public void onStart(String url) {
                        showLoading();
                    }

                    @Override public void onEmpty() {
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                }, this);
    }

    @OnClick(R.id.sync) void syncChat() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.SyncChat),
                new RequestParams(), new RequestCallback() {
                    @Override public void onCache(String json) {
                    }

                    @Override public void onSuccess(HttpResult result, RequestParams params) {
                        // Items for which Chat.parseItem returns null are dropped, so they do not
                        // stop the rest of the list from saving.
                        List<JSONObject> objList = result.asJsonList();

                        final ArrayList<Chat> chats = new ArrayList<>();
                        Chat chat;

                        for (JSONObject obj : objList) {
                            chat = Chat.parseItem(obj);
                            if (chat != null) {
                                chats.add(chat);
                            }
                        }

                        // The loader shown in onStart stays up until this chain ends, not when the
                        // HTTP call ends. saveChats runs on io, and map returns null as its Void
                        // value, which RxJava 1 accepts, so the success action runs once on the
                        // main thread. An empty list still gets saved and still shows the
                        // completion toast.
                        Observable.just(chats)
                                .subscribeOn(Schedulers.immediate())
                                .observeOn(Schedulers.io())
                                .map(new Func1<ArrayList<Chat>, Void>() {
                                    @Override public Void call(ArrayList<Chat> chats) {
                                        ChatDatabaseManager.getInstance().saveChats(chats);

                                        return null;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Void>() {
                                    @Override public void call(Void aVoid) {
                                        hideLoading();
                                        showToast(R.string.setting_sync_chat_complete);
                                        // Tells any registered receiver that offline chats are now
                                        // stored locally.
                                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_RECEIVE_OFFLINE_CHAT_COMPLETE");
                                    }
                                }, new Action1<Throwable>() {
                                    @Override public void call(Throwable e) {
                                        hideLoading();
                                        // A failure to save is logged without any toast.
                                        LogUtils.debug(TAG, e.toString(), e);
                                    }
                                });
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {
                        hideLoading();
                        AppHelper.showRequestError(SettingActivity.this, result,
                                R.string.load_fail);
                    }

                    @Override public void onStart(String url) {
                        showLoading();
                    }

                    @Override public void onEmpty() {
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                }, this);
    }

    //内推设置
    @OnClick(R.id.aliSetting) void aliSetting(){
        // Opens the referral settings; the click binding remains even when onCreate has hidden the
        // row.
        Intent intent = new Intent(this, AliSettingActivity.class);
        startActivity(intent);
    }
}
