/*
 * Fetches keyword suggestions for the current keyword from the SearchKeyword API and lists them as
 * rows; tapping a row passes it to the host TalentSearchActivity. setKeyword stores the new text
 * and reloads only once onCreateView has bound the list. The loading flag is set in onStart and
 * cleared by the success, failure and empty callbacks, so it blocks overlapping requests. Requests
 * are tied to the activity and cancelled in onDestroy.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapteritem.ItemSearchKeyword;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;
import com.dorvobex.zp2.setting.APIConfig;

import java.util.ArrayList;
import java.util.List;

public class TSearchKeywordFragment extends TrackedPageActivity {

    private Unbinder unbinder;

    @BindView(R.id.keywordList) LinearLayout llKeyword;

    /**
     * The first request in onCreateView uses whatever keyword is stored, even if setKeyword was
     * never called.
     */
    private String keyword = "";

    /**
     * Before onCreateView, llKeyword is unbound, so setKeyword only stores the keyword and the
     * later onCreateView load picks it up.
     */
    private boolean viewCreated = false;
    private boolean loading = false;

    private ItemSearchKeyword.OnKeywordSelectListener keywordListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search_keyword, null);
        unbinder = ButterKnife.bind(this, view);

        keywordListener = new ItemSearchKeyword.OnKeywordSelectListener() {
            @Override
            public void onSelect(String keyword) {
                startSearch(keyword);
            }
        };

        // Hidden until a response arrives; updateVisibility shows it only once rows exist.
        llKeyword.setVisibility(View.GONE);
        loadKeywords();
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests registered with the activity so their callbacks do not run against
        // unbound views.
        RequestManager.getInstance().cancel(activity);
        if(null != unbinder) {
            unbinder.unbind();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if(viewCreated) {
            loadKeywords();
        }
    }

    private void startSearch(String keyword) {
        ((TalentSearchActivity)activity).searchKeyword(keyword);
    }

    private void loadKeywords() {
        // While a request is in flight, the call is dropped: if setKeyword("a") is followed
        // quickly by setKeyword("ab"), only "a" is fetched until another call comes.
        if (!loading) {
            RequestParams params = new RequestParams();
            params.add("keyword", keyword);
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.SearchKeyword),
                    params, new RequestCallback() {
                        @Override
                        public void onCache(String data) {

                        }

                        @Override
                        public void onSuccess(HttpResult result, RequestParams params) {
                            loading = false;
                            ArrayList<String> keywordList = new ArrayList<>();
                            // An empty or missing body yields an empty list, which still goes
                            // through showKeywords, so old rows are cleared and the list is
                            // hidden.
                            if(!TextUtils.isEmpty(result.body)) {
                                List<String> list = JsonUtils.parseStringList(result.body);
                                if(list.size() > 0) {
                                    keywordList.addAll(list);
                                }
                            }
                            showKeywords(keywordList);
                        }

                        @Override
                        public void onFailure(HttpResult result, RequestParams params) {
                            loading = false;
                            // On failure or an empty result, earlier rows stay and only visibility
                            // is recomputed.
                            updateVisibility();
                        }

                        @Override
                        public void onStart(String url) {
                            loading = true;
                        }

                        @Override
                        public void onEmpty() {
                            loading = false;
                            updateVisibility();
                        }
                    }, activity);
        }
    }

    private void updateVisibility() {
        if(llKeyword.getChildCount() == 0) {
            llKeyword.setVisibility(View.GONE);
        } else {
            llKeyword.setVisibility(View.VISIBLE);
        }
    }

    private void showKeywords(ArrayList<String> keywordList) {
        // Old rows are cleared first so each response replaces the list.
        llKeyword.removeAllViews();
        boolean showLine;
        int len = keywordList.size();
        for(int i = 0; i < len; i++) {
            // no divider under the last item
            showLine = true;
            // With three keywords, the first two rows get a divider and the third does not.
            if(i == len - 1) {
                showLine = false;
            }
            ItemSearchKeyword itemKeyword = new ItemSearchKeyword(activity);
            itemKeyword.bindKeyword(keywordList.get(i), showLine, keywordListener);
            llKeyword.addView(itemKeyword);
        }

        updateVisibility();
    }
}
