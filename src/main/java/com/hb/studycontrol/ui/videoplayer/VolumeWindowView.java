/*
 * Shows a centred volume indicator and maps a vertical drag distance onto the music stream volume.
 * A caller passes the drag offset in pixels to setOffset. It scales that offset by the shorter
 * screen side, adds it to a datum volume read from the AudioManager, clamps the result, applies it
 * and updates the icon and percentage text. resetDatumVolume should be called when a gesture
 * starts, so that offsets are measured from the volume at that moment. showWindowView places the
 * view in its own window.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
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

/**
* @ClassName: VolumeWindowView
* @Description: 调节音量窗体
*/
public class VolumeWindowView extends WindowView {

	private AudioManager mAudioManager = null;

	private int mMaxVolume;// Max Volume
	/**
	 * -1 marks the datum as not yet read; getDatumVolume then reads it from the stream on first
	 * use.
	 */
	private int mDatumVolume = -1;// Datum Volume

	private ImageView mImgVolume;
	private TextView mTvVolume;

	public VolumeWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VolumeWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VolumeWindowView(Context context) {
		super(context);
		init(context);
	}

	private int getDatumVolume() {
		if (mDatumVolume == -1)
			resetDatumVolume();
		return mDatumVolume;
	}

	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.player_volume, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		view.setLayoutParams(params);
		addView(view);

		mImgVolume = (ImageView) this.findViewById(R.id.img_volume);
		mTvVolume = (TextView) this.findViewById(R.id.tv_volume);

		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Get MaxVolume
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The views and the AudioManager must be set before this call, since setOffset uses both.
		// An offset of 0 re-applies the current volume and fills in the icon and text.
		setOffset(0);
	}

	public void resetDatumVolume() {
		mDatumVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * @Title: setOffset
	 * @Description: 外部设置音量差
	 * @param offsety
	 *            : 设置音量差
	 */
	public void setOffset(float offsety) {
		int[] Pixels = ScreenPixelsUtil.getScreenPixels(getContext());
		// The smaller of the two screen dimensions is the scale, so a drag across the whole short
		// side moves the volume through its full range.
		int ScreenHeight = Pixels[1];
		if (Pixels[0] < Pixels[1])
			ScreenHeight = Pixels[0];
		// Guards the division below against a zero screen size.
		if (ScreenHeight == 0)
			return;
		// Example: max 15, offset 360, short side 720 and datum 5 give 7.5 + 5 = 12.5, which the
		// int cast truncates to 12.
		int mVolume = (int) ((float) mMaxVolume * offsety / ScreenHeight + getDatumVolume());

		// Clamped to 0..max, so a drag past either end only pins the volume there.
		if (mVolume < 0)
			mVolume = 0;
		else if (mVolume > mMaxVolume)
			mVolume = mMaxVolume;
		// Flags 0 means the system shows no volume UI of its own.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
		if (mVolume != 0)// 音量
			mImgVolume.setImageResource(R.drawable.ic_volume);
		else
			// 静音
			mImgVolume.setImageResource(R.drawable.ic_volume_mute);
		// Integer division gives the percentage, for example 100 * 12 / 15 = 80. The "%%" prints a
		// literal percent sign.
		String text = String.format("%d%%", 100 * mVolume / mMaxVolume);
		mTvVolume.setText(text);
	}
	
	/*
	 * 窗体上显示布局
	 * 
	 * @see
	 * com.hb.studycontrol.ui.widget.WindowView#showWindowView(android.view
	 * .View)
	 */
	@Override
	public void showWindowView(View v) {
		// By default this is a full-screen alert window that lets touches pass through and takes
		// no focus.
		WindowManager.LayoutParams windowParameter = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With an anchor view, the window shrinks to that view's measured size at its on-screen
		// position and uses the toast window type instead.
		if (v != null) {
			Rect Frame = new Rect();
			v.getGlobalVisibleRect(Frame);
			windowParameter.x = Frame.left;
			windowParameter.y = Frame.top;
			windowParameter.width = v.getMeasuredWidth();
			windowParameter.height = v.getMeasuredHeight();
			windowParameter.gravity = Gravity.LEFT | Gravity.TOP;
			windowParameter.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		super.addView(windowParameter);
	}
}
