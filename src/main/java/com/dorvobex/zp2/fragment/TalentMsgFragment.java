/*
 * Builds the message screen: a title bar, a header showing a system notice and a push notice, and
 * a swipeable list with one latest Chat per chat group. On view creation it requests the notices
 * over HTTP, and the first chat load from the local database happens only after that request
 * succeeds. A broadcast receiver registered in onCreate and unregistered in onDestroy keeps the
 * list current: unread-count broadcasts update counts, sent or received chats replace or prepend a
 * row, and offline-sync or clear broadcasts reload from the database. The receiver, the background
 * load and the adapter all share chatNewCounts.
 */
package com.dorvobex.zp2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.ChatGroupAdapter;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatGroup;
import com.dorvobex.zp2.model.PushNotice;
import com.dorvobex.zp2.model.SysNotice;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.HeaderMsgNotice;
import com.dorvobex.zp2.widget.TitleBar;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TalentMsgFragment extends TrackedPageActivity {

    private static final String TAG = TalentMsgFragment.class.getSimpleName();

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.msgList)
    SwipeMenuListView lvList;

    private HeaderMsgNotice headerNotice;

    private ChatGroupAdapter adapter;
    private Unbinder unbinder;

    /**
     * Unread count per chat group id, filled by chatReceiver on the main thread and by loadChats
     * on an IO thread, then handed whole to the adapter.
     */
    private HashMap<Integer, Integer> chatNewCounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatNewCounts = new HashMap<>();
        // The adapter and receiver are created here rather than in onCreateView, so broadcasts
        // arriving before or between view creations still update the list data.
        adapter = new ChatGroupAdapter(activity);
        TUtil.registerReceiver(activity, chatReceiver, buildChatFilter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.frag_talent_msg, null);
        unbinder = ButterKnife.bind(this, view);

        tbBar.setup(getString(R.string.message), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onButtonClick() {
            }
        });
        // Both listener methods are empty, so title bar taps do nothing, and the back button is
        // hidden.
        tbBar.setBackVisible(false);

        headerNotice = new HeaderMsgNotice(activity);
        // The header becomes list position 0, shifting every chat row down by one in positions
        // seen by the list's item listeners.
        lvList.addHeaderView(headerNotice);

        lvList.setAdapter(adapter);

        setupListMenu();

        // Chats are loaded from the success callback of this request, not here.
        loadNotices();

        return view;
    }

    private void setupListMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The single menu item, so it always arrives as index 0 in onMenuItemClick.
                SwipeMenuItem removeItem = new SwipeMenuItem(activity);
                removeItem.setBackground(R.color.red);
                removeItem.setWidth(TUtil.dpToPx(80));
                removeItem.setTitle(R.string.remove);
                removeItem.setTitleColor(Color.WHITE);
                removeItem.setTitleSize(18);
                menu.addMenuItem(removeItem);
            }
        };

        lvList.setMenuCreator(creator);
        lvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        Chat chat = (Chat) adapter.getItem(position);
                        int groupId = chat.chat_group_id;
                        // The row is removed from the adapter first, with its group id read
                        // beforehand, then the stored group is removed through ChatGroup.
                        adapter.removeItemAt(position);
                        ChatGroup.removeChatGroup(groupId);
                        break;
                    default:
                }
                return false;
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Because the header was added without data, tapping it yields null here and the
                // check below skips it; chat rows yield their Chat.
                Chat chat = (Chat) adapterView.getItemAtPosition(position);
                if (chat != null) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    // Chat is Serializable, the same way the receiver reads it back with
                    // getSerializableExtra.
                    intent.putExtra("chat", chat);
                    startActivity(intent);
                }
            }
        });

        lvList.setSwipeDirection(1);
        lvList.setOpenInterpolator(new BounceInterpolator());
        lvList.setCloseInterpolator(new BounceInterpolator());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        activity.unregisterReceiver(chatReceiver);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch must match an action added in buildChatFilter character for character,
            // or the broadcast is never delivered or is silently ignored.
            String action = intent.getAction();
            if (action.equals("com.dorvobex.zp2.ACTION_CHAT_NEW_COUNT")) {
                // 收到新消息
                ChatGroup group = (ChatGroup) intent.getSerializableExtra("group");
                if (group != null) {
                    // Stored so later reloads keep it, and pushed to the adapter at once so the
                    // row's badge changes without a database read.
                    chatNewCounts.put(group.id, group.new_count);
                    adapter.updateNewCount(group.id, group.new_count);
                }
            } else if (action.equals("com.dorvobex.zp2.ACTION_SEND_CHAT_COMPLETE")) {
                // 发送聊天消息成功
                Chat chat = (Chat) intent.getSerializableExtra("chat");
                updateChat(chat);
            } else if (action.equals("com.dorvobex.zp2.ACTION_RECEIVE_CHAT_COMPLETE")) {
                // 收到聊天消息
                Chat chat = (Chat) intent.getSerializableExtra("chat");
                updateChat(chat);
            } else if (action.equals("com.dorvobex.zp2.ACIONT_CHAT_AVATAR_UPDATE")) {
                // 更新头像
                adapter.notifyDataSetChanged();
            } else if (action.equals("com.dorvobex.zp2.ACTION_RECEIVE_OFFLINE_CHAT_COMPLETE")) {
                // 收到未读消息
                loadChats();
            } else if (action.equals("com.dorvobex.zp2.ACTION_CLEAR_CHAT_COMPLETE")) {
                // 清空消息
                loadChats();
            }
        }
    };

    /**
     * Lists every action chatReceiver handles; an action left out here is never delivered to
     * onReceive.
     */
    private IntentFilter buildChatFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_CHAT_NEW_COUNT");
        filter.addAction("com.dorvobex.zp2.ACTION_SEND_CHAT_COMPLETE");
        filter.addAction("com.dorvobex.zp2.ACTION_RECEIVE_CHAT_COMPLETE");
        filter.addAction("com.dorvobex.zp2.ACIONT_CHAT_AVATAR_UPDATE");
        filter.addAction("com.dorvobex.zp2.ACTION_RECEIVE_OFFLINE_CHAT_COMPLETE");
        filter.addAction("com.dorvobex.zp2.ACTION_CLEAR_CHAT_COMPLETE");
        return filter;
    }

    /**
     * Scans every row for the same chat_group_id without stopping, so the last match wins, then
     * replaces that row in place or prepends a new one. For groups [5, 9, 3], a chat for group 9
     * replaces index 1 and stays there, while a chat for group 7 gives [7, 5, 9, 3]. A null chat
     * is ignored.
     */
    private void updateChat(Chat chat) {
        if (chat != null) {
            int index = -1;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                if (((Chat) adapter.getItem(i)).chat_group_id == chat.chat_group_id) {
                    index = i;
                }
            }
            if (index > -1) {
                adapter.setItem(index, chat);
            } else {
                adapter.addFirst(chat);
            }
        }
    }

    private void loadChats() {
        // The emitted 1 only triggers the chain: subscription happens on the caller's thread, the
        // database reads run on the IO scheduler, and the adapter is touched only back on the main
        // thread.
        Observable.just(1).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<Chat>>() {
                    @Override
                    public ArrayList<Chat> call(Integer integer) {
                        ArrayList<Chat> chats =
                                ChatDatabaseManager.getInstance().getLatestChats();
                        HashMap<Integer, Integer> counts =
                                ChatDatabaseManager.getInstance().getUnreadCounts();
                        // putAll overwrites counts for groups the database reports and keeps the
                        // rest: {4:2} merged with {4:0, 6:1} becomes {4:0, 6:1}, but merged with
                        // {6:1} becomes {4:2, 6:1}.
                        chatNewCounts.putAll(counts);
                        return chats;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Chat>>() {
                    @Override
                    public void call(ArrayList<Chat> chats) {
                        // Counts are handed over before the rows are replaced, so the new rows
                        // render with their badges.
                        adapter.addNewCounts(chatNewCounts);
                        adapter.replaceItems(chats);
                    }
                });
    }

    private void loadNotices() {
        // No request parameters are sent; the loading indicator shown in onStart is hidden in the
        // success, failure and empty callbacks.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.Notices),
                null, new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        JSONObject json = httpResult.asJson();
                        // The "notice" and "push" objects of the response are parsed separately
                        // and bound to the header.
                        SysNotice sn = SysNotice.parseItem(
                                JsonUtils.getJSONObject(json, "notice"));
                        PushNotice pn = PushNotice.parseItem(
                                JsonUtils.getJSONObject(json, "push"));
                        headerNotice.bindSysNotice(sn, 0);
                        headerNotice.bindPushNotice(pn, 0);

                        // The first chat load waits for this success, so after a failure or empty
                        // response the list stays empty until a broadcast calls loadChats.
                        loadChats();
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        // Shows the request's error, with load_fail as the message resource passed
                        // along.
                        AppHelper.showRequestError(activity,
                                httpResult, R.string.load_fail);
                    }

                    @Override
                    public void onCache(String cache) {
                    }

                    @Override
                    public void onEmpty() {
                        hideLoading();
                        // Unlike onFailure, this path shows a fixed network-error toast.
                        showToast(R.string.http_network_error);
                    }
                }, activity);
    }
}
