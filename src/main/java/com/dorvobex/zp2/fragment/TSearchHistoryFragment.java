/*
 * Shows two keyword sources for the host search page: hot keywords parsed from a preferences JSON
 * string into a tag flow layout, and history keywords of type 1 read from the chat database into a
 * vertical list. Database reads and deletes run on an IO thread via RxJava, and their results are
 * applied to views on the main thread. Hot-tag taps and history-row taps both pass the keyword to
 * the host TalentSearchActivity. History rows are tagged with their keyword so a single delete can
 * find its row, and clear-all empties the whole list. The history load is kept as a subscription
 * so onDestroy can cancel it before unbinding views.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapteritem.ItemSearchHistory;
import com.dorvobex.zp2.adapteritem.ItemTag;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Keyword;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;
import com.dorvobex.zp2.widget.flowlayout.FlowLayout;
import com.dorvobex.zp2.widget.flowlayout.TagAdapter;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TSearchHistoryFragment extends TrackedPageActivity {

    private Unbinder unbinder;
    /**
     * Only the history load is kept; onDestroy unsubscribes it so a late database result cannot
     * add rows to views that were already unbound.
     */
    private Subscription historySubscription;

    @BindView(R.id.historyList) LinearLayout llHistory;
    @BindView(R.id.clearAll) TextView tvClearAll;
    @BindView(R.id.hotKeywordTitle) TextView tvHotTitle;
    @BindView(R.id.hotKeyword) TagFlowLayout tfList;
    @BindView(R.id.historyTitle) TextView tvHistoryTitle;

    /**
     * Positions match the tag positions in tfList, so a tag click indexes straight into it; stays
     * null when the preference list is empty.
     */
    private String[] hotKeywords;
    private ItemSearchHistory.OnKeywordSearchListener searchListener;
    private ItemSearchHistory.OnKeywordDeleteListener deleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search_history, null);
        unbinder = ButterKnife.bind(this, view);
        // The length check covers the case where no hot keywords were loaded and hotKeywords is
        // still null.
        tfList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if(null != hotKeywords && hotKeywords.length > 0) {
                    startSearch(hotKeywords[position]);
                }
                return true;
            }
        });

        // Both listeners are assigned before loadSearchData, because each history row receives
        // these references when addHistoryViews binds it.
        searchListener = new ItemSearchHistory.OnKeywordSearchListener() {
            @Override
            public void onSelect(String keyword) {
                startSearch(keyword);
            }
        };

        deleteListener = new ItemSearchHistory.OnKeywordDeleteListener() {
            @Override
            public void onRemove(String keyword) {
                removeHistoryItem(keyword);
            }
        };

        loadSearchData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing before unbind stops a pending history callback from touching llHistory
        // after its binding is released.
        if(null != historySubscription) {
            historySubscription.unsubscribe();
        }
        if(null != unbinder) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.clearAll)
    void clearAll() {
        // The emitted 1 is ignored and only starts the chain: immediate keeps emission on the
        // caller, observeOn(io) moves the delete off the main thread, and the second observeOn
        // brings the view update back.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Object>() {
                    @Override
                    public Object call(Integer integer) {
                        // Deletes every type-1 keyword, so the view side only needs to drop all
                        // rows rather than match any of them.
                        ChatDatabaseManager.getInstance().deleteKeywordsByType(1);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        llHistory.removeAllViews();
                    }
                });
    }

    /**
     * Deletes one type-1 keyword on the IO thread, then removes the matching row on the main
     * thread.
     */
    private void removeHistoryItem(final String keyword) {
        Observable.just(keyword)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String str) {
                        ChatDatabaseManager.getInstance().deleteKeyword(1, str);
                        return str;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        removeView(str);
                    }

                    // Finds the row by comparing each child's tag, set to the keyword title in
                    // addHistoryViews, with the deleted keyword; index stays -1 when nothing
                    // matches, and the break means only the first of duplicate titles is removed.
                    private void removeView(String str) {
                        int index = -1;
                        String tag;
                        int len = llHistory.getChildCount();
                        for (int i = 0; i < len; i++) {
                            tag = String.valueOf(llHistory.getChildAt(i).getTag());
                            if (str.equals(tag)) {
                                index = i;
                                break;
                            }
                        }
                        if (index > -1) {
                            llHistory.removeViewAt(index);
                        }
                    }
                });
    }

    /**
     * The host activity must be a TalentSearchActivity, or this cast throws.
     */
    private void startSearch(String keyword) {
        ((TalentSearchActivity)activity).searchKeyword(keyword);
    }

    private void loadSearchData() {
        String tmpStr = PrefsManager.getPrefs().getString("HOT_KEY_WORD", "");
        // An empty parsed list hides both the hot title and the tag layout, and no adapter is set.
        List<String> keywordList = JsonUtils.parseStringList(tmpStr);
        if(keywordList.isEmpty()) {
            tvHotTitle.setVisibility(View.GONE);
            tfList.setVisibility(View.GONE);
        } else {
            tvHotTitle.setVisibility(View.VISIBLE);
            tfList.setVisibility(View.VISIBLE);
            // The list is copied into an array that feeds both the TagAdapter and the tag-click
            // lookup, so the positions in both agree.
            int len = keywordList.size();
            hotKeywords = new String[len];
            for(int i = 0; i < len; i++) {
                hotKeywords[i] = keywordList.get(i);
            }

            tfList.setAdapter(new TagAdapter<String>(hotKeywords) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    // Each tag view is a fresh ItemTag showing one keyword.
                    ItemTag itemTag = new ItemTag(activity);
                    itemTag.setText(str);
                    return itemTag;
                }
            });
        }

        // The value 1 only triggers the chain, and getKeywords(1) runs on the IO thread; the
        // resulting list is handed to the main thread.
        historySubscription = Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<Keyword>>() {
                    @Override
                    public ArrayList<Keyword> call(Integer integer) {
                        return ChatDatabaseManager.getInstance().getKeywords(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Keyword>>() {
                    @Override
                    public void call(ArrayList<Keyword> keywordList) {
                        addHistoryViews(keywordList);
                    }

                    // Rows are appended rather than replacing existing ones. Each row gets both
                    // listeners and is tagged with its title for later removal. Title, list and
                    // clear button are shown together only when at least one keyword came back, so
                    // with 0 keywords all three are GONE.
                    private void addHistoryViews(ArrayList<Keyword> keywordList) {
                        ItemSearchHistory history;
                        for(Keyword keyword : keywordList) {
                            history = new ItemSearchHistory(activity);
                            history.bindKeyword(keyword.title, searchListener, deleteListener);
                            history.setTag(keyword.title);
                            llHistory.addView(history);
                        }
                        if(keywordList.size() > 0) {
                            tvHistoryTitle.setVisibility(View.VISIBLE);
                            llHistory.setVisibility(View.VISIBLE);
                            tvClearAll.setVisibility(View.VISIBLE);
                        } else {
                            tvHistoryTitle.setVisibility(View.GONE);
                            llHistory.setVisibility(View.GONE);
                            tvClearAll.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
