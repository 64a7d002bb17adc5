/*
 * Lets a user link an enterprise account: it shows the saved profile's avatar and name, takes an
 * account and password, and submits them with an optional new avatar. The avatar comes from the
 * camera, the gallery or a crop screen, and returns through onActivityResult. uploadAvatar then
 * decodes and re-saves the image off the main thread and stores its local URI for bind to send. A
 * successful bind saves the returned profile, opens the enterprise main page and broadcasts
 * ACTION_REG_FINISH. This activity listens for that same action, so the broadcast also closes it.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
* @desp Enterprise Binding Page
*/
public class EntBindActivity extends BaseActivity {

    /**
     * Tag used when logging decode or save errors in uploadAvatar.
     */
    private static final String logTag = EntBindActivity.class.getSimpleName();

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.name)
    EditText etName;

    @BindView(R.id.entAccount)
    EditText etAccount;
    @BindView(R.id.entPwd)
    EditText etPwd;

    /**
     * URI of the chosen or cropped image; after a successful decode it points to the re-saved copy
     * in the app image directory.
     */
    private String avatarUri;
    private Bitmap avatarBitmap;

    /**
     * Set only after a decode succeeds; bind includes the avatar only when this is true.
     */
    private boolean avatarChanged;
    private boolean needBackToEntry;    // 为 true 时按返回键回到注册入口页

    /**
     * Camera output URI, set when the camera option is chosen and read when request 100 returns.
     */
    private Uri photoUri;
    /**
     * Gallery result URI used before KitKat, where the pick path returns its target URI up front
     * instead of in the result intent.
     */
    private Uri pickedUri;
    private Uri cropUri;

    private ItemListDialog photoDialog;

    /**
     * Closes this page when any sender, including goToMain here, broadcasts the
     * registration-finished action.
     */
    private BroadcastReceiver regFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REG_FINISH")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set; onDestroy unregisters it.
        TUtil.registerReceiver(this, regFinishReceiver, createRegFilter());
        setContentView(R.layout.activity_bind_ent);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing key yields false, so back then simply finishes.
            needBackToEntry = bundle.getBoolean("need_back_to_entry");
        }

        tbBar.setup(getString(R.string.bind_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {

            }
        });

        // 显示用户信息
        BaseEnt baseEnt = BaseEnt.load();
        // No saved profile leaves the avatar and name fields at their layout defaults.
        if (baseEnt != null) {
            showProfile(baseEnt.getAvatar_url(), baseEnt.getTalent_name());
        }
    }

    private void showProfile(String avatar, String name) {
        // An empty URL shows the upload placeholder; otherwise the image loads at 100dp, and on
        // failure the current image stays.
        if (TextUtils.isEmpty(avatar)) {
            ciAvatar.setImageResource(R.drawable.icon_upload_avatar);
        } else {
            ImageLoader.getInstance().loadImage(avatar, TUtil.dpToPx(100), new LoadListener() {
                @Override
                public void onLoadComplete(String url, Bitmap result) {
                    ciAvatar.setImageBitmap(result);
                }

                @Override
                public void onLoadFailed(String url) {
                }
            });
        }
        // The name is filled whether or not an avatar exists.
        etName.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity, such as the bind request, which passes this as
        // its last argument, so callbacks do not reach a destroyed page.
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(regFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        // When opened from the registration flow, back reopens the entry page before finishing;
        // otherwise it just finishes.
        if (needBackToEntry) {
            // 回到注册入口页
            Intent intent = new Intent(this, RegEntryActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Shared by registration and binding so one broadcast can close every page listening for it.
     */
    private IntentFilter createRegFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REG_FINISH");

        return filter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // 拍照返回
                // 添加照片到图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(photoUri);
                sendBroadcast(intent);
                // The camera photo goes on to cropping; its upload happens when the crop result
                // arrives.
                cropUri = AppHelper.startCropCapture(this, photoUri);
            } else if (requestCode == 200) {
                // 选择照片返回
                try {
                    // Neither branch guards against null: a missing data intent or pickedUri
                    // throws, is caught, shows the failure toast and skips the upload.
                    if (TUtil.isKitKatOrAbove()) {
                        // KitKat及以上版本，直接使用返回的图片 uri
                        Uri uri = data.getData();
                        avatarUri = uri.toString();
                    } else {
                        avatarUri = pickedUri.toString();
                    }
                } catch (Exception ex) {
                    showToast(R.string.image_handle_fail);
                    return;
                }

                uploadAvatar();
            } else if (requestCode == 300) {
                try {
                    // cropUri is the value saved when cropping began; if it is null the catch
                    // shows the failure toast.
                    avatarUri = cropUri.toString();
                } catch (Exception ex) {
                    showToast(R.string.image_handle_fail);
                    return;
                }

                uploadAvatar();
            }
            // Checked separately from the image codes; an OK result from the registration page
            // started by toSignUp closes this page too.
            if (requestCode == 1005) {
                finish();
            }
        }
    }

    @OnClick(R.id.avatar)
    void takePhoto() {
        String[] items = new String[]{
                getString(R.string.take_photo_camera),
                getString(R.string.take_photo_gallery)
        };
        // The dialog is built once and reused, so its listener keeps writing into this activity's
        // URI fields.
        if (photoDialog == null) {
            photoDialog = new ItemListDialog(this).setNames(items).setListener(new ItemListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    // Index 0 is the camera and 1 the gallery, matching the order of items; other
                    // indexes do nothing.
                    switch (index) {
                        case 0:
                            // 拍照
                            photoUri = AppHelper.startCameraCapture(EntBindActivity.this);
                            break;
                        case 1:
                            // 本地相册选择
                            if (TUtil.isKitKatOrAbove()) {
                                // KitKat及以上版本，使用系统相册选取
                                AppHelper.startGalleryPick(EntBindActivity.this);
                            } else {
                                pickedUri = AppHelper.startCropFromGallery(EntBindActivity.this);
                            }
                            break;
                    }
                }
            });
        }

        photoDialog.show();
    }

    private void uploadAvatar() {
        // In RxJava 1, doOnSubscribe runs on the scheduler of the next subscribeOn below it, so
        // showLoading runs on the main thread; decoding and saving run on the io scheduler after
        // observeOn.
        Observable
                .just(avatarUri)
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
                            // Decodes to at most 100dp square; a null result, for example from an
                            // unreadable URI, falls through to return null.
                            Bitmap bitmap = ImageUtils.decodeBitmap(s, TUtil.dpToPx(100), TUtil.dpToPx(100));
                            if (bitmap != null) {
                                // 保存图片到本地
                                long now = System.currentTimeMillis();
                                // The name uses the current time in milliseconds, for example
                                // zp2-1700000000000.jpg, so each upload writes a new file.
                                String name = "zp2-" + String.valueOf(now) + ".jpg";
                                File imgFile = new File(AppHelper.getImageDir(), name);
                                imgFile.deleteOnExit();
                                imgFile.createNewFile();
                                String newUri = ImageUtils.saveBitmap(imgFile, bitmap, TUtil.dpToPx(100));
                                if (!TextUtils.isEmpty(newUri)) {
                                    // If saving fails or returns empty, avatarUri keeps the
                                    // original source URI, but the decoded bitmap is still shown.
                                    avatarUri = newUri;
                                }

                                // Also reached on a caught exception, which is only logged, so the
                                // subscriber sees null.
                                return bitmap;
                            }
                        } catch (Exception ex) {
                            LogUtils.debug(logTag, ex.toString(), ex);
                        }

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Runs on the main thread because of the observeOn above, so views can be
                        // updated here.
                        applyAvatar(bitmap);
                    }

                    private void applyAvatar(Bitmap bitmap) {
                        hideLoading();
                        if (bitmap != null) {   // 有时解析uri失败了，会是空
                            avatarBitmap = bitmap;
                            // 更新到头像
                            ciAvatar.setImageBitmap(avatarBitmap);
                            // Set only on success, so a failed decode leaves any earlier avatar
                            // and flag as they were.
                            avatarChanged = true;
                        } else {
                            showToast(R.string.image_handle_fail);
                        }
                    }
                });
    }

    @OnClick(R.id.bind)
    void bind() {
        // Fields are checked trimmed but sent untrimmed.
        String name = etName.getText().toString();
        String entAccount = etAccount.getText().toString();
        String entPwd = etPwd.getText().toString();

        // Checks name, then account, then password, and shows only the first empty field's hint.
        if (TextUtils.isEmpty(name.trim())) {
            showToast(R.string.ent_hr_name_hint);
        } else if (TextUtils.isEmpty(entAccount.trim())) {
            showToast(R.string.ent_account_hint);
        } else if (TextUtils.isEmpty(entPwd.trim())) {
            showToast(R.string.ent_pwd_hint);
        } else {
            RequestParams params = new RequestParams();
            params.add("login_name", entAccount);
            params.add("password", entPwd);
            params.add("talent_name", name);
            // The avatar travels in params.signature, with token set to "avatar", only after a
            // successful decode.
            if (avatarChanged) {
                params.token = "avatar";
                params.signature = avatarUri;
            }
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.BindEnt), params, new RequestCallback() {
                @Override
                public void onCache(String result) {

                }

                @Override
                public void onSuccess(HttpResult httpResult, RequestParams params) {
                    hideLoading();
                    // The response JSON fills a new profile, which is saved both as the current
                    // profile and as the enterprise login before the main page opens.
                    BaseEnt be = new BaseEnt();
                    be.copyProps(httpResult.asJson());
                    be.save();
                    AppHelper.saveEntLoginInfo(be);
                    goToMain();
                }

                @Override
                public void onFailure(HttpResult httpResult, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(EntBindActivity.this, httpResult, R.string.upload_data_fail);
                }

                @Override
                public void onStart(String url) {
                    showLoading();
                }

                @Override
                public void onEmpty() {
                    // Called when the request produces no result; the toast reports a network
                    // error.
                    showToast(R.string.http_network_error);
                    hideLoading();
                }
            }, this);
        }
    }

    /**
     * 注册
     */
    @OnClick(R.id.signUp)
    void toSignUp() {
        Intent intent = new Intent(this, EntRegActivity.class);
        // Request code 1005 is what onActivityResult checks to close this page after a successful
        // registration.
        startActivityForResult(intent, 1005);
    }

    private void goToMain() {
        Intent intent = new Intent(this, EntMainActivity.class);
        startActivity(intent);

        // This broadcast also reaches this activity's own receiver, which finishes it.
        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REG_FINISH");
    }
}
