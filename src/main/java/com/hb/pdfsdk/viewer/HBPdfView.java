/*
 * Embeds a MuPDF reader view in a LinearLayout and offers paging and lifecycle calls on top of it.
 * setPdfUri rebuilds the reader view, opens the file into a MuPDFCore and hands the core to a page
 * adapter. The reader's callbacks record the current page and pass moves and taps on to the
 * registered listeners. The core is kept between calls and replaced on each load, and onStart,
 * onStop and onDestroy forward to it. Both listeners must be set before the reader calls back,
 * because the callbacks use them without null checks.
 */
package com.hb.pdfsdk.viewer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.artifex.mupdfdemo.MuPDFCore;
import com.hb.pdfsdk.demo.MuPDFPageAdapter;
import com.hb.pdfsdk.demo.MuPDFReaderView;
import com.hb.pdfsdk.demo.MuPDFView;
import com.hb.pdfsdk.demo.ReaderView;

public class HBPdfView extends LinearLayout implements HBPdfViewApi {

    private OnDocChangeListener onDocChangeListener;

    public HBPdfView(Context context) {
        super(context);
        init(context);
    }

    public HBPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnPageChangeListener onPageChangeListener;
    private enum PAGEEVENT {
        MoveToChild, TapMainDocArea, DocMotion,
    }

    private PAGEEVENT event = PAGEEVENT.MoveToChild;
    /**
     * Page number last passed to onMoveToChild; 0 until the first move.
     */
    private int CurrentPageNo = 0;
    private MuPDFReaderView mDocView;
    private Uri uri;
    private Context context;
    private MuPDFPageAdapter mAdapter;
    private MuPDFCore core;

    private void init(Context context) {
        this.context = context;
        // MuPDFReaderView needs an Activity, so a reader is built only for an Activity context.
        if (context instanceof Activity) {
            this.mDocView = initDocView();
        }
        if (mDocView != null) {
            // Clears the previous reader so that repeated loads leave only one child view.
            removeAllViews();
        }
        addView(mDocView);
    }

    private MuPDFReaderView initDocView() {
        mDocView = new MuPDFReaderView((Activity) context) {
            @Override
            protected void onDocMotion() {
                onDocChangeListener.onDocSizeChange();
            }

            @Override
            protected void onMoveToChild(int pageNumber) {
                HBPdfView.this.event = PAGEEVENT.MoveToChild;
                HBPdfView.this.CurrentPageNo = pageNumber;
                onPageChangeListener.onPageChange(pageNumber);
                // State and listener are updated first, then super keeps the reader's own
                // handling.
                super.onMoveToChild(pageNumber);
            }

            @Override
            protected void onTapMainDocArea() {
                onDocChangeListener.onTapDocArea();
            }
        };
        return mDocView;
    }

    private void initMuPDFCore(Uri uri) throws Exception {
        if (core != null) {
            // The old core is destroyed before a new file is opened.
            core.onDestroy();
            core = null;
        }
        // Only the decoded path part of the URI is used, so "/sdcard/my%20doc.pdf" opens
        // "/sdcard/my doc.pdf".
        core = openFile(Uri.decode(uri.getEncodedPath()));

        if (mAdapter != null) {
            // The adapter is created once and reused, receiving each new core.
            mAdapter.setPDFCoure(core);
        } else
            mAdapter = new MuPDFPageAdapter(context, null, core);
        mDocView.setAdapter(mAdapter);

        if (core == null || !core.needsPassword()) {
            // A core that needs no password but has no pages is cleared here, so getPageCount then
            // returns 0.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
    }

    @Override
    public int getCurrentPageNo() {
        return CurrentPageNo;
    }

    @Override
    public int getPageCount() {
        // 0 when no document is loaded.
        if (core == null)
            return 0;
        return core.countPages();
    }

    @Override
    public Uri getPdfUri() {
        return uri;
    }

    @Override
    public void moveToNextPage() {
        mDocView.moveToNext();
    }

    @Override
    public void moveToPage(int pageNumber) {
        if (pageNumber <= 0) {
            pageNumber = 1;
        }
        // pageNumber counts from 1 and values of 0 or less go to the first page: moveToPage(3)
        // shows index 2, and moveToPage(-5) shows index 0.
        mDocView.setDisplayedViewIndex(pageNumber - 1);
    }

    @Override
    public void moveToPreviousPage() {
        mDocView.moveToPrevious();
    }

    @Override
    public void onDestroy() {
        if (mDocView != null) {
            // Every child page view releases its bitmaps before the core is destroyed.
            mDocView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });
        }
        if (core != null) {
            core.onDestroy();
            core = null;
        }
    }

    public void onScreenChange(int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        setLayoutParams(getLayoutParams());
        try {
            // Reloads the current document at the new size; a null uri is ignored by setPdfUri,
            // and failures are only printed.
            setPdfUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Forwarded only while a document is open.
        if (core != null) {
            core.startAlerts();
        }
    }

    @Override
    public void onStop() {
        if (core != null) {
            core.stopAlerts();
        }
    }

    @Override
    public MuPDFCore openFile(String path) throws Exception {
        // Also assigns the core field. If the constructor throws, core stays null, because
        // initMuPDFCore cleared it beforehand.
        core = new MuPDFCore(context, path);
        return core;
    }

    public void setOnDocChangeListener(
            OnDocChangeListener onDocChangeListener) {
        this.onDocChangeListener = onDocChangeListener;
    }

    public void setOnPageChangeListener(
            OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void setPdfUri(Uri uri) throws Exception {
        // A null uri leaves the current document and view unchanged.
        if (uri != null) {
            this.uri = uri;
            // The reader is rebuilt before the core is opened, so the new reader is the one that
            // receives the adapter.
            init(context);
            initMuPDFCore(uri);
        }

    }

}
