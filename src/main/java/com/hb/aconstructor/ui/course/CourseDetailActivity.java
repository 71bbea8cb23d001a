/*
 * Shows one course's detail page: a cover, a player fragment and a two-tab pager for the catalog
 * and introduction. It also drives playback, the last-played banner and timed pop-up questions.
 * onCreate reads the launching intent's extras, builds the views and requests the course detail. A
 * successful detail reply triggers the resource-info and pop-question-config requests, and every
 * reply is routed through onNetworkResult. A chapter list arrives separately over the event bus,
 * and fillFirstChapter merges it with the resource info, whichever comes last. mParamCourseWareId
 * is the shared current courseware: the player listener, catalog, banner and play events keep it
 * current, the question logic reads it, and finish hands the course model back to the caller.
 */
package com.hb.aconstructor.ui.course;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.biz.service.StudyProgressService;
import com.hb.aconstructor.net.interfaces.CourseInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.CourseCenterModel;
import com.hb.aconstructor.net.model.course.GetCourseChapterListResultData;
import com.hb.aconstructor.net.model.course.GetCourseDetailResultData;
import com.hb.aconstructor.net.model.course.CourseWareQuestionListModel;
import com.hb.aconstructor.net.model.course.GetPopQuestionConfigResultData;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.CustomPromptDialog;
import com.hb.aconstructor.ui.widget.cornerprogressbar.RoundCornerProgressBar;
import com.hb.aconstructor.util.NetworkUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.net.model.homework.HomeWorkContentModel;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.antifakeview.AntiFakeDialog;
import com.hb.studycontrol.ui.antifakeview.MultipleSelectQuestionView;
import com.hb.studycontrol.ui.antifakeview.StudyBaseHomeWorkQuestion;
import com.hb.studycontrol.ui.antifakeview.StudyJudgmentQuestionView;
import com.hb.studycontrol.ui.antifakeview.StudySingleSelectQuestionView;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.List;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * Besides its own button clicks, the activity receives the prompt dialog's button choice for the
 * mobile-data warning and the permission screen's grant callback.
 */
public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener, CustomPromptDialog.OnPromptDialogClickListener, GrantPermissionActivity.OnGrantedListener {

	//传递的参数，课程id，课程名称
    public static final String PARAM_LESSONID = "courseId";
    /**
     * Intent and fragment-argument keys; the same keys are used to read the launching intent in
     * getBundle and to fill the tab fragments' arguments in initControl.
     */
    public static final String PARAM_COURSE_NAME = "courseName";
    //播放类型，-1是未开放
    public static final String PARAM_PLAY_MODEL = "playModel";
    public static final String FROM_FLAG = ".FROM_FLAG";
    
    /**
     * Course type read from the intent, default 1; type 0 marks the course as an added optional
     * course, and types 0, 1 and 2 choose the auto-prepare flag in onButtonClick.
     */
    public static final String PARAM_COURSETYPE = ".mParamCourseType";
    public static final String PARAM_TRAINING_CLASSID = "classId";
    public static final String PARAM_NOTICE_CONTENT = ".PARAM_NOTICE_CONTENT";
    /**
     * Result extra carrying isAddOptionalCourse back to the caller in finish.
     */
    public static final String RETURN_ISADD = ".RETURN_ISADD";
    /**
     * Storage permissions checked in checkPermission; any that are denied are handed to the grant
     * screen as one array.
     */
    private final static String[] PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    
    /**
     * Result extra carrying the course model back to the caller in finish.
     */
    public static final String RETURN_DATA = "return.data";
    //头标题
    private CustomTitleBar mViewTitleBar;
    //装两个按钮目录，简介
    private RadioGroup mRdgTab;
    //返回按钮
    private ImageView mBtnBack;
    //选项卡内容
    private ViewPager mVpFragmentContent;
    /**
     * Holds the catalog tab at index 0 and the introduction tab at index 1; setTabChanged relies
     * on that order.
     */
    private BaseFragmentPagerAdapter mTabAdapter;
    private CourseInfoCatalogFragment catalogFragment;
    private CourseInfoIntroduceFragment introduceFragment;
    
 // 最后一次学习记录
    private LinearLayout mLastRecordView;
    /**
     * Declared but never assigned here; the banner is shown through mLastRecordView instead.
     */
    private Dialog mLastRecordDialog;
    
    //  公共参数
    // 网络流量是否继续播放 
    private CustomPromptDialog mDialog;
    private String mParamCourseName = "";
    /**
     * Play model from the intent, default 0. -1 blocks resource loading and playback, 0 makes the
     * player prepare automatically and suppresses pop questions, and 1 enables the last-record
     * banner and the progress report on destroy.
     */
    private int mParamPlayModel;
    private int mParamCourseType=1;
    private String mParamLessonId;
    //当前播放需要的课程包中课件id,播放记录返回里面的lastCoursewareId,以及目录中点击播放里面销毁播放器后播放的课件id
    // 播放器中当前播放的课件 
    private String mParamCourseWareId;
    /**
     * Message shown instead of the fixed "not open yet" toast when play model is -1; never null
     * after getBundle.
     */
    private String mParamNoticeContent = "";
    /**
     * Training class id sent with every request; getBundle turns a missing extra into an empty
     * string.
     */
    private String mTrainingClassId = "";
    private boolean mParamIsPlayDirect = false; //直接播放,点击播放按钮进入课件详情页面自动播放
    /**
     * Read from the intent but not consulted anywhere in this class.
     */
    private String fromFlag = "";
    //播放器rootView 
    private RelativeLayout mLayoutCenterContent;
    // 播放器
    private StudyViewFactoryFragment mFgPlayer;
    /**
     * Multimedia id of the current courseware, refreshed by setMediaId after each player setup.
     */
    private String mMediaId;
    /**
     * Course detail reply; it supplies the cover, the name, the courseware list for the first
     * chapter and the marker passed to the player.
     */
    private GetCourseDetailResultData mGetCourseDetailResultData;
    /**
     * Points to the same object as mGetCourseDetailResultData; it is what the introduction tab,
     * the progress service and the activity result receive.
     */
    private CourseCenterModel mCourseModel;
    // 课程章节列表
    private GetCourseChapterListResultData mGetCourseChapterListResultData;
    /**
     * Copy of the event-bus chapter list converted to the study module's ChapterModel type; it is
     * the list handed to the player and searched by getCurrentCourseWare.
     */
    private List<ChapterModel> mChapterList;
    private GetCourseResourceInfoResultData mGetCourseResourceInfoResultData;
    /**
     * Pop-question settings per courseware; while null, showPopQuestionDialog shows nothing.
     */
    private GetPopQuestionConfigResultData mGetPopQuestionConfigResultData;
    /** 正在弹出的随堂题 */
    private CourseWareQuestionListModel mPopQuestion;
    /**
     * Created once on the first question and reused, so its listeners are attached only once.
     */
    private AntiFakeDialog mPopQuestionDialog;

    //课程封面
    private ImageView mCoursePic;
    //课程封面上信息
    private RelativeLayout mLayoutCourseInfo;
    private TextView mTvCourseType;//类型
    private TextView mTvCoursePeriod;//培训期次
    private TextView mTvCourseName;//课程名称
    
    /**
     * Set when course type is 0; it is returned to the caller and also keeps auto-prepare off for
     * type 0 in onButtonClick.
     */
    private boolean isAddOptionalCourse = false;
    
    // 当前播放时间用来通知集中培训学习完成状态
    private StudyProgressService mService;

    //第一次进入播放器
    private boolean mIsFirstEnter = true;
    
    /**
     * Only acts on API 23 and above: it opens the system write-settings screen when that right is
     * missing, then checks storage permissions either way.
     */
    @TargetApi(23)
    private void checkIsGranted() {
    	try{
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    			if (!Settings.System.canWrite(this)) {
    				// Request code 10000 is matched in onActivityResult to warn if the right is
    				// still missing after the settings screen closes.
    				startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
    						Uri.parse("package:" + getPackageName())), 10000);
    			}
    			checkPermission();//检查手机存储权限
    		}
    	} catch (Exception e) { 
    		e.printStackTrace();
    	}
    }
    
    /**
     * Opens the grant screen only when at least one storage permission is denied; with none denied
     * nothing happens.
     */
    private void checkPermission() {
    	//查找没授权的权限  
    	java.util.List<String> deniedPers = Utils.findDeniedPermissions(this, PERMISSIONS);  
    	//有权限没有通过时申请
    	if (deniedPers.size() != 0) {
    		//申请指定代码的权限
    		Intent intent = new Intent(CourseDetailActivity.this, GrantPermissionActivity.class);
    		intent.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
    		// The listener is set on a static field before the screen starts so the grant screen
    		// can report back to onGrantSuccess.
    		GrantPermissionActivity.mGrantedListener = this;
    		startActivity(intent);
    	}  
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void findControl() {
    	mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
    	mRdgTab = (RadioGroup) findViewById(R.id.rdg_tab);
    	mBtnBack = (ImageView) findViewById(R.id.btn_back);
    	mVpFragmentContent = (ViewPager) findViewById(R.id.vp_tabs_content);

    	mLastRecordView = (LinearLayout) findViewById(R.id.layout_last_record);
    	mLayoutCenterContent = (RelativeLayout) findViewById(R.id.layout_center_content);
    	
    	mCoursePic = (ImageView) findViewById(R.id.iv_course_pic);
    	mLayoutCourseInfo = (RelativeLayout) findViewById(R.id.layout_course_info);
    	mTvCourseType = (TextView) findViewById(R.id.tv_course_type);
    	mTvCoursePeriod = (TextView) findViewById(R.id.tv_course_period);
    	mTvCourseName = (TextView) findViewById(R.id.tv_course_name);

    	// The player fragment is created here so initControl can attach its change listener right
    	// away; the commit itself runs later.
    	mFgPlayer = new StudyViewFactoryFragment();  
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	transaction.replace(R.id.layout_player, mFgPlayer, "");
    	transaction.commit();
    }

    /**
     * Fills the parameter fields from the launch intent; it must run before initControl, which
     * copies them into the tab fragments' arguments.
     */
    private void getBundle(Intent intent)
    {
    	mParamLessonId = intent.getStringExtra(PARAM_LESSONID);
    	mParamCourseWareId = intent.getStringExtra(".PARAM_COURSEWARE_ID");
    	mParamCourseName = intent.getStringExtra(PARAM_COURSE_NAME);
    	// Missing extras fall back to play model 0, course type 1 and no direct play; the lesson,
    	// courseware and name ids stay null when absent.
    	mParamPlayModel = intent.getIntExtra(PARAM_PLAY_MODEL, 0);
    	mParamCourseType = intent.getIntExtra(PARAM_COURSETYPE, 1);
    	mTrainingClassId = intent.getStringExtra(PARAM_TRAINING_CLASSID);
    	if (mTrainingClassId == null) {
    		mTrainingClassId = "";
    	}
    	mParamNoticeContent = intent.getStringExtra(PARAM_NOTICE_CONTENT);
    	if (mParamNoticeContent == null) {
    		mParamNoticeContent = "";
    	}
    	fromFlag = intent.getStringExtra(FROM_FLAG);
    	mParamIsPlayDirect = intent.getBooleanExtra(".PARAM_PLAY_DIRECT", mParamIsPlayDirect);
    }

    /**
     * Wires the title bar, tabs, player listener and dialog, then starts the chain of network
     * requests with getCourseDetail.
     */
    private void initControl()
    {
    	mViewTitleBar.setCenterText(getString(R.string.mycourse));
    	mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
    	mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener()
    	{
    		@Override
    		public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag)
    		{
    			if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag)
    			{
    				finish();
    			}
    			else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag)
    			{
    			}
    		}
    	});

        // 选项卡
        Bundle bundle = new Bundle();
        bundle.putString(CourseDetailActivity.PARAM_LESSONID, mParamLessonId);
        bundle.putString(CourseDetailActivity.PARAM_TRAINING_CLASSID, mTrainingClassId);
        bundle.putString(CourseDetailActivity.PARAM_COURSE_NAME, mParamCourseName);
        // Play model is passed to the tabs as a string, so the fragments have to read it with
        // getString.
        bundle.putString(CourseDetailActivity.PARAM_PLAY_MODEL, String.valueOf(mParamPlayModel));

        // 课程目录
        catalogFragment = new CourseInfoCatalogFragment();
        // 课程介绍
        introduceFragment = new CourseInfoIntroduceFragment();
        catalogFragment.setArguments(bundle);
        introduceFragment.setArguments(bundle);
        mTabAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        mTabAdapter.addTab(catalogFragment);
        mTabAdapter.addTab(introduceFragment);

        // A limit of 2 keeps both tabs alive, so switching back does not recreate either fragment.
        mVpFragmentContent.setOffscreenPageLimit(2);
        mVpFragmentContent.setAdapter(mTabAdapter);
        mVpFragmentContent.setCurrentItem(0);

        // The activity is both owner and click listener of the dialog; playCourseWare sets the
        // listener again before each show.
        mDialog = CustomPromptDialog.newInstance(this, this);
        mDialog.setContentTextSize(16.0f);
        if (mParamCourseType == 0) {
        	isAddOptionalCourse = true;
        }
       
        
        // When the player moves to another courseware, the shared id and the catalog's highlight
        // follow it.
        mFgPlayer.setOnStudyPlayerChangeListener(new StudyViewFactoryFragment.OnStudyPlayerChangeListener() {

			@Override
			public void onCourseWareChange(CourseWareModel model) {
				if (model != null && catalogFragment != null) {
					if(model.getCoursewareId() != mParamCourseWareId){						
						setCourseWareId(model.getCoursewareId());
					}
				}
			}

			@Override
			public void onStudyPlayerChange(CourseWareModel model, GetCourseResourceInfoResultData data) {
				
			}
        });
        
        mBtnBack.setOnClickListener(this);
        // Tab radio buttons and pager pages mirror each other: a checked button moves the pager,
        // and a selected page checks the matching button and notifies the fragments.
        mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.view_tab_first:
					mVpFragmentContent.setCurrentItem(0);
					break;
				case R.id.view_tab_second:
					mVpFragmentContent.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
        mVpFragmentContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mRdgTab.check(R.id.view_tab_first);
					break;
				case 1:
					mRdgTab.check(R.id.view_tab_second);
					break;
				default:
					break;
				}
				// Runs on every page selection, so the introduction tab gets the course model each
				// time it becomes current.
				setTabChanged();
			}
        	
        });

        // 获取课程详情
        getCourseDetail();
    }
    
    // MARK:接口
    private void getCourseDetail() {
    	// Needs a logged-in user model from the engine; the reply comes back as
    	// NetworkMsg.getCourseDetail.
    	String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();
    	
    	CourseInterface.getCourseDetail(mHandlerNetwork, userId, mTrainingClassId, mParamLessonId, mParamPlayModel);
    }
    
    /**
     * On a non-200 reply it returns silently, so the resource-info and question-config requests
     * are never made and nothing can play.
     */
    private void onGetCourseDetail(ResultObject resultObj)
    {
    	if (resultObj.getHead().getCode() != 200)
    	{
    		return;
    	}

    	// Resource info is requested only after the detail is stored, because fillFirstChapter and
    	// playback read the detail's courseware list and marker.
    	mGetCourseDetailResultData = ResultObject.getData(resultObj, GetCourseDetailResultData.class);
    	mCourseModel = mGetCourseDetailResultData;
    	refreshUI();
    	
    	getResourceInfo();
    	getPopQuestionConfig();
    }
    
    /**
     * Sizes the cover to a 16:9 box across the full screen width, then loads the photo and shows
     * the course name.
     */
    private void refreshUI() {
    	if (mGetCourseDetailResultData == null) {
    		return;
    	}
    	
    	int[] screenSize = ScreenPixelsUtil.getScreenPixels(this);
    	int width = screenSize[0];
    	
    	ViewGroup.LayoutParams layoutParams = mCoursePic.getLayoutParams();
    	layoutParams.width = width;
    	// For example, a screen width of 1080 gives a height of 1080 × 9 / 16 = 607.5, cast down
    	// to 607.
    	layoutParams.height = (int)((float)width * 9.0f / 16.0f);
    	mCoursePic.setLayoutParams(layoutParams);
    	
    	ImageUtil.displayImage(mGetCourseDetailResultData.getPhoto(), mCoursePic, R.drawable.course_list_default_pic);
    	mTvCourseName.setText(mGetCourseDetailResultData.getCourseName());
    }

    // 屏幕宽高中较小的一边
    private int getScreenWidth() {
    	// Returns the shorter screen side whatever the orientation; for example 1920 × 1080
    	// returns 1080.
    	DisplayMetrics metrics = new DisplayMetrics();
    	((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
    	int widthPixels = metrics.widthPixels;
    	int heightPixels = metrics.heightPixels;
    	if (widthPixels > heightPixels) {
    		return heightPixels;
    	}
    	return widthPixels;
    }
    
    /**
     * With play model -1 the resource info is never requested, so mGetCourseResourceInfoResultData
     * stays null and play calls only show the notice.
     */
    private void getResourceInfo() {
    	if (mParamPlayModel == -1) {
    		return;
    	}
    	
    	lockLoadData_Block();
    	String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();
    	
    	// Sent through the blocking handler after the lock call; the reply comes back as
    	// NetworkMsg.getCourseResourceInfo.
    	CourseInterface.getCourseResourceInfo(mHandlerBlockNetwork, userId, mParamLessonId, mTrainingClassId, mParamPlayModel);
    }
    
    /**
     * Chooses the courseware to start from and either marks it in the catalog or plays it. A
     * failed reply or an unknown courseware closes the page with a toast.
     */
    private void onCourseResourceInfo(ResultObject resultObj) {
    	// A reply that arrives while the page is closing is ignored.
    	if (isFinishing()) {
    		return;
    	}

    	if (resultObj.getHead().getCode() != 200) {
    		String message = resultObj.getHead().getMessage();
    		ToastUtil.showToast(this, message);
    		finish();
    		return;
    	}

    	mGetCourseResourceInfoResultData = ResultObject.getData(resultObj, GetCourseResourceInfoResultData.class);
        
        // A 200 reply without data leaves the page open but with nothing chosen or played.
        if (mGetCourseResourceInfoResultData ==  null) {
            return;
        }

        // The starting courseware comes from the intent id, then the server's last-played id, then
        // the first courseware of the first chapter.
        String courseWareId = mParamCourseWareId;
        // 入口无指定课件ID, 使用最后一次播放的课件id
        if (courseWareId == null || "".equals(courseWareId)) {
            courseWareId = mGetCourseResourceInfoResultData.getLastPlayCoursewareId();
        }
        
		// Called before the fallback so the chapter list is merged as soon as both pieces are
		// present.
		fillFirstChapter();
		
		// 第一进入师，无课件ID,或无播放记录;使用第一个课件
		if (courseWareId == null || "".equals(courseWareId)) {
			// The fallback only works once the event-bus chapter list has arrived, and only if its
			// first chapter has at least one courseware.
			if (mGetCourseChapterListResultData != null)
			{
				if (mGetCourseChapterListResultData.getChapterList().size() > 0) {
					com.hb.aconstructor.net.model.course.ChapterModel model = mGetCourseChapterListResultData.getChapterList().get(0);
					if (model.getCoursewareList().size() > 0) {
						courseWareId = model.getCoursewareList().get(0).getCoursewareId();
					}
				}
			}
		}
        // 查找当前播放的课件
        CourseWareModel tmpCoursewareModel = mGetCourseResourceInfoResultData.getCourseWareModelById(courseWareId);
        // The chosen id must exist in the resource play list; otherwise the page shows "cannot
        // locate course resource" and closes.
        if (tmpCoursewareModel != null) {
        	//为最后一个播放记录 （在播放器上部画的view）
        	if (mIsFirstEnter && mParamPlayModel == 1) {
        		showLastRecord(tmpCoursewareModel);
        	}

            String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();
            try {
            	courseWareId = tmpCoursewareModel.getCoursewareId();
            	mParamCourseWareId = courseWareId;
            	// With the direct-play flag, playback starts here; otherwise the courseware is
            	// only highlighted in the catalog until the user picks it.
            	if(mParamIsPlayDirect){//直接播放点击播放按钮后进入课件详情里面自动播放
            		playCourseWare(mParamCourseWareId);
            	}
                setCourseWareId(mParamCourseWareId);
            } catch (Exception ex) {
            	ex.printStackTrace();
            }

        } else  {
        	ToastUtil.showToast(this, "无法定位课程资源");
        	finish();
            return;
        }
    }
    
    /**
     * Runs when both the resource info and the chapter list have come, whichever comes last.
     */
    private void fillFirstChapter() {
		// 用课程详情的课件列表刷新第一章，并设置可试听时长
		if (mGetCourseResourceInfoResultData != null && mChapterList != null) {
			// The first chapter's coursewares are replaced with the course detail's list, and the
			// same list is handed to the catalog tab.
			ChapterModel tmpChapterModel = mChapterList.get(0);
			// The first chapter's coursewares are replaced with the detail reply's list, which
			// requires mChapterList to have at least one chapter and the detail reply to be
			// stored.
			tmpChapterModel.getCoursewareList().clear();
			tmpChapterModel.getCoursewareList().addAll(mGetCourseDetailResultData.getCourseWareList());
			catalogFragment.setCourseWareList(mGetCourseDetailResultData.getCourseWareList());
			// Every courseware in the play list gets the value 300, overwriting whatever the
			// server sent.
			for (CourseWareModel coursewaremodel : mGetCourseResourceInfoResultData.getCoursewarePlayList()) {
				coursewaremodel.setCanTestListenTime(300);
			}
		}
    }

    /**
     * Receives the chapter list posted on this tag, stores it and converts it for the player.
     */
    @Subcriber(tag = ".GET_COURSE_RESOURCE_INFO")
    private void onGetCourseResourceInfo(GetCourseChapterListResultData data)
    {
        mGetCourseChapterListResultData = data;
        try {
            // A round trip through JSON turns the catalog's ChapterModel list into the study
            // module's ChapterModel type and gives separate objects, so fillFirstChapter's edits
            // do not touch the original list.
            String str = JSON.toJSONString(mGetCourseChapterListResultData.getChapterList());
            mChapterList = JSON.parseArray(str, ChapterModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fillFirstChapter();
    }

    private void getPopQuestionConfig() {
    	// Its reply comes back as NetworkMsg.getPopQuestionConfig.
    	CourseInterface.getPopQuestionConfig(mHandlerNetwork, mParamLessonId, mTrainingClassId, mParamPlayModel);
    }

    /**
     * A non-200 reply keeps the config null, and pop questions stay off.
     */
    private void onGetPopQuestionConfig(ResultObject resultObj) {
    	if (resultObj.getHead().getCode() == 200)
    	{
    		mGetPopQuestionConfigResultData = ResultObject.getData(resultObj, GetPopQuestionConfigResultData.class);
    		if (mGetPopQuestionConfigResultData == null) {
    			return;
    		}
    	}
    }

    // MARK:方法
    @Subcriber(tag = ".PLAY_COURSEWARE")
    private void onPlayCourseWare(String mediaId)
    {
    	// The courseware picked through the bus becomes current, plays, and hides the last-record
    	// banner.
    	mParamCourseWareId = mediaId;
        playCourseWare(mParamCourseWareId);
        setLastRecordViewVisibility(false);
    }

    /**
     * Sets up the player for mediaId after checking play model, player, network and data-use
     * consent. Each early return leaves the player as it was, apart from the shared id being
     * updated.
     */
    private void playCourseWare(String mediaId)
    {
    	if (mediaId == null) {
    		return;
    	}
    	mParamCourseWareId = mediaId;
    	// Play model -1 shows the notice from the intent, or the fixed "not open yet" text when
    	// none was given.
    	if (mParamPlayModel == -1) {
     		if (mParamNoticeContent != null && !"".equals(mParamNoticeContent)) {
	    	    ToastUtil.showToast(this, mParamNoticeContent);
    		}
    		else {
    			ToastUtil.showToast(this, "暂时未开放！");
    		}
    		return;
    	}

    	if (mFgPlayer == null)
    	{
    		return;
    	}

      	// 网络不可用
    	if (!NetworkUtil.isNetworkAvailable(this))
    	{
    		ToastUtil.showToast(this, getString(R.string.no_network));
    		return;
    	}

    	boolean prepareAuto = false;
    	// Only play model 0 asks the player to prepare automatically.
    	if (mParamPlayModel == 0)
    	{
    		prepareAuto = true;
    	}

    	// 网络连接方式，WIFI是否继续播放，3G是否继续播放
    	boolean is3Gcontinue = AppConfigManager.getInstance().getSwitchButtonState();
    	// Network state 2 with the saved switch off stops here and shows the mobile-data prompt;
    	// the user's choice resumes the flow in onButtonClick.
    	if (NetworkUtil.getNetworkState(this) == 2 && !is3Gcontinue)
    	{
    		LayoutInflater layoutInflater = LayoutInflater.from(this);
    		View prgView = layoutInflater.inflate(R.layout.course_continueplay_dialog_content, null);
    		RoundCornerProgressBar prgStudyContinuePlay = (RoundCornerProgressBar) prgView.findViewById(R.id.prg_study);
    		TextView tv_progress = (TextView) prgView.findViewById(R.id.tv_progress);

    		if (!is3Gcontinue)
    		{
    			mDialog.SetOnPromptDialogClickListener(this);
    			mDialog.showDialog(getString(R.string.warn), "您当前正在使用移动网络，继续播放将消耗流量。", getString(R.string.course_dialog_button1), getString(R.string.course_dialog_button4)); // 弹出式对话框实例
    		}
    		else
    		{
    			mCoursePic.setVisibility(View.GONE);
    			mLayoutCourseInfo.setVisibility(View.GONE);
    			AppConfigManager.getInstance().setSwitchButtonState(true);
    			String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();
    			try
    			{
    				if (mGetCourseResourceInfoResultData != null)
    				{
    					mGetCourseResourceInfoResultData.setOriginalAbilityId("");
    					mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId,
    							mGetCourseResourceInfoResultData, mChapterList, prepareAuto, true, false, false, mGetCourseDetailResultData.getMarker());
    				}
    				setMediaId();
    			}
    			catch (Exception ex)
    			{
    				ex.printStackTrace();
    			}
    		}
    		return;
    	}

    	// With consent or no metered network, the cover is hidden and the player gets the resource
    	// data, chapter list and marker.
    	String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();

    	try
    	{
    		mCoursePic.setVisibility(View.GONE);
    		mLayoutCourseInfo.setVisibility(View.GONE);

    		if (mGetCourseResourceInfoResultData != null)
    		{
            	// The original ability id is cleared to an empty string before each hand-over to
            	// the player.
            	mGetCourseResourceInfoResultData.setOriginalAbilityId("");
              //播放器参数初始化
               mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId,
                                  mGetCourseResourceInfoResultData, mChapterList, prepareAuto, true, false, false,mGetCourseDetailResultData.getMarker());
    		}
    		
    		// Runs even when no resource data is present, in which case it returns without change.
    		setMediaId();
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}

    }

    /**
     * Replaces the banner content with a single "continue playing" row for the given courseware.
     * The id travels on the button's tag to onClick.
     */
    private void showLastRecord(CourseWareModel courseWareModel) {
    	// Cleared first, so a later resource reply never shows the banner again.
    	mIsFirstEnter = false;
    	LayoutInflater layoutInflater = LayoutInflater.from(this); 
    	View view = layoutInflater.inflate(R.layout.last_play_course, null);
    	TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
    	TextView tv_continue = (TextView) view.findViewById(R.id.btn_continue_play);

    	tv_title.setText(courseWareModel.getCoursewareName());
    	
    	tv_continue.setOnClickListener(this);
    	tv_continue.setTag(courseWareModel.getCoursewareId());
    	
    	mLastRecordView.removeAllViews();
    	mLastRecordView.addView(view);
    }
    
    /**
     * A null banner container is ignored.
     */
    private void setLastRecordViewVisibility(boolean visible) {
    	if (mLastRecordView != null) {
    		mLastRecordView.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    }
    
    /**
     * For each courseware whose first resource has a matching play resource at the negated level,
     * it derives a second URL and sets vsid to "-1". For example, a first resource at level 2
     * looks up level -2, and a URL "a/b" becomes "a/b.json?type=vod".
     */
    private void set800liResource() {
        if (mGetCourseResourceInfoResultData ==  null) {
            return;
        }
                
        int coursewaremodelCount = mGetCourseResourceInfoResultData.getCoursewarePlayList().size();
        for (int i = 0; i < coursewaremodelCount; i++) {
        	CourseWareModel courseWareModel = mGetCourseResourceInfoResultData.getCoursewarePlayList().get(i);
        	List<ResourceModel> resModelList = courseWareModel.getResList();
        	// Coursewares without resources are skipped, as are those with no play resource at the
        	// negated level.
        	if (resModelList.size() >0) {
        		ResourceModel resourceModel = resModelList.get(0);
        		ResourceModel playResourceModel = courseWareModel.getPlayModelByLevel(resourceModel.getResLevel() * - 1);
        		if (playResourceModel == null) {
        			continue;
        		}
        		String resUrl = playResourceModel.getResUrl();
        		// URLs that already contain the suffix are left alone, so a second run does not
        		// append it twice.
        		if (resUrl != null && resUrl.indexOf(".json?type=vod") < 0) {
        			String resUrl2 = String.format("%s.json?type=vod", resUrl);
        			resourceModel.setResUrl2(resUrl2);
        			courseWareModel.setVsid("-1");
        		}

        	}
        }
    }
    
    /**
     * Looks up the current courseware in the resource info and keeps its multimedia id; an unknown
     * id leaves mMediaId unchanged.
     */
    private void setMediaId() {
    	if (mGetCourseResourceInfoResultData == null) {
    		return;
    	}
    	CourseWareModel courseWareModel = mGetCourseResourceInfoResultData.getCourseWareModelById(mParamCourseWareId);
		if (courseWareModel != null) {
			mMediaId = courseWareModel.getMultimediaId();
		}
    }

    /**
     * Keeps the shared id and the catalog's highlight together.
     */
    private void setCourseWareId(String courseWareId)
    {
        mParamCourseWareId = courseWareId;
        if (catalogFragment != null)
        {
        	catalogFragment.setCourseWareId(courseWareId);
        }
    }
    
    /**
     * Tells each BaseFragment tab whether it is now current, and first hands the course model to
     * the introduction tab when index 1 is selected.
     */
    private void setTabChanged() {
    	if (mVpFragmentContent == null) {
    		return;
    	}
    	
    	int index = mVpFragmentContent.getCurrentItem();
    	for (int i = 0; i < mTabAdapter.getCount(); i++) {
    		Fragment fragment = mTabAdapter.getItem(i);
    		if (fragment instanceof BaseFragment) {
    			if (i == index) {
    				if (index == 1 && fragment instanceof CourseInfoIntroduceFragment) {
    					((CourseInfoIntroduceFragment) fragment).setData(mCourseModel);
    				}
    				((BaseFragment) fragment).onSelectedFragment(true);
    			}
    			else  {
    				((BaseFragment) fragment).onSelectedFragment(false);
    			}
    		}
    	}
    }

    // event
    @Subcriber(tag = ".Event_PdfReader_SizeChanged")
    private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event) {
    	// Flag 0 shows the centre content and back button again; any other flag hides them
    	// together with the title bar, which this handler does not bring back.
    	if (event == null) {
    		return;
    	}
    	
    	if (mViewTitleBar == null) {
    		return;
    	}
    	
    	if (event.getSizeFlag() == 0) {
			mLayoutCenterContent.setVisibility(View.VISIBLE);
			mBtnBack.setVisibility(View.VISIBLE);
		}
		else {
			mViewTitleBar.setVisibility(View.GONE);
			mLayoutCenterContent.setVisibility(View.GONE);
			mBtnBack.setVisibility(View.GONE);
		}
    }

    @Override
    public void onClick(View view) {
    	// The continue button reads the courseware id from its tag, plays it, marks it in the
    	// catalog and hides the banner.
    	switch (view.getId()) {
    	case R.id.btn_back:
    		finish();
    		break;

    	case R.id.btn_continue_play:
    		String courseWareId = (String) view.getTag();
    		playCourseWare(courseWareId);
    		setCourseWareId(courseWareId);
    		setLastRecordViewVisibility(false);
    		break;
    	default:
    		break;
    	}
    }

    // 课件学习进度变化
    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onEventChangeCourseWareProgress(EventChangedCourseWareProgress event)
    {
        // Progress from other courses is ignored; the catalog updates only the courseware named in
        // the event, with the schedule cast to float.
        if (event == null)
        {
            return;
        }
        if (event.getCourseId().equals(mParamLessonId)) {
        	if (catalogFragment != null) {
        		catalogFragment.setSelectedCourseWareProgress(event.getCourseWareId(), (float)event.getSchedule());
        	}
        }
    }
    
    // 播放网络弹题
    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onEventShowPopQuestion(EventShowPopQuestion event)
    {
    	// 学习方式，浏览学习，接口没有时间概念，无弹题通知
    	if (mParamPlayModel == 0) {
    		// For every other play model, the event is passed on for the current courseware when
    		// its type is not 1, or when it is type 1 with a positive length.
    		return;
    	}
    	
        // Looks the courseware up in mChapterList, so the chapter list must have arrived before
        // this event.
        CourseWareModel currentCourseWareModel = getCurrentCourseWare();
        if (currentCourseWareModel.getType() != 1 ||
        	(currentCourseWareModel.getType() == 1 && currentCourseWareModel.getCoursewareLength() > 0)) {
            showPopQuestionDialog(event);
        }
    }

    /**
     * At a question's time point of the current courseware, pauses and asks for the question; each
     * question shows once while the page is open, and none while another is open.
     */
    private void showPopQuestionDialog(EventShowPopQuestion event) {
    	// Needs the config reply; the config for the current courseware must be enabled, and no
    	// other question may be pending.
    	if (mGetPopQuestionConfigResultData == null) {
    		return;
    	}
    	if (mPopQuestion != null || !mGetPopQuestionConfigResultData.getCourseWareConfig(mParamCourseWareId).isEnable()) {
    		return;
    	}
    	// A question matches only when its time point equals the reported progress exactly.
    	// Marking it shown keeps it from firing again, and the player pauses until the question
    	// reply is handled.
    	for (CourseWareQuestionListModel question : mGetPopQuestionConfigResultData.getQuestionList(mParamCourseWareId)) {
    		if (!question.isShow() && question.getTimePoint() == event.getProgress()) {
    			question.setShow(true);
    			mPopQuestion = question;
    			mFgPlayer.pauseStudy();
    			CourseInterface.getPopQuestion(mHandlerNetwork, question.getQuestionId());
    			return;
    		}
    	}
    }

    /**
     * Shows the question in the study module's question dialog: each answer goes to the server,
     * and a right one closes it and goes on playing. Without the question, playing goes on.
     */
    private void onGetPopQuestion(ResultObject resultObj) {
    	// The work type picks the question view. A null content counts as 0, and 0 or any unknown
    	// type ends up on the same path as a failed reply.
    	HomeWorkContentModel content = ResultObject.getData(resultObj, HomeWorkContentModel.class);
    	StudyBaseHomeWorkQuestion questionView = null;
    	//1:判断, 2:单选, 3:多选
    	switch (content == null ? 0 : content.getWorkType()) {
    	case 1:
    		questionView = new StudyJudgmentQuestionView(this);
    		break;
    	case 2:
    		questionView = new StudySingleSelectQuestionView(this);
    		break;
    	case 3:
    		questionView = new MultipleSelectQuestionView(this);
    		break;
    	}
    	// When no question can be shown, the pending mark is cleared and playing resumes.
    	if (resultObj.getHead().getCode() != 200 || questionView == null) {
    		mPopQuestion = null;
    		mFgPlayer.startStudy();
    		return;
    	}
    	questionView.setHomeWorkContentModel(content);
    	questionView.initControl();
    	// The listeners read mPopQuestion and mParamCourseWareId when they run, so the reused
    	// dialog always uses the current question.
    	if (mPopQuestionDialog == null) {
    		mPopQuestionDialog = new AntiFakeDialog(this);
    		mPopQuestionDialog.setOnAnswerListener(new AntiFakeDialog.OnAnswerListener() {
    			@Override
    			public void onAnswer(StudyBaseHomeWorkQuestion question) {
    				CourseInterface.submitPopQuestionAnswer(mHandlerNetwork, HBAConstructorEngine.getUserId(), mParamLessonId,
    						mParamCourseWareId, mPopQuestion.getQuestionId(), JSON.toJSONString(question.getHomeWorkContentModel()));
    			}
    		});
    		mPopQuestionDialog.setOnDialogCloseListener(new AntiFakeDialog.OnDialogCloseListener() {
    			@Override
    			public void onClose() {
    				mPopQuestion = null;
    				mFgPlayer.startStudy();
    			}
    		});
    	}
    	// The same dialog instance gets the new question view each time.
    	mPopQuestionDialog.setData(questionView);
    	mPopQuestionDialog.show();
    }

    /**
     * Searches every chapter for the shared courseware id and returns a new empty model when none
     * matches. The break ends only the inner loop, so if the id appears in several chapters the
     * last match is returned.
     */
    public CourseWareModel getCurrentCourseWare() {
    	CourseWareModel currentCourseWareModel = new CourseWareModel();
    	for (int i = 0, len = mChapterList.size(); i < len; i++) {
    		List<CourseWareModel> coursewareModelList = mChapterList.get(i).getCoursewareList();
    		for (CourseWareModel courseWareModel : coursewareModelList) {
    			if (courseWareModel.getCoursewareId().equals(mParamCourseWareId)) {
    				currentCourseWareModel = courseWareModel;
    				break;
    			}
    		}
    	}
    	return currentCourseWareModel;
    }
    
    @Override
    public void onDismiss()
    {

    }

    /**
     * Handles the mobile-data prompt: 0 saves consent and sets up the player, 1 brings the cover
     * back and reselects the player fragment, and 2 does nothing.
     */
    @Override
    public void onButtonClick(int index)
    {
        switch (index) {
            case 0:
                mCoursePic.setVisibility(View.GONE);
                mLayoutCourseInfo.setVisibility(View.GONE);
                
                //网络流量继续播放
                AppConfigManager.getInstance().setSwitchButtonState(true);
                String userId = HBAConstructorEngine.getInstance().getUserModel().getUserId();
                try {
                	boolean  prepareAuto = false;
                	// For example, course type 2 gives true; type 0 gives false because
                	// initControl set isAddOptionalCourse; type 1 is forced to false.
                	if ((mParamCourseType == 0 || mParamCourseType == 2) && isAddOptionalCourse == false) {
                		prepareAuto = true;
                	}
                	if (mParamCourseType == 1) {
                		prepareAuto = false;
                	}
                	
                	// Assumes the resource info has already arrived; any exception during setup is
                	// only logged.
                	mGetCourseResourceInfoResultData.setOriginalAbilityId("");
                    mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId,
                                        mGetCourseResourceInfoResultData, mChapterList, prepareAuto, true, false, false,mGetCourseDetailResultData.getMarker());
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                }
                break;

            case 1:
                mCoursePic.setVisibility(View.VISIBLE);
                mLayoutCourseInfo.setVisibility(View.VISIBLE);
                if(mFgPlayer != null){
	                mFgPlayer.onSelectedFragment(true);
                }
                break;

            case 2:
                // nothing
                break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

        if (mViewTitleBar == null) {
	        return;
	    }
        
        int orientation = getRequestedOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == orientation) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mViewTitleBar.setVisibility(View.GONE);
			mLayoutCenterContent.setVisibility(View.GONE);
			mBtnBack.setVisibility(View.GONE);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mBtnBack.setVisibility(View.VISIBLE);
			mLayoutCenterContent.setVisibility(View.VISIBLE);
		}

		if (mFgPlayer != null){
			Log.d("onConfigurationChanged", "execute...");
			mFgPlayer.onSelectedFragment(true);
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The translucent pixel format is set before any content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // 初始化引擎
        try {
        	// Study engine settings are applied before the player fragment is created in
        	// findControl; a failure is only logged.
        	StudyControlEngine.getInstance().setVideoPlayerType(3);
        	StudyControlEngine.getInstance().setIsForward(false);
        	StudyControlEngine.getInstance().setStudyPlatform(5, HBAConstructorEngine.getInstance().getServerHost());
        }
        catch (Exception e) {
        	e.printStackTrace();
        }

        // The page always starts in portrait; landscape is handled later in
        // onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.coursedetail);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	checkIsGranted();
    	}

        // The intent is read before initControl, which copies these values into the tab fragments'
        // arguments.
        getBundle(getIntent());
        
        findControl();
        initControl();
        // The posted runnable runs after onCreate returns, by which time this activity is
        // registered; it announces orientation -1 once the layout is in place.
        mRdgTab.post(new Runnable() {
			
			@Override
			public void run() {
				EventOrientationChanged e = new EventOrientationChanged();
		        e.setOrientation(-1);
		        EventBus.getDefault().post(e, ".Event_OrientationChanged");
			}
		});

        //注册event bus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no bus event reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        // With play model 1 and a loaded course, the course id, 0 and the class id are queued on
        // the progress service after the page closes.
        if (mCourseModel != null && mParamPlayModel == 1) {
            mService = StudyProgressService.getInstance();
            mService.addRunnableToList(mCourseModel.getCourseId(), 0, mTrainingClassId);
        }
        
        if (mDialog != null) {
        	mDialog.close();
        }

        try {
        	super.onDestroy();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// When the player consumes the key it returns false without calling super; otherwise
    	// normal key handling applies.
    	if (mFgPlayer != null && mFgPlayer.onKeyDown(keyCode, event)) {
    		return false;
    	}
    	
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetworkResult(int msgId, Object objResult)
    {
    	// A null result is dropped before dispatch; each id is passed to its reply handler.
    	if (objResult == null) {
    		return;
    	}
    	
    	switch (msgId)
		{
		case NetworkMsg.getCourseDetail:
			onGetCourseDetail((ResultObject)objResult);
			break;
		case NetworkMsg.getCourseResourceInfo:
	    	onCourseResourceInfo((ResultObject)objResult);
	    	break;
		case NetworkMsg.getPopQuestionConfig:
			onGetPopQuestionConfig((ResultObject)objResult);
			break;
		case NetworkMsg.getPopQuestion:
			onGetPopQuestion((ResultObject)objResult);
			break;
		default:
			break;
		}
    }

    @Override
    public void finish()
    {
        // The launch intent itself is reused as the result, carrying the course model (null if the
        // detail never arrived) and the added-course flag.
        Intent intent = getIntent();
        
        try {
        	intent.putExtra(RETURN_DATA, mCourseModel);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }

        intent.putExtra(RETURN_ISADD, isAddOptionalCourse);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        	// Request code 501 is accepted but needs no action.
        	case 501:
        		break;
        	// Matches the write-settings request from checkIsGranted; if the right is still
        	// missing, the user is reminded with a toast.
        	case 10000:
        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                    	ToastUtil.showToast(this, getString(R.string.allow_write_settings));
                    }
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onGrantSuccess() {
	}
}
