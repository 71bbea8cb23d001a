/*
 * Lets the user pick courses for one professional track of the current class and keep them in a
 * cart row stored on the device. Startup reads the intent, finds and sets up the views, registers
 * with EventBus and requests the track list. onNetworkResult sends the list reply to
 * onGetProfessionalList, which makes the first track current and requests its course info. It
 * sends the info reply to onGetProfessionalInfo, which merges the server's course list with the
 * cart row read through ShopCartDao before refreshUI rebuilds the expandable list. The filter
 * panel and the cart screen's result switch the track and reload its info, a submit event reloads
 * the track list, and the adapter reports additions and removals back through
 * ToOperateCourseListener.
 */
package com.hb.aconstructor.ui.profess;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ClassInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.CourseWareModel;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.net.model.profess.GetProfessionalInfoResultData;
import com.hb.aconstructor.net.model.profess.GetProfessionalListResultData;
import com.hb.aconstructor.net.model.profess.ProfessModel;
import com.hb.aconstructor.net.model.shopcart.EventSubmitCourseData;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.CustomTitleBar.OnTitleClickListener;
import com.hb.aconstructor.ui.CustomTitleBar.STYLES_LEFT_BUTTON;
import com.hb.aconstructor.ui.CustomTitleBar.STYLES_RIGHT_BUTTON;
import com.hb.aconstructor.ui.CustomTitleBar.TITLE_CHILDVIEW_FLAG;
import com.hb.aconstructor.ui.profess.CourseExpandableListAdapter.ToOperateCourseListener;
import com.hb.aconstructor.ui.profess.ProfessFilterPanel.CheckedModel;
import com.hb.aconstructor.ui.profess.ProfessFilterPanel.OnPanelListener;
import com.hb.aconstructor.ui.shopcart.ShopCartActivity;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.ui.widget.CustomDialogView.ICustomDialogInterface;
import com.hb.aconstructor.util.NumberFormatUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 选择课程
 */
public class SelectCourseActivity extends BaseFragmentActivity implements OnClickListener,OnPanelListener,CourseExpandableListAdapter.ToOperateCourseListener
{
    /**
     * Intent extra key for the class id read by getBundleData, though every request takes the
     * class id from HBAConstructorEngine's current class.
     */
    public final static String PARAM_CLASS_ID = "_param_class_id";
    
    /**  自定义标题控件 */
	private CustomTitleBar mViewTitleBar;	
	
	/**
	 * Rebuilt on every successful course-info reply in refreshUI, with this activity as its
	 * listener.
	 */
	private CourseExpandableListAdapter mAdapter;

	/** 展开式列表视图 */ 
	private ExpandableListView mEdListView;

	/**
	 * Tapping it opens the warning dialog from showDialog.
	 */
	private TextView mShowInfo;
	
	/**
	 * Holds the empty-list text when the server returns no tracks.
	 */
	private TextView mEmptyInfo;
	
	/**<p>底部栏布局容器，包括两部分</p><br/>
	 * 第一部分是:<br/>
	 * <font color=#5f5f5f>售后电话</font><br/>
	 * 第二部分是:
	 * <b>可选N课时，共Y课时,剩余课时：X</b> */
	private RelativeLayout mLayoutBottom;
	/** 底部栏布局容器--售后电话,课程信息说明 */
	private TextView mTipInformation;
	/** 底部栏布局容器--已制定班级课时 */
	private TextView mClassRestCourseCount;
	/** 底部栏布局容器--班级已选课时，共N课时 */
	private TextView mClassSelectedCourseCount;



	/** 底部栏布局容器--购物车 */
	private TextView mShopCart;

	
    /**
     * Only one of this and mLayoutPassContent is visible at a time, as chosen by
     * setVisibilityLayout.
     */
    private LinearLayout mLayoutContent;
    
    private LinearLayout mLayoutPassContent;
    
	
	/** 筛选面板*/
	private ProfessFilterPanel mPanel;
	
	/**
	 * Tracks from the last list reply; refreshPanel searches it by id.
	 */
	private List<ProfessModel> mProfessionalList;
        
	/**
	 * Kept parallel to mGroupList: entry i holds the coursewares of group i, so it is cleared and
	 * refilled in the same loop on every info reply.
	 */
	private List<List<CourseWareModel>> mChildList = new ArrayList<List<CourseWareModel>>();
                
	private List<ProfessCourseModel> mGroupList;
	
	/** 当前所选中专业信息 */
	private ProfessModel mProfessModel;
	

	/**
	 * Overlay shown while the filter panel is open and hidden again when it closes.
	 */
	private LinearLayout llTransparent;
	
	/**
	 * Cart animation; its end listener, not onAddCourse, writes the new count into mShopCart.
	 */
	private Animation mAnimation;
	private ImageView mAnimImageView;
	
	/**
	 * Group last expanded by a header tap, or -1 when none; setGroupChange uses it to choose
	 * between expanding and collapsing.
	 */
	private int mSign = -1;
	/**
	 * Course amount the user has put in the cart for the current track, taken from the stored cart
	 * row or from the adapter's add and remove callbacks.
	 */
	private double mUserSelectedCourseCount = 0.0;
	
    private GetProfessionalListResultData mmProfessionalListResultData;
    
    private GetProfessionalInfoResultData mProfessionalInfoResultData;
    
    private String mUserId = "";
    private String mClassId = "";
    private String mProfessId = "";
    
	
    private ToOperateCourseListener mListener;
    
    /**
     * Lookup key for ShopCartDao, created once with user and class id; only its track id changes
     * between loads, and refreshUI also hands it to the adapter.
     */
    private DBShopCart mDBShopCart = null;
    
    /**
     * Starts true; the submit event can set it to false, after which track list replies no longer
     * request course info, and nothing here sets it back.
     */
    private boolean isGetInfo = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_course);
		
		// Views must be found before initControl sets them up, and both must be ready before the
		// network replies write into them.
		getBundleData();
		findControl();
		initControl();
		EventBus.getDefault().register(this);// 注册事务
		getProfessionalList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
    		case R.id.shopcart:
    			Intent intent = new Intent(this,ShopCartActivity.class);
    			intent.putExtra("profess_id", mProfessionalInfoResultData.getProfessId());
    			// Request code 100 is the only one onActivityResult handles.
    			startActivityForResult(intent, 100);
    			break;
    		case R.id.show_info:
    			showDialog();
    			break;
    			
    		default:
    			break;
		}

	}
	
	/**
	 * Shows the warning layout in a CustomDialogView; both its OK button and the back key dismiss
	 * it.
	 */
	private void showDialog() {
		final CustomDialogView dialog = new CustomDialogView(this, true);
		dialog.showDialog(R.layout.dlg_warnning, new ICustomDialogInterface() {
			
			@Override
			public void showWindowDetail(Window window) {
				Button btnOK = (Button) window.findViewById(R.id.btn_ok);
				btnOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
			}
			
			@Override
			public void onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismissDialog();
				}			
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the cart screen started in onClick switches to the track
		// it reports and reloads that track's courses.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			mProfessId = data.getStringExtra("profess_id");
			// Runs before the reload so mProfessModel, which setCenterText and a newly saved cart
			// row read, matches the returned id.
			refreshPanel(mProfessId);
			getProfessionalInfo();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Balances the register call in onCreate so no events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 判断专业课程是否都审批通过
	 */
	private boolean allCoursesSelected(List<ProfessCourseModel> list) {
		boolean result = false;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getStatus() == 1) {
					result = true;
				}else {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	@Subcriber(tag = ".SUBMIT_COURSE_DATA_SUCCESS")  
    private void onEventSubmitCourseDataSuccess(EventSubmitCourseData event){
		// Only events whose isGetInfo is false are handled; storing that false means the reloaded
		// list makes its first track current and refills the panel without requesting course info.
		if (event != null && !event.isGetInfo()) {
			isGetInfo = event.isGetInfo();
			getProfessionalList();
		}
    }

	   /**
     * 获得Bundle里面的数据
     */
	private void getBundleData() {
		mClassId = getIntent().getStringExtra(PARAM_CLASS_ID);
		if(mClassId == null) {
			return;
		}
	}

    /**
     * 从服务端获得专业列表
     */
	private void getProfessionalList() {
		// User and class are reread from HBAConstructorEngine on each request, so they follow the
		// engine's current class rather than the intent extra.
		mUserId = HBAConstructorEngine.getUserId();
		mClassId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
		// The reply comes back to onNetworkResult as NetworkMsg.getProfessionalList.
		ClassInterface.getProfessionalList(mHandlerBlockNetwork, mUserId, mClassId);
	}
	
	/**
	 * 获得课程安排信息
	 */
	private void getProfessionalInfo() {
		// mProfessId must already name the track to load; the reply is handled by
		// onGetProfessionalInfo.
		lockLoadData();
		mUserId = HBAConstructorEngine.getUserId();
		mClassId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
		ClassInterface.getProfessionalInfo(mHandlerNetwork, mUserId, mClassId, mProfessId);
	}

	/**
	 * 查找组件
	 */
	private void findControl() {
		mPanel = (ProfessFilterPanel)findViewById(R.id.panel_professFilte);
		mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
		mEdListView = (ExpandableListView)findViewById(R.id.ed_listview);
		mTipInformation = (TextView)findViewById(R.id.tip_information);
		mLayoutBottom = (RelativeLayout)findViewById(R.id.layout_bottom);
		mClassRestCourseCount = (TextView)findViewById(R.id.class_rest_course_count);
		mClassSelectedCourseCount = (TextView)findViewById(R.id.class_selected_course_count);
		mShopCart = (TextView)findViewById(R.id.shopcart);
		mShowInfo = (TextView)findViewById(R.id.show_info);
		mEmptyInfo = (TextView)findViewById(R.id.pass_info);
		mLayoutContent = (LinearLayout)findViewById(R.id.layout_content);
		llTransparent = (LinearLayout) findViewById(R.id.ll_transparent);
		mLayoutPassContent = (LinearLayout)findViewById(R.id.layout_pass_content);
		mAnimImageView = (ImageView)findViewById(R.id.cart_anim_icon);
	}

	/**
	 * 初始化显示控件
	 */
	private void initControl() {
		// Generic title until setCenterText replaces it with the current track's name.
		mViewTitleBar.setCenterText(getString(R.string.text_select_course));
        mViewTitleBar.setLeftButtonStyle(STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setRightButtonStyle(STYLES_RIGHT_BUTTON.TYPE_MENU);
        mViewTitleBar.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onClick(View view, TITLE_CHILDVIEW_FLAG titleChildViewFlag) {
				 // The left button closes the screen; the right button toggles the filter panel
				 // open or shut.
				 if (TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == titleChildViewFlag) {
					finish();
				} else if (TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == titleChildViewFlag) {
					if (mPanel.isOpen()) {
						mPanel.setOpen(false);
					} else {
						mPanel.setOpen(true);
					}
				}
			}
		});
        
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        mAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Shows the count stored by onAddCourse only once the icon animation ends, then
				// hides the icon again.
				String returnUnit = mProfessionalInfoResultData.getReturnUnit();
				mShopCart.setText(getString(R.string.shopcart_selected_course_count, 
								NumberFormatUtil.doubleTrans(mUserSelectedCourseCount), returnUnit));
				mAnimImageView.setVisibility(View.INVISIBLE);
			}
		});
        
		// A zero colour hint and a transparent selector stop the list from drawing a coloured
		// cache background while scrolling and the default press highlight.
		mEdListView.setCacheColorHint(0);
		mEdListView.setSelector(new ColorDrawable(0));

		mEdListView.setGroupIndicator(null);
		mEdListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group whenever one expands, so at most one group is open
				// at a time.
				int groupCount = mEdListView.getExpandableListAdapter().getGroupCount();//得到一级条目的数量
				for(int i=0;i<groupCount;i++){
					if(groupPosition==i){
						continue;
					}
					//折叠其他的条目
					mEdListView.collapseGroup(i);
				}
			}
		});
		
		mEdListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap so the list's own toggle does not run and
				// setGroupChange alone decides.
				setGroupChange(groupPosition);
				return true;
			}
		});
        mShowInfo.setOnClickListener(this);
	}
	
    /**
	 * 网络处理
	 */
    @Override
    protected void onNetworkResult(int msg, Object result) {
		// Null replies are ignored; the rest are cast to ResultObject according to the message
		// type.
		if (result == null) {
			return;
		}
		switch (msg) {
				case NetworkMsg.getProfessionalList:
					onGetProfessionalList((ResultObject)result);
					break;
				case NetworkMsg.getProfessionalInfo:
					onGetProfessionalInfo((ResultObject)result);
					break;
	
				default:
					break;
		}
	}
    
    private void onGetProfessionalInfo(ResultObject result) {
		// Any code other than 200 only shows the server message and leaves the current list as it
		// was.
		if (result.getHead().getCode() == 200) {
			mProfessionalInfoResultData = ResultObject.getData(result, GetProfessionalInfoResultData.class);

			mGroupList = mProfessionalInfoResultData.getCourseList();
			mChildList.clear();
			List<ProfessCourseModel> list = null;
			if (mDBShopCart == null) {
				mDBShopCart = new DBShopCart();
				mDBShopCart.setUserId(mUserId);
				mDBShopCart.setClassId(mClassId);
			}
			mDBShopCart.setProfessId(mProfessId);
			DBShopCart dbShopCart = ShopCartDao.findDBShopCart(mDBShopCart);
			if (dbShopCart != null) {
				// The stored row takes the server's class-selected count and keeps its saved
				// course JSON, which is parsed to restore the user's choices; a null parse result
				// becomes an empty list.
				dbShopCart.setSelectedCount(mProfessionalInfoResultData.getSelectedClassCourseCount());
				list = JSON.parseArray(dbShopCart.getCourseList(), ProfessCourseModel.class);
				if (list == null) {
					list = new ArrayList<ProfessCourseModel>();
				}
				ShopCartDao.updateDBShopCart(dbShopCart);
				String returnUnit = mProfessionalInfoResultData.getReturnUnit();
				if (list != null) {
					mUserSelectedCourseCount = dbShopCart.getUserSelectedCount();
				}
				// When every course has status 1 the track's cart row is deleted and the counter
				// shows zero; otherwise the counter shows the stored user count.
				if (allCoursesSelected(mGroupList)) {
					ShopCartDao.deleteDBShopCart(mDBShopCart);
					mShopCart.setText(getString(R.string.shopcart_selected_course_count, 
							NumberFormatUtil.doubleTrans(0d), returnUnit));
				}else {
					mShopCart.setText(getString(R.string.shopcart_selected_course_count, 
							NumberFormatUtil.doubleTrans(mUserSelectedCourseCount), returnUnit));
				}
				
			}else {
				// With no stored row, a new one is saved only if some course lacks status 1,
				// taking name and unit from mProfessModel and limits from the reply. If every
				// course has status 1, nothing is stored and list stays null.
				if (!allCoursesSelected(mGroupList)) {
					DBShopCart model = new DBShopCart();
					model.setUserId(mUserId);
					model.setClassId(mClassId);
					model.setProfessId(mProfessId);
					model.setName(mProfessModel.getProfessName());
					model.setNeedSelectedCount(mProfessionalInfoResultData.getNeedSelectCourseCount());
					model.setReturnUnit(mProfessModel.getReturnUnit());
					model.setMinCount(mProfessionalInfoResultData.getMinCount());
					model.setMaxCount(mProfessionalInfoResultData.getMaxCount());
					model.setSelectedCount(mProfessionalInfoResultData.getSelectedClassCourseCount());
					ShopCartDao.saveDBShopCart(model);
					
					mUserSelectedCourseCount = 0;
					mShopCart.setText(getString(R.string.shopcart_selected_course_count, 
							NumberFormatUtil.doubleTrans(mUserSelectedCourseCount), mProfessModel.getReturnUnit()));
					
				}
			}
			
			if (mGroupList != null && mGroupList.size() > 0) {
				for (int i = 0; i < mGroupList.size(); i++) {		
					List<CourseWareModel> childList = mGroupList.get(i).getCourseWareList();
					mChildList.add(childList);
					// Status 1 groups get isAdded 3; others copy isAdded from the first stored
					// course equal to them, and keep their own value when none matches. Stored [A
					// with isAdded 1] and groups A status 0, B status 1 give A 1 and B 3.
					if (mGroupList.get(i).getStatus() == 1) {
						mGroupList.get(i).setIsAdded(3);
					}else {
						if (list != null && list.size() > 0) {
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).equals(mGroupList.get(i))) {
									mGroupList.get(i).setIsAdded(list.get(j).getIsAdded());
									break;
								}
							}
							
						}
					}
				}
			}
			refreshUI();
		}else {
			ToastUtil.showToast(this, result.getHead().getMessage());
		}
	}
    
	private void refreshUI() {
		setCenterText();
		setValue();
		mListener = this;
		// A new adapter is built per reply, sharing the same mChildList instance and given this
		// reply's counts.
		mAdapter = new CourseExpandableListAdapter(this,mGroupList,mChildList, mListener);
		mAdapter.setNeedSelectedCourseCount(mProfessionalInfoResultData.getNeedSelectCourseCount());
		mAdapter.setUserSelectedCourseCount(mUserSelectedCourseCount);
		mAdapter.setProfessModel(mProfessionalInfoResultData);
		mEdListView.setAdapter(mAdapter);
		// setSelectedList runs after setAdapter and hands the adapter the cart key for this track.
		mAdapter.setSelectedList(mDBShopCart);
		if (mGroupList != null && mGroupList.size() > 0 && mEdListView != null) {
			mEdListView.expandGroup(0);
		}
		
		// The cart click listener is attached only here, after mProfessionalInfoResultData is set,
		// because onClick reads its track id.
		mShopCart.setOnClickListener(this);
	}
	
	private void onGetProfessionalList(ResultObject result) {
		if (result.getHead().getCode() == 200) {
			mmProfessionalListResultData = ResultObject.getData(result, GetProfessionalListResultData.class);
			        
			mProfessionalList = mmProfessionalListResultData.getProfessList();
				       
			if (mProfessionalList != null && mProfessionalList.size() > 0) {
				// The first track becomes current on every list reply, and the panel is refilled
				// with the whole list.
				mProfessModel = mProfessionalList.get(0);
				mProfessId = mProfessModel.getId();

				setPanelData();
			
				setVisibilityLayout(true);
				if (isGetInfo) {
					getProfessionalInfo();
				}
				
			}else {			
				setVisibilityLayout(false);
			}
		}else {
			ToastUtil.showToast(this, result.getHead().getMessage());
		}
	}
	
	private void setVisibilityLayout(boolean isTip) {
		// True shows the course content; false shows the empty-list message instead.
		if (isTip) {
			mLayoutContent.setVisibility(View.VISIBLE);
			mLayoutPassContent.setVisibility(View.GONE);
		}else {
			mLayoutPassContent.setVisibility(View.VISIBLE);
			mEmptyInfo.setText(getString(R.string.txt_select_course_empty));
			mLayoutContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置筛选面板数据源
	 */
	private void setPanelData() {
		
		mPanel.setProfessData(mProfessionalList);
        
		mPanel.setOnPanelListener(this);
	}

	/**
	 * 将选课总结信息显示
	 */
	private void setValue() {
		// The bottom bar is shown even before info arrives; its texts are filled only once
		// mProfessionalInfoResultData is set.
		mLayoutBottom.setVisibility(View.VISIBLE);
		if (mProfessionalInfoResultData != null) {
			String returnUnit = mProfessionalInfoResultData.getReturnUnit();
			double minCount = mProfessionalInfoResultData.getMinCount();
			double maxCount = mProfessionalInfoResultData.getMaxCount();
			String totalCount = NumberFormatUtil.doubleTrans(mProfessionalInfoResultData.getTotalCourseCount());
			String str = "";			
			str = getString(R.string.tip_information, mProfessionalInfoResultData.getProfessName(), totalCount, returnUnit)
							+ "可选N" +  returnUnit 
							+ "（" + NumberFormatUtil.doubleTrans(minCount) + returnUnit 
							+" =<选课要求<= " + NumberFormatUtil.doubleTrans(maxCount) +  returnUnit + "）";
			// Equal limits replace the range with one requirement: min 4 and max 8 give a bracket
			// with both bounds, min and max both 6 give just 6.
			if (minCount == maxCount) {
				str = getString(R.string.tip_information, mProfessionalInfoResultData.getProfessName(), totalCount, returnUnit)
						+ "可选N" +  returnUnit 
						+ "（选课要求=" + NumberFormatUtil.doubleTrans(maxCount) +  returnUnit + "）";
			}
			
			mTipInformation.setText(str);
			// 班级已选课程学时
			mClassSelectedCourseCount.setText(Html.fromHtml(getString(R.string.class_selected_course_count,
						 NumberFormatUtil.doubleTrans(mProfessionalInfoResultData.getSelectedClassCourseCount()), returnUnit)));
	
		}
	}
	
	@Override
	public void onPanelOpened(ProfessFilterPanel panel) {
		llTransparent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPanelClosed(ProfessFilterPanel panel, boolean isChanged, CheckedModel model) {
		// The track reloads on close only when the panel reports a change; onChangedSelectData
		// reloads at once.
		if (isChanged) {
			onChangedFilte(model);
		}
		llTransparent.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onChangedSelectData(ProfessFilterPanel panel,CheckedModel model) {
		onChangedFilte(model);
	}
	
	private void onChangedFilte(CheckedModel model) {
		// Title, mProfessId and the cart key's track id are all updated before
		// getProfessionalInfo, which reads mProfessId.
		mProfessModel = model.professModel;
		setCenterText();
		mProfessId = mProfessModel.getId();
		if (mDBShopCart != null) {
			mDBShopCart.setProfessId(mProfessId);
		}
		getProfessionalInfo();
	}

	private void setCenterText() {
		// Reads mProfessModel, so a track must be current before this is called.
		String s1 = getString(R.string.text_selected_course);
		mViewTitleBar.setCenterText(s1 + mProfessModel.getProfessName());
	}
	
	private void refreshPanel(String professId) {
		// Makes the track with the given id current and marks it selected in the panel's adapter;
		// an id not in the list changes neither.
		if (mProfessionalList != null && mProfessionalList.size() > 0) {
			for (int i = 0; i < mProfessionalList.size(); i++) {
				ProfessModel model = mProfessionalList.get(i);
				if (professId.equals(model.getId())) {
					mProfessModel = model;
					mPanel.getmProfessAdapter().setSelectedItem(model);
					break;
				}
			}
		}
	}

	private void setGroupChange(int groupPosition) {
		 // Taps toggle via mSign. With mSign -1, tapping group 2 expands it, scrolls it to the top
		 // and sets mSign 2; tapping 2 again collapses it and resets -1; tapping 4 instead
		 // collapses 2, expands 4 and sets mSign 4.
		 if(mSign==-1){
			 // 展开被选的group  
			 mEdListView.expandGroup(groupPosition);  
			 // 设置被选中的group置于顶端  
			 mEdListView.setSelectedGroup(groupPosition);  
			 mSign=groupPosition;  
		 }else if(mSign==groupPosition){  
			 mEdListView.collapseGroup(mSign);  
			 mSign=-1;  
		 }else{      
			 mEdListView.collapseGroup(mSign);  
			 // 展开被选的group  
			 mEdListView.expandGroup(groupPosition);  
			 // 设置被选中的group置于顶端  
			 mEdListView.setSelectedGroup(groupPosition);  
			 mSign=groupPosition;  
		 }
	}

	@Override
	public void onAddCourse(double userSelectedCourseCount) {
		// The counter text is updated later, in the animation's end listener.
		mUserSelectedCourseCount = userSelectedCourseCount;
		startAnimation();

	}
	
	private void startAnimation() {
		mAnimImageView.setVisibility(View.VISIBLE);
		mAnimImageView.startAnimation(mAnimation);
	}


	@Override
	public void onRemoveCourse(double userSelectedCourseCount) {
		mUserSelectedCourseCount = userSelectedCourseCount;
		// Unlike onAddCourse, the counter is updated at once, with no animation.
		String returnUnit = mProfessionalInfoResultData.getReturnUnit();
		mShopCart.setText(getString(R.string.shopcart_selected_course_count, 
				NumberFormatUtil.doubleTrans(mUserSelectedCourseCount), returnUnit));
	}

}
