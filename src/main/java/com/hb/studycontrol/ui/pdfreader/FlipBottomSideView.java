/*
 * Page-flip bottom bar of the pdf reader: a PdfSeekBar with a page label. onBottomChange sets the
 * bar's maximum to the fragment's page count and moves it to a position. Dragging updates the
 * label, and releasing the bar moves the pdf view to the chosen page. Seek bar progress is
 * zero-based, while the label and moveToPage are one-based.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;

/**
 * flip Bottom
 */
public class FlipBottomSideView extends PageBottomSideBaseView {
    private PdfSeekBar seekBar;
    private Context context;
    private TextView showPageNoTv;

    public FlipBottomSideView(Context context) {
        super(context);
        init(context);
    }

    public FlipBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public FlipBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        this.context = context;
        initView(this.context, R.layout.pdf_view_flipbottom);
        //seekbar
        seekBar = (PdfSeekBar) findViewById(R.id.pdf_flip_seekbar);
        showPageNoTv = (TextView) bottomView.findViewById(R.id.pdf_seekbar_pageno);
        initControl();
    }
    private void initControl() {
        seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
            @Override
            public void onProgressChanged(PdfSeekBar v, int value, boolean fromUser) {
                // The label is one-based: progress 0 with a length of 12 shows 1/12. mFragment is
                // read here without a check, so setFragment has to come before the bar moves.
                showPageNoTv.setText((value+1)+"/"+mFragment.getLength());
            }

            @Override
            public void onStartTrackingTouch(PdfSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(PdfSeekBar seekBar) {
                int progress = seekBar.getProgress();
                if(mFragment != null){
                    ((HBPdfView)mFragment.getViewCore()).moveToPage(progress+1);
                }


            }
        });
    }

    public void onBottomChange() {
        if(mFragment != null){
            // Runs each time BottomSideView shows this bar, so the bar follows the current page
            // count and position.
            seekBar.setMaxValue(mFragment.getLength());
            seekBar.setProgress(mFragment.getCurPosition());
        }
    }
    
    public void onBottomChange(int progress) {
        if(mFragment != null){
            seekBar.setMaxValue(mFragment.getLength());
            // Like onBottomChange, but uses the given progress instead of the fragment's position.
            seekBar.setProgress(progress);
        }
    }

    public PdfSeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(PdfSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
