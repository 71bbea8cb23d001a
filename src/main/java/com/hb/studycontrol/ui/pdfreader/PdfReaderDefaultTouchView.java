/*
 * Relays page-turn, document-size and tap events from the fragment's HBPdfView to UI components.
 * When constructed with a fragment, it inflates its touch layout and registers itself as the PDF
 * view's page listener and document listener. Each callback is passed on to the one registered
 * listener of the matching interface, and is dropped when none is set. Instances made through the
 * other constructors are never registered and receive no events.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.pdfsdk.viewer.OnDocChangeListener;
import com.hb.pdfsdk.viewer.OnPageChangeListener;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * pdf响应触控view
 */
public class PdfReaderDefaultTouchView extends RelativeLayout implements OnPageChangeListener, OnDocChangeListener {

    private Context mContext;
    private StudyViewBaseFragment mFragment;

    /**
     * One listener receives both size changes and taps.
     */
    private OnPageSizeAndTapChangeListener mPageSizeAndTapChangeListener;// 所有页面改变事件
    private OnPageNoChangeListener mPageNoChangeListener;// 页面改变事件

    /**
     * 所有页面改变（页面大小、是否点击了文档区域）事件接口
     */
    public interface OnPageSizeAndTapChangeListener {

        void onDocSizeChange();

        void onTapDocArea();
    }

    /**
     * 页面改变事件接口
     */
    public interface OnPageNoChangeListener {
        void onPageChange(int pageNO);
    }

    public PdfReaderDefaultTouchView(Context context) {
        super(context);
    }

    public PdfReaderDefaultTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfReaderDefaultTouchView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PdfReaderDefaultTouchView(Context context,
                                     StudyViewBaseFragment fragment) {
        super(context);
        init(context, fragment);
    }

    private void init(Context context, StudyViewBaseFragment fragment) {
        // Without a fragment nothing is inflated or registered, so no events arrive.
        if (null == fragment) return;
        this.mContext = context;
        this.mFragment = fragment;
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.pdf_touch_view, this);
        ((HBPdfView)this.mFragment.getViewCore()).setOnPageChangeListener(this);
        ((HBPdfView)this.mFragment.getViewCore()).setOnDocChangeListener(this);
    }

    /**
     * 页面大小改变
     */
    @Override
    public void onDocSizeChange() {
        if (null != mPageSizeAndTapChangeListener) {
            mPageSizeAndTapChangeListener.onDocSizeChange();
        }
    }

    /**
     * 页面切换
     *
     * @param pageNo
     */
    @Override
    public void onPageChange(int pageNo) {
        // Page numbers arrive as the PDF view reports them; PdfReaderDefaultStatusView listens
        // here to update study progress.
        if (null != mPageNoChangeListener) {
            mPageNoChangeListener.onPageChange(pageNo);
        }
    }

    /**
     * 点击了文档区域
     */
    @Override
    public void onTapDocArea() {
        if (null != mPageSizeAndTapChangeListener) {
            mPageSizeAndTapChangeListener.onTapDocArea();
        }
    }

    public void setOnPageNoChangeListener(
            OnPageNoChangeListener pageNoChangeListener) {
        // Null is ignored, so once a listener is set it cannot be cleared, only replaced.
        if (null == pageNoChangeListener)
            return;
        this.mPageNoChangeListener = pageNoChangeListener;
    }

    /**
     * 设置所有页面改变（页面大小、是否点击了文档区域）事件接口
     * @param pageSizeAndTapChangeListener
     */
    public void setOnPageSizeAndTapChangeListener(
            OnPageSizeAndTapChangeListener pageSizeAndTapChangeListener) {
        // Same rule: null leaves the current listener in place.
        if (null == pageSizeAndTapChangeListener)
            return;
        this.mPageSizeAndTapChangeListener = pageSizeAndTapChangeListener;
    }

}
