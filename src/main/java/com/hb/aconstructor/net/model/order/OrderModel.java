/*
 * Holds the data of one order: identifiers, prices, status and payment fields, and a list of
 * detail strings, with getters and setters that store values unchanged. Status and pay type are
 * plain ints whose codes are not interpreted here. The nested TrainModel holds a training item's
 * name and price. Because TrainModel is an inner class, an instance can only be created through an
 * enclosing order, which is what newTrainModel provides.
 */
package com.hb.aconstructor.net.model.order;

import java.util.List;

public class OrderModel {
	private String  bank;
	/**
	 * Stored as given; unlike the list getter in GetOrderListResultData, getDetailList can return
	 * null.
	 */
	private List<String> detailList;
	private String  orderId;
	private String  orderNo;
	private String  orderNumber;
	/**
	 * Prices here are floats, while TrainModel keeps its price as a String.
	 */
	private float   orderPrice;
	private int     orderStatus;
	private String  orderTime;
	private int     payStatus;
	private String  payTime;
	private int     payType;
	
	private float   postPrice;
	private float   totalPrice;
	
	
	public String getBank() {
		return bank;
	}
	public List<String> getDetailList() {
		return detailList;
	}

	public String getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public float getOrderPrice() {
		return orderPrice;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public String getPayTime() {
		return payTime;
	}
	public int getPayType() {
		return payType;
	}
	public float getPostPrice() {
		return postPrice;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	/**
	 * Creates a TrainModel bound to this order; the order keeps no reference to it.
	 */
	public TrainModel newTrainModel(){
		return new TrainModel();
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public void setDetailList(List<String> detailList) {
		this.detailList = detailList;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPostPrice(float postPrice) {
		this.postPrice = postPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**订单中培训的数据*/
	public class TrainModel{
		/**
		 * Price is a String and is stored without parsing.
		 */
		private String price;
		private String trainName;
		public String getPrice() {
			return price;
		}
		public String getTrainName() {
			return trainName;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setTrainName(String trainName) {
			this.trainName = trainName;
		}
	}
}
