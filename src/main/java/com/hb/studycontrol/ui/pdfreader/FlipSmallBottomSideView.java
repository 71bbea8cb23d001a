/*
 * Bottom pop-up for jumping between pages, made of a PdfSeekBar and a label that shows
 * "page/total". The seek bar's progress counts from zero and maps to page numbers that count from
 * one. The hosting code sets the fragment through setFragment and calls onBottomChange to match
 * the bar to the document length and current position. Dragging updates the label as the thumb
 * moves, and releasing it calls moveToPage on the fragment's HBPdfView.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;

/**
 * 翻页控制的底部弹出框
 *
 */
public class FlipSmallBottomSideView extends PageBottomSideBaseView {
    private TextView showPageNoTv;
    private Context context;
    private PdfSeekBar seekBar;

    public FlipSmallBottomSideView(Context context) {
        super(context);
        init(context);
    }

    public FlipSmallBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public FlipSmallBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initView inflates the layout into this view and returns it as bottomView, so finding the
     * seek bar on this and the label on bottomView search the same tree.
     */
    private void init(Context context) {
        this.context = context;
        initView(this.context, R.layout.pdf_small_flipbottom_view);
        seekBar = (PdfSeekBar) findViewById(R.id.pdf_flip_seekbar);
        showPageNoTv = (TextView) bottomView.findViewById(R.id.pdf_seekbar_pageno);
        initControl();
    }

    /**
     * 初始化拖动条监听
     */
    private void initControl() {
        seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
            @Override
            public void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts from zero, so progress 4 in a 20-page document shows "5/20".
                showPageNoTv.setText((progress + 1) + "/" + mFragment.getLength());
            }

            @Override
            public void onStartTrackingTouch(PdfSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(PdfSeekBar seekBar) {
                // The page moves only on release, not during the drag; progress 4 becomes
                // moveToPage(5).
                int progress = seekBar.getProgress();
                if (null != mFragment) {
                    ((HBPdfView)mFragment.getViewCore()).moveToPage(progress+1);
                }
            }
        });
    }

    /**
     * 获取拖动条
     *
     * @return
     */
    public PdfSeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * 按当前页刷新拖动条
     */
    public void onBottomChange() {
        if (null != mFragment ) {
            int maxValue = mFragment.getLength();
            seekBar.setMaxValue(maxValue);
            // getCurPosition is written straight into the zero-based progress; the overload below
            // takes the position from the caller instead.
            seekBar.setProgress(mFragment.getCurPosition());
        }
    }

    public void onBottomChange(int page) {
        if (null != mFragment ) {
            int maxValue = mFragment.getLength();
            seekBar.setMaxValue(maxValue);
            seekBar.setProgress(page);
        }
    }

    public void setSeekBar(PdfSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
