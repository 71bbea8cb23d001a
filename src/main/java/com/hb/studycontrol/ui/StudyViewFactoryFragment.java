/*
 * Hosts one study player inside its own layout: a video player, an interactive multi-view, a PDF
 * viewer or an error view. The choice depends on the courseware type, and an anti-fake fragment
 * sits in a second container. setData or playSingleVideo builds the player, wires listeners that
 * pass courseware changes to the anti-fake fragment and an outer OnStudyPlayerChangeListener, and
 * commits it through the child fragment manager. Playback calls are delegated to the current
 * player and return defaults when there is none. The view's height follows orientation, and
 * onCreateView must run before setData, playSingleVideo or setPlayerBgVisible.
 */
package com.hb.studycontrol.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.MultimediaModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.antifakeview.AntiFakeFragment;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class StudyViewFactoryFragment extends Fragment{
	
	/**
	 * The current player that every delegating method uses; it is replaced on each setData or
	 * playSingleVideo, while the typed fields below keep the last instance of each kind.
	 */
	private StudyViewBaseFragment mStudyViewBaseFragment;
	private VideoPlayerFragment mVideoPlayerFragment;
	private MultiViewFragment mMultiViewFragment;
	private PdfViewerFragment mPdfViewerFragment;
	private StudyViewBaseFragment mErrorViewFragment;
	
	/**
	 * Created and committed only on the first setData or playSingleVideo, then reused for every
	 * later player.
	 */
	private AntiFakeFragment mAntiFakeFragment;
	
	/**
	 * Assigned only when the anti-fake fragment is first created; later transactions reuse this
	 * manager.
	 */
	private FragmentManager fm ; 
	
	/**
	 * Width-to-height ratio of the portrait player area, about 1.714; a 1080 px wide screen gives
	 * 1080 / 1.714 = 630 px of height.
	 */
	public static final float Logo_Scale = (float) (960/560.0);
	
	private ImageView mImgLogo;
	/**
	 * Remembered from setData and passed to the player by both setup paths.
	 */
	private boolean mIsFirstPlay=false;
	/**
	 * Cached across onCreateView calls so the inflated layout and its logo are built once.
	 */
	private View view;
	
	/*
	 * 是否是试听
	 */
	private boolean mIsTest;
	
	
	/**
	 * 是否显示播放器背景
	 */
	private boolean mIsDisplayPlayerBg = false;
	
	private OnStudyPlayerChangeListener mStudyPlayerChangeListener;
	
	protected String mPlatformCourseId;	 
	
	public StudyViewFactoryFragment() {
		
	}
	
	/**
	 * Must run before setPlayerBgVisible, which dereferences the mImgLogo set here.
	 */
	private void init(View v){
		mImgLogo = (ImageView) v.findViewById(R.id.img_logo);
		setPlayerBgVisible(mIsDisplayPlayerBg);
	}
	
	/**
	 * Delivered through EventBus by tag after register in onCreateView; it reapplies the
	 * orientation-based height.
	 */
	@Subcriber(tag=".Event_OrientationChanged")
	private void onOrientationChanged(EventOrientationChanged event){
		changeScreen();
	}
	
	@Subcriber(tag=".Event_PdfReader_SizeChanged")
	private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event){
		//设置大小窗口
		if(event != null){
			// A nonzero size flag makes the view fill its parent; zero gives the portrait height
			// of width / Logo_Scale.
			if(event.getSizeFlag() != 0){
				int[] screenPxs = ScreenPixelsUtil.getScreenPixels(getActivity());
				int width = screenPxs[0];
				int height = screenPxs[1];	
				View view = getView();
				// -1 is ViewGroup.LayoutParams.MATCH_PARENT.
				view.getLayoutParams().height = -1;
				// Setting the same params object again makes the view request a new layout with
				// the changed height.
				view.setLayoutParams( view.getLayoutParams());
			}else{
				int[] screenPxs = ScreenPixelsUtil.getScreenPixels(getActivity());
				int width = screenPxs[0];
				int height = (int) (screenPxs[0]/Logo_Scale);				
				
				View view = getView();
				view.getLayoutParams().height = height;
				view.setLayoutParams( view.getLayoutParams());
			}
			
			// Re-selects the player so it can adapt to the new size.
			if(mStudyViewBaseFragment != null){
				mStudyViewBaseFragment.onSelectedFragment(true);
			}
		}
	}
		
	/**
	 * Uses the requested orientation, not the actual one. Portrait and reverse portrait get width
	 * / Logo_Scale; any other value, including unspecified, fills the parent.
	 */
	protected void changeScreen() {	
		int mOrientation=getActivity().getRequestedOrientation();
		if(mOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT||mOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
				int[] screenPxs = ScreenPixelsUtil.getScreenPixels(getActivity());
				int width = screenPxs[0];
				int height = (int) (screenPxs[0]/Logo_Scale);				
				
				View view = getView();
				view.getLayoutParams().height = height;
				view.setLayoutParams( view.getLayoutParams());
		}else{
				int[] screenPxs = ScreenPixelsUtil.getScreenPixels(getActivity());
				int width = screenPxs[0];
				int height = screenPxs[1];	
				View view = getView();
				view.getLayoutParams().height = -1;
				view.setLayoutParams( view.getLayoutParams());
		}
	}
	
	/**
	 * 获取视频的当前播放位置
	 */
	public int getCurPosition(){
		// With no player yet, the position is 0.
		if(mStudyViewBaseFragment==null){
			return 0;
		}else{
			return mStudyViewBaseFragment.getCurPosition();
		}
	}	
	
	/**
	 * 当前播放资源的长度
	 * @return
	 */
	public int getLength(){
		// With no player yet, the length is 0.
		if(mStudyViewBaseFragment==null){
			return 0;
		}else{
			return mStudyViewBaseFragment.getLength();
		}
		
	}
	
	
	/**
	 * 是否正在播放
	 */
	public boolean isPlaying(){
		// With no player, nothing counts as playing.
		if(mStudyViewBaseFragment==null){
			return false;
		}else{
			return mStudyViewBaseFragment.isPlaying();
		}
	}
	
	public boolean isTest(){
		return this.mIsTest;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Log.d("home", "StudyViewFactoryFragment");
        // Reuses the cached view; a view can have only one parent, so it is first detached from
        // the container it had before.
        if(view==null){
        	view=inflater.inflate(R.layout.study_viewfactory_fg, null);
        	init(view);
        }else {
        	ViewGroup fl= (ViewGroup) view.getParent();
        	if (fl!=null) {
				fl.removeView(view);
			}
        }
		// Registers on every onCreateView; unregistering happens only in onDestroy.
		EventBus.getDefault().register(this);
		return view;
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
    /**
     * Forwards the key to the player; false without one lets the caller handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
		if(mStudyViewBaseFragment!=null){
			return mStudyViewBaseFragment.onKeyDown(keyCode, event);
		}else{
			return false;
		}    	
    }
	
	/**
	 * 该Fragment是否当前的Fragment
	 * @param isSelected 如果是true 则执行一些当前Fragment中才需要执行的代码
	 */
	public void onSelectedFragment(boolean isSelected){
		// Runs only when selected and the view exists, since changeScreen needs getView().
		if(isSelected && getView()!=null){
			changeScreen();
			
			if(mStudyViewBaseFragment != null){
				mStudyViewBaseFragment.onSelectedFragment(true);
			}
		}
	}
	
	/**
	 * 暂停播放
	 */
	public void pauseStudy(){
		if(mStudyViewBaseFragment != null){
			mStudyViewBaseFragment.pauseStudy();
		}		
	}
	
	/**
	 * 播放单个视频，需在页面加载完成后调用
	 */
	
	public void playSingleVideo(final String videoUrl,final String title) throws Exception{
		
	
		
		// Rejects a null or empty URL first, then any call made before the activity and view are
		// ready.
		if(videoUrl==null||"".equals(videoUrl)) {
			throw new Exception("videoUrl 不能为空");	
		}
		if(this.getActivity()==null||this.getView()==null){
			throw new Exception("页面加载完成后，再调用");
		}
			
		// A single video is always played in trial mode.
		setIsTest(true);
		
		// A new video player always replaces the current one, so the following null check always
		// passes.
		mVideoPlayerFragment = new VideoPlayerFragment();
		mStudyViewBaseFragment = mVideoPlayerFragment;
		
		if(mStudyViewBaseFragment!=null){				
			
			setPlayerBgVisible(mIsDisplayPlayerBg);
			
			// If the anti-fake fragment already exists, fm keeps its earlier value from that first
			// setup.
			if(mAntiFakeFragment==null)
			{
				mAntiFakeFragment = new AntiFakeFragment();	
				
				fm = this.getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace( R.id.fl_antifake_content,mAntiFakeFragment );
				
				transaction.commit();				
			}
			
			// onStudyPlayerChange passes on the player's result data; onCourseWareChange also
			// feeds the reporting player's ids to the anti-fake fragment.
			mStudyViewBaseFragment.setOnCourseWareChangeListener(new StudyViewBaseFragment.OnCourseWareChangeListener() {				
				@Override
				public void onStudyPlayerChange(CourseWareModel courseWareModel,
						StudyViewBaseFragment studyViewBaseFragment) {					
					if(mStudyPlayerChangeListener!=null){
						mStudyPlayerChangeListener.onStudyPlayerChange(courseWareModel, studyViewBaseFragment.getParamCoursewareListResultData());
					}
				}
				
				@Override
				public void onCourseWareChange(CourseWareModel courseWareModel,
						StudyViewBaseFragment studyViewBaseFragment) {					
					if(studyViewBaseFragment!=null){
						Log.d("mCourseWareChangeListener", " onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) ");
						// The anti-fake fragment gets the user, class, course and courseware ids
						// of the player that reported the change.
						mAntiFakeFragment.setData(studyViewBaseFragment.getParamUserId(),studyViewBaseFragment.getParamClassId(),studyViewBaseFragment.getParamCourseId(), studyViewBaseFragment.getParamCourseWareId());

						mAntiFakeFragment.setFragment(studyViewBaseFragment);
					}				
					if(mStudyPlayerChangeListener!=null){
						mStudyPlayerChangeListener.onCourseWareChange(courseWareModel);
					}					
				}
			});		
			
						
			// Builds a one-item playlist in trial mode with an empty course id. It holds one type
			// 2 (video) courseware with an empty id and the given title, with one multimedia entry
			// holding one resource with the URL.
			GetCourseResourceInfoResultData getCourseResourceInfoResultData = new GetCourseResourceInfoResultData(); 
			getCourseResourceInfoResultData.setCourseId("");
			getCourseResourceInfoResultData.setTest(true);
			List<CourseWareModel> courseWareModels = new ArrayList<CourseWareModel>();
			CourseWareModel courseWareModel = new CourseWareModel();
			courseWareModel.setType(2);
			courseWareModel.setCoursewareId("");
			courseWareModel.setCoursewareName(title);
			ResourceModel resourceModel = new ResourceModel();
			resourceModel.setResUrl(videoUrl);
			List<MultimediaModel> multimediaModels = new ArrayList<MultimediaModel>();
			MultimediaModel multimediaModel = new MultimediaModel();
	
			multimediaModel.getResList().add(resourceModel);
			
			multimediaModels.add(multimediaModel);
			courseWareModel.setMultimediaList(multimediaModels);
			courseWareModels.add(courseWareModel);
			getCourseResourceInfoResultData.setCoursewarePlayList(courseWareModels);
			
			
			
			// Here the player is attached before its data is set; setData below does the reverse.
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace( R.id.layout_fgcontent,mStudyViewBaseFragment );
			transaction.commit();
			
			StudyTimeService.getInstance().setIsTest(isTest());
			// Sharing is always off for a single video.
			mStudyViewBaseFragment.setParamShareable(false);
			// Empty ids and trial mode go in; this is the setData overload without a marker list.
			mStudyViewBaseFragment.setData(	"", 
											"", 
											"",
											"" , 
											getCourseResourceInfoResultData, 
											true, 
											false, 
											mIsFirstPlay);			
			
		}  
		
	}
	
	/**
	 * 跳转到指定位置
	 * @param position 需要播放的进度位置
	 */
	public void seek(int position){
		if(mStudyViewBaseFragment != null){
			mStudyViewBaseFragment.seek(position);
		}
	}
	
	public void setData( String userId, 
								 String classId, 
								 String courseId,
								 String courseWareId , 
								 GetCourseResourceInfoResultData getCourseResourceInfoResultData, 
								 List<ChapterModel> chapterList,
								 boolean isTest, 
								 boolean isChangeScreen, 
								 boolean isFirstPlay, 
								 boolean shareAble) throws Exception{
			// Same as the full overload with a null marker list.
			setData( userId, 
					 classId, 
					 courseId,
					 courseWareId , 
					 getCourseResourceInfoResultData, 
					 chapterList,
					 isTest, 
					 isChangeScreen, 
					 isFirstPlay, 
					 shareAble,
					 null);

	}
	

	/**
	 * 设置播放数据
	 * @param getCourseResourceInfoResultData 课程和课件的相关信息
	 * @param userId 学生的id
	 * @param isChangeScreen true: 设置数据后调整播放区域大小
	 * 
	 */
	public void setData(	
			String userId, 
			String classId, 
			String courseId,
			String courseWareId , 
			GetCourseResourceInfoResultData getCourseResourceInfoResultData, 
			List<ChapterModel> chapterList,
			boolean isTest, 
			boolean isChangeScreen, 
			boolean isFirstPlay, 
			boolean shareAble, 
			List<MarkerModel> markerList) throws Exception{

		// A null result object is rejected before any state changes.
		if(getCourseResourceInfoResultData==null){
			throw new Exception("data 不能为空");
		}
		// Kept so that a replace transaction is only committed when a new player was created.
		StudyViewBaseFragment lastStudyViewBaseFragment = mStudyViewBaseFragment;		
		// Marks the session as logged in on the engine singleton.
		StudyControlEngine.getInstance().setLogined(true);
		// A null class id is passed on as an empty string.
		if(classId==null){
			classId="";
		}
		mIsFirstPlay = isFirstPlay;
		
		setIsTest(isTest);
		
		

		// The courseware found under courseWareId decides which player is built.
		CourseWareModel courseWareModel = getCourseResourceInfoResultData.getCourseWareModelById(courseWareId);
		
		// Type 2 gives a video player, 3 the multi-view and 1 a PDF viewer or error view. Any
		// other type shows a toast and leaves the previous player, possibly null, in place.
		switch (courseWareModel.getType()) {
		case 2://视频
			mVideoPlayerFragment = new VideoPlayerFragment();
			mStudyViewBaseFragment = mVideoPlayerFragment;
			break;
		case 3://互动
			mMultiViewFragment = new MultiViewFragment();
			mStudyViewBaseFragment = mMultiViewFragment;
			break;
		case 1://pdf
			// Only the first resource's URL decides how a type 1 courseware is shown; a null or
			// empty URL gives the error view.
			String resUrl = courseWareModel.getResList().get(0).getResUrl();
			if(resUrl == null || resUrl.equals("")){
				mErrorViewFragment = new ErrorViewFragment();
				mStudyViewBaseFragment = mErrorViewFragment;
			}else{
				// Text after the last dot, e.g. "x/notes.pdf" gives "pdf". A URL without a dot
				// yields the whole string, and the test is case-sensitive, so "PDF" leads to the
				// error view.
				String extension = resUrl.substring(resUrl.lastIndexOf(".")+1);
				if(extension.equals("pdf")){
					mPdfViewerFragment = new PdfViewerFragment();				
					mStudyViewBaseFragment = mPdfViewerFragment;
				}else{//目前只支持转换成pdf格式的文件
					mErrorViewFragment = new ErrorViewFragment();
					mStudyViewBaseFragment = mErrorViewFragment;
				}
			}
			
			break;
		default:
			Toast.makeText(getActivity(), R.string.play_url_empty_message, Toast.LENGTH_LONG).show();
			break;
		}
		
			
		// False only for an unknown type when no player existed before.
		if(mStudyViewBaseFragment!=null){				
			
			setPlayerBgVisible(mIsDisplayPlayerBg);
			
			if(mAntiFakeFragment==null)
			{
				mAntiFakeFragment = new AntiFakeFragment();	
				
				fm = this.getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace( R.id.fl_antifake_content,mAntiFakeFragment );
				
				transaction.commit();				
			}
			
			mStudyViewBaseFragment.setOnCourseWareChangeListener(new StudyViewBaseFragment.OnCourseWareChangeListener() {				
				@Override
				public void onStudyPlayerChange(CourseWareModel courseWareModel,
						StudyViewBaseFragment studyViewBaseFragment) {					
					if(mStudyPlayerChangeListener!=null){
						mStudyPlayerChangeListener.onStudyPlayerChange(courseWareModel, studyViewBaseFragment.getParamCoursewareListResultData());
					}
				}
				
				@Override
				public void onCourseWareChange(CourseWareModel courseWareModel,
						StudyViewBaseFragment studyViewBaseFragment) {					
					if(studyViewBaseFragment!=null){
						Log.d("mCourseWareChangeListener", " onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) ");
						mAntiFakeFragment.setData(studyViewBaseFragment.getParamUserId(),studyViewBaseFragment.getParamClassId(),studyViewBaseFragment.getParamCourseId(), studyViewBaseFragment.getParamCourseWareId());

						mAntiFakeFragment.setFragment(studyViewBaseFragment);
					}				
					if(mStudyPlayerChangeListener!=null){
						mStudyPlayerChangeListener.onCourseWareChange(courseWareModel);
					}					
				}
			});		
			
			// Progress updates are passed on to the anti-fake fragment when it exists.
			mStudyViewBaseFragment.setOnCourseWareProgressUpdateListener(new StudyViewBaseFragment.OnCourseWareProgressUpdateListener() {
				
				@Override
				public void onCourseWareProgressUpdate(StudyViewBaseFragment fragment) {
					if(mAntiFakeFragment!=null){
						mAntiFakeFragment.onCourseWareProgressUpdate(fragment);
					}					
				}
			});
			
			// Handout events act only while the current player is a MultiViewFragment; exceptions
			// from setHandOutData are printed and swallowed.
			mStudyViewBaseFragment.setOnHandOutSelectedListener(new StudyViewBaseFragment.OnHandOutSelectedListener() {
				
				@Override
				public void onHandOutSelected(HandOutModel handOutModel) {
					if(mStudyViewBaseFragment instanceof MultiViewFragment){
						try {
							((MultiViewFragment)mStudyViewBaseFragment).setHandOutData(handOutModel);
							Log.d("onHandOutSelected", "onHandOutSelected:"+handOutModel.getPlayUrl());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onHandOutShow(boolean isShow) {
					if(mStudyViewBaseFragment instanceof MultiViewFragment){
						((MultiViewFragment)mStudyViewBaseFragment).onHandOutShow(isShow);
					}	
				}
			});
			
			// The shared study-time service gets the trial flag set above.
			StudyTimeService.getInstance().setIsTest(isTest());
			
			mStudyViewBaseFragment.setParamShareable(shareAble);
			// Data is handed over before the player is attached; the whole marker list is passed
			// on.
			mStudyViewBaseFragment.setData(	userId, 
											classId, 
											courseId,
											courseWareId , 
											getCourseResourceInfoResultData, 
											isTest, 
											isChangeScreen, 
											mIsFirstPlay,
											markerList);
			mStudyViewBaseFragment.setParamChapterList(chapterList);
			// Gives the player a reference back to this host.
			mStudyViewBaseFragment.setStudyViewFactoryFragment(this);
			
			FragmentTransaction transaction = fm.beginTransaction();
			// Every known type creates a new instance, so replace runs for them. For an unknown
			// type the old player is the same object and nothing is committed.
			if(lastStudyViewBaseFragment!=mStudyViewBaseFragment){
				transaction.replace( R.id.layout_fgcontent,mStudyViewBaseFragment );
				transaction.commit();	
			}
			
			
		}	
		
		// Resizes only when asked; otherwise the view keeps its current height.
		if(isChangeScreen){
			changeScreen();
		}
		
	}
	
	/**
	 * 设置是否显示播放器的背景
	 * @param isDisplay
	 */
	public void setDisplayPlayerBg(boolean isDisplay) {
		// Only stores the flag; it takes effect at the next init, setData or playSingleVideo.
		mIsDisplayPlayerBg = isDisplay;
	}

	public void setIsTest(boolean isTest){
		this.mIsTest = isTest;    	
	}
	
	
    /** 
     * 设置logo   (需要在mStudyViewBaseFragment初始化完成后调用)
     * @param resId logo的资源id
     * @param logoUrl logo的地址
     */
    public void setLogo(int resId, String logoUrl) {
    	// Without a player the logo is not set.
    	if(mStudyViewBaseFragment != null){    		
    		mStudyViewBaseFragment.setLogo(resId, logoUrl);
    	}
    }
	
	/**
	 * 设置 StudyPlayerChangeListener
	 * @param l
	 */
	public void setOnStudyPlayerChangeListener(OnStudyPlayerChangeListener l){
		// A null listener is ignored, so the previous one stays in place.
		if(l!=null){
			this.mStudyPlayerChangeListener = l;  
		}    	
	}
	
	/**
	 * 设置播放器背景是否显示
	 * @param isVisible 是否可视
	 */
	public void setPlayerBgVisible(boolean isVisible) {
		
		// Switches only between VISIBLE and INVISIBLE, so a GONE logo stays GONE. When shown, the
		// ImageView is also handed to the current player.
		if(isVisible){ //显示
			if(mImgLogo.getVisibility() == View.INVISIBLE){
				mImgLogo.setVisibility(View.VISIBLE);
			}
			if(mStudyViewBaseFragment != null){
				mStudyViewBaseFragment.setImgLogo(mImgLogo);
			}
		}else{ //隐藏
			if(mImgLogo.getVisibility() == View.VISIBLE){
				mImgLogo.setVisibility(View.INVISIBLE);
			}
		}	
	}
	
	/**
	 * 开始播放
	 */
	public void startStudy(){
		// Does nothing until a player has been set.
		if(mStudyViewBaseFragment != null){
			mStudyViewBaseFragment.startStudy();
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stopStudy(){
		// Does nothing until a player has been set.
		if(mStudyViewBaseFragment != null){
			mStudyViewBaseFragment.stopStudy();
		}		
	}
	

	
	/**
	 * Receives a player change with the player's course resource data, and courseware changes with
	 * only the new courseware.
	 */
	public interface OnStudyPlayerChangeListener{
		void onStudyPlayerChange(CourseWareModel courseWareModel, GetCourseResourceInfoResultData resultData);
		void onCourseWareChange(CourseWareModel courseWareModel);
	}
	
	
}
