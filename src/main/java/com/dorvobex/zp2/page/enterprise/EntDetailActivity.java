/*
 * Shows one enterprise's detail page: a header with logo, name, industry and size, and two tabs
 * ("INFO" and "JOB") whose fragments are added on first display and then only shown or hidden.
 * onCreate builds the Enterprise from the intent extras, draws the header from that partial data,
 * then requests the full detail. The response replaces the enterprise, redraws the header with the
 * extra fields, and feeds both fragments. A broadcast with the reload action repeats the request.
 * Tab state lives in currentTab and the two added flags, which must agree with what the
 * FragmentManager actually holds.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.BeanUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.EntInfoFragment;
import com.dorvobex.zp2.fragment.EntJobsFragment;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.EntManagementTeam;
import com.dorvobex.zp2.model.EntProducts;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.EntBlockInfoDialog;
import com.dorvobex.zp2.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for a single enterprise; also hosts the share dialog and a lazily built block-info dialog
 * that can be opened through showBlockInfo.
 */
public class EntDetailActivity extends BaseActivity {
    @BindView(R.id.logo)
    CircleImage ciLogo;
    @BindView(R.id.entName)
    TextView tvName;
    @BindView(R.id.info1)
    TextView tvInfo1;
    @BindView(R.id.info2)
    TextView tvInfo2;
    @BindView(R.id.share_dlg)
    ShareDialog sdShareDlg;
    @BindView(R.id.header)
    LinearLayout llHeader;
    @BindView(R.id.mainInfoTxt)
    TextView tvInfoTitle;
    @BindView(R.id.mainInfoLine)
    ImageView ivInfoLine;
    @BindView(R.id.jobInfoTxt)
    TextView tvJobTitle;
    @BindView(R.id.jobInfoLine)
    ImageView ivJobLine;
    @BindView(R.id.editBtn)
    ImageView ivEdit;
    @BindView(R.id.mainPage)
    ScrollView svMainPage;

    /**
     * Starts as the intent extra or a copy of baseEnt, then is replaced wholesale by each
     * successful detail response; the header, the request URL and the share data all read from it.
     */
    private Enterprise enterprise;
    /**
     * Read only in onCreate, when no "enterprise" extra was passed.
     */
    private BaseEnt baseEnt;

    private EntInfoFragment infoFragment;
    private EntJobsFragment jobsFragment;

    private EntBlockInfoDialog blockInfoDialog;

    /**
     * Tell showTabFragment whether to add a fragment to the container or just show it; adding a
     * fragment twice to the same container would fail, so these must track the real
     * FragmentManager state.
     */
    private boolean infoAdded = false;
    private boolean jobsAdded = false;

    /**
     * Holds "INFO" or "JOB"; it stays empty until the first switchTab and is saved under KEY_TAB
     * for restoration.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_detail);
        ButterKnife.bind(this);
        // Registered before the first load and unregistered in onDestroy, so reload broadcasts can
        // arrive for the whole life of the screen.
        TUtil.registerReceiver(this, qrReloadReceiver, buildReloadFilter());
        Bundle bundle = getIntent().getExtras();
        // The caller passes either a full Enterprise or a BaseEnt; when the Enterprise is missing,
        // one is built from the BaseEnt below.
        enterprise = (Enterprise) bundle.getSerializable("enterprise");
        baseEnt = (BaseEnt) bundle.getSerializable("baseEnt");
        if (enterprise == null) {
            enterprise = new Enterprise();
            try {
                // Copies matching properties; if reflection fails, the catch branch copies seven
                // known fields by hand instead.
                BeanUtils.copyProperties(baseEnt, enterprise);
            } catch (Exception e) {
                enterprise.setAccount_uuid(baseEnt.getAccount_uuid());
                enterprise.setIs_auth(baseEnt.getIs_auth());
                enterprise.setBalance(baseEnt.getBalance());
                enterprise.setEmployee_size(baseEnt.getEmployee_size());
                enterprise.setIndustry_tag(baseEnt.getIndustry_tag());
                enterprise.setVip_level(baseEnt.getVip_level());
                enterprise.setBiz_type(baseEnt.getBiz_type());
            }
            // Runs after either branch and overwrites account_uuid with the BaseEnt's ent_id,
            // because loadEnterpriseDetail builds its URL from getAccount_uuid.
            enterprise.setAccount_uuid(baseEnt.getEnt_id());
            enterprise.setName(baseEnt.getEnt_name());
            enterprise.setAvatar_url(baseEnt.getEnt_logo());
        }

        sdShareDlg.setOnShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareStart(int platform) {
                // Only platforms 1 and 2 show the loading overlay; the success, cancel and fail
                // callbacks hide it for the same two platforms so show and hide stay paired.
                if (platform == 2 || platform == 1) {
                    showLoading();
                }
            }

            @Override
            public void onShareSuccess(int platform) {
                if (platform == 2 || platform == 1) {
                    hideLoading();
                }

                // The first argument differs per callback (1 here, 3 on cancel, 2 on fail); a
                // result of zero or less means no toast is shown.
                int res = AppHelper.getShareStatusRes(1, platform);
                if (res > 0) {
                    showToast(res);
                }
            }

            @Override
            public void onShareCancel(int platform) {
                if (platform == 2 || platform == 1) {
                    hideLoading();
                }

                int res = AppHelper.getShareStatusRes(3, platform);
                if (res > 0) {
                    showToast(res);
                }
            }

            @Override
            public void onShareFail(int platform) {
                if (platform == 2 || platform == 1) {
                    hideLoading();
                }

                int res = AppHelper.getShareStatusRes(2, platform);
                if (res > 0) {
                    showToast(res);
                }
            }
        });

        // Fragments must exist before the request is sent, because its success callback calls
        // setJobs and bindEnterprise on them; updateEntView(true) draws only the name, logo and
        // edit button.
        initFragments(savedInstanceState);
        updateEntView(true);
        loadEnterpriseDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in initFragments so a recreated activity reopens the same tab.
        outState.putString("KEY_TAB", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests were tagged with this activity (the last argument of request), so pending
        // callbacks are dropped instead of touching destroyed views.
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(qrReloadReceiver);
    }

    @Override
    public void onBackPressed() {
        // For LOGIN_TYPE "t" the talent main flag is checked; for any other value the enterprise
        // flag is checked. The matching main screen is started only when its flag is false.
        if (PrefsManager.getPrefs().getString("LOGIN_TYPE", "").equals("t")) {
            boolean mainActive = AppPrefs.getInstance().getBoolean("TALENT_MAIN_ACTIVE");

            if (!mainActive) {
                Intent main = new Intent(this, TalentMainActivity.class);
                startActivity(main);
            }
        } else {
            boolean mainActive = AppPrefs.getInstance().getBoolean("ENT_MAIN_ACTIVE");

            if (!mainActive) {
                Intent main = new Intent(this, EntMainActivity.class);
                startActivity(main);
            }
        }

        // Always finishes, whichever branch ran.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share dialog, which receives results from the share flows
        // it starts.
        sdShareDlg.handleActivityResult(requestCode, resultCode, data);
    }

    private IntentFilter buildReloadFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_UPDATE");
        return filter;
    }

    private void initFragments(Bundle savedInstanceState) {
        // A fresh start opens the info tab.
        String tab = "INFO";
        FragmentManager fm = getFragmentManager();
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored any fragment that was
            // added, found by the tag equal to its tab name.
            tab = savedInstanceState.getString("KEY_TAB");
            infoFragment = (EntInfoFragment) fm.findFragmentByTag("INFO");
            jobsFragment = (EntJobsFragment) fm.findFragmentByTag("JOB");
            // only fragments that were restored are already attached
            infoAdded = infoFragment != null;
            jobsAdded = jobsFragment != null;
        }

        // New instances are only created here; they are attached later by showTabFragment when
        // their tab is first shown.
        if (infoFragment == null) {
            infoFragment = (EntInfoFragment) Fragment.instantiate(this,
                    EntInfoFragment.class.getName());
        }

        if (jobsFragment == null) {
            jobsFragment = (EntJobsFragment) Fragment.instantiate(this,
                    EntJobsFragment.class.getName());
        }

        // currentTab is still empty at this point, so switchTab shows this tab without hiding
        // another.
        switchTab(tab);
    }

    private BroadcastReceiver qrReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-fetches the detail, which redraws the header and refills both fragments.
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_UPDATE")) {
                loadEnterpriseDetail();
            }
        }
    };

    /**
     * 更新头部
     */
    private void updateEntView(boolean cache) {
        // The edit button, which opens the scanner, is shown only when LOGIN_TYPE is "e".
        if (PrefsManager.getPrefs().getString("LOGIN_TYPE", "").equals("e")) {
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
        }
        tvName.setText(enterprise.getName());
        if (TextUtils.isEmpty(enterprise.getAvatar_url())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance().loadImage(enterprise.getAvatar_url(),
                    TUtil.dpToPx(200), new LoadListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            ciLogo.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String url) {

                        }
                    });

        }
        // Resets the job count to 0 on every call; the success callback writes the real count
        // right after calling updateEntView(false).
        tvJobTitle.setText(getString(R.string.ent_job_title, 0));

        // The info lines and sticky header are built only from server data; the cached path leaves
        // them as laid out.
        if (!cache) {
            tvInfo1.setVisibility(View.INVISIBLE);
            tvInfo2.setVisibility(View.INVISIBLE);
            // Tags are joined with "、"; for example ["A","B","C"] gives "A、B、C", and a null or
            // empty array leaves tvInfo1 invisible.
            StringBuffer sbIndustry = new StringBuffer();
            if (enterprise.getIndustry_tag() != null && enterprise.getIndustry_tag().length > 0) {
                int len = enterprise.getIndustry_tag().length;
                for (int i = 0; i < len; i++) {
                    sbIndustry.append(enterprise.getIndustry_tag()[i]);
                    if (i != len - 1) {
                        sbIndustry.append("、");
                    }
                }
            }
            if (!TextUtils.isEmpty(sbIndustry.toString())) {
                tvInfo1.setVisibility(View.VISIBLE);
                tvInfo1.setText(sbIndustry.toString());
            }
            // Biz type and employee size are joined with "/", e.g. "X" and "50-99" give "X/50-99";
            // with only a size, no slash is added; with neither, tvInfo2 stays invisible.
            String entInfo = "";
            if (!TextUtils.isEmpty(enterprise.getBiz_type())) {
                entInfo = enterprise.getBiz_type();
            }
            if (!TextUtils.isEmpty(enterprise.getEmployee_size())) {
                if (!TextUtils.isEmpty(entInfo)) {
                    entInfo += "/";
                }
                entInfo += enterprise.getEmployee_size();
            }
            if (!TextUtils.isEmpty(entInfo)) {
                tvInfo2.setVisibility(View.VISIBLE);
                tvInfo2.setText(entInfo);
            }

            // Posted one second later on the main thread; the header then sticks to the top of the
            // scroll view with a 48dp minimum height.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.dorvobex.stikkyheader.StikkyHeaderBuilder.stickTo(svMainPage).setHeader(llHeader).minHeightHeader(TUtil.dpToPx(48)).build();
                }
            }, 1000);

        }
    }

    private void loadEnterpriseDetail() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntDetail,
                enterprise.getAccount_uuid()), new RequestParams(), new RequestCallback() {
            @Override
            public void onCache(String json) {

            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                // Pairs with showLoading in onStart; failure and empty callbacks hide it too.
                hideLoading();
                JSONObject json = result.asJson();
                JSONObject entJson = JsonUtils.getJSONObject(json, "enterprise");
                List<JSONObject> list = JsonUtils.getJSONObjectList(json, "jobs");
                try {
                    // Any exception in parsing or binding shows the failure toast; views already
                    // updated before the throw keep their new values.
                    enterprise = JsonBeanParser.parseObject(entJson, Enterprise.class);
                    updateEntView(false);

                    ArrayList<Job> jobs = new ArrayList<>();
                    // Entries that parse to null are skipped, so the count shown can be lower than
                    // the number of JSON entries.
                    for (JSONObject jj : list) {
                        Job job = JsonBeanParser.parseObject(jj, Job.class);
                        if (job != null) {
                            jobs.add(job);
                        }
                    }
                    // The tab title shows how many jobs parsed successfully.
                    tvJobTitle.setText(getString(R.string.ent_job_title, jobs.size()));
                    jobsFragment.setJobs(jobs);
                    infoFragment.bindEnterprise(enterprise);
                } catch (Exception e) {
                    showToast(R.string.load_ent_detail_fail);
                }
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                // Shows an error derived from the result, with load_ent_detail_fail as the
                // fallback message.
                AppHelper.showRequestError(EntDetailActivity.this, result,
                        R.string.load_ent_detail_fail);
            }

            @Override
            public void onStart(String key) {
                // Fires before the network call; every terminal callback here hides the overlay
                // again.
                showLoading();
            }

            @Override
            public void onEmpty() {
                // Treated as a network error rather than as an empty enterprise.
                showToast(R.string.http_network_error);
                hideLoading();
            }
        }, this);
    }


    @OnClick(R.id.editBtn)
    void toComputer() {
        Intent intent = new Intent(this, ScanBarcodeActivity.class);
        // Type 5 tells the scanner screen which flow to run.
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    /**
     * 分享
     */
    @OnClick(R.id.shareBtn)
    void toShare() {
        // Built from the current enterprise, so after a successful load the share reflects the
        // server data rather than the intent extras.
        ShareData sd = AppHelper.buildEntShare(enterprise);
        sdShareDlg.show(sd);
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.tabMainInfo)
    void clickInfo() {
        switchTab("INFO");
    }

    @OnClick(R.id.tabJobInfo)
    void clickJob() {
        switchTab("JOB");
    }

    private void switchTab(String tab) {
        // Three cases: on the first call the tab is simply shown; a different tab hides the old
        // one and then shows the new one; the same tab creates no transaction, but the indicator
        // is still refreshed.
        if (TextUtils.isEmpty(currentTab)) {
            showTabFragment(tab, true);
            currentTab = tab;
        } else if (!currentTab.equals(tab)) {
            showTabFragment(currentTab, false);
            currentTab = tab;
            showTabFragment(currentTab, true);
        }

        updateTabIndicator(tab);
    }

    private void updateTabIndicator(String tab) {
        // Both tabs are cleared first so exactly one ends up selected; any value other than "INFO"
        // selects the jobs tab.
        tvInfoTitle.setSelected(false);
        ivInfoLine.setVisibility(View.GONE);

        tvJobTitle.setSelected(false);
        ivJobLine.setVisibility(View.GONE);

        if (tab.equals("INFO")) {
            tvInfoTitle.setSelected(true);
            ivInfoLine.setVisibility(View.VISIBLE);
        } else {
            tvJobTitle.setSelected(true);
            ivJobLine.setVisibility(View.VISIBLE);
        }
    }

    private void showTabFragment(String tab, boolean show) {
        // Commits allow state loss, so a switch made after the state was saved does not throw.
        // Fragments are added with their tab name as the tag, which is what initFragments looks up
        // after recreation.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (show) {
            if (tab.equals("INFO")) {
                if (infoAdded) {
                    ft.show(infoFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.detailMain, infoFragment, tab).commitAllowingStateLoss();
                    infoAdded = true;
                }
            } else if (tab.equals("JOB")){
                if (jobsAdded) {
                    ft.show(jobsFragment).commitAllowingStateLoss();
                } else {
                    ft.add(R.id.detailMain, jobsFragment, tab).commitAllowingStateLoss();
                    jobsAdded = true;
                }
            }
        } else {
            if (tab.equals("INFO")) {
                ft.hide(infoFragment).commitAllowingStateLoss();
            } else if (tab.equals("JOB")){
                ft.hide(jobsFragment).commitAllowingStateLoss();
            }
        }
    }

    public void showBlockInfo(EntProducts product, EntManagementTeam team) {
        // Created once on first use and reused afterwards; setData is called before every show so
        // the dialog displays the latest product and team.
        if (blockInfoDialog == null) {
            blockInfoDialog = new EntBlockInfoDialog(this);
        }
        blockInfoDialog.setData(product, team);
        blockInfoDialog.show();
    }
}
