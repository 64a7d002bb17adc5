/*
 * Collects the second enterprise registration step (contact email, location, street address and
 * description) and posts it to the enterprise update API. The location views are filled either by
 * a Baidu location fix started in onCreate or by the CityDialog picker. Both paths write the same
 * four views, so whichever runs last wins. doEditChange only toggles the next button's selected
 * look, and save repeats the checks itself. On success save stores the returned enterprise, opens
 * EntRegAuthActivity, broadcasts ACTION_REG_FINISH and closes this screen.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EntRegInfoActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar tbBar;
    /**
     * entProv, entCity and entDis hold the separate names that save sends, while expectCity shows
     * them joined as one label and is the view tapped to open the picker.
     */
    @BindView(R.id.ent_prov)
    EditText entProv;
    @BindView(R.id.ent_city)
    EditText entCity;
    @BindView(R.id.ent_dis)
    EditText entDis;
    @BindView(R.id.ent_connect_email)
    EditText entEmail;
    @BindView(R.id.expectCity)
    TextView expectCity;
    @BindView(R.id.ent_address)
    EditText entAddr;
    @BindView(R.id.ent_description)
    EditText entDes;
    @BindView(R.id.ent_next_step2)
    TextView entNextStepBtn;

    private CityDialog cityDialog;
    private CityDialog.CityCallback cityListener;

    /**
     * Created and started in onCreate; the listener stops it as soon as a fix arrives.
     */
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private LatLng location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_reg_step2);
        ButterKnife.bind(this);

        // The "(2/3)" suffix marks this as step two of three; the right-hand button has empty text
        // and its click does nothing.
        tbBar.setup(getString(R.string.ent_baseinfo_title)+"(2/3)", "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                EntRegInfoActivity.this.onBackPressed();
            }

            @Override
            public void onButtonClick() {
            }
        });

        // Only the display names are used and the provVal, cityVal and distVal codes are dropped;
        // picks "A", "B", "C" show "ABC" in expectCity and fill the three fields separately.
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String prov, String provVal, String city, String cityVal, String dist, String distVal) {
                expectCity.setText(prov+city+dist);
                entProv.setText(prov);
                entCity.setText(city);
                entDis.setText(dist);
            }

            @Override
            public void onCancel() {

            }
        };
        // The "DIST" mode and setShowAll(false) configure the dialog for the province, city and
        // district picks that onConfirm receives.
        cityDialog = new CityDialog(this, "DIST");
        cityDialog.setShowAll(false);
        cityDialog.setCityCallback(cityListener);

        // 定位
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping the client first ends further updates once this fix has been handled.
                locationClient.stop();
                location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // A null province means the fix carried no address, and the form is left as it is.
                if (bdLocation.getProvince() != null) {
                    // observeOn moves the view updates onto the Android main thread, since the
                    // listener's calling thread is not assumed here.
                    Observable.just(bdLocation).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BDLocation>() {
                        @Override
                        public void call(BDLocation bdLocation) {
                            String proStr = bdLocation.getProvince().trim();
                            // This one province name is cut to its first two characters, both for
                            // the label and for entProv, the value later sent as province.
                            if (proStr.equalsIgnoreCase("广西壮族自治区"))
                                proStr = proStr.substring(0,2);

                            expectCity.setText(proStr+bdLocation.getCity()+bdLocation.getDistrict());
                            entProv.setText(proStr);
                            entCity.setText(bdLocation.getCity());
                            entDis.setText(bdLocation.getDistrict());

                            // The street from the fix pre-fills the address; setting this text
                            // also fires doEditChange.
                            entAddr.setText(bdLocation.getStreet());
                        }
                    });
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };

        // bd09ll requests latitude and longitude in Baidu's coordinate system, and
        // setIsNeedAddress(true) asks for the province, city, district and street that the
        // listener reads.
        LocationClientOption locOption = new LocationClientOption();
        locOption.setCoorType("bd09ll");
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);
        locOption.setIsNeedAddress(true);
        locationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        locationClient.setLocOption(locOption);
        locationClient.registerLocationListener(locationListener);
        // requestLocation after start asks for the fix that onReceiveLocation consumes.
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.expectCity)
    void clickCity() {
        cityDialog.show();
    }

    /**
     * Bound to address, email and description only, so a city picked after the last edit is not
     * re-checked until one of those fields changes. Any of the four texts being empty after
     * trimming leaves the button unselected; the callback parameters are ignored and every field
     * is read fresh.
     */
    @OnTextChanged({R.id.ent_address, R.id.ent_connect_email, R.id.ent_description})
    void doEditChange(CharSequence s, int start, int before, int count) {
        String entDesStr = entDes.getText().toString().trim();
        String entEmailStr = entEmail.getText().toString().trim();
        String entAddrStr = entAddr.getText().toString().trim();
        String expectCityStr = expectCity.getText().toString().trim();

        if (TextUtils.isEmpty(entEmailStr)) {
            entNextStepBtn.setSelected(false);
        } else if (TextUtils.isEmpty(expectCityStr)) {
            entNextStepBtn.setSelected(false);
        } else if (TextUtils.isEmpty(entAddrStr)) {
            entNextStepBtn.setSelected(false);
        } else if (TextUtils.isEmpty(entDesStr)) {
            entNextStepBtn.setSelected(false);
        } else {
            entNextStepBtn.setSelected(true);
        }
    }

    @OnClick(R.id.ent_next_step2)
    void save() {
        String entEmailStr = entEmail.getText().toString().trim();
        String entAddrStr = entAddr.getText().toString().trim();
        String expectCityStr = expectCity.getText().toString().trim();
        String entDesStr = entDes.getText().toString().trim();
        String entProvStr = entProv.getText().toString().trim();
        String entCityStr = entCity.getText().toString().trim();
        String entDisStr = entDis.getText().toString().trim();

        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(entEmailStr)) {
            showToast(R.string.ent_contact_email_empty_hint);
        } else if (!AppHelper.isEmailAddress(entEmailStr)) {
            showToast(R.string.ent_contact_email_wrong);
        } else if (TextUtils.isEmpty(entCityStr)) {
            showToast(R.string.ent_city_empty);
        } else if (TextUtils.isEmpty(entAddrStr)) {
            showToast(R.string.ent_addr_empty);
        } else if (entAddrStr.length() > 128) {
            showToast(R.string.ent_addr_len_hint);
        } else if (TextUtils.isEmpty(entDesStr)) {
            showToast(R.string.ent_des_empty);
        } else if (entDesStr.length() < 20 || entDesStr.length() > 3072) {
            showToast(R.string.ent_des_len_hint);
        } else {
            params.add("contact_email", entEmailStr);
            params.add("province", entProvStr);
            params.add("city", entCityStr);
            params.add("district", entDisStr);
            params.add("address", entAddrStr);
            params.add("description", entDesStr);

            // onStart shows the loading indicator, and onEmpty, onSuccess and onFailure each hide
            // it again.
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntUpdate), params, new RequestCallback() {
                @Override
                public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }

                @Override
                public void onCache(String json) { }

                @Override
                public void onSuccess(HttpResult result, RequestParams requestParams) {
                    // The response JSON is copied into a BaseEnt, persisted, and stored as the
                    // enterprise login info before the next page opens.
                    BaseEnt be = new BaseEnt();
                    be.copyProps(result.asJson());
                    be.save();

                    AppHelper.saveEntLoginInfo(be);

                    hideLoading();

                    // The auth page is started before the broadcast and finish, so this screen
                    // closes only after the next step has been launched.
                    Intent page = new Intent(EntRegInfoActivity.this, EntRegAuthActivity.class);
                    startActivity(page);
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REG_FINISH");
                    finish();
                }

                @Override
                public void onFailure(HttpResult result, RequestParams requestParams) {
                    hideLoading();
                    AppHelper.showRequestError(EntRegInfoActivity.this, result, R.string.upload_data_fail);
                }

                @Override
                public void onStart(String s) {
                    showLoading();
                }
            }, this);
        }
    }
}
