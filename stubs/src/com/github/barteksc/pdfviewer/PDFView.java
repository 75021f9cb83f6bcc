/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer (android-pdf-viewer), which renders through native pdfium: only the members this project calls. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * Reads the document off the UI thread and counts its page objects (also those inside deflated
 * object streams); pages are not rendered: the view shows "page N / M", and a vertical swipe turns
 * the page.
 */
public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM_START = Pattern.compile("stream\r?\n");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPageChangeListener mPageListener;
    private int mPageCount;
    private int mPage;
    private float mDownY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.DKGRAY);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /**
     * The placeholder page always spans the view's width.
     */
    public void fitToWidth() {
        invalidate();
    }

    public class Configurator {

        private final InputStream stream;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /**
         * The handle is ignored, so no scroll handle appears, unlike the library, which attaches
         * it to the view.
         */
        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            mPaint.setAntiAlias(enable);
            return this;
        }

        /**
         * Only one page shows at a time, so there is no space between pages.
         */
        public Configurator spacing(int spacing) {
            // The spacing argument is ignored, whereas the library puts that many dp between
            // pages.
            return this;
        }

        public void load() {
            final Handler ui = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    Object result;
                    try {
                        result = countPages(stream);
                    } catch (IOException e) {
                        result = e;
                    }
                    final Object loaded = result;
                    ui.post(new Runnable() {
                        @Override
                        public void run() {
                            loaded(loaded);
                        }
                    });
                }
            }.start();
        }

        private void loaded(Object result) {
            if (result instanceof IOException) {
                if (onError != null) {
                    onError.onError((IOException) result);
                }
                return;
            }
            mPageCount = (Integer) result;
            mPage = 0;
            mPageListener = onPageChange;
            if (onLoad != null) {
                onLoad.loadComplete(mPageCount);
            }
            if (mPageListener != null) {
                mPageListener.onPageChanged(0, mPageCount);
            }
            if (onRender != null) {
                onRender.onInitiallyRendered(mPageCount, getWidth(), getHeight());
            }
            invalidate();
        }
    }

    /**
     * Pages are counted by matching page-object text in the raw file and in any stream that
     * inflates with zlib, not read through pdfium as in the library.
     */
    private static int countPages(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no document");
        }
        byte[] data = readAll(stream);
        String text = new String(data, "ISO-8859-1");
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF document");
        }
        StringBuilder objects = new StringBuilder(text);
        Matcher streams = STREAM_START.matcher(text);
        while (streams.find()) {
            try {
                objects.append(new String(readAll(new InflaterInputStream(
                        new ByteArrayInputStream(data, streams.end(), data.length - streams.end()))), "ISO-8859-1"));
            } catch (IOException e) {
                // not a deflated stream
            }
        }
        int pages = 0;
        for (Matcher m = PAGE_OBJECT.matcher(objects); m.find(); ) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("no pages in PDF document");
        }
        return pages;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount > 0) {
            canvas.drawColor(Color.WHITE);
            canvas.drawText("page " + (mPage + 1) + " / " + mPageCount, getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }

    /**
     * A swipe up turns to the next page, a swipe down to the previous one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A vertical swipe longer than an eighth of the view height turns one page, where the
        // library instead scrolls by drag and zooms by pinch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            int page = mPage + (dy < 0 ? 1 : -1);
            if (Math.abs(dy) > getHeight() / 8f && page >= 0 && page < mPageCount) {
                mPage = page;
                if (mPageListener != null) {
                    mPageListener.onPageChanged(page, mPageCount);
                }
                invalidate();
            }
        }
        return true;
    }
}
