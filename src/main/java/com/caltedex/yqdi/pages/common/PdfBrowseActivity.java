/*
 * Shows a PDF fetched from a URL. showPage puts the title and URL into intent extras, and
 * onInitParams reads them back. setupViews takes a title from the URL's last path segment when
 * none is given, then starts LoadPDFStream, which opens the HTTP connection off the main thread
 * and hands the stream to PDFView on the main thread. The activity itself listens to PDFView's
 * load, error, page-change and render events to hide the progress bar, report failures, show a
 * page counter and fit pages to width. onDestroy cancels a load that is still running.
 */
package com.caltedex.yqdi.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.android.lib.app.AppUtil;
import com.android.lib.net.NetworkManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * PDF 浏览
 */
public class PdfBrowseActivity extends YqdBasicActivity implements OnErrorListener, OnLoadCompleteListener
        , OnPageChangeListener, OnRenderListener {

    private ProgressBar mProgressBar;
    private PDFView mPdfView;
    private String mTitle;
    private String mPdfUrl;
    private LoadPDFStream mLoadTask;

    /***设置浏览页---在线URL ***/
    public static void showPage(Activity activity, String title, String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", (title == null)?"":title);
        bundle.putString("url", (url == null)?"":url);
        intent.putExtras(bundle);
        intent.setClass(activity, PdfBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        mPdfUrl = bundle.getString("url");
        mTitle = bundle.getString("title");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_pdf_browse);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        /*****如果未传入标题，那么我们就把PDF的文件名作为标题*****/
        if (!TextUtils.isEmpty(mPdfUrl)) {
            if(TextUtils.isEmpty(mTitle))
            mTitle = mPdfUrl.substring(mPdfUrl.lastIndexOf("/") + 1, mPdfUrl.length());
        }
        setTitle(mTitle);
        /******加载************/
        mLoadTask = new LoadPDFStream();
        // An empty URL makes new URL throw, which doInBackground catches, and it then returns
        // null.
        mLoadTask.execute(mPdfUrl);

    }

    @Override
    public void onError(Throwable t) {
        mProgressBar.setVisibility(View.GONE);
        // The message is chosen by connectivity at the moment of the error: with a connection the
        // file is reported as unparseable, and without one the user is asked to check the network.
        if(NetworkManager.networkIsConnected()) {
            TipDialog.showTips(this,"文件解析失败！");
        } else {
            TipDialog.showTips(this,"请检查网络！");
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        mProgressBar.setVisibility(View.GONE);
        // The PDF view is made visible here, once loading has completed.
        mPdfView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so the first of five pages shows "1/5".
        setRightPageTitle(String.format("%d/%d", page + 1, pageCount));
    }

    @Override
    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
        mPdfView.fitToWidth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled only while it is still pending or running, and any exception from
        // cancel is logged instead of thrown.
        if (mLoadTask!=null && !mLoadTask.isCancelled() && mLoadTask.getStatus()!= AsyncTask.Status.FINISHED)
        try {
            mLoadTask.cancel(true);
        } catch (Exception e){
            AppUtil.print(e);
        }
    }

    class LoadPDFStream extends AsyncTask<String, Integer, InputStream> {

        @Override
        protected InputStream doInBackground(String... params) {
            // Null is returned on any non-200 response or any exception during connecting.
            InputStream inputStream = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only a status of exactly 200 is accepted, and every other code disconnects and
                // yields null.
                if (urlConnection.getResponseCode() == 200) {
                    // The connection stays open because PDFView reads this stream later, after the
                    // background work has returned.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                AppUtil.print(e);
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // This runs on the main thread and passes the stream to PDFView even when it is null,
            // with 10 units of spacing between pages.
            mPdfView.fromStream(result).onPageChange(PdfBrowseActivity.this).onRender(PdfBrowseActivity.this)
                    .onLoad(PdfBrowseActivity.this).scrollHandle(new DefaultScrollHandle(PdfBrowseActivity.this))
                    .onError(PdfBrowseActivity.this).enableAntialiasing(true).spacing(10).load();
        }

        @Override
        protected void onCancelled(InputStream result) {
            if (result != null) {
                try {
                    result.close();
                } catch (Exception e) {
                    AppUtil.print(e);
                }
            }
        }
    }

}
