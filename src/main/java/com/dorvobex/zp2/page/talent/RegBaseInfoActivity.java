/*
 * Collects the user's name, avatar, gender, job status and report-for-duty choice during
 * registration and sends them to the UpdateTalent API. onCreate binds views, builds two
 * single-column pickers from the SettingOptions maps and pre-fills the form from a saved
 * BaseTalent; a job status of "btc" hides and clears the duty row, and any other value shows it.
 * Tapping the avatar offers camera or gallery, onActivityResult receives the resulting image uri,
 * and uploadAvatar decodes, shrinks and re-saves it off the main thread before showing it. next()
 * validates the form, submits it, stores the returned account, talent and resume, and opens
 * RegExpectInfoActivity, while a registration-finish broadcast closes this screen.
 */
package com.dorvobex.zp2.page.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegBaseInfoActivity extends BaseActivity {
    private static final String logTag = RegBaseInfoActivity.class
            .getSimpleName();

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.name)
    EditText etName;
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.maleIcon)
    ImageView ivMale;
    @BindView(R.id.femaleIcon)
    ImageView ivFemale;
    @BindView(R.id.jobStatus)
    TextView tvJobStatus;
    @BindView(R.id.dutyLine)
    ImageView ivDutyLine;
    @BindView(R.id.dutyView)
    View vDutyView;
    @BindView(R.id.reportOnDuty)
    TextView tvDuty;

    private PickerDialog jobStatusDialog;
    private PickerDialog.OnPickerSelectedListener jobStatusListener;
    private PickerDialog dutyDialog;
    private PickerDialog.OnPickerSelectedListener dutyListener;
    // 是否男性
    private boolean male = true;
    // 求职状态
    private String jobStatusValue;
    // 上岗时间
    private String dutyValue;

    // 拍照弹窗
    private ItemListDialog takePhotoDialog;
    // 头像改变了
    private boolean avatarChanged;
    // 头像图片
    private Bitmap avatarBitmap;
    // 相机照片Uri
    private Uri cameraUri;
    // 裁切后照片的Uri
    private Uri photoUri;
    // 图库选择的照片Uri
    private Uri galleryUri;
    // 头像Uri - 最终上传到服务器
    private String avatarUri;
    // 是否要返回入口页
    private boolean needBackToEntry;
    /**
     * Snapshot saved by an earlier pass through this form; it is null when nothing was saved, and
     * then the form starts blank with male selected.
     */
    private BaseTalent baseTalent;

    /**
     * Closes this activity when the registration-finish action arrives. It is registered in
     * onCreate and unregistered in onDestroy, so both calls must stay paired.
     */
    private BroadcastReceiver regFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REG_FINISH")) {
                RegBaseInfoActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUtil.registerReceiver(this, regFinishReceiver, buildFilter());
        setContentView(R.layout.activity_reg_baseinfo);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves the flag false, and back then only finishes this screen.
            needBackToEntry = bundle.getBoolean("need_back_to_entry");
        }

        tbBar.setup(getString(R.string.reg_baseinfo_title), "",
                new TitleBar.TitleBarListener() {
                    @Override
                    public void onBack() {
                        onBackPressed();
                    }

                    @Override
                    public void onButtonClick() {

                    }
                });

        // The picker returns the map key as firstVal and the display text as firstTxt, so the key
        // is stored for the request and the text is shown.
        jobStatusListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal,
                                  String secondTxt, String secondVal) {
                jobStatusValue = firstVal;
                tvJobStatus.setText(firstTxt);
                // "btc" needs no duty value, so it is cleared to "" to make next() skip the duty
                // check; fillBaseInfo repeats the same rule and must be kept in step with this
                // block.
                if (firstVal.equals("btc")) {
                    ivDutyLine.setVisibility(View.GONE);
                    vDutyView.setVisibility(View.GONE);
                    tvDuty.setText("");
                    dutyValue = "";
                } else {
                    ivDutyLine.setVisibility(View.VISIBLE);
                    vDutyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
            }
        };
        dutyListener = new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onConfirm(String firstTxt, String firstVal,
                                  String secondTxt, String secondVal) {
                dutyValue = firstVal;
                tvDuty.setText(firstTxt);
            }

            @Override
            public void onCancel() {
            }
        };
        // Each entry of the map becomes one picker item, with the key as its value and the mapped
        // string as its text.
        ArrayList<PickerItem> jobStatus = new ArrayList<PickerItem>();
        for (String key : SettingOptions.jobStatuses.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.jobStatuses.get(key));
            node.setValue(key);
            jobStatus.add(node);
        }
        jobStatusDialog = new PickerDialog(this, 1, jobStatus,
                getString(R.string.job_status));
        jobStatusDialog.setOnPickerSelectedListener(jobStatusListener);
        ArrayList<PickerItem> dutys = new ArrayList<PickerItem>();
        for (String key : SettingOptions.duties.keySet()) {
            PickerItem node = new PickerItem();
            node.setText(SettingOptions.duties.get(key));
            node.setValue(key);
            dutys.add(node);
        }
        dutyDialog = new PickerDialog(this, 1, dutys,
                getString(R.string.report_on_duty));
        dutyDialog.setOnPickerSelectedListener(dutyListener);

        baseTalent = BaseTalent.load();
        if (baseTalent != null) {
            fillBaseInfo();
        }

    }

    /**
     * Restores the saved snapshot into the views. A gender of "m" selects male, any other
     * non-empty value selects female, and an empty gender keeps the default of male.
     */
    private void fillBaseInfo() {
        // 头像
        if (TextUtils.isEmpty(baseTalent.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_upload_avatar);
        } else {
            // The image is loaded at 100dp; if loading fails, the avatar view keeps whatever the
            // layout set.
            ImageLoader.getInstance().loadImage(baseTalent.getAvatar_url(),
                    TUtil.dpToPx(100), new LoadListener() {
                        @Override
                        public void onLoadComplete(String imgUri, Bitmap bitmap) {
                            ciAvatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String imgUri) {

                        }
                    });
        }

        // 姓名
        etName.setText(baseTalent.getName());
        // 性别
        if (!TextUtils.isEmpty(baseTalent.getGender())) {
            if (baseTalent.getGender().equals("m")) {
                clickMale();
            } else {
                clickFemale();
            }
        }
        // 求职状态
        if (!TextUtils.isEmpty(baseTalent.getJob_status())) {
            jobStatusValue = baseTalent.getJob_status();
            tvJobStatus.setText(SettingOptions.jobStatuses.get(jobStatusValue));
            if (jobStatusValue.equals("btc")) {
                ivDutyLine.setVisibility(View.GONE);
                vDutyView.setVisibility(View.GONE);
                tvDuty.setText("");
                dutyValue = "";
            } else {
                ivDutyLine.setVisibility(View.VISIBLE);
                vDutyView.setVisibility(View.VISIBLE);
                // The saved duty number is turned into a string so it can be looked up as a key in
                // the duties map, the same keys the duty picker returns.
                dutyValue = String.valueOf(baseTalent.getReport_for_duty());
                tvDuty.setText(SettingOptions.duties.get(dutyValue));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under this activity, which next() passes as the
        // owner, so that no callback touches views after destruction.
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(regFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        // The title bar's back button also routes here, so both paths reopen the entry page when
        // the flag was set.
        if (needBackToEntry) {
            Intent intent = new Intent(this, RegEntryActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REG_FINISH");
        return filter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the current avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera branch: cameraUri was set when the camera option was chosen. After the media scan
        // broadcast, a crop of that photo is started, and its target uri is kept in photoUri for
        // the 300 branch to read.
        if (requestCode == 100) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // 为了把拍照的图片显示在系统相册中
            intent.setData(cameraUri);
            sendBroadcast(intent);
            // 启动裁切对应照片
            photoUri = AppHelper.startCropCapture(this, cameraUri);
        } else if (requestCode == 200) {
            // From KitKat on, the picked uri comes back in the result intent. Older versions use
            // galleryUri, which was stored when the gallery crop was launched. A null intent or
            // uri throws, and the error is reported as an image failure.
            try {
                if (TUtil.isKitKatOrAbove()) {
                    Uri uri = data.getData();
                    avatarUri = uri.toString();
                } else {
                    avatarUri = galleryUri.toString();
                }
            } catch (Exception e) {
                showToast(R.string.image_handle_fail);
                return;
            }
            uploadAvatar();
        } else if (requestCode == 300) {
            try {
                // A null photoUri throws here and ends in the same failure toast, with no decoding
                // attempted.
                avatarUri = photoUri.toString();
            } catch (Exception e) {
                showToast(R.string.image_handle_fail);
                return;
            }
            uploadAvatar();
        }
    }

    @OnClick(R.id.male)
    void clickMale() {
        ivMale.setImageResource(R.drawable.icon_radio_checked);
        ivFemale.setImageResource(R.drawable.icon_radio);
        male = true;
    }

    @OnClick(R.id.female)
    void clickFemale() {
        ivMale.setImageResource(R.drawable.icon_radio);
        ivFemale.setImageResource(R.drawable.icon_radio_checked);
        male = false;
    }

    @OnClick(R.id.jobStatusView)
    void clickJobStatus() {
        jobStatusDialog.show();
    }

    @OnClick(R.id.dutyView)
    void clickDuty() {
        dutyDialog.show();
    }

    @OnClick(R.id.avatar)
    void takePhoto() {
        String[] items = new String[]{
                getString(R.string.take_photo_camera),
                getString(R.string.take_photo_gallery)
        };
        // The dialog is built once and then reused, so the items array only matters on the first
        // tap.
        if (takePhotoDialog == null) {
            takePhotoDialog = new ItemListDialog(this).setNames(items)
                    .setListener(new ItemListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Index 0 is the camera and index 1 is the gallery. Only the camera
                            // path and the pre-KitKat gallery path get their uri back up front;
                            // the KitKat path returns it through onActivityResult.
                            switch (index) {
                                case 0:
                                    cameraUri = AppHelper
                                            .startCameraCapture(RegBaseInfoActivity.this);
                                    break;
                                case 1:
                                    if (TUtil.isKitKatOrAbove()) {
                                        AppHelper
                                                .startGalleryPick(RegBaseInfoActivity.this);
                                    } else {
                                        galleryUri = AppHelper
                                                .startCropFromGallery(RegBaseInfoActivity.this);
                                    }
                                    break;
                            }
                        }
                    });
        }
        takePhotoDialog.show();
    }

    /**
     * The later subscribeOn(mainThread) makes doOnSubscribe, and so showLoading, run on the main
     * thread. The map step then runs on an io thread, and the result comes back on the main
     * thread, where hideLoading and the view updates happen.
     */
    private void uploadAvatar() {
        Observable.just(avatarUri)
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
                    public Bitmap call(String s) {
                        try {
                            // 本次只会获取到长宽裁切宽度头像数据
                            Bitmap bitmap = ImageUtils.decodeBitmap(s, TUtil.dpToPx(100), TUtil.dpToPx(100));
                            if (bitmap != null) {
                                long now = System.currentTimeMillis();
                                // The name carries the current time in milliseconds, for example
                                // zp2-<millis>.jpg, which keeps repeated picks from colliding.
                                String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                                File uploadFile = new File(AppHelper.getImageDir(), fileName);
                                uploadFile.deleteOnExit();
                                uploadFile.createNewFile();
                                // 将bitmap存放到文件中
                                String saveUri = ImageUtils.saveBitmap(uploadFile, bitmap, TUtil.dpToPx(100));
                                // avatarUri is replaced with the saved file only when saveBitmap
                                // returns a uri; otherwise it keeps the picked image uri.
                                if (!TextUtils.isEmpty(saveUri)) {
                                    avatarUri = saveUri;
                                }
                                return bitmap;
                            }
                        } catch (Exception e) {
                            LogUtils.debug(logTag, e.toString(), e);
                        }
                        // Reached when decoding gives null or any step throws, and the subscriber
                        // turns this null into the failure toast.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        hideLoading();
                        if (bitmap != null) {
                            avatarBitmap = bitmap;
                            ciAvatar.setImageBitmap(avatarBitmap);
                            // This marks the avatar as changed so that next() attaches the avatar
                            // data to the update request.
                            avatarChanged = true;
                        } else {
                            showToast(R.string.image_handle_fail);
                        }
                    }
                });
    }

    @OnClick(R.id.next)
    void next() {
        // Checks run in order: name, then job status, then duty. Only the first failing one is
        // shown. The name is trimmed only for the emptiness check and is sent exactly as typed.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            showToast(R.string.name_hint);
        } else if (TextUtils.isEmpty(jobStatusValue)) {
            showToast(R.string.job_status_hint);
        } else if (!jobStatusValue.equals("btc") && TextUtils.isEmpty(dutyValue)) {
            showToast(R.string.report_on_duty_hint);
        } else {
            RequestParams params = new RequestParams();
            params.add("name", name);
            params.add("gender", male ? "m" : "f");
            params.add("job_status", jobStatusValue);
            params.add("report_for_duty", dutyValue);
            if (avatarChanged) {
                params.token = "avatar";
                params.signature = avatarUri;
            }
            // The activity is passed as the request owner, which lets onDestroy cancel it.
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalent), params,
                    new RequestCallback() {
                        @Override
                        public void onStart(String requestUrl) {
                            showLoading();
                        }

                        @Override
                        public void onCache(String cachedData) {
                        }

                        @Override
                        public void onSuccess(HttpResult result, RequestParams params) {
                            hideLoading();
                            // All three models are parsed from the same response body. Saving them
                            // both through AppHelper and as a new BaseTalent means that reopening
                            // this form pre-fills it from the server's answer.
                            Account account = ModelParser.parseAccount(result.body);
                            Talent talent = ModelParser.parseTalent(result.body);
                            Resume resume = ModelParser.parseResume(result.body);
                            // 更新配置文件
                            AppHelper.saveTalentLoginInfo(account, talent, resume);
                            // 更新首次登录界面
                            BaseTalent bt = new BaseTalent();
                            bt.copyProps(account, talent, resume);
                            bt.save();
                            // This activity is not finished here; it stays on the back stack until
                            // the registration-finish broadcast closes it.
                            startExpectInfo();
                        }

                        @Override
                        public void onFailure(HttpResult result, RequestParams params) {
                            hideLoading();
                            AppHelper.showRequestError(RegBaseInfoActivity.this,
                                    result, R.string.upload_data_fail);
                        }

                        @Override
                        public void onEmpty() {
                            showToast(R.string.http_network_error);
                            hideLoading();
                        }
                    }, this);
        }
    }

    private void startExpectInfo() {
        Intent intent = new Intent(this, RegExpectInfoActivity.class);
        startActivity(intent);
    }
}
