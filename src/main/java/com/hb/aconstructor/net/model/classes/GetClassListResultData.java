/*
 * Carries one page of class results with its page number. It offers the raw list, and also a
 * filtered copy that keeps only classes whose state and timeState are both 1.
 */
package com.hb.aconstructor.net.model.classes;

import java.util.ArrayList;
import java.util.List;

public class GetClassListResultData {

	private int pageNO;
	private List<ClassModel> classList;
	

	public List<ClassModel> getClassList() {
		// Creates and stores an empty list on the first null read, so callers get a non-null list
		// and their additions persist.
		if(null == classList) {
			classList = new ArrayList<ClassModel>();
		}
		return classList;
	}
	
	public int getPageNO() {
		return pageNO;
	}
	
	/**
	 * 过滤班级列表，只保留状态和班级时间均有效的班级
	 */
	public List<ClassModel> getScreeningClassList() {
		if(null == classList) {
			return new ArrayList<ClassModel>();
		}else {
			// Builds a new list and leaves classList unchanged. A class still holding the default
			// timeState of 0 is dropped, even though its state defaults to 1.
			List<ClassModel> temp = new ArrayList<ClassModel>();
			for(int index=0; index < classList.size(); index++) {
				if(classList.get(index).getState() == 1 && 
						classList.get(index).getTimeState() == 1) {
					temp.add(classList.get(index));
				}
			}
			return temp;
		}
	}
	
	public void setClassList(List<ClassModel> classList) {
		this.classList = classList;
	}
	
	public void setPageNO(int pageNO) {
		this.pageNO = pageNO;
	}
}
