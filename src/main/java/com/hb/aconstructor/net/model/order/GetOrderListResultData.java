/*
 * Holds one page of an order list: the orders, the page number and the total count, with plain
 * accessors.
 */
package com.hb.aconstructor.net.model.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetOrderListResultData implements Serializable{
	private List<OrderModel> orderList;
	private int    pageNo;
	private int    totalSize;
	
	/**
	 * Replaces a null list with a new empty one and stores it, so callers never get null and later
	 * calls return the same list.
	 */
	public List<OrderModel> getOrderList() {
		if(this.orderList == null){
			this.orderList = new ArrayList<>();
		}
		return orderList;
	}
	
	public int getPageNo() {
		return pageNo;
	}
	public int getTotalSize() {
		return totalSize;
	}
	public void setOrderList(List<OrderModel> orderList) {
		this.orderList = orderList;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
