/*
 * Shows the contents of a text file under a title bar. The title and file path come from the
 * intent extras "title" and "url", and the file is read off the main thread before its text is
 * placed in the view.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.TextFileUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TxtActivity extends BaseActivity {
    @BindView(R.id.txt)
    TextView tvTxt;
    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt);
        ButterKnife.bind(this);

        // getExtras is dereferenced directly, so the caller must pass extras. url is handed to
        // TextFileUtil.getFile as a path.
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
        loadText(url);
    }

    private void loadText(String url) {
        // showLoading runs through doOnSubscribe on the main thread, the file is read on an IO
        // thread, and the result returns to the main thread to update the view.
        Observable.just(url)
                .subscribeOn(Schedulers.immediate())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String fullPath) {
                        // Text files are read with the GBK charset
                        File file = TextFileUtil.getFile(fullPath);
                        String txt = TextFileUtil.readText(file.getAbsolutePath(), "GBK");
                        return txt;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String txt) {
                        hideLoading();
                        // A null result from the read shows a preview error toast instead of text;
                        // hideLoading runs in both cases.
                        if (null == txt) {
                            showToast(R.string.cloud_resume_preview_error);
                        } else {
                            tvTxt.setText(txt);
                        }
                    }
                });
    }
}
