/*
 * Shows one chat group's messages, loading a page from ChatDatabaseManager on each pull-to-refresh
 * and inserting it above the current rows. loadGroup starts paging, and lastChatId, the id of the
 * top row, carries the position from page to page. Each page and each appended message feed
 * timeMarkerIds, the chat ids the adapter shows with a time. The first page also reports a job
 * UUID and the user's own résumé message time through OnResumeInfoListener.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ChatAdapter;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.DataPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatListView extends LinearLayout {

  private ChatAdapter adapter;
  private Context context;
  private OnResumeInfoListener callback;
  /**
   * Used as a set of chat ids that get a time header. It only grows and is passed whole to the
   * adapter each time.
   */
  private HashMap<String, String> timeMarkerIds;
  /**
   * lastChatId of 0 means no page has been loaded yet; lastTimeMarker is the send time in ms of
   * the newest marker.
   */
  private long lastChatId = 0, resumeSentAt = 0, lastTimeMarker;
  private int groupId;
  private String jobUuid;

  @BindView(R.id.list)
  SuperListview slList;

  public ChatListView(Context context) {
    super(context);
    init(context);
  }

  public ChatListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    LayoutInflater.from(this.context).inflate(R.layout.widget_chat_listview, this);
    ButterKnife.bind(this);

    timeMarkerIds = new HashMap<>();

    adapter = new ChatAdapter(this.context);
    slList.getList().addFooterView(new SpaceView(this.context));
    slList.setAdapter(adapter);
    slList.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
    slList.setLoadingMore(false);
    slList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadNextPage();
      }
    });
    // canDismiss always returns false, so no row can be swiped away.
    slList.setupSwipeToDismiss(new OnSwipeDismissCallback() {
      @Override
      public boolean canDismiss(int position) {
        return false;
      }

      @Override
      public void onDismiss(ListView listView, int[] reverseSortedPositions) {

      }
    }, true);
  }

  /**
   * lastChatId is not reset here, so a later call pages on from the current top row.
   */
  public void loadGroup(int id) {
    groupId = id;
    loadNextPage();
  }

  private void loadNextPage() {
    // The id is read when the chain is built. The query runs on an io thread and the result is
    // applied on the main thread.
    Observable.just(lastChatId)
        .subscribeOn(Schedulers.immediate())
        .observeOn(Schedulers.io())
        .map(new Func1<Long, DataPage<Chat>>() {
          @Override
          public DataPage<Chat> call(Long lastId) {
            return ChatDatabaseManager.getInstance().getChatPage(groupId, lastId);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<DataPage<Chat>>() {
          @Override
          public void call(DataPage<Chat> chatDataPage) {
            // If an empty first page arrives, lastChatId stays 0, so the next refresh clears the
            // list and reloads from the start.
            boolean isFirstPage = lastChatId == 0;
            if (isFirstPage) {
              adapter.clear();
            }

            addTimeMarkers(chatDataPage.data);

            adapter.addShowTimeIds(timeMarkerIds);
            adapter.insertItems(0, chatDataPage.data);

            updateResumeInfo(chatDataPage.data, isFirstPage);

            int count = adapter.getCount();
            if (count > 0) {
              // Pages are inserted at index 0, so item 0 is the top row and its id is where the
              // next page starts.
              lastChatId = adapter.getItem(0).id;

              if (isFirstPage) {
                slList.getList().setSelection(slList.getList().getBottom());
              }
            }
          }
        });
  }

  private void updateResumeInfo(ArrayList<Chat> chats, boolean isFirstPage) {
    String loginId = PrefsManager.getPrefs().getString("USER_ID", "");
    String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "");
    if (loginType.equals("e")) {
      // 企业登录时使用企业ID
      loginId = PrefsManager.getPrefs().getString("ENT_ID", "");
    }
    // Scans only on the first page. Later matches overwrite earlier ones, so the last job_resume
    // and the last own résumé message in page order win. An unparsable send_at leaves sendAt at 0.
    for (Chat chat : chats) {
      if (chat.getType().equals("txt") && isFirstPage) {
        String subType = chat.chat_txt.getSubType();
        long sendAt = 0;
        Date date = DateUtils.parseDate(chat.getSend_at(), "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
          sendAt = date.getTime();
        }

        if (subType.equals("job_resume")) {
          ChatTextInfo info = chat.chat_txt.infoData;
          if (info != null) {
            ChatJobInfo job = info.getJob();
            if (job != null) {
              jobUuid = job.getUuid();
            }
          }
        } else if (subType.equals("send_resume") || subType.equals("req_resume")) {
          if (chat.getFrom_id().equals(loginId)) {
            // 记录自己发出的简历相关消息的时间
            resumeSentAt = sendAt;
          }
        }
      }
    }

    // Fires once per first page even if nothing matched, with the values kept from before: jobUuid
    // starts null and resumeSentAt starts at 0.
    if (callback != null && isFirstPage) {
      callback.onResumeInfo(jobUuid, resumeSentAt);
    }
  }

  private void addTimeMarkerIfNeeded(Chat chat) {
    Date date = DateUtils.parseDate(chat.getSend_at(), "yyyy-MM-dd HH:mm:ss");
    if (date != null) {
      long sendAt = date.getTime();
      // Compares with the newest marker so far. With a marker at 10:00, a message at 10:11 is
      // 660000 ms later and gets one; a message at 10:05 does not.
      if ((sendAt - lastTimeMarker) > 600000) { // > 10min
        timeMarkerIds.put(chat.getChat_id(), chat.getChat_id());
        lastTimeMarker = sendAt;
      }
    }
  }

  private void addTimeMarkers(ArrayList<Chat> chats) {
    // Walks the page in time order, so each message more than 10 minutes after the last marker
    // gets one.
    long marker = 0;
    for (int i = 0; i < chats.size(); i++) {
      Chat chat = chats.get(i);
      Date date = DateUtils.parseDate(chat.getSend_at(), "yyyy-MM-dd HH:mm:ss");
      if (date != null) {
        long sendAt = date.getTime();
        if ((sendAt - marker) > 600000) { // > 10min
          timeMarkerIds.put(chat.getChat_id(), chat.getChat_id());
          marker = sendAt;
        }
      }
    }
    // Keeps lastTimeMarker at the latest time seen, so appendChat measures from it.
    if (marker > lastTimeMarker) {
      lastTimeMarker = marker;
    }
  }

  public interface OnResumeInfoListener {
    void onResumeInfo(String jobId, long resumeSentAt);
  }

  public void setCallback(OnResumeInfoListener callback) {
    this.callback = callback;
  }

  public void appendChat(Chat chat) {
    addTimeMarkerIfNeeded(chat);
    adapter.addShowTimeIds(timeMarkerIds);

    adapter.addItem(chat);
    slList.getList().smoothScrollToPosition(adapter.getCount() - 1);
  }

  public void insertChat(int position, Chat chat) {
    // Hands the row to adapter.setItem at position; replaceChat uses this to overwrite a match.
    adapter.setItem(position, chat);
  }

  public void replaceChat(Chat chat) {
    int index = -1;
    int count = adapter.getCount();
    // Linear search by chat id. Only the first match is replaced, and an unknown id changes
    // nothing.
    for (int i = 0; i < count; i++) {
      String id = adapter.getItem(i).getChat_id();
      if (chat.getChat_id().equals(id)) {
        index = i;
        break;
      }
    }

    if (index > -1) {
      insertChat(index, chat);
    }
  }

  public void refresh() {
    adapter.notifyDataSetChanged();
  }

  public void markSent(HashMap<String, String> ids) {
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      String id = adapter.getItem(i).getChat_id();
      if (ids.containsKey(id)) {
        // Sets status 5 on every row whose id is a key of ids, then redraws once.
        adapter.getItems().get(i).setSend_status(5);
      }
    }

    adapter.notifyDataSetChanged();
  }

  public List<Chat> getDataList() {
    return adapter.getItems();
  }
}
