/*
 * Runs the talent search screen: four fragments (history, keyword suggestions, list results, map
 * results) share the searchMain container, and only one is visible at a time. Typing at least two
 * characters shows keyword suggestions; pressing search on the keyboard or the search button goes
 * through search() into searchKeyword(). searchKeyword() writes the keyword back into the input,
 * opens the list or map results according to mode, and saves the keyword to the database on the io
 * scheduler. The ignoreTextChange flag stops that programmatic text change from switching back to
 * suggestions. The selected tab survives recreation through "KEY_TAB".
 */
package com.dorvobex.zp2.page.talent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.fragment.TSearchHistoryFragment;
import com.dorvobex.zp2.fragment.TSearchKeywordFragment;
import com.dorvobex.zp2.fragment.TSearchResultFragment;
import com.dorvobex.zp2.fragment.TSearchResultMapFragment;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TalentSearchActivity extends BaseActivity {

    @BindView(R.id.titleBarLine)
    ImageView ivTitleBarLine;

    @BindView(R.id.searchInput)
    EditText etInput;

    /**
     * 1 sends searches to the list results, and any other value to the map results. An extras
     * bundle without "mode" yields 0 from getInt, which selects the map.
     */
    private int mode = 1;
    /**
     * Set by searchKeyword() just before it sets the input text, so the resulting text-change
     * callback is skipped once.
     */
    private boolean ignoreTextChange;

    private String currentTab;
    private TSearchHistoryFragment historyFragment;
    private TSearchKeywordFragment keywordFragment;
    private TSearchResultFragment resultFragment;
    private TSearchResultMapFragment resultMapFragment;
    /**
     * True once the fragment is in the FragmentManager, either added by setTabVisible() or
     * restored by tag; it decides between add() and show().
     */
    private boolean historyAdded = false;
    private boolean keywordAdded = false;
    private boolean resultAdded = false;
    private boolean resultMapAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("mode");
        }

        String tab = "TAB_HISTORY";
        FragmentManager fm = getFragmentManager();

        if (savedInstanceState != null) {
            // Fragments were added with their tab name as tag, so the same strings find them after
            // recreation. Any not found are created fresh below and left unadded.
            tab = savedInstanceState.getString("KEY_TAB");
            historyFragment = (TSearchHistoryFragment) fm.findFragmentByTag("TAB_HISTORY");
            keywordFragment = (TSearchKeywordFragment) fm.findFragmentByTag("TAB_KEYWORD");
            resultFragment = (TSearchResultFragment) fm.findFragmentByTag("TAB_RESULT");
            resultMapFragment = (TSearchResultMapFragment) fm.findFragmentByTag("TAB_RESULT_MAP");
        }

        if (historyFragment == null) {
            historyFragment = (TSearchHistoryFragment) TSearchHistoryFragment.instantiate(this, TSearchHistoryFragment.class.getName());
        } else {
            historyAdded = true;
        }
        if (keywordFragment == null) {
            keywordFragment = (TSearchKeywordFragment) TSearchKeywordFragment.instantiate(this, TSearchKeywordFragment.class.getName());
        } else {
            keywordAdded = true;
        }
        if (resultFragment == null) {
            resultFragment = (TSearchResultFragment) TSearchResultFragment.instantiate(this, TSearchResultFragment.class.getName());
        } else {
            resultAdded = true;
        }
        if (resultMapFragment == null) {
            resultMapFragment = (TSearchResultMapFragment) TSearchResultMapFragment.instantiate(this, TSearchResultMapFragment.class.getName());
        } else {
            resultMapAdded = true;
        }

        // Starts on history unless a saved tab was restored.
        switchTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_TAB", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnTextChanged(value = R.id.searchInput, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void doInputChange(CharSequence cs, int start, int before, int count) {
        // The flag is cleared after every callback, whether or not it was set, so it suppresses
        // exactly one change.
        if (!ignoreTextChange) {
            String word = etInput.getText().toString();
            // Needs at least two characters. For example, "a" leaves the current tab, while "ab"
            // updates the keyword fragment and switches to it; clearing the input to "" also
            // leaves the tab as is.
            if (word.length() > 1) {
                keywordFragment.setKeyword(word);
                switchTab("TAB_KEYWORD");
            }
        }
        ignoreTextChange = false;
    }

    @OnEditorAction(R.id.searchInput)
    boolean doInputSearch(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        // Returning false lets the editor's default action handling continue after search().
        return false;
    }

    private void switchTab(String tab) {
        // Selecting the visible tab does nothing; otherwise the old fragment is hidden before
        // currentTab changes and the new one is shown.
        if (TextUtils.isEmpty(currentTab)) {
            setTabVisible(tab, true);
            currentTab = tab;

        } else if (!currentTab.equals(tab)) {
            setTabVisible(currentTab, false);
            currentTab = tab;
            setTabVisible(currentTab, true);
        }
    }

    /**
     * Each call commits its own transaction with commitAllowingStateLoss. Any name other than the
     * first three tab names maps to the map-result fragment.
     */
    private void setTabVisible(String tab, boolean show) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (show) {
            if (tab.equals("TAB_HISTORY")) {
                if (historyAdded) {
                    fragmentTransaction.show(historyFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.searchMain, historyFragment, tab).commitAllowingStateLoss();
                    historyAdded = true;
                }
                // History and keyword tabs use the shadow_tb line under the title bar; both result
                // tabs use shadow_tb2.
                ivTitleBarLine.setBackgroundResource(R.drawable.shadow_tb);

            } else if (tab.equals("TAB_KEYWORD")) {
                if (keywordAdded) {
                    fragmentTransaction.show(keywordFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.searchMain, keywordFragment, tab).commitAllowingStateLoss();
                    keywordAdded = true;
                }
                ivTitleBarLine.setBackgroundResource(R.drawable.shadow_tb);

            } else if (tab.equals("TAB_RESULT")) {
                if (resultAdded) {
                    fragmentTransaction.show(resultFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.searchMain, resultFragment, tab).commitAllowingStateLoss();
                    resultAdded = true;
                }
                ivTitleBarLine.setBackgroundResource(R.drawable.shadow_tb2);

            } else {
                if (resultMapAdded) {
                    fragmentTransaction.show(resultMapFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.searchMain, resultMapFragment, tab).commitAllowingStateLoss();
                    resultMapAdded = true;
                }
                ivTitleBarLine.setBackgroundResource(R.drawable.shadow_tb2);
            }

        } else {
            if (tab.equals("TAB_HISTORY")) {
                fragmentTransaction.hide(historyFragment).commitAllowingStateLoss();

            } else if (tab.equals("TAB_KEYWORD")) {
                fragmentTransaction.hide(keywordFragment).commitAllowingStateLoss();

            } else if (tab.equals("TAB_RESULT")) {
                fragmentTransaction.hide(resultFragment).commitAllowingStateLoss();

            } else {
                fragmentTransaction.hide(resultMapFragment).commitAllowingStateLoss();
            }
        }
    }

    @OnClick(R.id.back)
    void toBack() {
        finish();
    }

    @OnClick(R.id.searchBtn)
    void search() {
        // The keyboard is hidden even when the keyword is empty and only the hint toast is shown.
        TUtil.hideSoftInput(this, etInput);
        String keyword = etInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.search_job_hint);
        } else {
            searchKeyword(keyword);
        }
    }

    @OnClick(R.id.searchClear)
    void clearInput() {
        // The empty text is shorter than two characters, so doInputChange leaves the current tab
        // as it is.
        etInput.setText("");
    }

    /**
     * Public, so it can be called with a keyword from outside the activity as well as from
     * search().
     */
    public void searchKeyword(final String keyword) {
        // setText below fires doInputChange; this flag keeps that call from switching to the
        // keyword tab, and setSelection places the cursor after the last character.
        ignoreTextChange = true;
        etInput.setText(keyword);
        etInput.setSelection(keyword.length());

        // The keyword is handed to the result fragment before switchTab makes it visible.
        if (mode == 1) {
            resultFragment.setKeyword(keyword);
            switchTab("TAB_RESULT");
        } else {
            resultMapFragment.setJobName(keyword);
            switchTab("TAB_RESULT_MAP");
        }

        // save search keyword
        Observable.just(keyword)
            .subscribeOn(Schedulers.immediate())
            .observeOn(Schedulers.io())
            .map(new Func1() {
                // The write runs on the io scheduler. The helper stores the captured keyword with
                // type 1 rather than its argument, which holds the same string, and the subscriber
                // does nothing.
                @Override
                public Object call(Object o) {
                    return saveSearchKeyword((String) o);
                }

                public Object saveSearchKeyword(String v) {
                    ChatDatabaseManager.getInstance().saveKeyword(1, keyword);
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

}
