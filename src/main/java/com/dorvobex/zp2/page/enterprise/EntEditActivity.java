/*
 * Edits an enterprise's profile: it fetches the current detail for the BaseEnt passed in the
 * intent, fills the form, lets the user change logo, city, description and welfare, and posts
 * everything back as one full update. Form state lives in fields shared by the callbacks:
 * province, city and district come from the city dialog, description and welfare from child
 * screens via onActivityResult, and imagePath with logoChanged from the photo flow. The photo flow
 * is a chain of results: takePhoto launches camera or gallery, onActivityResult routes by request
 * code, and processAvatarImage shrinks and saves the image off the main thread before marking the
 * logo changed. submitEntInfo validates in a fixed order, sends only when every check passes, then
 * stores the returned BaseEnt and closes.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 编辑企业页面
 */
public class EntEditActivity extends BaseActivity {
    /**
     * Tag for the debug log written when avatar processing throws.
     */
    private static final String logTag = EntEditActivity.class.getSimpleName();
    private BaseEnt baseEnt;    // 企业基本信息
    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.entName)
    TextView tvName;
    /**
     * Detail parsed from the EntDetail response; stays null until that request succeeds.
     */
    private Enterprise enterprise;

    @BindView(R.id.desSuccess)
    ImageView ivDesImg;
    @BindView(R.id.welfareSuccess)
    ImageView ivWelfareImg;

    @BindView(R.id.entContactEmail)
    EditText etEmail;
    @BindView(R.id.entContactName)
    EditText etContactName;
    @BindView(R.id.entContactPhone)
    EditText etContactPhone;
    @BindView(R.id.entCity)
    TextView tvCity;
    @BindView(R.id.entAddress)
    EditText etAddr;

    /**
     * Display names chosen in the city dialog or loaded from the detail; submitEntInfo sends all
     * three but requires only city to be non-empty.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Loaded from the detail or replaced by the EntDesActivity result (request 1000); submit
     * requires 20 to 3072 characters after trimming.
     */
    private String description;

    /**
     * Set when the camera is launched in takePhoto and read by the request-100 branch.
     */
    private Uri cameraUri;                      // 拍照上传URI
    /**
     * Crop output URI from startCropCapture; the request-300 branch reads it as the new logo
     * source.
     */
    private Uri cameraResultUri;                // 照相上传结果URI
    /**
     * Only set below KitKat, where the gallery pick goes through startCropFromGallery.
     */
    private Uri pickedUri;                      // 图片挑选后的URI
    /**
     * Starts as the picked or cropped URI string and is replaced by the saved JPEG path once
     * processing succeeds; sent as params.signature when logoChanged is true.
     */
    private String imagePath;                   // 修改后的LOGO本地地址
    private Bitmap avatarBitmap;                // LOGO图片BITMAP
    /**
     * Becomes true only after a processed image is shown, and decides whether the logo goes with
     * the update.
     */
    private boolean logoChanged;                // LOGO是否已修改
    /**
     * Set only from the EntWelfareActivity result (request 1001) and sent as the welfare
     * parameter.
     */
    private String welfareValues;
    /**
     * From the detail or the 1001 result; a non-empty array shows ivWelfareImg and is passed back
     * into the welfare screen.
     */
    private String [] welfareNames;

    /**
     * Created lazily on the first avatar tap and reused afterwards.
     */
    private ItemListDialog photoDialog;
    private CityDialog cityDialog;
    private CityDialog.CityCallback cityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_edit);
        ButterKnife.bind(this);
        // The launching intent must carry a serializable BaseEnt under "baseEnt", as
        // EntEditEnterActivity supplies; its id drives the detail request.
        baseEnt = (BaseEnt) getIntent().getExtras().getSerializable("baseEnt");
        // The title bar button is the save action that runs validation and upload.
        tbBar.setup(getString(R.string.ent_edit_txt), getString(R.string.save), new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }
            @Override
            public void onButtonClick() {
                submitEntInfo();
            }
        });
        // Only the display names are stored, not the Val arguments, and they are joined without a
        // separator, e.g. "A", "B", "C" shows "ABC".
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String prov, String provVal, String city, String cityVal, String dist, String distVal) {
                tvCity.setText(prov + city + dist);
                EntEditActivity.this.province = prov;
                EntEditActivity.this.city = city;
                EntEditActivity.this.district = dist;
            }

            @Override
            public void onCancel() {

            }
        };
        cityDialog = new CityDialog(this, "DIST");
        cityDialog.setShowAll(false);
        cityDialog.setCityCallback(cityListener);

        // The name comes from the passed BaseEnt at once, before the detail arrives.
        tvName.setText(baseEnt.getEnt_name());
        etEmail.requestFocus();
        loadEnterpriseDetail();
    }

    /**
     * 加载企业信息
     */
    private void loadEnterpriseDetail() {
        // The URL is built from the enterprise id; onStart shows loading and each ending callback
        // hides it.
        RequestSetting api = APIConfig.buildUrl(APIConfig.API.EntDetail, baseEnt.getEnt_id());
        RequestParams params = new RequestParams();

        RequestManager.getInstance().request(api, params, new RequestCallback() {
            @Override
            public void onCache(String data) {

            }
            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                hideLoading();
                // The payload is the "enterprise" object inside the response JSON.
                JSONObject jsonObject = JsonUtils.getJSONObject(result.asJson(), "enterprise");
                // Any exception while parsing or filling the form lands in the catch, so fields
                // after the failing step keep their old content and a load-failure toast appears.
                try {
                    enterprise = JsonBeanParser.parseObject(jsonObject, Enterprise.class);
                    etContactName.setText(enterprise.getContact_name());
                    etContactPhone.setText(enterprise.getContact_phone());
                    description = enterprise.getDescription();
                    if(!TextUtils.isEmpty(description)){
                        ivDesImg.setVisibility(View.VISIBLE);
                    }
                    welfareNames = enterprise.getWelfare_desc();
                    // A non-empty welfare list turns on the welfare indicator, as a non-empty
                    // description does for ivDesImg above.
                    if(welfareNames.length > 0){
                        ivWelfareImg.setVisibility(View.VISIBLE);
                    }
                    etEmail.setText(enterprise.getContact_email());
                    // Puts the caret after the loaded email, e.g. a 12-character address places it
                    // at 12.
                    etEmail.setSelection(enterprise.getContact_email().length());
                    etAddr.setText(enterprise.getAddress());
                    tvCity.setText(enterprise.getProvince() + enterprise.getCity() + enterprise.getDistrict());
                    // The loaded names seed the location fields so a save works without reopening
                    // the city dialog.
                    province = enterprise.getProvince();
                    city = enterprise.getCity();
                    district = enterprise.getDistrict();
                    // An empty avatar URL shows the bundled default icon; otherwise the image
                    // loads at 200dp and a failed load leaves the view as it was.
                    if (TextUtils.isEmpty(enterprise.getAvatar_url())) {
                        ciAvatar.setImageResource(R.drawable.icon_default_ent);
                    } else {
                        ImageLoader.getInstance().loadImage(enterprise.getAvatar_url(),
                            TUtil.dpToPx(200), new LoadListener() {
                                @Override
                                public void onLoadComplete(String url, Bitmap bitmap) {
                                    ciAvatar.setImageBitmap(bitmap);
                                }
                                @Override
                                public void onLoadFailed(String imageUri) {

                                }
                            });
                    }
                } catch (Exception e) {
                    showToast(R.string.load_ent_detail_fail);
                }
            }
            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                hideLoading();
                // Shows the request error, falling back to the load-failure message.
                AppHelper.showRequestError(EntEditActivity.this, result,
                        R.string.load_ent_detail_fail);
            }
            @Override
            public void onEmpty() {
                // An empty response is reported as a network error.
                hideLoading();
                showToast(R.string.http_network_error);
            }
            @Override
            public void onStart(String api) {
                showLoading();
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled ones change nothing. Codes: 100 camera
        // shot, 200 gallery pick, 300 crop of the camera shot, 1000 description, 1001 welfare.
        if(resultCode == RESULT_OK){
            if(requestCode == 100){
                // The shot is announced to the media scanner before cropping, and the crop's
                // output URI is kept for the 300 branch.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(cameraUri);
                sendBroadcast(intent);
                cameraResultUri = AppHelper.startCropCapture(this, cameraUri);
            }else if(requestCode == 200){
                // 从相册选取图片
                try {
                    // KitKat and above read the URI returned in data; older versions use pickedUri
                    // stored when the pick started. Any exception, such as missing data, toasts
                    // and skips processing.
                    if(TUtil.isKitKatOrAbove()){
                        Uri uri = data.getData();
                        imagePath = uri.toString();
                    }else{
                        imagePath = pickedUri.toString();
                    }
                }catch (Exception e){
                    showToast(R.string.image_handle_fail);
                    return;
                }
                processAvatarImage();
            }else if(requestCode == 300){
                // 照相上传
                try {
                    // A missing crop URI throws here and ends in the failure toast.
                    imagePath = cameraResultUri.toString();
                }catch (Exception e){
                    showToast(R.string.image_handle_fail);
                    return;
                }
                processAvatarImage();
            }else if(requestCode == 1000){
                description = data.getStringExtra("entDes");
            }else if(requestCode == 1001){
                // The welfare indicator follows the returned array: shown when non-empty, hidden
                // when empty.
                welfareNames = (String [])data.getSerializableExtra("names");
                if(welfareNames.length > 0){
                    ivWelfareImg.setVisibility(View.VISIBLE);
                }else {
                    ivWelfareImg.setVisibility(View.GONE);
                }
                welfareValues = data.getStringExtra("values");
            }
        }
    }

    private void processAvatarImage(){
        // The subscribeOn(mainThread) after doOnSubscribe makes showLoading run on the main
        // thread; decoding and saving run on the io scheduler and the result returns on the main
        // thread.
        Observable.just(imagePath)
            .subscribeOn(Schedulers.immediate())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoading();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .map(new Func1<String, Bitmap>() {
                @Override
                public Bitmap call(String url) {
                    try {
                        // Decodes within 100dp by 100dp bounds and rewrites it as a JPEG in the
                        // app image dir named from the current millis, e.g. now=12345 gives
                        // zp2-12345.jpg.
                        Bitmap bitmap = ImageUtils.decodeBitmap(url, TUtil.dpToPx(100), TUtil.dpToPx(100));
                        if (bitmap != null) {
                            long now = System.currentTimeMillis();
                            String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                            File imgFile = new File(AppHelper.getImageDir(), fileName);
                            imgFile.deleteOnExit();
                            imgFile.createNewFile();
                            // A returned path switches imagePath from the source URI to the saved
                            // file; an empty result keeps the source URI while the bitmap still
                            // counts as success.
                            url = ImageUtils.saveBitmap(imgFile, bitmap, TUtil.dpToPx(100));
                            if (!TextUtils.isEmpty(url))
                                imagePath = url;
                            return bitmap;
                        }
                    } catch (Exception e) {
                        LogUtils.debug(logTag, e.toString(), e);
                    }
                    // A null decode or any exception yields null, which the subscriber reports
                    // with a failure toast.
                    return null;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap result) {
                    hideLoading();
                    // Only a non-null bitmap replaces the avatar and sets logoChanged; a failure
                    // keeps the previous logo and flag.
                    if(result != null) {
                        avatarBitmap = result;
                        ciAvatar.setImageBitmap(avatarBitmap);
                        logoChanged = true;
                    }else{
                        showToast(R.string.image_handle_fail);
                    }
                }
            });
    }

    @OnClick(R.id.avatarView)
    void takePhoto() {
        String [] items = {getString(R.string.take_photo_camera), getString(R.string.take_photo_gallery)};
        // The dialog is built once, so items made on later taps are not applied to it.
        if(photoDialog == null) {
            photoDialog = new ItemListDialog(this).setNames(items).setListener(new ItemListDialog.ItemSelectListener(){
                @Override
                public void onItemSelected(int index) {
                    switch (index) {
                        case 0: {
                            // 照相上传
                            cameraUri = AppHelper.startCameraCapture(EntEditActivity.this);
                        }
                        break;
                        case 1: {
                            // 从相册选取
                            if(TUtil.isKitKatOrAbove()){
                                AppHelper.startGalleryPick(EntEditActivity.this);
                            }else {
                                pickedUri = AppHelper.startCropFromGallery(EntEditActivity.this);
                            }
                        }
                        break;
                    }
                }
            });
        }
        photoDialog.show();
    }

    @OnClick(R.id.entCity)
    void clickCity(){
        cityDialog.show();
    }

    @OnClick(R.id.entDes)
    void clickEntDes(){
        Intent intent = new Intent(this, EntDesActivity.class);
        // The current description goes in, and the edited text returns through request 1000.
        intent.putExtra("entDes", description);
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.entWelfare)
    void clickWelfare(){
        Intent intent = new Intent(this, EntWelfareActivity.class);
        // Current welfare names go to the welfare screen; names and values return through request
        // 1001.
        intent.putExtra("welfare", welfareNames);
        startActivityForResult(intent, 1001);
    }

    /**
     * 提交企业信息修改
     */
    void submitEntInfo() {
        // Text inputs are trimmed; location and description come from fields set by the dialog,
        // the detail load or child screens.
        final String entEmailStr = etEmail.getText().toString().trim();
        final String connectName = etContactName.getText().toString().trim();
        final String connectPhone = etContactPhone.getText().toString().trim();
        final String entProvStr = province;
        final String entCityStr = city;
        final String entDisStr = district;
        final String entAddrStr = etAddr.getText().toString().trim();
        final String entDesStr = description == null ? "" : description.trim();
        RequestParams params = new RequestParams();
        // Checks run in this order and only the first failure shows a toast, with nothing sent.
        // Limits: address up to 128 characters, description 20 to 3072 after trim, e.g. 19
        // characters is rejected; province and district are not checked.
        if(TextUtils.isEmpty(entEmailStr)){
            showToast(R.string.ent_contact_email_empty_hint);
        }else if(!AppHelper.isEmailAddress(entEmailStr)){
            showToast(R.string.ent_contact_email_wrong);
        }else if(TextUtils.isEmpty(connectName)){
            showToast(R.string.ent_connect_name_empty_hint);
        }else if(TextUtils.isEmpty(connectPhone)){
            showToast(R.string.ent_connect_phone_empty);
        }else if(!AppHelper.isMobileNumber(connectPhone)){
            showToast(R.string.ent_connect_phone_wrong);
        }else if(TextUtils.isEmpty(entCityStr)){
            showToast(R.string.ent_city_empty);
        }else if(TextUtils.isEmpty(entAddrStr)) {
            showToast(R.string.ent_addr_empty);
        }else if(entAddrStr.length()>128){
            showToast(R.string.ent_addr_len_hint);
        }else if(TextUtils.isEmpty(entDesStr)){
            showToast(R.string.ent_des_empty);
        }else if(entDesStr.length() < 20 || entDesStr.length() > 3072){
            showToast(R.string.ent_des_len_hint);
        }else {
            params.add("contact_email", entEmailStr);
            params.add("contact_name", connectName);
            params.add("contact_phone", connectPhone);
            params.add("province", entProvStr);
            params.add("city", entCityStr);
            params.add("district", entDisStr);
            params.add("address", entAddrStr);
            params.add("description", entDesStr);
            params.add("welfare", welfareValues);
            // When the logo changed, the request's token becomes "logo" and its signature the
            // local image path; otherwise neither is set.
            if(logoChanged){
                params.token = "logo";
                params.signature = imagePath;
            }
            // Every save is sent with update_type "full".
            params.add("update_type", "full");
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntUpdate), params, new RequestCallback() {
                @Override
                public void onCache(String data) {

                }

                @Override
                public void onSuccess(HttpResult result, RequestParams params) {
                    // The response is copied into a new BaseEnt, saved and stored as login info
                    // before the screen closes.
                    hideLoading();
                    BaseEnt baseEnt = new BaseEnt();
                    baseEnt.copyProps(result.asJson());
                    baseEnt.save();
                    AppHelper.saveEntLoginInfo(baseEnt);
                    finish();
                }

                @Override
                public void onFailure(HttpResult result, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(EntEditActivity.this, result, R.string.upload_data_fail);
                }

                @Override
                public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }

                @Override
                public void onStart(String api) {
                    showLoading();
                }
            }, this);
        }
    }
}
