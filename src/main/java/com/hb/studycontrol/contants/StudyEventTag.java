/*
 * String tags that name study events such as play setup finished, share, a pop-up exam question, a
 * course ware progress change, an orientation change and a PDF reader size change.
 */
package com.hb.studycontrol.contants;

public class StudyEventTag {
	/**
	 * 初始化学习完成
	 */
	public static final String Event_PlayInit_Finished = ".Event_PlayInit_Finished";
	
	/**
	 * 显示分享按钮
	 */
	public static final String Event_Share = ".Event_Share";
	
	/**
	 * 显示考试弹出题
	 */
	public static final String Event_SHOW_POP_QUESTION = ".Event_SHOW_POP_QUESTION";
	
	/**
	 * 课件学习进度修改
	 */
	public static final String Event_ChangedCourseWareProgress = ".Event_ChangedCourseWareProgress";

	/**
	 * 屏幕方向发生变化
	 */
	public static final String Event_OrientationChanged = ".Event_OrientationChanged";
	
	/**
	 * pdf 尺寸变化
	 */
	public static final String Event_PdfReader_SizeChanged = ".Event_PdfReader_SizeChanged";
}
