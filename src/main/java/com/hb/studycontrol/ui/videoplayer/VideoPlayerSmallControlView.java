/*
 * Builds the compact video player control panel. A constructor given a StudyViewBaseFragment
 * inflates the layout, finds the child views and sets click and seek listeners. For non-handout
 * content it also creates three BaseComboBox drop-downs: the courseware list, playback quality and
 * handout sheets. The fragment is cast to VideoPlayerFragment throughout and is the shared source
 * of the courseware play list, the current courseware id, and the playback position and length.
 * Taps and seekbar releases become fragment calls such as seek, startStudy, pauseStudy and
 * initStudyPlay, while player callbacks flow back through onStateChanged and onPlayheadUpdated to
 * refresh the play icon, time labels and seekbar.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.study.PlayModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

/**
 * Registered as both the click listener of its own controls and a player state listener; only the
 * fragment constructor fills the panel.
 */
public class VideoPlayerSmallControlView extends RelativeLayout implements View.OnClickListener, VideoPlayerDefaultStatusView.OnPlayerStateChangeListener {

    private Context mContext;
    private StudyViewBaseFragment mFragment;

    /**
     * Offsets added to the current courseware index in updateSwitchButton: 0 keeps it, -1 steps
     * back, 1 steps forward.
     */
    private final int INIT_SWICH_BTN = 0;
    /**
     * Also reused as the -1 result when there is no fragment or no play list.
     */
    private final int PRE_SWICH_BTN = -1;
    private final int NEXT_SWICH_BTN = 1;

    //整个控制面板视图
    private View mLayoutControl;
    private View mLayoutControlTop;   //面板顶部视图
    private View mLayoutControlBottom;  //面板底部视图

    private ImageView mBtnBack;             //返回按钮图标
    private CheckedTextView mCtvCourseWare;      //教学视频、课件、音频名称
    private ImageView mBtnPlay;             //播放暂停按钮图标
    private ImageView mBtnPre;              //播放上一条按钮图标
    private ImageView mBtnNext;             //播放下一条按钮图标
    private TextView mTvTime;               //播放当前播放进度显示文本
    private TextView mTvTotalTime;          //播放总进度显示文本
    private CheckedTextView mCtvLevel;           //播放清晰度显示文本
    private ImageView mBtnLock;             //面板锁定按钮图标
    private SeekBar mSkbPlayProgress;       //播放进度条
    private ImageView mBtnZoomout;//全屏按钮图标

    private VideoLevelAdapter videoLevelAdapter;  //视频分级适配器
    private VideoPlayerDefaultControlView.OnPlayerProgressChangeListener onPlayerProgressChangeListener; //播放器进度条滑动监听
    /**
     * Cleared whenever the user picks from the courseware or quality drop-down, and set in
     * onStateChanged when playback ends within 1 unit of the seekbar maximum; nothing else resets
     * it.
     */
    private boolean isAutoChange = false;   //是否为播放结束后的自动切换
    private int mEndVideoCount = 0;         //播放器视屏播放结束计数器

    //注意：分别设置资源模块选择，课件选择；教学视频选择时绑定下拉视图
    private BaseComboBox mCbCourseWare;     //教学资源：教学视屏，课件，音频选择下拉
    private BaseComboBox mCbVideoLevel;     //教学视频显示有级别选择下拉
    private BaseComboBox mCbHandOut;        //讲义目录下拉

    private CheckedTextView mCtvCourseHandOutDir; //课件目录按钮
    private TextView mTvCourseHandOutFile; //课件讲义按钮
    /**
     * Toggled by the handout file button; false selects the show label, true the hide label.
     */
    private boolean isHandOutShow = false; //当前讲义是否显示标志位


    /**
     * Neither the layout nor any child view is set up here, so every view field stays null.
     */
    public VideoPlayerSmallControlView(Context context) {
        super(context);
    }

    /**
     * Like the single-argument constructor, inflates nothing.
     */
    public VideoPlayerSmallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like the single-argument constructor, inflates nothing.
     */
    public VideoPlayerSmallControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only constructor that builds the panel; init skips everything when the fragment is null.
     */
    public VideoPlayerSmallControlView(Context context , StudyViewBaseFragment fragment) {
        super(context);
        init(context,fragment);
    }

    /**
     * 查找所有控制视图
     */
    private void findControl(){
        // These lookups only succeed after init has inflated the layout into this view.
        mLayoutControl = findViewById(R.id.layout_player_control);
        mLayoutControlTop = findViewById(R.id.layout_player_top);
        mLayoutControlBottom = findViewById(R.id.layout_player_bottom);

        mBtnBack = (ImageView)findViewById(R.id.btn_player_back);
        mCtvCourseWare = (CheckedTextView) findViewById(R.id.tv_player_course_ware);
        mBtnPlay = (ImageView)findViewById(R.id.btn_player_play);
        mBtnPre = (ImageView)findViewById(R.id.btn_player_pre);
        mBtnNext = (ImageView)findViewById(R.id.btn_player_next);
        mTvTime = (TextView)findViewById(R.id.tv_player_time);
        mTvTotalTime = (TextView)findViewById(R.id.tv_player_duration);
        mCtvLevel = (CheckedTextView)findViewById(R.id.tv_player_video_level);
        mBtnLock = (ImageView) findViewById(R.id.iv_player_lock);
        mSkbPlayProgress = (SeekBar)findViewById(R.id.skb_player_progress);

        // Held as mBtnZoomout; onClick reaches it through the btn_player_zoomin id.
        mBtnZoomout = (ImageView)findViewById(R.id.btn_player_zoomin);

        mCtvCourseHandOutDir = (CheckedTextView)findViewById(R.id.ctv_player_course_handout_dir);
        mTvCourseHandOutFile = (TextView)findViewById(R.id.ctv_player_course_handout_file);
    }

    /**
     * 视图布局初始化
     * @param context 界面上下文
     * @param fragment 当前fragment
     */
    private void init(Context context , StudyViewBaseFragment fragment ) {
        this.mContext =context;
        this.mFragment = fragment;
        if (this.mFragment != null) {
            // Passing this as the root attaches the inflated views as children of this layout.
            LayoutInflater.from(mContext).inflate(R.layout.videoplayer_small_control_view, this);
            findControl(); //控制视图查找初始化
            initControl();//初始化位置以及数据绑定
        }
    }

    /**
     * 控制信息初始化
     */
    private void initControl(){
        //讲义类型时隐藏资源选择、讲义、上一个/下一个以及清晰度按钮
        if(((VideoPlayerFragment)mFragment).isHandOutType()) {
            // Each control is hidden only if it is currently visible; handout content gets no
            // courseware switching, no previous/next and no quality choice.
            if(mCtvCourseWare.getVisibility() == VISIBLE){
                mCtvCourseWare.setVisibility(GONE);
            }
            if(mTvCourseHandOutFile.getVisibility() == VISIBLE){
                mTvCourseHandOutFile.setVisibility(GONE);
            }
            if(mCtvCourseHandOutDir.getVisibility() == VISIBLE){
                mCtvCourseHandOutDir.setVisibility(GONE);
            }
            if(mBtnPre.getVisibility() == VISIBLE){
                mBtnPre.setVisibility(GONE);
            }
            if(mBtnNext.getVisibility() == VISIBLE){
                mBtnNext.setVisibility(GONE);
            }
            if(mCtvLevel.getVisibility() == VISIBLE){
                mCtvLevel.setVisibility(GONE);
            }
        }

        // isHandOutShow starts false, so on construction the handout button shows the show label.
        if(!isHandOutShow){
            mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
        }

        // For other content, the handout directory and file buttons follow the current
        // courseware's type; if the id is not in the list, their layout visibility is kept.
        if(!((VideoPlayerFragment)mFragment).isHandOutType()){
            //根据当前播放资源ID从加载的课件列表中找到对应的课件类型
            CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(mFragment.getParamCourseWareId());
            if(model != null) {
                if (model.getType() == 4) {//当前为课件类型
                    mCtvCourseHandOutDir.setVisibility(VISIBLE);
                    mTvCourseHandOutFile.setVisibility(VISIBLE);
                } else {
                    mCtvCourseHandOutDir.setVisibility(GONE);
                    mTvCourseHandOutFile.setVisibility(GONE);
                }

            }
        }

        // The top and bottom bars match no branch in onClick, but giving them a listener makes
        // them clickable, so taps on the bars are consumed by the panel.
        mBtnBack.setOnClickListener(this);
        mCtvCourseWare.setOnClickListener(this);
        mCtvCourseHandOutDir.setOnClickListener(this);
        mTvCourseHandOutFile.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnPre.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mCtvLevel.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mLayoutControlTop.setOnClickListener(this);
        mLayoutControlBottom.setOnClickListener(this);
        mBtnZoomout.setOnClickListener(this);
        // Only onStopTrackingTouch acts, so a drag seeks once on release rather than on every
        // progress step; the progress is in the units of the maximum set from getLength in
        // updatePlayTime.
        mSkbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mFragment != null ){
                    int progress = seekBar.getProgress();
                    mFragment.seek(progress);

                }
            }
        });

        // Runs after the views are found and the listeners set, since it builds drop-downs bound
        // to those views.
        initControlUI();
    }

    /**
     * 初始化讲义目录下拉
     */
    private void initHandOutComboBox() {
        if(mFragment != null ){
            mCbHandOut = new BaseComboBox(mFragment.getActivity());
            // The drop-down is anchored to the handout directory button.
            mCbHandOut.setBindView(mCtvCourseHandOutDir,Gravity.CENTER);

            VideoHandOutAdapter videoHandOutAdapter = new VideoHandOutAdapter(mFragment.getActivity());
            videoHandOutAdapter.setFragment(mFragment);

            //根据当前播放资源ID从加载的课件列表中找到对应的课件类型
            CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(mFragment.getParamCourseWareId());
            // When the current courseware id is not found, this combo box gets no adapter and no
            // popup listener.
            if(model != null){
                videoHandOutAdapter.setData(model.getSheetList());

                videoHandOutAdapter.setOnClickListener(new VideoHandOutAdapter.OnClickListener() {
                    @Override
                    public void onListItemClick(View clickView, int position) {
                        // The item comes from the combo box adapter's data at the tapped position.
                        HandOutModel handOutModel = (HandOutModel) mCbHandOut.getAdapter().getData().get(position);
                        mCbHandOut.closeDropDownView(); //得到选择课件的ID后关闭下拉视图
                        if(handOutModel != null) {
                            // Playback jumps to the sheet's time point before the fragment is told
                            // which sheet was chosen.
                            mFragment.seek(handOutModel.getTimePoint());
                            mFragment.onHandOutSelected(handOutModel);
                        }
                    }
                });
                mCbHandOut.setAdapter(videoHandOutAdapter);
                //设置PopupWindow的返回监听
                mCbHandOut.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
                    @Override
                    public void onOpen(BaseComboBox sender) {
                        // The anchor button's checked state mirrors whether the popup is open.
                        mCtvCourseHandOutDir.setChecked(true);
                    }

                    @Override
                    public void onClose(BaseComboBox sender) {
                        mCtvCourseHandOutDir.setChecked(false);
                    }
                });
                //当前为讲义类型，播放后直接显示讲义
                if(model.getType() == 4){
                    // For type 4 courseware the first sheet is shown as soon as the drop-down is
                    // set up; reading entry 0 expects a non-empty sheet list.
                    HandOutModel handOutModel = (HandOutModel) mCbHandOut.getAdapter().getData().get(0);
                    if(handOutModel != null) {
                        mFragment.onHandOutSelected(handOutModel);
                    }
                }

            }
        }
    }

    /**
     * 初始化教学资源选择下拉
     */
    private void initPlaCourseWareComboBox() {
        if(mFragment != null ){
            mCbCourseWare = new BaseComboBox(mFragment.getActivity());
            mCbCourseWare.setBindView(mCtvCourseWare,Gravity.CENTER);
            // This local shadows the field of the same name but holds a VideoCourseWareAdapter;
            // the field is left unchanged.
            VideoCourseWareAdapter videoLevelAdapter = new VideoCourseWareAdapter(mFragment.getActivity());
            // The rows are the whole courseware play list, so updateSwitchButton can use list
            // indexes as row positions.
            videoLevelAdapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
            videoLevelAdapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener() {
                @Override
                public void onListItemClick(View clickView, int position) {
                    // A manual pick counts as a user switch, not an end-of-playback one.
                    isAutoChange = false;
                    CourseWareModel model = (CourseWareModel) mCbCourseWare.getAdapter().getData().get(position);
                    mCbCourseWare.closeDropDownView(); //得到选择课件的ID后关闭下拉视图
                    // Courseware with no resources is ignored once the popup closes, leaving
                    // playback and button state as they were.
                    if(model.getResList().size() == 0){
                        return;
                    }

                    // Plays the first resource; a null URL is passed on as an empty string.
                    String url = model.getResList().get(0).getResUrl() == null?"":model.getResList().get(0).getResUrl();
                    // The id must be stored first. updateSwitchButton looks up the index of the
                    // current id, so the buttons and the highlighted row then follow the newly
                    // chosen item.
                    mFragment.setParamCourseWareId(model.getCoursewareId());
                    mFragment.initStudyPlay(model.getCoursewareId(), mFragment.getmPlatformCourseId(), model.getType(), url,mFragment.getMarker());
                    updateSwitchButton(INIT_SWICH_BTN);
                }
            });
            mCbCourseWare.setAdapter(videoLevelAdapter);
            //设置PopupWindow的返回监听
            mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
                @Override
                public void onOpen(BaseComboBox sender) {
                    mCtvCourseWare.setChecked(true);
                }

                @Override
                public void onClose(BaseComboBox sender) {
                    mCtvCourseWare.setChecked(false);
                }
            });
        }
    }

    /**
     * 进行播放清晰度下拉选择初始化
     */
    private void initVideoLevel(){
        if(mFragment != null ){
            mCbVideoLevel = new BaseComboBox(mFragment.getActivity());
            mCbVideoLevel.setBindView(mCtvLevel,Gravity.CENTER);
            // Kept in the field so that the item listener can move its play index.
            videoLevelAdapter = new VideoLevelAdapter(mFragment.getActivity());

            //根据当前播放资源ID从加载的课件列表中找到对应的课件类型
            CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(mFragment.getParamCourseWareId());
            if(model != null){
                // The options come from the courseware that was current when this method ran; that
                // model's type is reused for every later pick.
                videoLevelAdapter.setData(model.getResList());
                videoLevelAdapter.setOnClickListener(new VideoLevelAdapter.OnClickListener() {
                    @Override
                    public void onListItemClick(View clickView, int position) {
                        isAutoChange = false;
                        videoLevelAdapter.setPlayIndex(position);
                        PlayModel playModel = (PlayModel) mCbVideoLevel.getAdapter().getData().get(position);
                        mCbVideoLevel.closeDropDownView(); //得到选择课件的ID后关闭下拉视图
                        if(playModel != null) {
                            String url = playModel.getUrl();
                            int type = model.getType();
                            // Keeps the current courseware id and platform course id, changing
                            // only the URL to the chosen quality.
                            mFragment.initStudyPlay(mFragment.getParamCourseWareId(), mFragment.getmPlatformCourseId(), type, url,mFragment.getMarker());
                            updateSwitchButton(INIT_SWICH_BTN);
                        }
                    }
                });
                mCbVideoLevel.setAdapter(videoLevelAdapter);
                //设置PopupWindow的返回监听
                mCbVideoLevel.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
                    @Override
                    public void onOpen(BaseComboBox sender) {
                        mCtvLevel.setChecked(true);
                    }

                    @Override
                    public void onClose(BaseComboBox sender) {
                        mCtvLevel.setChecked(false);
                    }
                });
            }
        }
    }

    /**
     * 播放下一个资源
     */
    private void onClickNext() {
        // Returns the current index plus 1, and has already updated the buttons and highlighted
        // row before the checks below. Example: current index 2 in a list of 5 gives 3, and item 3
        // is played.
        int index = updateSwitchButton(NEXT_SWICH_BTN);
        int totalSize = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
        // An empty list makes updateSwitchButton return -1, which this size check catches.
        if(totalSize == 0){
            return;
        }
        // Past the last item, nothing is played.
        if(index > totalSize - 1){
            return;
        }
        // A result of 0 can only come from a looked-up index of -1 plus 1, so it is not a real
        // next item.
        if(index == 0){
            return; //结果为第一个资源时不播放
        }
        CourseWareModel model = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().get(index);
        String url = "";
        if(model.getResList().size() == 0){
            return;
        }
        if(model.getResList().get(0).getResUrl() == null) {
            url = "";
        }else{
            url = model.getResList().get(0).getResUrl();
        }
        // Stores the new id before starting playback, as the courseware drop-down does.
        mFragment.setParamCourseWareId(model.getCoursewareId());
        mFragment.initStudyPlay(model.getCoursewareId(), mFragment.getmPlatformCourseId(), model.getType(), url,mFragment.getMarker());
    }

    /**
     * 播放上一个资源
     */
    private void onClickPre() {
        // Returns the current index minus 1, with the buttons already updated. Example: current
        // index 0 gives -1 and the range check stops here; the -1 returned for no fragment or no
        // data is caught the same way.
        int index = updateSwitchButton(PRE_SWICH_BTN);
        int totalSize = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
        if(index < 0 || index >= totalSize){
            return;
        }
        CourseWareModel model = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().get(index);
        String url = "";
        if(model.getResList().size() == 0){
            return;
        }
        if(model.getResList().get(0).getResUrl() == null) {
            url = "";
        }else{
            url = model.getResList().get(0).getResUrl();
        }
        mFragment.setParamCourseWareId(model.getCoursewareId());
        mFragment.initStudyPlay(model.getCoursewareId(), mFragment.getmPlatformCourseId(), model.getType(), url,mFragment.getMarker());
    }

    /**
     * 更新当前总时间，以及播放进度和进度条
     * @param isPlaying 是否使用传入的进度，否则使用播放器当前位置
     * @param progress 播放器当前播放进度
     */
    private void updatePlayTime(boolean isPlaying,int progress){
        if(mFragment == null){
            return;
        }

        //如果当前控制视图没有显示则不进行播放时间更新
        if(mFragment.getControlView().isShown()) {

            int current = mFragment.getCurPosition();
            // With isPlaying true, the passed progress replaces the fragment's position;
            // onPlayheadUpdated always passes true with the player's position.
            current = isPlaying ? progress : current;
            int total = mFragment.getLength();

            // The max is reset on every update so the seekbar range follows the current length;
            // setting it before the progress keeps the progress from being clamped to an old max.
            mSkbPlayProgress.setMax(total);
            mSkbPlayProgress.setProgress(current);

            String sCurrent = FormaterUtil.formatSecond(current);
            mTvTime.setText(sCurrent);
            String sTotal = FormaterUtil.formatSecond(total);
            mTvTotalTime.setText(sTotal);
        }
    }


    /**
     * 更新上一个，下一个按钮显示
     * @param operate 操作类型对应的值，注意：INIT_SWICH_BTN = 0(初始化），PRE_SWICH_BTN = -1(上一个），NEXT_SWICH_BTN = 1（下一个）
     * @return 返回当前课件资源所在列表位置，无数据时返回-1
     */
    private int updateSwitchButton(int operate) {
        // -1 signals both a missing fragment and an empty or missing list; callers treat it as out
        // of range.
        if (mFragment == null) {
            return PRE_SWICH_BTN;
        }
        GetCourseResourceInfoResultData coursewareListResultData = mFragment.getParamCoursewareListResultData();
        if (coursewareListResultData == null || coursewareListResultData.getCoursewarePlayList().size() == 0) {
            return PRE_SWICH_BTN;
        }
        int index = coursewareListResultData.getCourseWareModelIndex(mFragment.getParamCourseWareId());
        // Traced for a list of 5: index 0 disables previous, 1 to 3 enable both, and 4 or any
        // other value (including -1 or 5) disables next.
        index = index + operate;
        if (index == 0) {//如果当前为课程资源第一个，只能进行播放下一个不能向上播放
            mBtnPre.setEnabled(false);
            mBtnNext.setEnabled(true);
        } else if (index > 0 && index < coursewareListResultData.getCoursewarePlayList().size() - 1) {//当前中间部分可以向下向上播放
            mBtnPre.setEnabled(true);
            mBtnNext.setEnabled(true);
        } else { //如果当前为课程资源最后一个，只能进行播放上一个不能向下播放
            mBtnPre.setEnabled(true);
            mBtnNext.setEnabled(false);
        }

        ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(index);

        // The returned index is the target position and is not checked against the list bounds;
        // onClickNext and onClickPre do that.
        return index;
    }


    /**
     * 当前是否存在触屏界面按下操作
     */
    public boolean isTouchDowning(){
        // Without a touch view there can be no press in progress.
        if(mFragment.getTouchView() == null){
            return false;
        }
        // Assumes the touch view is a VideoPlayerDefaultTouchView.
        return ((VideoPlayerDefaultTouchView)mFragment.getTouchView()).isDowning();
    }
    /*
      * 播放控制视图绑定的点击操作
      * */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_player_back){ //返回当前课程列表
            if(mFragment != null){
                mFragment.getActivity().finish();
            }
        }else if(v.getId() == R.id.tv_player_course_ware){ //教学资源（包括视频，课件，音频）下拉展示
            if(mFragment == null){
                return;
            }
            //根据当前播放的资源ID找到当前资源对应的列表位置，然后进行绑定选择
            int currentIndex = mFragment.getParamCoursewareListResultData().getCourseWareModelIndex(mFragment.getParamCourseWareId());
            ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(currentIndex);
            // The current row is highlighted before the popup opens, and the popup width is taken
            // from the adapter.
            int width = ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).getItemViewWidth();
            mCbCourseWare.setDropDownViewWidth(width);
            mCbCourseWare.showDropDownView();
        }else if(v.getId() == R.id.ctv_player_course_handout_dir){ //显示讲义下拉
            // Relies on initHandOutComboBox having set an adapter on mCbHandOut.
            int width = ((VideoHandOutAdapter) mCbHandOut.getAdapter()).getItemViewWidth();
            mCbHandOut.setDropDownViewWidth(width); //设置弹框视图宽度根据内容自动调节宽度
            mCbHandOut.showDropDownView();
        }else if(v.getId() == R.id.btn_player_play){
            if(mFragment != null){
                // One button toggles: it starts study when not playing and pauses otherwise; the
                // icon changes later through onStateChanged.
                if(!mFragment.isPlaying()){
                    mFragment.startStudy();
                }else{
                    mFragment.pauseStudy();
                }
            }
        }else if(v.getId() == R.id.btn_player_pre){ //播放上资源
            onClickPre();
        }else if(v.getId() == R.id.btn_player_next){ //播放下一个资源
            onClickNext();
        }else if(v.getId() == R.id.tv_player_video_level){ //每个资源可以播放的项
            if(mFragment == null){
                return;
            }
            // The quality list opens upward, using the adapter's list height and item width.
            int width = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getItemViewWidth();
            int height = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getListViewHeight();
            mCbVideoLevel.setDropDownViewWidth(width);
            mCbVideoLevel.showDropUpView(height);
        }else if(v.getId() == R.id.iv_player_lock){ //锁定按钮不做处理
        }else if(v.getId() == R.id.btn_player_zoomin){//放大按钮
            // Forwards the tap to VideoPlayerFragment with the extra code 2.
            if(mFragment != null && mFragment instanceof VideoPlayerFragment){
                ((VideoPlayerFragment)mFragment).onClick(v,2);
            }
        }else if(v.getId() == R.id.ctv_player_course_handout_file){ //讲义显示
            // Flips the flag and its label, then reports the new state to the fragment.
            if(isHandOutShow ){
                isHandOutShow = false;
                mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
            }else{
                isHandOutShow = true;
                mTvCourseHandOutFile.setText(getResources().getString(R.string.player_hide_handout));
            }
            mFragment.onHandOutViewShow(isHandOutShow);
        }
    }

    /**********************************************************************
     *播放器状态变化监听函数
     *********************************************************************/
    @Override
    public void onStateChanged(PlayerViewInterface playerView, PlayerStates playerState) {
        // At end of playback for non-handout content, a seekbar within 1 of its maximum marks an
        // automatic switch. Example: max 300 and progress 299 sets the flag; progress 250 leaves
        // it as it was.
        if(playerState == PlayerStates.END){
            if(!((VideoPlayerFragment)mFragment).isHandOutType()){
                if(mFragment == null){
                    return;
                }
                if((mSkbPlayProgress.getMax() - mSkbPlayProgress.getProgress()) <= 1){
                    isAutoChange = true; //播放结束后标志为进行自动播放下一个
                }
                //自动切换时关闭资源下拉并更新播放按钮
                if(isAutoChange) {
                    // Closes the courseware popup and restores the play icon; no next item is
                    // started here.
                    mCbCourseWare.closeDropDownView();
                    mBtnPlay.setImageResource(R.drawable.player_btn_play);
                }
            }
        }else if(playerState == PlayerStates.PLAY){
            // The button icon shows the action a tap would take: pause while playing, play while
            // paused.
            mBtnPlay.setImageResource(R.drawable.player_btn_pause);
        }else if(playerState == PlayerStates.PAUSE){
            mBtnPlay.setImageResource(R.drawable.player_btn_play);
        }
    }

    @Override
    public void onProgressChanging(PlayerViewInterface playerView, int progress) {

    }

    @Override
    public void onPlayheadUpdated(PlayerViewInterface playerView, int value, int position) {
        // Refreshes the labels and seekbar with the reported position, then forwards it to any
        // registered listener.
        updatePlayTime(true, position);
        if(onPlayerProgressChangeListener != null){
            onPlayerProgressChangeListener.onProgressChange(playerView,position);
        }
        // Re-sets the pause icon on each playhead update while the fragment reports playing.
        if(mBtnPlay != null && mFragment.isPlaying()){
            mBtnPlay.setImageResource(R.drawable.player_btn_pause);
        }
    }

    @Override
    public void onTouchClick() {

    }

    @Override
    public void onGetPlayInfoSuccess() {

    }

    /**
     * 设置播放器播放进度监听器
     */
    public void setOnPlayerProgressChangeListener(VideoPlayerDefaultControlView.OnPlayerProgressChangeListener listener){
        // A null listener is ignored, keeping any previously set one.
        if(listener != null){
            onPlayerProgressChangeListener = listener;
        }
    }

    /**
     * 非讲义类型时初始化资源下拉、切换按钮状态、清晰度下拉以及讲义下拉
     */
    public void initControlUI() {
        // Handout content builds no drop-downs, so mCbCourseWare, mCbVideoLevel and mCbHandOut
        // stay null.
        if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
            // Must come before updateSwitchButton, which sets the play index on this combo box's
            // adapter.
            initPlaCourseWareComboBox(); //初始化教学资源（包括视频，课件，音频）下拉
            updateSwitchButton(INIT_SWICH_BTN);//根据当前播放的资源进行设置课程上一个和下一个按钮的状态
            initVideoLevel(); //进行同一个资源的不同播放项初始化
            initHandOutComboBox();
        }
    }

}
