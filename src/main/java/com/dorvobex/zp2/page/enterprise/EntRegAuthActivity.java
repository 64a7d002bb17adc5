/*
 * Last registration step (3/3). The employer picks a license photo from the camera or the gallery;
 * the image is downscaled and written to a local file off the main thread, and save posts it for
 * authentication. The title-bar skip button sends a skip request and opens EntMainActivity without
 * waiting for it. Both exits send ACTION_REG_FINISH and finish. The back button is hidden and
 * onBack does nothing. imageReady and uploadedImageUrl are written by the background image job and
 * read by save.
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
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ItemListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EntRegAuthActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.auth_pic)
    ImageView authPic;
    @BindView(R.id.ent_next_step3)
    TextView saveBtn;

    /**
     * Turns true only after a decoded bitmap is saved and a non-empty path comes back, and nothing
     * resets it. So a later failed pick keeps the earlier image ready.
     */
    private boolean imageReady;
    private String uploadedImageUrl;
    /**
     * The URI returned when camera capture starts; onActivityResult reads it for request code 100.
     */
    private Uri photoUri;
    private ItemListDialog itemListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_reg_step3);
        ButterKnife.bind(this);

        tbBar.setup(
            getString(R.string.ent_reg_title) + "(3/3)",
            getString(R.string.auth_skip), new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {}

            @Override
            public void onButtonClick() {
                // 跳过
                skipAuth();
            }
        });

        tbBar.setBackVisible(false);
    }

    /**
     * The request has null params and an empty callback, and navigation follows right after it is
     * queued, so its result does not change the flow.
     */
    public void skipAuth() {
        RequestManager.getInstance().request(
            APIConfig.buildUrl(APIConfig.API.EntAuthSkip),
            null, new RequestCallback() {
                @Override
                public void onCache(String data) {}
                @Override
                public void onSuccess(HttpResult job, RequestParams params) {}
                @Override
                public void onFailure(HttpResult job, RequestParams params) {}
                @Override
                public void onStart(String url) {}
                @Override
                public void onEmpty() {}
            });
        Intent page = new Intent(
            this, EntMainActivity.class);
        startActivity(page);

        // The same broadcast and finish as on save's success path, so skipping and submitting end
        // this step the same way.
        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REG_FINISH", new Object[0]);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 loads the URI kept in photoUri, and code 200 loads the URI from the returned
        // intent. Any exception on either path shows the image-failure toast. Other codes and
        // non-OK results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                try {
                    if (photoUri != null) {
                        String imgUri = photoUri.toString();
                        loadAuthImage(imgUri);
                    }
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                }
            } else if (requestCode == 200) {
                try {
                    Uri uri = data.getData();
                    String imgUri = uri.toString();
                    loadAuthImage(imgUri);
                } catch (Exception e) {
                    showToast(R.string.image_handle_fail);
                }
            }
        }
    }

    @OnClick(R.id.auth_pic)
    void takePhoto() {
        String[] items = {
            getString(R.string.take_photo_camera),
            getString(R.string.take_photo_gallery)
        };
        // The dialog is built once and reused. Index 0 starts the camera and keeps its URI, and
        // index 1 opens the gallery, matching the order of items.
        if (itemListDialog == null) {
            itemListDialog = new ItemListDialog(this)
                .setNames(items)
                .setListener(new ItemListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        switch (index) {
                            case 0:
                                photoUri = AppHelper.startCameraCapture(
                                    EntRegAuthActivity.this);
                                break;
                            case 1:
                                AppHelper.startGalleryPick(EntRegAuthActivity.this);
                                break;
                            default:
                                // do nothing
                        }
                    }
                });
        }
        itemListDialog.show();
    }

    /**
     * doOnSubscribe followed by subscribeOn(mainThread) makes showLoading run on the main thread.
     * Decoding and saving run on io, and the result comes back on the main thread, where
     * hideLoading runs. The image is decoded to fit 100dp by 100dp and saved as zp2-<millis>.jpg
     * in the app image dir, marked for deletion when the VM exits. Any exception yields null and
     * the failure toast. A bitmap that decodes but whose save returns an empty path is still
     * shown, yet imageReady stays false, so save refuses it.
     */
    private void loadAuthImage(String imageUri) {
        Observable.just(imageUri)
            .subscribeOn(Schedulers.immediate())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoading();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .map(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    return loadBitmap(s);
                }
                public Bitmap loadBitmap(String s) {
                    Bitmap bitmap = null;
                    try {
                        // 将图像载入、并保存到文件
                        bitmap = ImageUtils.decodeBitmap(
                            s, TUtil.dpToPx(100), TUtil.dpToPx(100));
                        if (bitmap != null) {
                            long now = System.currentTimeMillis();
                            String fileName = "zp2-" + String.valueOf(now) + ".jpg";
                            File imgFile = new File(AppHelper.getImageDir(), fileName);
                            imgFile.deleteOnExit();
                            imgFile.createNewFile();
                            String newUri = ImageUtils.saveBitmap(imgFile, bitmap, TUtil.dpToPx(100));
                            if (!TextUtils.isEmpty(newUri)) {
                                uploadedImageUrl = newUri;
                                imageReady = true;
                            }
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    return bitmap;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    showBitmap((Bitmap)o);
                }
                public void showBitmap(Bitmap bitmap) {
                    hideLoading();

                    if (bitmap != null) {
                        saveBtn.setSelected(true);
                        authPic.setImageBitmap(bitmap);
                    } else {
                        showToast(R.string.image_handle_fail);
                    }
                }
            });
    }

    @OnClick(R.id.ent_next_step3)
    void save() {
        // Without a saved image the request is never sent; the selected look of saveBtn set in
        // loadAuthImage does not gate this.
        if (!imageReady) {
            showToast(R.string.ent_auth_pic_empty);
            return;
        }

        RequestParams params = new RequestParams();
        params.add("type", Character.valueOf('2'));
        params.token = "biz_license_img";
        params.signature = uploadedImageUrl;

        RequestManager.getInstance().request(
            APIConfig.buildUrl(APIConfig.API.EntAuth),
            params, new RequestCallback() {
                @Override
                public void onCache(String data) {}

                @Override
                public void onStart(String url) {
                    showLoading();
                }

                // An empty response is shown as a network error. A server failure goes to
                // showRequestError with the upload-failure fallback text.
                @Override
                public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }

                @Override
                public void onSuccess(HttpResult job, RequestParams params) {
                    hideLoading();

                    // On success it opens the home screen, sends the registration-finished
                    // broadcast and closes, the same as the skip path.
                    Intent page = new Intent(
                        EntRegAuthActivity.this, EntMainActivity.class);
                    startActivity(page);

                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REG_FINISH", new Object[0]);
                    finish();
                }

                @Override
                public void onFailure(HttpResult job, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(
                        EntRegAuthActivity.this, job, R.string.upload_data_fail);
                }
            }, this);
    }
}
