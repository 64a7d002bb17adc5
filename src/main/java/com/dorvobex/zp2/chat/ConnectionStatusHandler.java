/*
 * Reacts to IM connection status changes, acting only when another client has kicked this one
 * offline. It then moves to the main thread and logs out once, using the context held by
 * ImManager. The HANDLE_LOGOUT flag is set after logout, so repeated kick events do not log out
 * again.
 */
package com.dorvobex.zp2.chat;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.zp2.util.AppHelper;

import io.rong.imlib.RongIMClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConnectionStatusHandler implements RongIMClient.ConnectionStatusListener {

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        int code = status.getValue();
        // Any other status, including disconnections, is ignored here.
        if (code == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            Observable.just(1).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleKick((Integer)o);
                }
    
                public void handleKick(Integer row) {
                    logoutOnKicked();    
                }
            });
        }
    }

    private void logoutOnKicked() {
        if (!AppPrefs.getInstance().getBoolean("HANDLE_LOGOUT")) {
            AppHelper.logout(ImManager.getInstance().getContext(), true);
            AppPrefs.getInstance().put("HANDLE_LOGOUT", true);
        }
    }
}
