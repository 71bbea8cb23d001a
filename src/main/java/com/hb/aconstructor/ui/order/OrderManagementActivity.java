/*
 * Lists the user's orders in a pull-to-refresh list, with a title-bar drop-down that filters them
 * by order state. The filter code sent to the server is held in index: drop-down row 0 maps to 3
 * (all), and row n maps to n-1. getOrderList asks for page 1 on a refresh, or for the adapter's
 * page number plus one when loading more. The reply arrives in onNetworkResult and goes on to
 * onGetOrderList, which replaces the list on page 1 and appends on any later page. onCreate must
 * run setControl before initData, because getOrderList uses the empty view and the adapter that
 * setControl creates.
 */
package com.hb.aconstructor.ui.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.interfaces.OrderInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.order.GetOrderListResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.BaseComboBox;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 *
 *
 */
public class OrderManagementActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**标题栏*/
	private CustomTitleBar viewTitle;
	/**定单列表视图*/
	private ListView lvOrderList;
	/**定单适配器*/
	private OrderManagementAdapter orderListAdapter;

	/**
	 * 获取订单类型，3为全部，0为未付款，1为已付款，2为已关闭
	 */
	private int index = 3;
	/**标题栏中心分类*/
	private CheckedTextView tvTitleBarCenter;
	/**下拉控件*/
	private BaseComboBox mTitleBarCenterCatalogue;
	/**下拉布局内容*/
	private LinearLayout llContent;

	/**加载数据视图*/
	private LoadDataEmptyView mListEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_management);
		findControl();
		setControl();
		initComboBox();
		initData();
	}

	/**
	 * 查找页面控件
	 */
	private void findControl() {
		viewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
		lvOrderList = (ListView) findViewById(R.id.lv_order_list);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		// Inflated on its own rather than found in the layout; initComboBox puts it into the title
		// bar, and its taps reach onClick.
		tvTitleBarCenter = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout.view_titlebar, null);

	}
	
	/**
	 * 设置回调数据
	 */
	@Override
	protected void onNetworkResult(int what, Object result) {
		if(result == null)
			return;
		switch(what) {
		case NetworkMsg.getOrderList:
			onGetOrderList((ResultObject)result);
			break;
		// Any other message code ends both refresh indicators and sets empty state 1.
		default:
			lvOrderList.onRefreshBottomComplete(true);
			lvOrderList.onRefreshHeaderComplete(true);
			mListEmptyView.setEmptyState(1);
			break;
		}
	}
	
	/**
	 * 处理定单列表结果
	 */
	private void onGetOrderList(ResultObject result) {
		if(result.getHead().getCode() == 200) {
			mListEmptyView.setEmptyState(3);
			GetOrderListResultData data = ResultObject.getData(result, GetOrderListResultData.class);
			// Page 1 clears the adapter before adding, so a pull-to-refresh or a filter change
			// replaces the rows; any later page is appended at the bottom.
			if(data.getPageNo() == 1) {
				orderListAdapter.cleanData();
				orderListAdapter.addDataToHeader(data.getOrderList());
			} else {
				orderListAdapter.addDataToFooter(data.getOrderList());
			}
			// An empty page stops footer loading; any other page advances the adapter's page
			// counter, so if it reads 2 the next load-more asks for page 3.
			if(data.getOrderList().size() == 0) {
				lvOrderList.setIsFooterRefresh(false);
			} else {
				orderListAdapter.addPageNumber();
			}
			lvOrderList.onRefreshBottomComplete(true);
			lvOrderList.onRefreshHeaderComplete(true);
		} else {
			// On failure the bottom refresh ends with false while the header refresh still ends
			// with true.
			mListEmptyView.setEmptyState(2);
			lvOrderList.onRefreshBottomComplete(false);
			lvOrderList.onRefreshHeaderComplete(true);
		}
	}
	
	/**
	 * 获取定单列表
	 */
	private void getOrderList(boolean bFresh) {
		mListEmptyView.setEmptyState(0);
		if(bFresh) {
			OrderInterface.getOrderList(mHandlerNetwork, HBAConstructorEngine.userId, index, 1);
		} else {
			OrderInterface.getOrderList(mHandlerNetwork, HBAConstructorEngine.userId, index, orderListAdapter.getPageNumber() + 1);
		}
		// Footer loading is turned back on for every request, which undoes an earlier stop after
		// an empty page.
		lvOrderList.setIsFooterRefresh(true);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		getOrderList(true);
	}

	/**
	 * 设置控件属性
	 */
	private void setControl() {
		viewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
		viewTitle.setLeftButtonText("");
		viewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		viewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener(){

			@Override
			public void onClick(View childView,CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag){
					finish();
				}
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag){
					
				}
				
			}
		});
		// Created here because initData's first request sets this view's state before any reply
		// arrives.
		mListEmptyView = new LoadDataEmptyView(this);
		tvTitleBarCenter.setOnClickListener(this);
		lvOrderList.addEmptyView(mListEmptyView);
		lvOrderList.setIsHeaderRefresh(true);
		lvOrderList.setOnRefreshListener(new ListView.OnRefreshListener(){

			@Override
			public void onRefreshBottom() {
				getOrderList(false);
				
			}

			@Override
			public void onRefreshTop() {
				getOrderList(true);
				
			}
			
		});
		orderListAdapter = new OrderManagementAdapter(this);
		lvOrderList.setAdapter(orderListAdapter);
	}

	/**
	 * 初始化下拉控件
	 */
	private void initComboBox() {
		List<String> mCatalogueDatas = new ArrayList<String>();
		if(mCatalogueDatas != null)
			mCatalogueDatas.clear();
		mCatalogueDatas.add(getResources().getString(R.string.all_order));
		mCatalogueDatas.add(getResources().getString(R.string.unpayment_order));
		mCatalogueDatas.add(getResources().getString(R.string.paymented_order));
		mCatalogueDatas.add(getResources().getString(R.string.closed_order));
		tvTitleBarCenter.setText(getResources().getString(R.string.all_order));
		viewTitle.setCenterView(tvTitleBarCenter);
		mTitleBarCenterCatalogue = new BaseComboBox(this);
		mTitleBarCenterCatalogue.setBindView(viewTitle, Gravity.CENTER);
		CatalogueAdapter mCatalogueAdapter = new CatalogueAdapter(this);
		// 下拉视图点击事件
		mCatalogueAdapter.setOnClickListener(new CatalogueAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				// The label is read from the drop-down adapter's own data at the tapped position.
				String name = (String) mTitleBarCenterCatalogue.getAdapter().getData().get(position);
				// 选完后关闭PopupWindow
				mTitleBarCenterCatalogue.closeDropDownView();
				((CatalogueAdapter) mTitleBarCenterCatalogue.getAdapter()).setParamCode(position);
				tvTitleBarCenter.setText(name);
				// Maps row to filter code: row 0 to 3, row 1 to 0, row 2 to 1, row 3 to 2,
				// matching the order of the list built above.
				if(position == 0)
					index = 3;
				else
					index = position - 1;
				getOrderList(true);
			}
		});
		mTitleBarCenterCatalogue.setAdapter(mCatalogueAdapter);
		mTitleBarCenterCatalogue.getAdapter().setData(mCatalogueDatas);
		((CatalogueAdapter) mTitleBarCenterCatalogue.getAdapter()).setParamCode(0);
		WindowManager windowMgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Set to the full display width here and set again in onClick before each opening.
		mTitleBarCenterCatalogue.setDropDownViewWidth(windowMgr.getDefaultDisplay().getWidth());
		mTitleBarCenterCatalogue.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
			@Override
			public void onOpen(BaseComboBox pw) {
				// 打开下拉视图
				llContent.setVisibility(View.VISIBLE);
				tvTitleBarCenter.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox pw) {
				// 关闭下拉视图
				llContent.setVisibility(View.INVISIBLE);
				tvTitleBarCenter.setChecked(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_titlebar_center:
			WindowManager windowMgr1 = (WindowManager) getSystemService(WINDOW_SERVICE);
			mTitleBarCenterCatalogue.setDropDownViewWidth(windowMgr1.getDefaultDisplay().getWidth());
			mTitleBarCenterCatalogue.showDropDownView();
			break;
		default:
			break;
		}
		
	}

}
