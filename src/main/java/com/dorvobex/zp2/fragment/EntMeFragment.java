/*
 * Shows the enterprise account's profile screen and routes its menu taps to the related pages.
 * populateViews reads the locally stored BaseEnt record and fills the logo, names, level text and
 * job count. A broadcast receiver, registered in onCreate and unregistered in onDestroy, handles
 * three refresh actions. The REFRESH_ENT_INFO action calls fetchEntInfo. That saves a new record
 * from the server, then broadcasts INIT_REFRESH, which makes the same receiver call populateViews
 * again. The click handlers read the cached ent field, so the record must be loaded before they
 * run.
 */
package com.dorvobex.zp2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.SwitchVersionActivity;
import com.dorvobex.zp2.page.enterprise.AuthResultActivity;
import com.dorvobex.zp2.page.enterprise.EntAuthActivity;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.page.enterprise.EntEditEnterActivity;
import com.dorvobex.zp2.page.enterprise.EntTaskActivity;
import com.dorvobex.zp2.page.enterprise.JobManagerActivity;
import com.dorvobex.zp2.page.enterprise.PointsActivity;
import com.dorvobex.zp2.page.enterprise.TalentStoreActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

import org.json.JSONObject;

public class EntMeFragment extends TrackedPageActivity {

    private static final String TAG = EntMeFragment.class.getSimpleName();
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy; it stays null if no view
     * was created, hence the null check there.
     */
    private Unbinder unbinder;

    /**
     * These fields are filled by ButterKnife from the inflated layout and cleared on unbind, which
     * is why the image callback checks ciAvatar for null.
     */
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.userName)
    TextView tvName;
    @BindView(R.id.entName)
    TextView tvEntName;
    @BindView(R.id.entJobNum)
    TextView tvJobNum;
    @BindView(R.id.entBuyNum)
    TextView tvBuyNum;
    @BindView(R.id.points)
    TextView tvPoints;

    /**
     * Cached enterprise record, set by populateViews and replaced by fetchEntInfo; the click
     * handlers and the auth branch of the receiver read it.
     */
    private BaseEnt ent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from here until onDestroy, so the refresh actions are
        // handled for that whole span, not only while a view exists.
        TUtil.registerReceiver(activity, receiver, buildActionFilter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ent_me, null);
        // Binding must come before populateViews, which writes into the bound views.
        unbinder = ButterKnife.bind(this, view);
        populateViews();
        return view;
    }

    private void populateViews() {
        // Reloads from storage each time instead of reusing the field, so a record saved by
        // fetchEntInfo or the auth branch is picked up.
        ent = BaseEnt.load();
        // An empty or null logo URL falls back to the default icon; otherwise the image loads
        // asynchronously at 200 dp converted to pixels.
        if (TextUtils.isEmpty(ent.getEnt_logo())) {
            ciAvatar.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance().loadImage(ent.getEnt_logo(), TUtil.dpToPx(200), new LoadListener() {
                @Override
                public void onLoadFailed(String url) {
                }

                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    // The load can finish after unbind has cleared the field, so this check keeps
                    // a late callback from touching a released view.
                    if (ciAvatar != null) {
                        ciAvatar.setImageBitmap(bitmap);
                    }
                }
            });
        }
        tvName.setText(ent.getTalent_name());
        tvEntName.setText(ent.getEnt_name());
        tvPoints.setText(AppHelper.getLevelText(ent.getVip_level()));
        // The count is turned into a String first, because an int passed to setText would be taken
        // as a string resource id.
        tvJobNum.setText(String.valueOf(ent.getJob_count()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onCreate.
        activity.unregisterReceiver(receiver);
    }

    private IntentFilter buildActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_ENT_INFO");
        filter.addAction("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH");
        return filter;
    }

    /**
     * INIT_REFRESH redraws from storage; REFRESH_ENT_INFO refetches from the server, which later
     * sends INIT_REFRESH on success; AUTH_REFRESH only changes and saves the stored status, with
     * no redraw.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH")) {
                populateViews();
            } else if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_ENT_INFO")) {
                fetchEntInfo();
            } else if (action.equals("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH")) {
                // Mark the authentication as submitted locally
                ent.setIs_auth("submit");
                // Saving lets the status survive the next populateViews reload, and toAuth then
                // opens the result page instead of the form.
                ent.save();
            }
        }
    };

    @OnClick(R.id.entMeHeader)
    void toBaseInfo() {
        Intent intent = new Intent(activity, EntEditEnterActivity.class);
        // The whole record goes in as an extra, so BaseEnt must be a type Intent extras accept,
        // such as Serializable or Parcelable.
        intent.putExtra("baseEnt", ent);
        startActivity(intent);
    }

    @OnClick(R.id.entPoints)
    void toPoints() {
        Intent intent = new Intent(activity, PointsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.auth)
    void toAuth() {
        // An empty or null status means no authentication yet, so the form opens; any other value,
        // such as "submit", opens the result page with that value.
        String isAuth = ent.getIs_auth();
        if (TextUtils.isEmpty(isAuth)) {
            Intent intent = new Intent(activity, EntAuthActivity.class);
            startActivity(intent);
        } else {
            Intent page = new Intent(activity, AuthResultActivity.class);
            page.putExtra("auth", ent.getIs_auth());
            startActivity(page);
        }
    }

    @OnClick(R.id.task)
    void toTask() {
        Intent page = new Intent(activity, EntTaskActivity.class);
        page.putExtra("balance", ent.getBalance());
        startActivity(page);
    }

    @OnClick(R.id.jobManager)
    void toJobManager() {
        Intent intent = new Intent(activity, JobManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.entDeliveryList)
    void toBuyList() {
        Intent intent = new Intent(activity, EntDeliveryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.entFaviList)
    void toFaviList() {
        Intent intent = new Intent(activity, TalentStoreActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.entSetting)
    void toSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.entSwitchRole)
    void toSwitch() {
        Intent page = new Intent(activity, SwitchVersionActivity.class);
        startActivity(page);
    }

    private void fetchEntInfo() {
        // Calls the app-init endpoint with empty parameters; only onSuccess acts, so cache, empty,
        // start and failure leave the record and views unchanged.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AppInit),
                new RequestParams(), new RequestCallback() {
                    @Override
                    public void onCache(String json) {
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onSuccess(HttpResult result, RequestParams params) {
                        JSONObject itemObj = result.asJson();
                        // A fresh BaseEnt replaces the old one, so fields missing from the
                        // response are not carried over.
                        ent = new BaseEnt();
                        ent.copyProps(itemObj);
                        ent.save();
                        AppHelper.saveHotKeywords(result.body);
                        AppHelper.savePushSettingsJob(itemObj);
                        // The redraw goes through a broadcast rather than a direct call; this
                        // fragment's own receiver handles it and reloads the record just saved.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");
                    }

                    @Override
                    public void onFailure(HttpResult result, RequestParams params) {
                    }
                }, activity);
    }
}
