/*
 * Serves as a base RelativeLayout for study status displays, holding the current StudyStatus and
 * the study fragment it belongs to. All three constructors end in the empty init hook.
 * setStudyStatus only stores the value and never calls onChangedStatus, so the subclass or caller
 * must trigger that.
 */
package com.hb.studycontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class StudyStatusBaseView extends RelativeLayout {


  protected StudyStatus mStatus;
  protected StudyViewBaseFragment mDependView;

  public StudyStatusBaseView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public StudyStatusBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public StudyStatusBaseView(Context context) {
    super(context);
    init(context);
  }

  /**
   * This is the common hook run by every constructor after the superclass constructor, and it does
   * nothing for now.
   */
  private void init(Context context) {
  }

  /**
   * 获取学习状态, 未设置时为 NODATA
   * 
   * @return 当前学习状态
   */
  public StudyStatus getStudyStatus() {
    // The NODATA default is stored in the field, so after the first read mStatus is never null
    // unless setStudyStatus(null) is called again.
    if (mStatus == null) {
      mStatus = StudyStatus.NODATA;
    }
    return mStatus;
  }

  /**
   * 状态变化的调用方法,子类实现
   */
  protected abstract void onChangedStatus();

  /**
   * 设置学习视图
   */
  public void setDependView(StudyViewBaseFragment dependView) {
    mDependView = dependView;
  }

  /**
   * 设置学习状态
   */
  public void setStudyStatus(StudyStatus mStatus) {
    this.mStatus = mStatus;
  }

}
