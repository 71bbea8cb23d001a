/*
 * Default bottom bar of the pdf reader: it shows reading progress as a percentage and offers three
 * buttons. The progress and brightness buttons record a BottomType and report it through
 * OnControlBottomChangeListener, which BottomSideView uses to switch bars. The day/night button
 * toggles the TIAN state, recolors the fragment, sets window brightness through Brightness and
 * reports the new state through OnDayOrNighChangeListener. Progress data comes from the fragment
 * given to setFragment.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 初始Bottom
 */
public class DefaultBottomSideView extends PageBottomSideBaseView implements View.OnClickListener {
    private TextView showPageNoTv;
    private TextView mTvProgress;
    private Context context;
    private OnControlBottomChangeListener mBottomChangeListener;
    private OnDayOrNighChangeListener mDayOrNighChangeListener;
    public enum BottomType{DEFAULT,FLIP,LIGHT};//进度条的显示类型
    /**
     * Keeps the last bar choice; the day/night button does not change it.
     */
    private DefaultBottomSideView.BottomType bottomType = DefaultBottomSideView.BottomType.DEFAULT;//初始化为默认值

    public enum TIAN {NIGHT,DAY}
    /**
     * Starts as DAY; onClick flips it after restyling.
     */
    private DefaultBottomSideView.TIAN tian = DefaultBottomSideView.TIAN.DAY;
    public DefaultBottomSideView(Context context) {
        super(context);
        init(context);
    }

    public DefaultBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public DefaultBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView(this.context,R.layout.pdf_view_defaultbottom);
        // Looked up in bottomView, which initView fills from pdf_view_defaultbottom.
        View imgprogress = bottomView.findViewById(R.id.layout_pdf_img_progress);
        View imglight = bottomView.findViewById(R.id.layout_pdf_img_light);
        View imgnight = bottomView.findViewById(R.id.layout_pdf_img_night);
        mTvProgress = (TextView) bottomView.findViewById(R.id.pdf_img_progeress);
        imgprogress.setOnClickListener(this);
        imglight.setOnClickListener(this);
        imgnight.setOnClickListener(this);
    }

    public void initControl() {

    }

    /**
     * 显示当前页的进度百分比
     */
    public void showPageNoInfo(){
        if (mFragment != null){
            int length = mFragment.getLength();
            int curPosition = mFragment.getCurPosition();
            
            if (mTvProgress != null){

                int progress = 0;
                // Integer percentage of position over length, with a length of 0 showing 0%; for
                // example, position 3 of 8 gives 300/8 = 37, the fraction dropped before Math.rint
                // sees it.
                if(length != 0){
                    progress = (curPosition * 100)/length;
                }
                progress = (int) Math.rint(progress);
                // The %% prints a literal percent sign, giving text such as 37%.
                String pageInfo = String.format("%d%%",progress);
                mTvProgress.setText(pageInfo);
            }
        }
    }

    public void onBottomChange() {
        showPageNoInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_pdf_img_progress) {
            bottomType = DefaultBottomSideView.BottomType.FLIP;
        } else if (v.getId() == R.id.layout_pdf_img_light) {
            bottomType = DefaultBottomSideView.BottomType.LIGHT;
        } else if (v.getId() == R.id.layout_pdf_img_night) {

                // Any state other than DAY counts as night, so this branch switches back to day.
                if(tian != DefaultBottomSideView.TIAN.DAY){
                    //day
                    findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_night);



                    ((TextView)findViewById(R.id.pdf_tv_night)).setText(context.getResources().getString(R.string.pdf_night_mode));//夜间

                    // The cast requires mFragment to be a PdfViewerFragment; hand-out pdfs get a
                    // white background and others a transparent one.
                    if(((PdfViewerFragment)mFragment).isHandOutType()){
                        mFragment.setBackgroundColor(getResources().getColor(R.color.white));
                    }else{
                        mFragment.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // Day sets the window brightness to 100 of 255.
                    Brightness.setBrightness(context,100);
                    tian = DefaultBottomSideView.TIAN.DAY;
                }else{
                    //night
                    findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_day);
                    ((TextView)findViewById(R.id.pdf_tv_night)).setText(getResources().getString(R.string.pdf_day_mode));//白天

                    mFragment.setBackgroundColor(getResources().getColor(R.color.back));
                    // Night asks for 0, which Brightness.setBrightness raises to 10.
                    Brightness.setBrightness(context,0);
                    tian = DefaultBottomSideView.TIAN.NIGHT;
                }
                // Fires after tian is updated, so the listener receives the new state.
                if(mDayOrNighChangeListener!=null){
                    mDayOrNighChangeListener.OnDayOrNighChange(tian);
                }

        }
        // Day/night clicks skip this; progress and brightness clicks report bottomType even when
        // it is unchanged, and need setOnControlBottomChangeListener to have been called first.
        if(v.getId()!= R.id.layout_pdf_img_night){
            mBottomChangeListener.onBottomChange(bottomType);
            Log.d("aaaa","mBottomChangeListener.onBottomChange(bottomType)"+bottomType);
        }
    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        if (fragment != null){
            this.mFragment = fragment;
        }
    }

    public void setOnControlBottomChangeListener(OnControlBottomChangeListener bottomChangeListener) {
        // Null is ignored, keeping the earlier listener.
        if(bottomChangeListener != null){
            this.mBottomChangeListener = bottomChangeListener;
        }
    }
    public void setOnDayOrNightListener(OnDayOrNighChangeListener dayOrNighChangeListener) {
        if(dayOrNighChangeListener != null){
            this.mDayOrNighChangeListener = dayOrNighChangeListener;
        }
    }

    /**
     * 回调接口
     */
    public interface OnControlBottomChangeListener {

        /**
         * 底部控制条改变
         * @param bottomType 底部条的类型
         */
        void onBottomChange(DefaultBottomSideView.BottomType bottomType);
    }
    public interface OnDayOrNighChangeListener {

        /**
         * 日间/夜间模式改变
         * @param tian 当前模式
         */
        void OnDayOrNighChange(DefaultBottomSideView.TIAN tian);
    }
}
