/*
 * Edits the enterprise's name and avatar, and shows verification and detail prompts based on a
 * locally stored BaseEnt. refreshView loads that record and fills the views. It runs in onCreate
 * and again whenever an ACTION_ENT_INIT_REFRESH broadcast arrives. For the avatar, the camera path
 * goes through a crop step (codes 100 then 300), and the gallery path uses code 200. All three end
 * in processAvatar, which decodes the image, saves a copy and marks the avatar changed. save sends
 * the name, plus the avatar path if it changed. On success it merges the response into the stored
 * record and returns RESULT_OK.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.dorvobex.zp2.page.ScanBarcodeActivity;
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

public class EntBaseinfoActivity extends BaseActivity {
    /**
     * Used as the log tag when avatar processing fails.
     */
    private static final String TAG = EntBaseinfoActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.name)
    EditText etName;
    @BindView(R.id.entDetailTip)
    TextView tvDetailTip;

    private Bitmap avatarBitmap;
    private ItemListDialog photoDialog;

    /**
     * Set when camera capture starts, and passed to the crop step when the capture returns.
     */
    private Uri cameraUri;
    /**
     * Set only below KitKat, when the gallery is opened together with cropping. It is read back
     * under code 200.
     */
    private Uri galleryUri;
    /**
     * Set when the crop of a camera photo starts, and read under code 300.
     */
    private Uri cropUri;
    /**
     * First holds the source URI string. After a successful save of the copy it holds that copy's
     * path. save uploads whichever value it holds at the time.
     */
    private String avatarPath;
    /**
     * Set only in showAvatar after a successful decode. It decides whether save attaches the
     * avatar at all.
     */
    private boolean avatarChanged;

    /**
     * Filled by refreshView. toEntDetail and save dereference it, so refreshView must run first,
     * which onCreate ensures.
     */
    private BaseEnt ent;

    @BindView(R.id.toEntVerify) View vToVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_baseinfo);
        ButterKnife.bind(this);
        // Registered before the first refreshView and unregistered in onDestroy. Without the
        // unregister call the receiver would outlive the activity.
        TUtil.registerReceiver(this, refreshReceiver, createRefreshFilter());
        tbBar.setup(getString(R.string.ent_baseinfo_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });
        refreshView();//加载资料
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, the last argument passed to request
        // in save, so their callbacks do not touch a finished screen.
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Asks the media scanner to index the new photo, then starts cropping it. The crop
            // result is expected under code 300, where cropUri is read.
            if (requestCode == 100) {
                // camera capture
                Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaIntent.setData(cameraUri);
                sendBroadcast(mediaIntent);
                // crop the captured photo
                cropUri = AppHelper.startCropCapture(this, cameraUri);
            } else if (requestCode == 200) {
                // gallery pick
                try {
                    // On KitKat and above the raw pick result supplies the URI. Below that, the
                    // crop-from-gallery flow was used and its URI was saved when it was launched.
                    if (TUtil.isKitKatOrAbove()) {
                        Uri uri = data.getData();
                        avatarPath = uri.toString();
                    } else {
                        avatarPath = galleryUri.toString();
                    }
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                    // Returning here skips processAvatar, so the previous avatar state stays.
                    return;
                }
                processAvatar();
            } else if (requestCode == 300) {
                try {
                    // A null cropUri throws here and ends in the failure toast.
                    avatarPath = cropUri.toString();
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                    return;
                }
                processAvatar();
            }
        }
    }

    private IntentFilter createRefreshFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH");
        return filter;
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.dorvobex.zp2.ACTION_ENT_INIT_REFRESH")) {
                refreshView();
            }
        }
    };

    @OnClick(R.id.toEntVerify)
    void toEntVerify() {
        Intent intent = new Intent(this, ScanBarcodeActivity.class);
        // The type extra selects the mode of ScanBarcodeActivity: 3 here, 5 in toEntDetail.
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @OnClick(R.id.toEntDetail)
    void toEntDetail() {
        // If the record has at least one industry tag, the detail screen opens with the record.
        // Otherwise the scanner opens with type 5. refreshView uses the same test to toggle the
        // tip.
        if (ent.getIndustry_tag() != null && ent.getIndustry_tag().length > 0) {
            Intent intent = new Intent(this, EntDetailActivity.class);
            intent.putExtra("baseEnt", ent);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ScanBarcodeActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }

    @OnClick(R.id.save)
    void save() {
        String npwd = etName.getText()
                .toString();
        // Only a blank name is rejected. The untrimmed text is what gets sent, so "  abc " keeps
        // its spaces.
        if (TextUtils.isEmpty(npwd.trim())) {
            showToast(R.string.ent_hr_name_hint);
        } else {
            RequestParams params = new RequestParams();
            params.add("name", npwd);
            // Without a changed avatar only the name is sent.
            if (avatarChanged) {
                params.token = "avatar";
                params.signature = avatarPath;
            }
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalent),
                    params, new RequestCallback() {
                        @Override
                        public void onCache(String cache) {

                        }

                        @Override
                        public void onSuccess(HttpResult response, RequestParams requestParams) {
                            hideLoading();
                            // Response fields are merged into the cached record and saved before
                            // returning RESULT_OK, so the caller can reload from storage.
                            ent.copyProps(response.asJson());
                            ent.save();
                            setResult(RESULT_OK, null);
                            finish();
                        }

                        @Override
                        public void onFailure(HttpResult response, RequestParams requestParams) {
                            hideLoading();
                            AppHelper.showRequestError(EntBaseinfoActivity.this, response,
                                    R.string.upload_data_fail);
                        }

                        @Override
                        public void onStart(String api) {
                            showLoading();
                        }

                        @Override
                        public void onEmpty() {
                            showToast(R.string.http_network_error);
                            hideLoading();
                        }
                    }, this);
        }
    }

    @OnClick(R.id.avatarView)
    void takePhoto() {
        String[] items = new String[]{getString(R.string.take_photo_camera),
                getString(R.string.take_photo_gallery)};
        if (photoDialog == null) {
            // Built once and reused. Positions 0 and 1 follow the item order above.
            photoDialog = new ItemListDialog(this).setNames(items).setListener(new ItemListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            cameraUri = AppHelper.startCameraCapture(EntBaseinfoActivity.this);
                            break;
                        case 1:
                            // whether crop after pick
                            if (TUtil.isKitKatOrAbove()) {
                                AppHelper.startGalleryPick(EntBaseinfoActivity.this);
                            } else {
                                galleryUri = AppHelper.startCropFromGallery(EntBaseinfoActivity.this);
                            }
                            break;
                    }
                }
            });
        }
        photoDialog.show();
    }

    /**
     * Same pipeline as the license image screen, but bounded at 100dp. showLoading runs on the
     * main thread, decoding and saving run on the io scheduler, and showAvatar runs back on the
     * main thread.
     */
    private void processAvatar() {
        Observable.just(avatarPath).subscribeOn(Schedulers.immediate()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        })// decode
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(
                new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        try {
                            // load bitmap scaled to the expected size
                            Bitmap bitmap = ImageUtils.decodeBitmap(s,
                                    TUtil.dpToPx(100), TUtil.dpToPx(
                                            100));
                            if (bitmap != null) {
                                long now = System.currentTimeMillis();
                                String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                                File imgFile = new File(AppHelper.getImageDir(), fileName);
                                imgFile.deleteOnExit();
                                imgFile.createNewFile();
                                // save bitmap to the image file
                                String newUri = ImageUtils.saveBitmap(imgFile, bitmap,
                                        TUtil.dpToPx(100));
                                if (!TextUtils.isEmpty(newUri)) {
                                    // If the saved path is empty, avatarPath keeps the source URI.
                                    // save would then send that instead.
                                    avatarPath = newUri;
                                }
                                return bitmap;
                            }
                        } catch (Exception e) {
                            // The failure is logged, and null reaches showAvatar, which shows the
                            // failure toast.
                            LogUtils.debug(TAG, e.toString(), e);
                        }
                        return null;
                    }
                })// show
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                showAvatar(bitmap);
            }
        });
    }

    private void showAvatar(Bitmap bitmap) {
        hideLoading();
        if (bitmap != null) {
            avatarBitmap = bitmap;
            ciAvatar.setImageBitmap(avatarBitmap);
            // Only a successfully shown bitmap marks the avatar for upload.
            avatarChanged = true;
        } else {
            // fail
            showToast(R.string.image_handle_fail);
        }
    }

    private void refreshView() {
        ent = BaseEnt.load();
        // With no avatar URL the default drawable is shown. If a remote load fails, nothing
        // changes.
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageLoader.getInstance()
                    .loadImage(ent.getAvatar_url(), TUtil.dpToPx(
                            100), new LoadListener() {
                        @Override
                        public void onLoadComplete(String id, Bitmap bitmap) {
                            ciAvatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String id) {
                        }
                    });
        }
        etName.setText(ent.getTalent_name());
        // The verification entry is hidden only when is_auth is "passed" or "done". Any other
        // value, or an empty one, shows it.
        if (!TextUtils.isEmpty(ent.getIs_auth()) &&
                (ent.getIs_auth().equals("passed") || ent.getIs_auth().equals("done"))) {
            vToVerify.setVisibility(View.GONE);
        } else {
            vToVerify.setVisibility(View.VISIBLE);
        }
        if(ent.getIndustry_tag() != null && ent.getIndustry_tag().length > 0){
            // INVISIBLE keeps the tip's space in the layout, unlike the GONE used above.
            tvDetailTip.setVisibility(View.INVISIBLE);
        }else{
            tvDetailTip.setVisibility(View.VISIBLE);
        }
    }
}
