/*
 * Provides an abstract support Fragment for study players. It inflates study_viewbase_fg into five
 * FrameLayout slots for the core, status, control, help and touch views, and subclasses fill these
 * slots through the setXxxView methods. setData stores the study parameters, meaning the ids, the
 * courseware list data, flags and markers. Subclasses supply playback through startStudy,
 * pauseStudy, stopStudy, seek, the position and length getters, initStudyPlay and onKeyDown.
 * Events go out to the courseware change, progress update and handout listeners. A message posted
 * to PlayMesageHandler shows a dialog whose close calls onPlayUrlEmptyEvent. The slot setters only
 * show a view once onCreateView has run.
 */
package com.hb.studycontrol.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.videoplayer.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class StudyViewBaseFragment extends Fragment {

  /**
   * This holds the inflated root, which is kept after the first onCreateView, so the same view
   * tree and slot references are reused whenever the view is created again.
   */
  private View view;

  /** 核心视图区块（播放视图）*/
  protected FrameLayout mLayoutCore;
  /** 状态视图区块（无网络，准备中，动态加载图片，相关的视图）*/
  protected FrameLayout mLayoutStatus;
  /** 控制视图区块（播放控制相关视图）*/
  protected FrameLayout mLayoutControl;
  /** 辅助信息视图区块（弹幕视图和其他的视图）*/
  protected FrameLayout mLayoutHelp;
  /** 触控，手势视图区块（增加手势支持的相关全屏视图）*/
  protected FrameLayout mLayoutTouch;


  /** 加载Logo图片*/
  protected ImageView mImgLogo;
  
  // 主要的UI消息
  public static final int URL_EMPTY_ERROR = 0x01;

  /** 核心视图（播放视图）*/
  protected View mViewCore;
  /** 状态视图（无网络，准备中，动态加载图片，相关的视图）*/
  protected View mViewStatus;
  /** 控制视图（播放控制相关视图）*/
  protected View mViewControl;
  /** 辅助信息视图（弹幕视图和其他的视图）*/
  protected View mViewHelp;
  /** 触控视图（增加手势支持的相关全屏视图）*/
  protected View mViewTouch;

  /** 初始化的参数,用户标识id */
  protected String mParamUserId;
  /** 初始化的参数,章节列表 */
  protected List<ChapterModel> mParamChapterList;

  /** 初始化的参数 班级id */
  protected String mParamClassId;
  /** 初始化的参数 课程id */
  protected String mParamCourseId;
  /** 初始化的参数 课件id */
  protected String mParamCourseWareId;
  /** 初始化课件列表信息 */
  protected GetCourseResourceInfoResultData mParamCoursewareListResultData;
  /** 初始化的参数 是否实验状态 */
  protected boolean mParamIsTest;
  /** 初始化的参数 是否可分享 */
  protected boolean mParamShareable;
  /** 初始化的参数 默认logo 图片Id */
  protected int mParamDefaultLogoResId;
  /** 初始化的参数 默认logo图片Url */
  protected String mParamDefaultLogoUrl;

  /** 平台课程ID */
  protected String mPlatformCourseId;
  
  /** 是否可以全屏显示 */
  protected boolean mScreenChangeEnable;
  
  /** 视图是第一次播放（开始播放） */
  protected boolean mIsFirstPlay=false;
  
  // 播放消息处理Handler
  protected PlayMesageHandler mPlayMesageHandler = new PlayMesageHandler();

  // 消息对话框 view
  protected MessageDialog messageDialog;

  // 课件信息的变化发生监听
  protected OnCourseWareChangeListener mCourseWareChangeListener;
  // 课件进度更新的通知
  protected OnCourseWareProgressUpdateListener mCourseWareProgressUpdateListener;
  // 当前视图所绑定的主Factory
  private StudyViewFactoryFragment mBindFactoryFg;

  /** 当前课件的学习进度 */
  protected double mCurrentCourseWareProgress;
  /** 课件标注 */
  protected List<MarkerModel> mMarker;
  
  /**
   * 播放消息处理Handler, 弹出消息对话框, 关闭时回调 onPlayUrlEmptyEvent
   */

  public class PlayMesageHandler extends Handler {
    /**
     * msg.what is never checked, so any message sent to this handler, not only URL_EMPTY_ERROR,
     * shows the dialog.
     */
    @Override
    public void handleMessage(Message msg) {
      if (messageDialog == null) {
        // The dialog is built from the host activity on the first message only and is reused for
        // every later message.
        messageDialog = new MessageDialog(getActivity());
      }
      messageDialog.show();
      // The close listener is set again on each message, replacing the old one, so closing the
      // dialog always ends in the subclass's onPlayUrlEmptyEvent.
      messageDialog.setOnDialogCloseListener(new MessageDialog.OnDialogCloseListener() {
        @Override
        public void onClose() {
          onPlayUrlEmptyEvent();
        }
      });
    }
  }

  /**
   * The base class never sets this flag itself, and it changes only through setPlayerChange.
   */
  protected boolean isPlayerChange = false;
  
  /**
   * 视图布局初始化 使用findView(view, id)来实例化绑定视图
   * 
   * @param v
   */
  protected void findControl(View v) {
    // The five slot fields stay null until this runs from onCreateView, and the setXxxView methods
    // attach nothing while they are null.
    mLayoutCore = findView(v, R.id.layout_core);
    mLayoutHelp = findView(v, R.id.layout_help);
    mLayoutStatus = findView(v, R.id.layout_status);
    mLayoutTouch = findView(v, R.id.layout_touch);
    mLayoutControl = findView(v, R.id.layout_control);
  }
  
  /**
   * 绑定视图ID
   */
  public <T extends View> T findView(View parentView, int id) {
    // The cast is unchecked, so T is taken from the assignment target. A wrong target type fails
    // with ClassCastException at the assignment, and an id not found gives null.
    return (T) parentView.findViewById(id);
  }
  
  /**
   * 获取：mViewControl
   */
  public View getControlView() {
    return mViewControl;
  }
  
  /**
   * 获取当前的课件CourseWareModel
   * @return
   */
  public CourseWareModel getCurCourseWareModel() {
    // The result is null when either the courseware list data or the current courseware id is
    // missing, and otherwise the lookup by id is left to the list data.
    if(mParamCoursewareListResultData==null||mParamCourseWareId==null){
      return null;
    }
    return mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
  }
  
  /**
   * 获取Logo 图片
   * @return
   */
  public ImageView getImgLogo() {
    return mImgLogo;
  }

  /**
   * 获取当前视图中课件已学习进度
   * @return
   */
  public double getCurrentCourseWareProgress() {
    return mCurrentCourseWareProgress;
  }

  /**
   * 获取：mViewHelp
   */
  public View getHelpView() {
    return mViewHelp;
  }

  /**
   * 获取：课件标注
   */
  public List<MarkerModel> getMarker() {
    // An empty list is created and stored, so every later call returns the same list and items
    // added to it are kept. This also covers setData calls made without markers, which set mMarker
    // to null.
    if (mMarker == null) {
      mMarker = new ArrayList<MarkerModel>();
    }
    return mMarker;
  }

  /**
   * 获取：mParamChapterList
   */
  public List<ChapterModel> getParamChapterList() {
    // The empty list is created lazily and stored, so callers never get null and items they add
    // are kept in the field.
    if (mParamChapterList == null) {
      mParamChapterList = new ArrayList<ChapterModel>();
    }
    return mParamChapterList;
  }

  /**
   * 获取：mParamClassId
   */
  public String getParamClassId() {
    return mParamClassId;
  }

  /**
   * 获取：mParamCourseId
   */
  public String getParamCourseId() {
    return mParamCourseId;
  }

  /**
   * 获取：mParamCourseWareId
   */
  public String getParamCourseWareId() {
    return mParamCourseWareId;
  }

  /**
   * 获取：mParamCoursewareListResultData
   */
  public GetCourseResourceInfoResultData getParamCoursewareListResultData() {
    // An empty result object is created and stored. After this call getCurCourseWareModel no
    // longer returns null for missing list data, because the field is now set, and it falls
    // through to the lookup instead.
    if (mParamCoursewareListResultData == null) {
      mParamCoursewareListResultData = new GetCourseResourceInfoResultData();
    }
    return mParamCoursewareListResultData;
  }

  /**
   * 获取：mParamUserId
   */
  public String getParamUserId() {
    return mParamUserId;
  }

  /**
   * 获取：mPlayMesageHandler
   */
  public PlayMesageHandler getPlayMesageHandler() {
    return mPlayMesageHandler;
  }

  /**
   * 获取：mViewStatus
   */
  public View getStatusView() {
    return mViewStatus;
  }

  /**
   * 获取：mBindFactoryFg
   */
  public StudyViewFactoryFragment getStudyViewFactoryFragment() {
    return mBindFactoryFg;
  }

  /**
   * 获取：mViewTouch
   */
  public View getTouchView() {
    return mViewTouch;
  }
  /**
   * 获取： mViewCore
   */
  public View getViewCore() {
    return mViewCore;
  }

  /**
   * 获取：mPlatformCourseId
   */
  public String getmPlatformCourseId() {
    return mPlatformCourseId;
  }
  /**
   * 是否允许分享操作,true:show ,false:hide
   * 
   * @return
   */
  public boolean isParamShareable() {
    return mParamShareable;
  }

  public boolean isPlayerChange() {
    return isPlayerChange;
  }
  
  /**
   * 是否处于播放中
   * 
   * @return true 播放中, false 未播放
   */
  public abstract boolean isPlaying();

  /**
   * 是否地处于竖屏(播放器)
   * 
   * @return true 是竖屏模式 ,false
   */
  public boolean isPortraint() {
    // Only ORIENTATION_PORTRAIT gives true. Landscape and any other value, such as undefined, give
    // false, and the constants are static even though they are reached through the instance.
    Configuration mConfiguration = this.getResources().getConfiguration();
    int ori = mConfiguration.orientation;
    if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
      return false;
    } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
      return true;
    }
    return false;
  }

  /**
   * 是否允许场景转换
   * @return
   */
  public boolean isScreenChangeEnable() {
    return mScreenChangeEnable;
  }
  
  /**
   * 是否为实验状态
   */
  public boolean isTest() {
    return mParamIsTest;
  }

  /**
   * 通知课件进度更新的方法
   */
  public void onCourseWareProgressUpdateSeparator(){
    // Without a registered listener nothing happens, and the fragment passes itself so the
    // listener can read values such as getCurrentCourseWareProgress.
    if(mCourseWareProgressUpdateListener!=null){
      mCourseWareProgressUpdateListener.onCourseWareProgressUpdate(this);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The first call inflates the layout and binds the slots. Later calls reuse the cached root
    // but first detach it from its old parent, because Android refuses to add a view that already
    // has a parent.
    if (view == null) {
      // With a null root the layout params of the layout's top element are ignored, and the
      // container supplies its own when the fragment view is attached.
      view = inflater.inflate(R.layout.study_viewbase_fg, null);
      findControl(view);
    } else {
      ViewGroup p = (ViewGroup) view.getParent();
      if (p != null) {
        p.removeView(view);
      }
    }
    return view;
  }

  /**
   * This field is set only through setOnHandOutSelectedListener and is read by onHandOutSelected
   * and onHandOutViewShow.
   */
  protected OnHandOutSelectedListener mHandOutSelectedListener;

  /**
   * 视图切换时回调
   * @param isSelected
   */
  public void onSelectedFragment(boolean isSelected){}

  /**
   * 讲义选中方法，通知讲义选中监听
   * @param handOutModel
   */
  public void onHandOutSelected(HandOutModel handOutModel) {
    // Without a listener the selection is silently dropped.
    if (mHandOutSelectedListener != null)
      mHandOutSelectedListener.onHandOutSelected(handOutModel);
  }

  /**
   * The show or hide flag is passed unchanged to onHandOutShow, and nothing happens when no
   * handout listener is registered.
   */
  public void onHandOutViewShow(boolean bShow){
    if(mHandOutSelectedListener != null)
      mHandOutSelectedListener.onHandOutShow(bShow);
  }
  /**
   * 处理手动按键消息
   * 
   * @param keyCode
   * @param event
   * @return
   */
  public abstract boolean onKeyDown(int keyCode, KeyEvent event);

  /**
   * {@link #URL_EMPTY_ERROR}
   * 播放地址为null 的UI 消息,需要在handler 中 提示用户重新播放
   */
  public abstract void onPlayUrlEmptyEvent();
  
  /**
   * 暂停学习<br>
   * 
   */
  public abstract void pauseStudy();

  /**
   * seek
   * 
   * @param position
   */
  public abstract boolean seek(int position);

  /**
   * 设置：背景颜色
   */
  public void setBackgroundColor(int color) {
    // This uses the inflated root, so it must be called after onCreateView, since before that view
    // is null and this throws NullPointerException.
    view.setBackgroundColor(color);
  }
    
  /**
   * 设置：mViewControl </br>
   * 并执行UI 替换
   */
  public void setControlView(View mViewControl) {
    // The view is always stored. It reaches the screen only if the control slot exists, and
    // nothing in this class adds a stored view later.
    this.mViewControl = mViewControl;
    // 替换区块中的视图
    if (mLayoutControl != null) {
      // Clearing first keeps exactly one child in the slot, because the old control view is
      // dropped before the new one is added.
      mLayoutControl.removeAllViews();
      // addView throws if the given view already has a parent, so a view must be detached before
      // it is handed to any slot setter.
      mLayoutControl.addView(this.mViewControl);
    }
  }
  /**
   * 设置： mViewCore <br>
   * 并执行UI 替换
   */
  protected void setCoreView(View mViewCore) {
    // This uses the same store-then-replace pattern as the other slot setters, but it is
    // protected, so only subclasses can swap the core player view.
    this.mViewCore = mViewCore;
    // 替换区块中的视图
    if (mLayoutCore != null) {
      mLayoutCore.removeAllViews();
      mLayoutCore.addView(this.mViewCore);
    }
  }

  /**
   * This is stored as a plain value with no range check and is what progress listeners read after
   * onCourseWareProgressUpdateSeparator.
   */
  public void setCurrentCourseWareProgress(double mCurrentCourseWareProgress) {
    this.mCurrentCourseWareProgress = mCurrentCourseWareProgress;
  }
  

  /**
   * 设置初始化数据（不带课件标注）
   */
  public void setData(String paramUserId, String paramClassId, String paramCourseId,
      String paramCourseWareId, GetCourseResourceInfoResultData paramCoursewareListResultData,
      boolean paramIsDebug, boolean mScreenChangeEnable,boolean mIsFirstPlay) {
    // A null marker is passed, so mMarker is cleared, and a later getMarker returns a new empty
    // list.
    setData(paramUserId, paramClassId, paramCourseId, paramCourseWareId,
        paramCoursewareListResultData, paramIsDebug,mScreenChangeEnable,mIsFirstPlay,null);
  }
  

  /**
   * 设置初始化数据
   * 
   * @param paramUserId
   * @param paramClassId
   * @param paramCourseId
   * @param paramCourseWareId
   * @param paramCoursewareListResultData
   * @param paramIsTest
   * @param mScreenChangeEnable
   * @param mIsFirstPlay
   * @param marker
   */
  public void setData(String paramUserId, String paramClassId, String paramCourseId,
      String paramCourseWareId, GetCourseResourceInfoResultData paramCoursewareListResultData,
      boolean paramIsTest, boolean mScreenChangeEnable, boolean mIsFirstPlay,List<MarkerModel> marker) {
    // The parameters are only stored and nothing starts. Playback begins through initStudyPlay and
    // startStudy, and the chapter list, shareable flag, platform course id and logo are left
    // untouched here.
    this.mParamUserId = paramUserId;
    this.mParamClassId = paramClassId;
    this.mParamCourseId = paramCourseId;
    this.mParamCourseWareId = paramCourseWareId;
    this.mParamCoursewareListResultData = paramCoursewareListResultData;
    this.mParamIsTest = paramIsTest;
    this.mScreenChangeEnable = mScreenChangeEnable;
    this.mIsFirstPlay = mIsFirstPlay;
    this.mMarker = marker;
  }

  /**
   * 设置：mViewHelp
   */
  public void setHelpView(View mViewHelp) {
    this.mViewHelp = mViewHelp;
    // 替换区块中的视图
    if (mLayoutHelp != null) {
      mLayoutHelp.removeAllViews();
      mLayoutHelp.addView(this.mViewHelp);
    }
  }
  
  /**
   * 设置Logo 图片对象
   */
  public void setImgLogo(ImageView imgLogo) {
    this.mImgLogo = imgLogo;
  }
  
  /**
   * Both logo values are only stored, and this class never reads them, so using them is up to
   * subclasses.
   */
  public void setLogo(int defaultLogoResId,String defaultLogoUrl){
    this.mParamDefaultLogoResId=defaultLogoResId;
    this.mParamDefaultLogoUrl=defaultLogoUrl;
  }
  
  /**
   * 设置 marker
   * 
   * @param marker
   */
  public void setMarker(List<MarkerModel> marker) {
    this.mMarker = marker;
  }
  /** 
   * 设置 OnCourseWareChangeListener
   *  Call StudyViewFactoryFragment.setOnCourseWareChangeListener() method instead <br> 
   */
  public void setOnCourseWareChangeListener(OnCourseWareChangeListener l) {
    // A null argument is ignored, so once a listener is set it cannot be cleared through this
    // setter.
    if(l!=null){
      mCourseWareChangeListener=l;
    }
  }
  /**
   * 设置 OnHandOutSelectedListener
   *  Call StudyViewFactoryFragment.setOnHandOutSelectedListener() method instead <br>
   */
  public void setOnHandOutSelectedListener(OnHandOutSelectedListener l) {
    // As with the other listener setters, null is ignored and the previous handout listener stays
    // in place.
    if (l != null) {
      mHandOutSelectedListener = l;
    }
  }

  /** 
   * 设置 OnCourseWareProgressUpdateListener
   *  Call StudyViewFactoryFragment.setOnCourseWareProgressUpdateListener() method instead <br> 
   */
  public void setOnCourseWareProgressUpdateListener(OnCourseWareProgressUpdateListener l) {
    if(l!=null){
      mCourseWareProgressUpdateListener=l;
    }
  }
  
  /**
   * 设置：mParamChapterList
   */
  public void setParamChapterList(List<ChapterModel> mParamChapterList) {
    this.mParamChapterList = mParamChapterList;
  }

  /**
   * 设置：mParamClassId
   */
  public void setParamClassId(String mParamClassId) {
    this.mParamClassId = mParamClassId;
  }

  /**
   * 设置：mParamCourseId
   */
  public void setParamCourseId(String mParamCourseId) {
    this.mParamCourseId = mParamCourseId;
  }

  /**
   * 设置：mParamCourseWareId
   */
  public void setParamCourseWareId(String mParamCourseWareId) {
    this.mParamCourseWareId = mParamCourseWareId;
  }

  /**
   * 已弃用，不做任何处理
   */
  @Deprecated
  public void setParamCoursewareListResultData(
    GetCourseResourceInfoResultData mParamCoursewareListResultData) {
  }

  /**
   * 设置：mParamShareable
   */
  public void setParamShareable(boolean mParamShareable) {
    this.mParamShareable = mParamShareable;
  }

  /**
   * 设置：mParamUserId
   */
  public void setParamUserId(String mParamUserId) {
    this.mParamUserId = mParamUserId;
  }

  /**
   * 设置：mPlayMesageHandler
   */
  public void setPlayMesageHandler(PlayMesageHandler mPlayMesageHandler) {
    this.mPlayMesageHandler = mPlayMesageHandler;
  }

  public void setPlayerChange(boolean isPlayerChange) {
    this.isPlayerChange = isPlayerChange;
  }
  
  /**
   * 设置：是否允许进行全屏显示
   */
  public void setScreenChangeEnable(boolean mScreenChangeEnable) {
    this.mScreenChangeEnable = mScreenChangeEnable;
  }
  
  /**
   * 设置：mViewStatus </br>
   * 并执行UI 替换
   */
  public void setStatusView(View mViewStatus) {
    this.mViewStatus = mViewStatus;
    // 替换区块中的视图
    if (mLayoutStatus != null) {
      mLayoutStatus.removeAllViews();
      mLayoutStatus.addView(this.mViewStatus);
    }
  }
  /**
   * 设置：mBindFactoryFg
   */
  public void setStudyViewFactoryFragment(StudyViewFactoryFragment mBindFactoryFg) {
    // This is the factory fragment bound to this view, and it is only stored and returned by
    // getStudyViewFactoryFragment.
    this.mBindFactoryFg = mBindFactoryFg;
  }

  /**
   * 设置：mViewTouch </br>
   * 并执行UI 替换
   */
  public void setTouchView(View mViewTouch) {
    // The touch view replaces any earlier child of the touch slot, and it is only stored if called
    // before onCreateView has bound the slot.
    this.mViewTouch = mViewTouch;
    // 替换区块中的视图
    if (mLayoutTouch != null) {
      mLayoutTouch.removeAllViews();
      mLayoutTouch.addView(this.mViewTouch);
    }
  }

  /**
   * 设置：mPlatformCourseId
   */
  public void setmPlatformCourseId(String mPlatformCourseId) {
    this.mPlatformCourseId = mPlatformCourseId;
  }

  /**
   * 开始学习 <br>
   * 开始其他辅助操作
   * 
   */
  public abstract void startStudy();

  /**
   * 停止学习
   * 
   */
  public abstract void stopStudy();

  /**
   * 获取当前进度
   * 
   * @return
   */
  public abstract int getCurPosition();
  
  /**
   * 获取当前课件总时长
   * @return
   */
  public abstract int getLength();
  
  /**
   * 视图学习初始化操作,子类初始化视图操作
   * 
   * @param paramUserId 用户ID
   * @param paramClassId 班级ID
   * @param PlatformType 平台类型
   * @param StudyInitData 视图初始化数据
   */
  public abstract void initStudyPlay(String paramClassId, String paramUserId, int PlatformType,
      String StudyInitData);

  /**
   * 视图学习初始化操作,带课件标注
   * 
   * @param paramUserId 用户ID
   * @param paramClassId 班级ID
   * @param PlatformType 平台类型
   * @param StudyInitData 视图初始化数据
   * @param noticeList 课件标注
   */
  public abstract void initStudyPlay(String paramClassId, String paramUserId,int PlatformType,
      String StudyInitData, List<MarkerModel> noticeList);
  
  
  /**
   * 同步的课件变化监听接口
   */
  public interface OnCourseWareChangeListener {
    /**
     * 课件信息变化事件(初始状态的同步广播)
     * 
     * @param src
     * @param studyView
     */
    public void onCourseWareChange(CourseWareModel src, StudyViewBaseFragment studyView);

    /**
     * 当前学习视图被改变
     * 
     * @param src
     * @param studyView
     */
    public void onStudyPlayerChange(CourseWareModel src, StudyViewBaseFragment studyView);
  }

  /**
   * 课件进度更新通知
   *
   */
  public interface OnCourseWareProgressUpdateListener{
    /**
     * The fragment passes itself, so the receiver reads the new progress through
     * getCurrentCourseWareProgress.
     */
    void onCourseWareProgressUpdate(StudyViewBaseFragment studyView);
  }

  /**
   * 选中讲义回调接口
   */
  public interface OnHandOutSelectedListener {
    public void onHandOutSelected(HandOutModel handOutModel);
    /**
     * This receives the flag given to onHandOutViewShow, true to show and false to hide.
     */
    public void onHandOutShow(boolean bFlag);
  }
}
