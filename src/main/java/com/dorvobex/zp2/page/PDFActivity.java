/*
 * Shows a PDF fetched from a URL given in the launching intent, with the intent's title in the
 * title bar. The file is downloaded off the main thread and handed to PDFView once it arrives.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.TextFileUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PDFActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf);

        ButterKnife.bind(this);

        // The intent must carry extras holding title and url; without extras getExtras returns
        // null and the next line fails.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String url = bundle.getString("url");

        tbBar.setup(title, "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        loadPdf(url);
    }

    private void loadPdf(String url) {
        // doOnSubscribe takes the scheduler of the subscribeOn placed after it, so showLoading
        // runs on the main thread. The download in map runs on the io scheduler, and the result
        // comes back on the main thread for the view calls.
        Observable.just(url).subscribeOn(Schedulers.immediate()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return TextFileUtil.download(s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                hideLoading();
                // A null file shows the preview error toast and leaves the view empty; loading is
                // hidden in both cases.
                if (file == null) {
                    showToast(R.string.cloud_resume_preview_error);
                } else {
                    // Pages scroll vertically, double-tap is enabled, and viewing opens at the
                    // first page.
                    pdfView.fromFile(file)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .defaultPage(0)
                            .load();
                }
            }
        });
    }

}
