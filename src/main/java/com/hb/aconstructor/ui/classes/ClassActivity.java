/*
 * Shows a portrait screen listing the current user's classes and marks as selected the one passed
 * in through the intent. onCreate binds the views, reads the preselected ClassModel, then sets up
 * the title bar and list and sends the first request for the adapter's current page. Network
 * replies arrive in onNetworkResult, which sends class-list replies to onGetClassList. That method
 * flags the selection, replaces or appends adapter data by page number, and ends the list's
 * refresh indicators. Pull-down refresh always asks for page 1, and pull-up loading does nothing.
 */
package com.hb.aconstructor.ui.classes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ClassInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.classes.GetClassListResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.ListEmptyView;
import com.hb.common.android.view.widget.ListView;

public class ClassActivity extends BaseFragmentActivity {


    private CustomTitleBar    mViewTitle;
	private ClassModel        classModelIndex;// 需要选择行
	private ListView          classListView;
	private ListEmptyView     mListEmptyView;
	private ClassListAdapter  classAdapter;
	/**
	 * Public, mutable intent key; getClassModelSelect reads the same literal string directly
	 * rather than this field.
	 */
	public static String      CLASS_MODEL_INDEX             = "CLASS_MODEL_INDEX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.class_change);
		findControl();
		// Runs before initControl because the reply to the request sent there compares list ids
		// against classModelIndex.
		getClassModelSelect();
		initControl();
	}

	private void findControl() {
        mViewTitle          = (CustomTitleBar) findViewById(R.id.view_titleBar);
		classListView       = (ListView) findViewById(R.id.class_list);
		mListEmptyView      = classListView.setEmptyView();
	}

	private void getClassModelSelect() {
		// With no extra, an empty ClassModel stands in, so the id comparison in onGetClassList
		// always has an object to call getId on.
		classModelIndex = (ClassModel) getIntent().getSerializableExtra("CLASS_MODEL_INDEX");
		if(classModelIndex == null){
			classModelIndex = new ClassModel();
		}
	}

	private void initControl() {
        mViewTitle.setCenterText(getResources().getString(R.string.class_change));
        mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag){
                    finish();
                }
            }
        });
		// Pull-down is enabled and pull-up disabled from the start; onGetClassList only ever
		// switches the footer off again.
		setListViewRefresh();
		
		classListView.setOnRefreshListener(new ListView.OnRefreshListener() {
		    // 下拉刷新
			@Override
			public void onRefreshTop() {
			    String userId = HBAConstructorEngine.getUserId();
                // Pull-down asks for page 1 directly instead of the adapter's page counter, so the
                // reply takes the page-one branch and replaces the list.
                ClassInterface.getClassList(mHandlerNetwork, 1, userId);
			}
		    // 上拉加载
			@Override
			public void onRefreshBottom() {
			}
		});
		// The adapter must exist before requestClassList, which reads its page number.
		classAdapter = new ClassListAdapter(this);
		classListView.setAdapter(classAdapter);
		requestClassList();
	}
	/**
     * 获取班级列表
     * @param objResult
     */
	@SuppressWarnings("unchecked")
    private void onGetClassList(ResultObject objResult){
	    if(objResult.getHead().getCode() == 200){
	        GetClassListResultData classListData =  (GetClassListResultData)ResultObject.getData(objResult, GetClassListResultData.class);
	        // Only the screening list gets selection flags; exactly the entries whose id equals
	        // the preselected id are marked, and all others are cleared.
	        if(classListData.getScreeningClassList() != null){
                for(int i = 0; i < classListData.getScreeningClassList().size(); i++){
                    if(classListData.getScreeningClassList().get(i).getId().equals(classModelIndex.getId())){
                        classListData.getScreeningClassList().get(i).setSelect(true);
                    }else{
                        classListData.getScreeningClassList().get(i).setSelect(false);
                    }
                }
            }
	        // Success sets empty state 1; the failure branch below uses 2.
	        mListEmptyView.setEmptyState(1);
	        // Page 1 clears the adapter and loads the screening list at the top; any other page
	        // appends the plain class list at the bottom, e.g. a page-2 reply adds its class list
	        // after the existing rows.
	        if(classListData.getPageNO() == 1){
	            classAdapter.cleanData();
                classAdapter.addDataToHeader(classListData.getScreeningClassList());
                
                classListView.setIsFooterRefresh(false);
                Log.e("onGetClassList","1");
            }else{
                Log.e("onGetClassList","2");
                classAdapter.addDataToFooter(classListData.getClassList());
            }
            // An empty class list means no further pages, so pull-up stays off; otherwise the
            // adapter's page counter advances for the next request.
            if(classListData.getClassList().size() == 0){
                classListView.setIsFooterRefresh(false);
                Log.e("onGetClassList","3");
            }else{
                Log.e("onGetClassList","4");
                classAdapter.addPageNumber();
            }
            // Both indicators are ended whichever gesture started the request.
            classListView.onRefreshBottomComplete(true);
            classListView.onRefreshHeaderComplete(true);
	    }else{
            mListEmptyView.setEmptyState(2);
	        // On failure the footer completes with false while the header still completes with
	        // true.
	        classListView.onRefreshBottomComplete(false);
	        classListView.onRefreshHeaderComplete(true);
	    }
	}
	/**
     * 请求班级列表接口
     */
	private void requestClassList(){
	    String userId = HBAConstructorEngine.getUserId();
        ClassInterface.getClassList(mHandlerNetwork, classAdapter.getPageNumber(), userId);
	}
	
	private void setListViewRefresh(){
		classListView.setIsHeaderRefresh(true);
		classListView.setIsFooterRefresh(false);
	}
	
	@Override
	protected void onNetworkResult(int nStatusCode, Object objResultData) {
        // Null payloads are ignored, so the list's indicators are left as they are.
        if(null == objResultData){
            return;
        }
	    switch (nStatusCode){
	        case NetworkMsg.getClassList:
	            onGetClassList((ResultObject)objResultData);
	        break;
	        // Any other status code just stops both refresh indicators and sets empty state 1.
	        default:
	            classListView.onRefreshBottomComplete(true);
	            classListView.onRefreshHeaderComplete(true);
	            mListEmptyView.setEmptyState(1);
	        break;
	    }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
