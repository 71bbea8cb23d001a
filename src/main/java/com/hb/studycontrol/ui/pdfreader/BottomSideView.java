/*
 * Stacks three bottom bars for the pdf reader (the default bar, a page-flip seek bar and a
 * brightness bar) and shows one of them at a time. Clicks on the default bar arrive through its
 * listener, which updates the static BOTTOM_STATUS and calls bottomChange; bottomChange swaps the
 * visibility and lets the newly shown bar refresh from the fragment. Day and night changes
 * reported by the default bar move the brightness bar to 0 or 100. All three bars read page data
 * from the fragment given to setFragment.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 *此VIEW下
 * seekbar进度条在FlipBottomSideView
 * 显示进哪一页在DefaultBottomSideView
 */
public class BottomSideView extends PageBottomSideBaseView{
    public static final int DEFAULT_BOTTOM = 0;//初始页
    public static final int FLIP_BOTTOM = 1;//翻页进度条页
    public static final int LIGHT_BOTTOM = 2;//翻页调节亮度页
    /**
     * Static, so the current bar is shared by every BottomSideView instance; only the default
     * bar's listener and bottomChange(DEFAULT_BOTTOM) write it.
     */
    public static int BOTTOM_STATUS = DEFAULT_BOTTOM;
    private Context context;
    private DefaultBottomSideView defaultBottom;
    private FlipBottomSideView flipBottom;
    private LightBottomSideView lightBottom;


    public BottomSideView(Context context) {
        super(context);
        init(context);
    }

    public BottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public BottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView(this.context, R.layout.pdf_view_bottom);
        // These children come from the pdf_view_bottom layout inflated by initView, so the lookups
        // must follow it.
        defaultBottom = (DefaultBottomSideView) findViewById(R.id.pdf_bottom_default);
        flipBottom = (FlipBottomSideView) findViewById(R.id.pdf_bottom_flip);
        lightBottom = (LightBottomSideView) findViewById(R.id.pdf_bottom_light);
        Log.d("BottomSideView", "BottomSideView");
        defaultBottom.setOnControlBottomChangeListener(new DefaultBottomSideView.OnControlBottomChangeListener() {
            @Override
            public void onBottomChange(DefaultBottomSideView.BottomType bottomType) {
                // A DEFAULT type matches no case and leaves BOTTOM_STATUS unchanged, so
                // bottomChange reapplies whichever bar was last recorded.
                switch (bottomType){
                    case FLIP:
                        BOTTOM_STATUS = FLIP_BOTTOM;
                        break;
                    case LIGHT:
                        BOTTOM_STATUS = LIGHT_BOTTOM;
                        break;

                }

                bottomChange(BOTTOM_STATUS);
            }
        });
        defaultBottom.setOnDayOrNightListener(new DefaultBottomSideView.OnDayOrNighChangeListener() {
            @Override
            public void OnDayOrNighChange(DefaultBottomSideView.TIAN tian) {

                switch (tian){
                    case NIGHT:
                        // Night sets the brightness bar to 0 and day sets it to 100, the same
                        // values DefaultBottomSideView passes to Brightness.setBrightness.
                        lightBottom.setProgress(0);
                        break;
                    case DAY:
                        lightBottom.setProgress(100);

                        break;

                }
            }
        });

    }

    /**
     * 控制此VIEW中哪个子VIEW显示，哪个隐藏
     * @param type
     */
    public void bottomChange(int type){
        // An unknown type changes no child visibility but still makes this container visible.
        switch (type){
            case FLIP_BOTTOM:
                defaultBottom.setVisibility(View.INVISIBLE);
                flipBottom.setVisibility(View.VISIBLE);
                lightBottom.setVisibility(View.INVISIBLE);
                flipBottom.onBottomChange();
                break;
            case DEFAULT_BOTTOM:
                defaultBottom.setVisibility(View.VISIBLE);
                flipBottom.setVisibility(View.INVISIBLE);
                lightBottom.setVisibility(View.INVISIBLE);
                // Only the default case records its state here; the flip and light states are
                // recorded by the listener before it calls in.
                BOTTOM_STATUS = DEFAULT_BOTTOM;
                defaultBottom.onBottomChange();
                break;
            case LIGHT_BOTTOM:
                defaultBottom.setVisibility(View.INVISIBLE);
                flipBottom.setVisibility(View.INVISIBLE);
                lightBottom.setVisibility(View.VISIBLE);
                lightBottom.onBottomChange();
                break;

        }
        setVisibility(View.VISIBLE);
    }

    /**
     * 手势翻页时，滚动Seekbar位置
     * @param turnPage
     */
    public void flipBottomSeek(int turnPage) {
        if (flipBottom!=null){
            // Sets the flip bar's progress directly, even while that bar is hidden.
            flipBottom.getSeekBar().setProgress(turnPage);
        }


    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        // A null fragment is ignored, so all three bars keep the previous one.
        if(fragment != null){
            mFragment = fragment;
            defaultBottom.setFragment(fragment);
            flipBottom.setFragment(fragment);
            lightBottom.setFragment(fragment);
        }
    }

    public void showPageInfo(){
        if(defaultBottom != null){
            defaultBottom.showPageNoInfo();
        }
    }
}
