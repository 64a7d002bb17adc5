/*
 * Lets the user pick a business license image with the camera or from the gallery, shrink and save
 * a copy of it in the background, preview it, and upload it. Tapping the image opens a two-item
 * dialog. The picker's answer comes back to onActivityResult, which handles code 100 for the
 * camera and 200 for the gallery. loadPickedImage decodes the image, writes a copy, and records
 * its path in licenseImagePath and hasLicenseImage. save refuses to run until that flag is set. It
 * then uploads the path, broadcasts a refresh action and closes the screen.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EntAuthActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.auth_pic)
    ImageView authPic;
    @BindView(R.id.ent_next_step3)
    TextView saveBtn;

    /**
     * Set when the camera option is chosen and read back under code 100. The result intent is not
     * used for camera captures.
     */
    private Uri photoUri;
    private ItemListDialog photoDialog;
    /**
     * Path returned by saveBitmap for the saved copy. This is the value that save uploads.
     */
    private String licenseImagePath;
    /**
     * Becomes true only after a copy is saved with a non-empty path. A later failed pick does not
     * reset it, so the earlier path stays ready to upload.
     */
    private boolean hasLicenseImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.auth_ent  ), "", new TitleBar.TitleBarListener(){

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled pick leaves photoUri, the preview and
        // the flags untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // camera capture
                try {
                    // If no capture URI was recorded, the result is ignored silently with no
                    // toast.
                    if (photoUri != null) {
                        String imgUri = photoUri.toString();
                        loadPickedImage(imgUri);
                    }
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                }
            } else if (requestCode == 200) {
                // gallery pick
                try {
                    // A missing intent or URI throws inside the try block, which ends in the
                    // failure toast.
                    Uri uri = data.getData();
                    String imgUri = uri.toString();
                    loadPickedImage(imgUri);
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                }
            }
        }
    }

    @OnClick(R.id.auth_pic)
    void takePhoto() {
        // Item order must match the switch below: position 0 is the camera and position 1 is the
        // gallery.
        String[] items = new String[]{getString(R.string.take_photo_camera),
                getString(R.string.take_photo_gallery)};
        // The dialog is built once and reused on later taps.
        if (photoDialog == null) {
            photoDialog = new ItemListDialog(this).setNames(items).setListener(new ItemListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            photoUri = AppHelper.startCameraCapture(EntAuthActivity.this);
                            break;
                        case 1:
                            AppHelper.startGalleryPick(EntAuthActivity.this);
                            break;
                    }
                }
            });
        }
        photoDialog.show();
    }

    /**
     * The second subscribeOn moves the subscription, and so the showLoading call in doOnSubscribe,
     * onto the main thread. map then decodes on the io scheduler, and the result returns to the
     * main thread for showPickedImage.
     */
    private void loadPickedImage(final String imageUri) {
        Observable.just(imageUri).subscribeOn(Schedulers.immediate()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())// decode
                .observeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                try {
                    // load bitmap scaled to the expected size
                    Bitmap bitmap = ImageUtils.decodeBitmap(s,
                            TUtil.dpToPx(1300), TUtil.dpToPx(1300));
                    if (bitmap != null) {
                        // The file name comes from the current time in milliseconds, for example
                        // zp2-123456789.jpg, so repeated picks write separate files.
                        long now = System.currentTimeMillis();
                        String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                        File imgFile = new File(AppHelper.getImageDir(), fileName);
                        // The file is registered for deletion when the JVM exits normally, so
                        // these copies do not outlive the process that way.
                        imgFile.deleteOnExit();
                        imgFile.createNewFile();
                        // save bitmap to the image file
                        String newUri = ImageUtils.saveBitmap(imgFile, bitmap,
                                TUtil.dpToPx(1300));
                        // Only a non-empty saved path updates the upload state. If saving gives an
                        // empty path, the bitmap is still returned and previewed, but the flag and
                        // path keep their earlier values.
                        if (!TextUtils.isEmpty(newUri)) {
                            licenseImagePath = newUri;
                            hasLicenseImage = true;
                        }
                        return bitmap;
                    }
                } catch (Exception e) {
                }
                // Reached when decoding returns null or any step throws. The subscriber then gets
                // null and shows the failure toast.
                return null;
            }
        })// show
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                showPickedImage(bitmap);
            }
        });
    }

    private void showPickedImage(Bitmap bitmap) {
        hideLoading();
        if (bitmap != null) {
            // The save button is shown in its selected state once a preview exists.
            saveBtn.setSelected(true);
            authPic.setImageBitmap(bitmap);
        } else {
            // fail
            showToast(R.string.image_handle_fail);
        }
    }

    // upload the business license image
    @OnClick(R.id.ent_next_step3)
    void save() {
        // Without a saved copy nothing is sent; only a toast is shown.
        if (!hasLicenseImage) {
            showToast(R.string.ent_auth_pic_empty);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("type", '2');
        // token is set to the label biz_license_img and signature to the saved path.
        // EntBaseinfoActivity sets the same pair for its avatar.
        params.token = "biz_license_img";
        params.signature = licenseImagePath;
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntAuth),
                params, new RequestCallback() {
                    @Override
                    public void onCache(String cache) {

                    }

                    @Override
                    public void onSuccess(HttpResult response, RequestParams requestParams) {
                        // On success the screen broadcasts ACTION_ENT_AUTH_REFRESH for any
                        // registered receivers and closes.
                        hideLoading();
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_ENT_AUTH_REFRESH");
                        finish();
                    }

                    @Override
                    public void onFailure(HttpResult response, RequestParams requestParams) {
                        hideLoading();
                        AppHelper.showRequestError(EntAuthActivity.this, response,
                                R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String api) {
                        // The loading indicator is shown here and hidden in each of onSuccess,
                        // onFailure and onEmpty.
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        // Treated as a network error.
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }
}
