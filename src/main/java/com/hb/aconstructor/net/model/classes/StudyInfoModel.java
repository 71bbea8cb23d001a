/*
 * Describes one study condition: its name, its type code, the value required to pass and the value
 * the user has reached. The class stores the required and reached values side by side but never
 * compares them, and the int fields default to 0 when unset.
 */
package com.hb.aconstructor.net.model.classes;

public class StudyInfoModel {

	//条件名称
	private String conditionName;
	//条件默认要求
	private int conditionPassValue;
	//条件类型
	private int conditionType;
	//用户完成值
	private int userObtainValue;

	public String getConditionName() {
		return conditionName;
	}
	
	public int getConditionPassValue() {
		return conditionPassValue;
	}
	
	public int getConditionType() {
		return conditionType;
	}
	
	public int getUserObtainValue() {
		return userObtainValue;
	}
	
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	
	public void setConditionPassValue(int conditionPassValue) {
		this.conditionPassValue = conditionPassValue;
	}
	
	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}
	
	public void setUserObtainValue(int userObtainValue) {
		this.userObtainValue = userObtainValue;
	}
}
