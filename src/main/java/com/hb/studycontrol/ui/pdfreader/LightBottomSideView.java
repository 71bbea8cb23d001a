/*
 * Bottom pop-up for screen brightness: a PdfSeekBar ranged 0 to MAX_LIGHT whose value is handed to
 * Brightness.setBrightness on every change and again on release. The first onBottomChange seeds
 * the bar from Brightness.getScreenBrightness. After that, or after an explicit setProgress, the
 * bar keeps its own value.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hb.studycontrol.R;

/**
 * 亮度调节底部弹出框
 *
 */
public class LightBottomSideView extends PageBottomSideBaseView {
    private Context context;
    private View mBtnBack;
    private PdfSeekBar seekBar;
    /**
     * 最大亮度值
     */
    private final int MAX_LIGHT = 255;

    /**
     * 是否第一次初始进度设置
     */
    private boolean isFirst = true;

    public LightBottomSideView(Context context) {
        super(context);
        init(context);
    }

    public LightBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public LightBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        initView(this.context, R.layout.pdf_view_lightbottom);
        seekBar = (PdfSeekBar) bottomView.findViewById(R.id.pdf_light_seekbar);
        seekBar.setMaxValue(MAX_LIGHT);
        initControl();
    }

    /**
     * 初始化拖动条监听
     */
    private void initControl() {
        seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
            @Override
            public void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser) {
                // Brightness follows the thumb during the drag, and also on programmatic changes,
                // since fromUser is not checked.
                Brightness.setBrightness(LightBottomSideView.this.context, progress);
            }

            @Override
            public void onStartTrackingTouch(PdfSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(PdfSeekBar seekBar) {
                Brightness.setBrightness(LightBottomSideView.this.context, seekBar.getProgress());
            }
        });
    }

    public void onBottomChange() {
        if (isFirst) {// 如果为第一次打开，则设置当前亮度进度
            isFirst = false;
            //获取当前亮度
            int screenBrightness = Brightness.getScreenBrightness(context);
            seekBar.setProgress(screenBrightness);
        }
    }

    /**
     * 手动设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Ignored before init has found the bar. Setting it here also stops onBottomChange from
        // later overwriting the value with the screen brightness.
        if (null != seekBar) {
            seekBar.setProgress(progress);
            isFirst = false;
        }
    }
}
