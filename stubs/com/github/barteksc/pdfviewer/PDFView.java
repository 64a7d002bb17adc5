// Stand-in for com.github.barteksc.pdfviewer.PDFView (barteksc android-pdf-viewer; the original is
// not served and the served fork renders through native pdfium, which cannot load on this JVM).
// Plain renderer stand-in: a View that reads the file it is given and reports the page count
// (the "/Type /Page" objects of the file, not "/Pages") and the current page; it draws no pages.
// Configured through the library's fluent Configurator: fromFile(..)...load().
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount = 0;
    private int currentPage = 0;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal = false;
    private boolean doubletapEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Runs at once on the calling thread, so the page count is set when load() returns; the
     * library decodes in a background task and knows it only on completion.
     */
    private void load(Configurator config) {
        swipeEnabled = config.enableSwipe;
        swipeHorizontal = config.swipeHorizontal;
        doubletapEnabled = config.enableDoubletap;
        String text;
        try {
            text = readLatin1(config.file);
        } catch (IOException e) {
            // as the library does when no error listener is set: log it, show nothing
            Log.e("PDFView", "load pdf error", e);
            text = "";
        }
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages++;
        }
        pageCount = pages;
        currentPage = Math.max(0, Math.min(config.defaultPage, pages - 1));
        invalidate();
    }

    private static String readLatin1(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("ISO-8859-1");
        } finally {
            in.close();
        }
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private int defaultPage = 0;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
