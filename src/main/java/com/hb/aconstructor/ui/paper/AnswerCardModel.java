/*
 * Per-question state for the answer card: a question index plus three flags for marked, answered
 * and answered correctly. All flags start false and the index starts at 0 until the setters are
 * called; AnswerGvAdapter reads these flags to style each cell.
 */
package com.hb.aconstructor.ui.paper;

/**
 * 答案卡的模型
 * 
 */
public class AnswerCardModel {

	/** 当前题的下标 */
	private int index;

	/** 该题是否被用户打过标签 */
	private boolean isSigned;

	/** 用户是否已经选择了答案 */
	private boolean isUsered;

	/** 该题是否答对 */
	private boolean isCorrected;

	public int getIndex() {
		return index;
	}

	public boolean getIsCorrected() {
		return isCorrected;
	}

	public boolean getIsSigned() {
		return isSigned;
	}

	public boolean getIsUsered() {
		return isUsered;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsCorrected(boolean isCorrected) {
		this.isCorrected = isCorrected;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public void setIsUsered(boolean isUsered) {
		this.isUsered = isUsered;
	}
}
