/*
 * Shows an overlay with a seek position while the user drags horizontally. resetDatumValue sets
 * the base position, the current value and the total. Each setOffset call maps the drag onto a new
 * position, clamps it to [0, total] and stores it. It also picks a forward or reverse icon and
 * shows "HH:MM:SS/HH:MM:SS". Callers read the result through getProgress and isChangedProgress.
 * Values in the label are formatted as seconds.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.widget.WindowView;
import com.hb.studycontrol.util.ScreenPixelsUtil;

public class PlayProgressWindowView extends WindowView {

  private float mDatumValue = 0; // 基准
  private ImageView mImgVolume;
  private float mValue = 0;      // 累计计算的值
  /**
   * Stays at 1 until resetDatumValue is called, so the first label reads 00:00:00/00:00:01.
   */
  private float mMaxValue;       // 总时长
  private TextView mTvVolume;

  public PlayProgressWindowView(Activity parent) {
    super(parent);
    init(parent);
  }

  public PlayProgressWindowView(Context context) {
    super(context);
    init(context);
  }

  public PlayProgressWindowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PlayProgressWindowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  /**
   * Durations up to 600000 are returned as they are, and longer ones are cut to a quarter. In
   * setOffset this makes the scale factor either 1 or 0.25.
   */
  private int getMaxMillSecond(float value) {
    if (value > 600000) {
      return (int)(value / 4);
    }
    return (int)value;
  }

  private void init(Context context) {
    View parentView = LayoutInflater.from(context).inflate(R.layout.player_brightness, null);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

    parentView.setLayoutParams(lp);

    addView(parentView);

    mImgVolume = (ImageView) findViewById(R.id.img_volume);
    mTvVolume = (TextView) findViewById(R.id.tv_volume);

    // 设置默认最大值
    mMaxValue = 1f;

    // Fills the label right away; this needs the views found above.
    setOffset(0);
  }

  /**
   * 得到进度时间
   * 
   * @return
   */
  public int getProgress() {
    return (int)mValue;
  }
  
  /**
   * 判断是否改变进度了
   * @return
   */
  public boolean isChangedProgress() {
    // Becomes true once setOffset has moved the value off the base. A drag that ends exactly on
    // the base counts as no change.
    return mDatumValue != mValue ? true : false;
  }

  /**
   * 重置基础值
   */
  public void resetDatumValue(int duration, int progress) {
    // 得到基础值
    mDatumValue = progress;
    // Setting the value equal to the base makes isChangedProgress false until the next setOffset.
    // The progress is not clamped to the duration here.
    mValue = mDatumValue;
    mMaxValue =  duration;
  }

  /**
   * 设置偏移数据
   * 
   * @param offsetX
   */
  public int setOffset(float offsetX) {
    int[] pixels = ScreenPixelsUtil.getScreenPixels(getContext());
    int x = pixels[0];
    // Uses the longer screen side, unlike the brightness overlay.
    if (pixels[0] < pixels[1]) {
      x = pixels[1];
    }
    if (x != 0) {
      // With a total of 3600, a factor of 1 and a side of 1920, a full-width drag adds 3600. With
      // a total of 1200000 the factor is 0.25, so the same drag adds only 300000.
      float value = mMaxValue * offsetX * (getMaxMillSecond(mMaxValue) * 1.0f / mMaxValue)   / x + mDatumValue;
      if (value < 0) {
        value = 0;
      } else if (value > mMaxValue) {
        value = mMaxValue;
      }
      mValue = value;
      // The icon follows the direction of the drag, not whether the position actually moved.
      if (offsetX < 0) {
        mImgVolume.setImageResource(R.drawable.player_fastreverse);
      } else {
        mImgVolume.setImageResource(R.drawable.player_fastforward); // TODO 可以设置一个不一样的图片
      }
      int curV = (int)value;
      int maxv = (int) mMaxValue;
      // 3725 is shown as 01:02:05.
      String str = String.format("%02d:%02d:%02d/%02d:%02d:%02d",
                         curV / 3600,
                         curV % 3600 / 60,
                         curV % 60,
                         maxv / 3600,
                         maxv % 3600 / 60,
                         maxv % 60
                         );
      mTvVolume.setText(str);
    }
    // If the screen size is zero, the previous value is returned unchanged.
    return (int)mValue;
  }

  @Override
  public void showWindowView(View parent) {
    // The window is full size and takes no focus or touches. With a parent, it is placed over the
    // parent's visible rectangle and uses the toast window type.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                                                   WindowManager.LayoutParams.MATCH_PARENT,
                                                                   0, 0,
                                                                   WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                                                   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                                       | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                                                       | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                                                   PixelFormat.TRANSLUCENT);
    // parent不为空时
    if (parent != null) {
      // 得到父窗口的大小
      Rect r = new Rect();
      parent.getGlobalVisibleRect(r);
      lp.x = r.left;
      lp.y = r.top;
      lp.width = parent.getMeasuredWidth();
      lp.height = parent.getMeasuredHeight();
      // 设置在层的左上角
      lp.gravity = Gravity.LEFT | Gravity.TOP;
      lp.type = WindowManager.LayoutParams.TYPE_TOAST;
    }
    // 将窗口添加到窗体
    addView(lp);
  }
}
