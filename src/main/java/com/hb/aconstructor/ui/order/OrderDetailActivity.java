/*
 * Shows the details of one order fetched from the server. onCreate sets the layout and then calls
 * findControl, setControl and initData in that order, because the later two use the views found
 * first. initData reads the order id from the ORDER_ID intent extra, shows a loading lock and asks
 * OrderInterface for the detail through the shared network handler. The reply comes back in
 * onNetworkResult under NetworkMsg.getOrderDetail, and only a head code of 200 reaches updateUI.
 * updateUI turns the model's numeric codes into labels, and a final branch on the pay status
 * overwrites several payment fields.
 */
package com.hb.aconstructor.ui.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.interfaces.OrderInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.order.OrderModel;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.util.MoneyFormatUtil;
import com.hb.ahjj.R;

/**
 * 
 * 定单详情
 *
 */
public class OrderDetailActivity extends BaseFragmentActivity {
	
	/**标题栏*/
	private CustomTitleBar viewTitle;
	
	/**定单Id*/
	private TextView tvOrderId;
	
	/**定单类别*/
	private TextView tvOrderClass;
	
	/**产品价格*/
	private TextView tvOrderPrice;
	
	/**邮费*/
	private TextView tvPostPrice;
	
	/**总额*/
	private TextView tvTotalPrice;
	
	/**定单状态*/
	private TextView tvOrderStatue;
	
	/**定单时间*/
	private TextView tvOrderTime;
	
	/**支付类型*/
	private TextView tvPayType;
	
	/**支付状态*/
	private TextView tvPayStatue;
	
	/**支付银行*/
	private TextView tvBank;
	
	/**支付时间*/
	private TextView tvPayTime;
	
	/**定单Id的Key*/
	public static String ORDER_ID = "ORDER_ID";
	
	/**定单Id*/
	private String sOrderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		findControl();
		setControl();
		initData();
	}

	/**
	 * 查找页面控件
	 */
	private void findControl() {
		viewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
		tvOrderId = (TextView) findViewById(R.id.tv_order_id);
		tvOrderClass = (TextView) findViewById(R.id.tv_order_class);
		tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		tvPostPrice = (TextView) findViewById(R.id.tv_order_post_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
		tvOrderStatue = (TextView) findViewById(R.id.tv_order_state);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		tvPayStatue = (TextView) findViewById(R.id.tv_order_pay_status);
		tvPayType = (TextView) findViewById(R.id.tv_order_pay_type);
		tvBank = (TextView) findViewById(R.id.tv_bank);
		tvPayTime = (TextView) findViewById(R.id.tv_order_pay_time);

	}
	
	/**
	 * 设置回调数据
	 */
	@Override
	protected void onNetworkResult(int what, Object result) {
		// A null result is dropped, leaving every view with its layout text.
		if(result == null) {
			return;
		}
		switch(what) {
		case NetworkMsg.getOrderDetail:
			getOrderDetail((ResultObject)result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取定单详情
	 */
	private void getOrderDetail(ResultObject result) {
		// Any head code other than 200 leaves the screen unchanged.
		if(result.getHead().getCode() == 200) {
			OrderModel orderModel = ResultObject.getData(result, OrderModel.class);
			updateUI(orderModel);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// If the extra is absent, getStringExtra returns null, and that null is sent as the order
		// id.
		sOrderId = getIntent().getStringExtra(ORDER_ID);
		lockLoadData(getString(R.string.loading));
		OrderInterface.getOrderDetail(mHandlerNetwork, HBAConstructorEngine.userId, sOrderId);
	}
	
	/**
	 * 设置控件属性
	 */
	private void setControl() {
		viewTitle.setCenterText(getResources().getString(R.string.order_detail));
		viewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		viewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener(){

			@Override
			public void onClick(View childView,CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				// Only the left (back) button acts here, by closing the screen; a right-button tap
				// does nothing.
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag){
					finish();
				}
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag){
					
				}
				
			}
		});
	}
	
	/**
	 * 更新ＵＩ
	 * @param orderModel 定单详情实体
	 */
	private void updateUI(OrderModel orderModel) {
		String sOrderClassList = "";
		// An empty or null order number leaves the layout's own text in place.
		if(orderModel.getOrderNo() != null && !orderModel.getOrderNo().equals("")){
			tvOrderId.setText(orderModel.getOrderNo());
		}

		if(orderModel.getDetailList() != null) {
			String temp = "";
			// Non-empty entries are joined with line breaks, e.g. ["A", "", "B"] gives "A\nB"; a
			// single entry is shown as it is; an empty first entry followed by a filled one leaves
			// a leading line break.
			for(int i = 0; i < orderModel.getDetailList().size(); i ++) {
				if(i == 0) {
					if(orderModel.getDetailList().get(i) != null && !orderModel.getDetailList().get(i).equals("")) {
						if(orderModel.getDetailList().size() > 1)
							temp = orderModel.getDetailList().get(i);
						else
							temp = orderModel.getDetailList().get(i);
					}
				} else {
					if(orderModel.getDetailList().get(i) != null && !orderModel.getDetailList().get(i).equals("")) {
						if(orderModel.getDetailList().size() > 1)
							temp += "\n"+orderModel.getDetailList().get(i);
						else
							temp += orderModel.getDetailList().get(i);
					}					
				}
			}
			sOrderClassList += temp;
		}
		tvOrderClass.setText(sOrderClassList);
		// Text that spans two or more lines is aligned to the right.
		if(tvOrderClass.getLineCount() >= 2) {
			tvOrderClass.setGravity(Gravity.RIGHT);
		}
			
		// A zero price shows the fixed text "￥0.00元"; any other value goes through String.valueOf
		// and then MoneyFormatUtil.getStandardPoint.
		if(orderModel.getOrderPrice() != 0) {
			tvOrderPrice.setText(MoneyFormatUtil.getStandardPoint(String.valueOf(orderModel.getOrderPrice())));
		} else {
			tvOrderPrice.setText("￥0.00元");
		}
			
		if(orderModel.getPostPrice() != 0) {
			tvPostPrice.setText(MoneyFormatUtil.getStandardPoint(String.valueOf(orderModel.getPostPrice())));
		} else {
			tvPostPrice.setText("￥0.00元");
		}
			
		if(orderModel.getTotalPrice() != 0) {
			tvTotalPrice.setText(MoneyFormatUtil.getStandardPoint(String.valueOf(orderModel.getTotalPrice())));
		} else {
			tvTotalPrice.setText("￥0.00元");
		}
			
			// Order status -1 to 2 map to labels, and any other code shows blank.
			switch (orderModel.getOrderStatus()) {
				case -1:
					tvOrderStatue.setText("未知");
					break;
					
				case 0:
					tvOrderStatue.setText("未付款");
					break;
					
				case 1:
					tvOrderStatue.setText("付款完成");
					break;
					
				case 2:
					tvOrderStatue.setText("已关闭");
					break;

				default:
					tvOrderStatue.setText("");
					break;
			}
			
			if(orderModel.getOrderTime() != null && !orderModel.getOrderTime().equals("")) {
				tvOrderTime.setText(orderModel.getOrderTime());
			}
			
			// This first pay-status label always gets overwritten, either inside the payStatus ==
			// 1 branch or by the else branch below.
			switch (orderModel.getPayStatus()) {
				case -1:
					tvPayStatue.setText("未知");
					break;

				case 0:
					tvPayStatue.setText("进行中");
					break;

				case 1:
					tvPayStatue.setText(getResources().getString(R.string.pay_success));
					break;

				case 2:
					tvPayStatue.setText(getResources().getString(R.string.pay_failure));
					break;

				default:
					tvPayStatue.setText("");
					break;
			}
			
			// Pay types -1 to 7 map to labels, some taken from resources and some written inline;
			// other codes show blank.
			switch (orderModel.getPayType()) {
				case -1:
					tvPayType.setText("未知");
					break;
		
				case 0:
					tvPayType.setText(getResources().getString(R.string.pay_online_banking));
					break;
		
				case 1:
					tvPayType.setText(getResources().getString(R.string.pay_scene));
					break;
		
				case 2:
					tvPayType.setText(getResources().getString(R.string.pay_bank));
					break;
		
				case 3:
					tvPayType.setText(getResources().getString(R.string.pay_person));
					break;
		
				case 4:
					tvPayType.setText(getResources().getString(R.string.pay_study_card));
					break;
				case 5:
					tvPayType.setText("导入开通");
					break;
				case 6:
					tvPayType.setText("免费开通");
					break;
				case 7:
					tvPayType.setText("集体缴费开通");
					break;
				default:
					tvPayType.setText("");
					break;
			}
			
			if(orderModel.getOrderTime() != null && !orderModel.getOrderTime().equals("")) {
				tvOrderTime.setText(orderModel.getOrderTime());
			}
			
			// As with the bank below, this value can be overwritten further down.
			if(orderModel.getPayTime() != null && !orderModel.getPayTime().equals("")) {
				tvPayTime.setText(orderModel.getPayTime());
			} else {
				tvPayTime.setText("");
			}
			if(orderModel.getBank() != null && !orderModel.getBank().equals("")){
				tvBank.setText(orderModel.getBank());
			}else {
				tvBank.setText("无");
			}
			
			// The last step depends on pay status: a paid order (1) shows its bank only for pay
			// type 0 and "无" for any other type.
			if(orderModel.getPayStatus() == 1) {
				if(orderModel.getPayType() == 0)
					tvBank.setText(orderModel.getBank());
				else 
					tvBank.setText("无");
				
				// Inside this branch the pay status is 1, so this switch always lands on
				// pay_success.
				switch (orderModel.getPayStatus()) {
				case -1:
					tvPayStatue.setText("未知");
					break;

				case 0:
					tvPayStatue.setText("进行中");
					break;

				case 1:
					tvPayStatue.setText(getResources().getString(R.string.pay_success));
					break;

				case 2:
					tvPayStatue.setText(getResources().getString(R.string.pay_failure));
					break;

				default:
					tvPayStatue.setText("");
					break;
				}
				
				switch (orderModel.getOrderStatus()) {
				case -1:
					tvOrderStatue.setText("未知");
					break;
					
				case 0:
					tvOrderStatue.setText("未付款");
					break;
					
				case 1:
					tvOrderStatue.setText("付款完成");
					break;
					
				case 2:
					tvOrderStatue.setText("已关闭");
					break;

				default:
					tvOrderStatue.setText("");
					break;
				}
				if(orderModel.getPayTime() != null && !orderModel.getPayTime().equals("")) {
					tvPayTime.setText(orderModel.getPayTime());
				} else {
					tvPayTime.setText("");
				}
		} else {
			// Unpaid or unknown payments: a closed order (status 2) shows "无" as its pay status,
			// and any other order gets the mapped label.
			if(orderModel.getOrderStatus() == 2) {
				tvPayStatue.setText("无");
			} else {
				switch (orderModel.getPayStatus()) {
				case -1:
					tvPayStatue.setText("未知");
					break;

				case 0:
					tvPayStatue.setText("进行中");
					break;

				case 1:
					tvPayStatue.setText(getResources().getString(R.string.pay_success));
					break;

				case 2:
					tvPayStatue.setText(getResources().getString(R.string.pay_failure));
					break;

				default:
					tvPayStatue.setText("");
					break;
				}
			}
			// These overwrite the pay type, bank and time set above, e.g. pay status 0 with pay
			// type 1 ends with the pay type showing "无".
			tvPayType.setText("无");
			tvBank.setText("无");;
			tvPayTime.setText("无");
		}
	}
}
