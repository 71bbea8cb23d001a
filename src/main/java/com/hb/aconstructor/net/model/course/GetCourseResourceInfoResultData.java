package com.hb.aconstructor.net.model.course;

import java.io.Serializable;

/**
 * 获取课件内容
 */
public class GetCourseResourceInfoResultData extends com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData implements Serializable{

}
