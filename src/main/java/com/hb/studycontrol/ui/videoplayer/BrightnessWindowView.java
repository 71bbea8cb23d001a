/*
 * Shows an overlay that reads and changes the system screen brightness during a drag. The layout
 * is inflated into the view, and the current system brightness is read once as a base, either on
 * first use or whenever resetDatumValue is called. Each setOffset call adds a share of the drag,
 * scaled to the shorter screen side, to that base. It writes the clamped result to the system
 * setting and shows it as a percentage. showWindowView adds the overlay as a window that takes no
 * focus and no touches, either full screen or laid over a given parent view.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.ContentResolver;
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

/**亮度控制的大小控制
 */
public class BrightnessWindowView extends WindowView {
	
	/**
	 * A value of -1 means the base has not been read yet. getScreenBrightness never returns -1, so
	 * after the first read the base stays fixed until resetDatumValue runs again.
	 */
	private float mDatumValue = -1;		// 基准
	private ImageView mImgVolume;
	/**
	 * Set to 1 in init; it is the upper clamp in setOffset and the divisor for the percentage
	 * label.
	 */
	private float mMaxValue;
	private TextView mTvVolume;

	public BrightnessWindowView(Activity parent) {
		super(parent);
		init(parent);
	}

	public BrightnessWindowView(Context context) {
		super(context);
		init(context);
	}

	public BrightnessWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BrightnessWindowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Reads the system brightness lazily, so setOffset works even if resetDatumValue was never
	 * called.
	 */
	private float getDatumValue() {
		if (mDatumValue == -1) {
			resetDatumValue();
		}
		return mDatumValue;
	}
	
	/**
	 * 得到屏幕亮度
	 * @return
	 */
	private float getScreenBrightness() {
		// The system setting runs from 0 to 255 and is scaled to 0..1, so 128 becomes about 0.502.
		// If reading fails, 0.1 is returned, which is the same floor that setScreenBrightness
		// applies.
		ContentResolver resolver = getContext().getContentResolver();
	    int value = 255;  
	    try {  
	    	value = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);  
	    } catch (Exception snfe) {  
	    	snfe.printStackTrace();
	    	return 0.1f;
	    }  
	    return value / 255f;
	}
	
	/**
	 * setOffset relies on the image and text views found here, so init must run before any offset
	 * is applied.
	 */
	private void init(Context context) {
		 View parentView = LayoutInflater.from(context).inflate(R.layout.player_brightness, null);
		 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		 
		 parentView.setLayoutParams(lp);
		 
		 addView(parentView);
		 
		 mImgVolume = (ImageView)findViewById(R.id.img_volume);
		 mTvVolume = (TextView)findViewById(R.id.tv_volume);
		 
		 // 设置默认最大值
		 mMaxValue = 1f;
	}
	
	/**
	 * 设置屏幕亮度
	 * @param value
	 */
	private void setScreenBrightness(float value) {
		// Clamps to [0.1, 1] so the screen is never set fully dark, even though setOffset may pass
		// 0. After scaling, 0.1 becomes 25 and 1 becomes 255.
		if (value <= 0.1f) {
			value = 0.1f;
		} else if (value > 1) {
			value = 1;
		}
		ContentResolver resolver = getContext().getContentResolver();
	    try {  
	    	// Writing system settings needs the write-settings permission. A failure is only
	    	// printed, and the brightness stays as it was.
	    	android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, (int)(value * 255));  
	    } catch (Exception snfe) {  
	    	snfe.printStackTrace();
	    }  
	}
	
	/**
	 * 重置基础值
	 */
	public void resetDatumValue() {
		// 得到基础值
		mDatumValue = getScreenBrightness();
	}
	
	/**
	 * The offset is measured against the shorter screen side. With a side of 1080, an offsetY of
	 * 270 and a base of 0.5, the result is 2*270*1/1080 + 0.5 = 1.0, shown as 100%. A drag of half
	 * the short side therefore sweeps the whole range.
	 */
	public void setOffset(float offsetY) {
		int[] pixels = ScreenPixelsUtil.getScreenPixels(getContext());
		int x = pixels[0];
		if (pixels[0] > pixels[1]) {
			x = pixels[1];
		}
		// A zero screen size would divide by zero, so in that case nothing changes.
		if (x != 0) {
			float value = (2 * offsetY * mMaxValue) / x + getDatumValue();
			if (value < 0) {
				value = 0;
			} else if (value > mMaxValue) {
				value = mMaxValue;
			}
			// 设置屏幕亮度
			setScreenBrightness(value);
			if (value == 0) {
				mImgVolume.setImageResource(R.drawable.ic_brightness);
			} else {
				mImgVolume.setImageResource(R.drawable.ic_brightness);	// TODO 可以设置一个不一样的图片
			}
			// The label shows the value clamped here, before the 0.1 floor, so a value of 0.37
			// reads "37%".
			String str= String.format("%d%%", (int)(value * 100 / mMaxValue));
			mTvVolume.setText(str);
		}
	}

	@Override
	public void showWindowView() {
		showWindowView(null);
	}

	@Override
	public void showWindowView(View parent) {
		// The window is full size and takes no focus or touches, so touches go to the windows
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, 
				0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                PixelFormat.TRANSLUCENT);
		// parent不为空时
		if (parent != null) {
			// 得到父窗口的大小
			Rect r = new Rect();
			// With a parent, the window covers the parent's visible rectangle on screen. It uses
			// the parent's measured size, is anchored top-left so that x and y are absolute, and
			// uses the toast window type.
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
