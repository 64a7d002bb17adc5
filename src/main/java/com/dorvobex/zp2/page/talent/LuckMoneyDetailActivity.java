/*
 * Shows the user's red-packet balance and a paged list of balance-log rows, and lets the user open
 * a packet, request cash, open help or go to resume entry. onCreate binds the views, registers the
 * resume receiver and calls initViews, which fills in the stored balance and wires refresh,
 * load-more and retry. It then calls loadData for page 1. Every list response goes through
 * handleData, which merges rows into balanceLogs and pushes the whole list to the adapter. The
 * fields page, hasMore, isLoading, balance and cashStatus are shared by these paths, and opening a
 * packet or requesting cash resets page to 1 and reloads.
 */
package com.dorvobex.zp2.page.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.superlistview.OnLoadMoreListener;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.BalanceLogAdapter;
import com.dorvobex.zp2.adapteritem.ItemBalanceLog;
import com.dorvobex.zp2.model.BalanceLog;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CashDialog;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.FlickerTextView;
import com.dorvobex.zp2.widget.TitleBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LuckMoneyDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar tbTitle;
    @BindView(R.id.balance)
    FlickerTextView tvBalance;
    @BindView(R.id.toResume)
    TextView tvResume;
    @BindView(R.id.balanceTip)
    TextView tvBalanceTip;
    @BindView(R.id.cash)
    TextView tvCash;

    @BindView(R.id.empty)
    EmptyView evEmpty;
    @BindView(R.id.luckMoneyLog)
    SuperListview slListView;

    private BaseTalent talent;
    private BalanceLogAdapter adapter;

    /**
     * One-based page number sent to the list API. Load-more raises it before requesting, and
     * handleData's failure branch lowers it again so the same page is asked for next time.
     */
    private int page;
    /**
     * Set only from next_page_url on a successful response, so it stays false until the first
     * success and load-more does nothing before then.
     */
    private boolean hasMore;
    /**
     * Set true in onStart and cleared in the success, failure and empty callbacks. loadData
     * returns early while it is true, which keeps at most one list request running.
     */
    private boolean isLoading;
    /**
     * Holds the rows of every page loaded so far. replaceItems always receives the whole list,
     * never just the new page.
     */
    private ArrayList<BalanceLog> balanceLogs;

    /**
     * Starts from the stored talent value and is replaced by total_rmb on each page-1 success.
     * After a packet is opened, the packet amount is added to it locally.
     */
    private float balance = 0.0f;
    /**
     * The has_cash string read on page 1. While it is empty, refreshResumeView hides both tips and
     * leaves the cash button unselected. A value of "1" shows the tips, and "0" selects the cash
     * button when the refresh is not from cache.
     */
    private String cashStatus = "";

    /**
     * Copies the new resume percentage into the in-memory talent. It then redraws with true, which
     * also deselects the cash button until the next page-1 success.
     */
    private BroadcastReceiver resumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME")) {
                Resume resume = (Resume) intent.getSerializableExtra("resume");
                talent.setResume_pct(resume.getResume_pct());
                refreshResumeView(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_luck_money_detail);
        ButterKnife.bind(this);

        // Paired with the unregisterReceiver call in onDestroy. The registration and
        // unregistration have to stay together.
        TUtil.registerReceiver(this, resumeReceiver, buildRefreshFilter());

        initViews();

        // The first load reads from cache, saves to cache and shows the loading indicator.
        loadData(true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every request in this class passes this activity as its last argument, and pending ones
        // are cancelled here by that same activity.
        RequestManager.getInstance().cancel(this);

        unregisterReceiver(resumeReceiver);
    }

    private IntentFilter buildRefreshFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME");

        return filter;
    }

    private void initViews() {
        tbTitle.setup(getString(R.string.luck_money),
                "",
                new TitleBar.TitleBarListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onButtonClick() {
                    }
                });

        talent = BaseTalent.load();
        // Only a positive stored value is copied into balance. Otherwise balance keeps its 0 start
        // and the view shows "0.00".
        if (talent.getLuckymoneyapp() > 0) {
            balance = talent.getLuckymoneyapp();
            tvBalance.setText(String.valueOf(talent.getLuckymoneyapp()));
        } else {
            tvBalance.setText("0.00");
        }

        // true keeps the cash button unselected until a server response sets cashStatus.
        refreshResumeView(true);

        balanceLogs = new ArrayList<>();
        adapter = new BalanceLogAdapter(this);
        adapter.setListener(new ItemBalanceLog.OnLogClickListener() {
            @Override
            public void onItemClick(BalanceLog log) {
                openRedPacket(log.getUuid());
            }
        });

        page = 1;
        evEmpty.setClickListener(new EmptyView.ClickListener() {
            @Override
            public void onSelect(int type) {
                // Retry from the empty view skips the cache but still saves the result to it.
                loadData(false, true, true);
            }
        });

        slListView.setAdapter(adapter);
        slListView.setRefreshingColor(R.color.green, R.color.green, R.color.green, R.color.green);
        slListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is in flight, page is left alone because loadData will return early
                // anyway.
                if (!isLoading) {
                    page = 1;
                }
                loadData(false, false, false);
            }
        });

        slListView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Advances only when the last success reported a next page and nothing is loading.
                // For example, page 2 with a next_page_url requests page 3. In any other case the
                // more-progress indicator is just hidden.
                if (hasMore && !isLoading) {
                    page++;
                    loadData(false, false, false);
                } else {
                    slListView.hideMoreProgress();
                }
            }
        }, 1);

        // Rows can never be swiped away
        slListView.setupSwipeToDismiss(new OnSwipeDismissCallback() {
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
     * Requests the current value of page. The first two flags map straight onto the cache
     * settings. The empty view is hidden before every request, and handleData shows it again if
     * needed.
     */
    private void loadData(boolean isFromCache, boolean isSaveCache, boolean showLoading) {
        if (isLoading) {
            return;
        }

        if (showLoading) {
            showLoading();
        }

        evEmpty.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.add("page", page);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.RedPacketList);
        setting.readFromCache = isFromCache;
        setting.saveToCache = isSaveCache;
        RequestManager.getInstance().request(
                setting,
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                        // Empty cache strings are dropped. A cache hit does not clear isLoading or
                        // hide the more-progress indicator.
                        if (!TextUtils.isEmpty(data)) {
                            handleData(data, true, true);
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        slListView.hideMoreProgress();
                        isLoading = false;

                        handleData(httpResult.body, false, true);
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        slListView.hideMoreProgress();
                        isLoading = false;

                        AppHelper.showRequestError(LuckMoneyDetailActivity.this, httpResult, R.string.load_fail);
                        // A null body with success=false sends handleData to its failure branch,
                        // which steps the page back.
                        handleData(null, false, false);
                    }

                    @Override
                    public void onStart(String url) {
                        isLoading = true;
                    }

                    @Override
                    public void onEmpty() {
                        hideLoading();
                        slListView.hideMoreProgress();
                        isLoading = false;

                        showToast(R.string.http_network_error);
                        // A network error is handled the same way as a failure: the page is
                        // stepped back and the empty view is shown if no rows exist.
                        handleData(null, false, false);
                    }
                },
                this);
    }

    /**
     * Three branches. The cache branch replaces rows only when the cache is non-empty. The success
     * branch handles paging and the balance. The failure branch steps a later page back and updates
     * the empty view.
     */
    private void handleData(String dataStr, boolean isCache, boolean success) {
        // The cache branch ignores page, hasMore, balance and the empty view. With zero cached
        // rows it changes nothing and leaves the loading indicator up.
        if (isCache) {
            JSONObject json = JsonUtils.parseObject(dataStr);

            JSONObject balanceJson = JsonUtils.getJSONObject(json, "red_packet");
            List<JSONObject> balancesList = JsonUtils.getJSONObjectList(balanceJson, "data");

            if (balancesList.size() > 0) {
                hideLoading();
                ArrayList<BalanceLog> list = BalanceLog.parseList(balancesList);

                balanceLogs.clear();
                balanceLogs.addAll(list);

                adapter.replaceItems(balanceLogs);
            }
        } else if (success) {
            JSONObject json = JsonUtils.parseObject(dataStr);

            JSONObject balanceJson = JsonUtils.getJSONObject(json, "red_packet");
            List<JSONObject> balancesList = JsonUtils.getJSONObjectList(balanceJson, "data");

            String nextPage = JsonUtils.getString(balanceJson, "next_page_url");
            // A missing or blank next_page_url ends paging.
            hasMore = !TextUtils.isEmpty(nextPage);

            ArrayList<BalanceLog> list = BalanceLog.parseList(balancesList);
            // Only page 1 clears the rows and reads total_rmb and has_cash, and later pages only
            // append. For example, page 1 with 10 rows followed by page 2 with 5 rows gives 15
            // rows.
            if (page == 1) {
                balanceLogs.clear();
                balance = JsonUtils.getFloat(json, "total_rmb");
                cashStatus = JsonUtils.getString(json, "has_cash");

                if (balance > 0) {
                    tvBalance.animateFloat(balance, 300L);
                } else {
                    tvBalance.setText("0.00");
                }
                // false here lets the cash button become selected when has_cash is "0".
                refreshResumeView(false);
            }

            balanceLogs.addAll(list);

            if (balanceLogs.isEmpty()) {
                slListView.setVisibility(View.GONE);
                evEmpty.setEmpty(true, getString(R.string.luck_money_list_empty));
                evEmpty.setVisibility(View.VISIBLE);
            } else {
                slListView.setVisibility(View.VISIBLE);
                adapter.replaceItems(balanceLogs);
            }
        } else {
            // Undoes the load-more increment. For example, page goes to 3, the request fails, page
            // returns to 2, and the next load-more asks for 3 again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            // Rows already shown stay visible after a failure. The retry empty view appears only
            // when there is nothing to show.
            if (balanceLogs.isEmpty()) {
                slListView.setVisibility(View.GONE);
                evEmpty.setEmpty(false, getString(R.string.refresh_again));
                evEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Claims one packet by its uuid. With error 0 the rmb amount is added to balance and animated,
     * and any other error shows a toast. Either way page is reset to 1 and the list reloads, so a
     * page-1 success then overwrites balance with total_rmb. If a list load is already in flight,
     * loadData returns early, but page has still been reset.
     */
    private void openRedPacket(String logUuid) {
        RequestParams params = new RequestParams();
        params.add("uuid", logUuid
        );
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.GetRedPacket),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        JSONObject json = httpResult.asJson();

                        int error = JsonUtils.getInt(json, "error");
                        if (error == 0) {
                            float rmb = JsonUtils.getFloat(json, "rmb");
                            balance += rmb;
                            tvBalance.animateFloat(balance, 300L);
                        } else {
                            showToast(R.string.luck_money_exist);
                        }
                        page = 1;
                        loadData(false, true, true);

                        // Sent after both outcomes, not just a successful claim.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_LUCK_MONEY_NUM");
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        AppHelper.showRequestError(LuckMoneyDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                },
                this);
    }

    private void refreshResumeView(boolean isCache) {
        int resumePet = talent.getResume_pct();
        // For example, a resume_pct of 45 produces "45%".
        String resumeComplete = String.valueOf(resumePet) + "%";
        tvResume.setText(getString(R.string.luck_money_resume, resumeComplete));
        tvResume.setVisibility(View.GONE);
        tvBalanceTip.setVisibility(View.GONE);
        // The resume link and balance tip are shown only when has_cash is "1". With the initial
        // empty cashStatus, both stay hidden.
        if (cashStatus.equals("1")) {
            tvResume.setVisibility(View.VISIBLE);
            tvBalanceTip.setVisibility(View.VISIBLE);
        }
        tvCash.setSelected(false);
        // The cash button is selected only by a non-cache refresh with has_cash "0". Every other
        // call clears the selection, and toCash checks it.
        if (!isCache && cashStatus.equals("0")) {
            tvCash.setSelected(true);
        }
    }

    @OnClick(R.id.toResume)
    void toResume() {
        Intent intent = new Intent(this, ResumeEntryActivity.class);
        intent.putExtra("onlineNum", talent.getResume_pct());
        intent.putExtra("fileCount", talent.getCloud_files_count());
        startActivity(intent);
    }

    @OnClick(R.id.cash)
    void toCash() {
        // Taps do nothing unless the last non-cache refresh selected the button.
        if (tvCash.isSelected()) {
            DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));

            // The withdrawable amount is balance divided by 10, rounded to two decimals. Locale.US
            // symbols make the formatted text always use a dot, so parseFloat can read it. For
            // example, 12.34 gives 1.234, then "1.23", then 1.23. A balance of 0.04 gives 0.004,
            // then ".00", then 0.0, which triggers the not-enough toast.
            float cash = Float.parseFloat(df.format(balance / 10));
            if (cash < 0.01) {
                showToast(R.string.luck_money_cash_not_enough);
            } else {
                CashDialog dlg = new CashDialog(this)
                        .setAliAccount(talent.getAli_account())
                        .setMoney(cash)
                        .setListener(new CashDialog.OnCashListener() {
                            @Override
                            public void onCash(String aliAccount) {
                                // The account typed in the dialog is sent only when the talent has
                                // none stored. Otherwise an empty string is sent.
                                if (TextUtils.isEmpty(talent.getAli_account())) {
                                    requestCash(aliAccount);
                                } else {
                                    requestCash("");
                                }
                            }
                        });
                dlg.show();
            }
        }
    }

    /**
     * On success it shows the server's msg text and reloads page 1, which refreshes balance and
     * has_cash. A failure only reports the error and leaves the state unchanged.
     */
    private void requestCash(String aliAccount) {
        RequestParams params = new RequestParams();
        params.add("ali_account", aliAccount);
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.PayCash),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        JSONObject json = httpResult.asJson();
                        String msg = JsonUtils.getString(json, "msg");
                        showToast(msg);

                        page = 1;
                        loadData(false, true, true);
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        AppHelper.showRequestError(LuckMoneyDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                },
                this);
    }

    @OnClick(R.id.help)
    void toHelp() {
        Intent intent = new Intent(this, HtmlDocActivity.class);
        intent.putExtra("title", getString(R.string.luck_money_help_title));
        // The help URL is built with null parameters and opened in the HTML document screen under
        // the help title.
        String url = APIConfig.buildUrlString(APIConfig.API.LuckMoneyHelp, null);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
