/*
 * Persists one study record per user, class, course and courseware as a row of table T_STUDYRECORD
 * through ActiveAndroid. Each field maps to the column named in its annotation. The record keeps
 * two positions in seconds, the platform position and the local study position, plus percentage
 * progress, total resource length, view init data, the platform type and the time of the last
 * update. All accessors read or write the field as is, except getStudyInitData, which turns a
 * missing value into an empty string.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The class maps to table T_STUDYRECORD, and row identity and persistence come from the
 * ActiveAndroid Model base class, so a field only reaches the database if it carries a Column
 * annotation.
 */
@Table(name = "T_STUDYRECORD")
public class DBStudyRecord extends Model {

  /** 用户id */
  @Column(name = "userId")
  private String userId;
  
  // 以下为附加查询参数
  /** 班级标识 */
  @Column(name = "classId")
  private String classId;
  /** 课程id */
  @Column(name = "courseId")
  private String courseId;
  /** 课件id （视音频）*/
  @Column(name = "coursewareId")
  private String coursewareId;
  
  /** 最后一次学习信息更新时间 （时间截）*/
  @Column(name = "lastUpdateTime")
  private long lastUpdateTime;
  // ====================================================
  
  /** 平台课程id */
  @Column(name = "platformCourseId")
  private String platformCourseId;
  /** 学习位置(秒) */
  @Column(name = "platformStudyPosition")
  private long platformStudyPosition;
  /** 学习进度(百分比 ％) */
  @Column(name = "platformStudyProgress")
  private double platformStudyProgress;
  /** 学习资源总时长 单位（秒）*/
  @Column(name = "resourceLength")
  private long resourceLength;
  /** 学习视图初始化数据 */
  @Column(name = "studyInitData")
  private String studyInitData;
  /** 学习类型 */
  @Column(name = "studyPlatformType")
  private int studyPlatformType;
  /** 学习位置(秒) */
  @Column(name = "studyPosition")
  private long studyPosition;

  /**
   * 获取：班级标识
   */
  public String getClassId() {
    // A record built with new and given no values returns null from the string getters and 0 from
    // the numeric ones, because these are Java defaults and the getters add no fallback.
    return classId;
  }

  /**
   * 获取：课程id
   */
  public String getCourseId() {
    return courseId;
  }

  /**
   * 获取：课件id
   */
  public String getCoursewareId() {
    return coursewareId;
  }

  /**
   * 获取：最后一次学习信息更新时间
   */
  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  /**
   * 获取： 平台课程id
   */
  public String getPlatformCourseId() {
    return platformCourseId;
  }

  /**
   * 获取：学习位置(秒)
   */
  public long getPlatformStudyPosition() {
    return platformStudyPosition;
  }

  /**
   * 获取：学习进度(百分比 ％)
   */
  public double getPlatformStudyProgress() {
    return platformStudyProgress;
  }

  /**
   * 获取：学习资源总时长 单位（秒）
   */
  public long getResourceLength() {
    return resourceLength;
  }

  /**
   * 获取：学习视图初始化数据
   */
  public String getStudyInitData() {
    // A null value is replaced by an empty string and written back into the field, so later reads,
    // and a save made after this call, see an empty string rather than null.
    if (studyInitData == null) {
      studyInitData = "";
    }
    return studyInitData;
  }

  /**
   * 获取：学习类型
   */
  public int getStudyPlatformType() {
    return studyPlatformType;
  }

  /**
   * 获取：学习位置(秒)
   */
  public long getStudyPosition() {
    return studyPosition;
  }

  /**
   * 获取：用户id
   */
  public String getUserId() {
    return userId;
  }

  /**
   * 设置：班级标识
   */
  public void setClassId(String classId) {
    this.classId = classId;
  }

  /**
   * 设置：课程id
   */
  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  /**
   * 设置：课件id
   */
  public void setCoursewareId(String coursewareId) {
    this.coursewareId = coursewareId;
  }

  /**
   * 设置：最后一次学习信息更新时间
   */
  public void setLastUpdateTime(long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  /**
   * 设置： 平台课程id
   */
  public void setPlatformCourseId(String platformCourseId) {
    this.platformCourseId = platformCourseId;
  }

  /**
   * 设置：学习位置(秒)
   */
  public void setPlatformStudyPosition(long platformStudyPosition) {
    this.platformStudyPosition = platformStudyPosition;
  }

  /**
   * 设置：学习进度(百分比 ％)
   */
  public void setPlatformStudyProgress(double platformStudyProgress) {
    // No range check is made here, so any double is stored, even though the column is documented
    // as a percentage.
    this.platformStudyProgress = platformStudyProgress;
  }

  /**
   * 设置：学习资源总时长 单位（秒）
   */
  public void setResourceLength(long resourceLength) {
    this.resourceLength = resourceLength;
  }

  /**
   * 设置：学习视图初始化数据
   */
  public void setStudyInitData(String studyInitData) {
    this.studyInitData = studyInitData;
  }

  /**
   * 设置：学习类型
   */
  public void setStudyPlatformType(int studyPlatformType) {
    this.studyPlatformType = studyPlatformType;
  }

  /**
   * 设置：学习位置(秒)
   */
  public void setStudyPosition(long studyPosition) {
    this.studyPosition = studyPosition;
  }

  /**
   * 设置：用户id
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }


}
