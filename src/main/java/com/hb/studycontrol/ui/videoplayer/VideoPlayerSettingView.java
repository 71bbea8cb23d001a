/*
 * Settings panel with two seek bars that read and write the device's music-stream volume and the
 * system screen brightness. Each bar takes the current system value before its listener is
 * attached, so that first setProgress writes nothing back. After that, every progress change goes
 * straight to AudioManager or Settings.System. All three constructors build the panel the same
 * way.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.hb.studycontrol.R;

public class VideoPlayerSettingView extends LinearLayout{
	
	private SeekBar mSkbVolume;
	private SeekBar mSkbBrightness;
	private int mMaxVolume;
	
	private AudioManager mAudioManager = null;
	
	public VideoPlayerSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public VideoPlayerSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public VideoPlayerSettingView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.videoplayer_setting, this);
		mSkbVolume = (SeekBar) findViewById(R.id.skb_player_volume);
		mSkbBrightness = (SeekBar) findViewById(R.id.skb_player_brightness);
		
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The bar runs from 0 to the stream's maximum index, so each progress value is exactly one
		// volume step.
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSkbVolume.setMax(mMaxVolume);
		int nCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSkbVolume.setProgress(nCurrentVolume);
		mSkbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				int nPorgress = mSkbVolume.getProgress();
				// Flags of 0 set the volume without showing the system volume UI or playing a
				// sound.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nPorgress, 0);
			}
		});
		
		mSkbBrightness.setMax(100);
		float fBrightness = getScreenBrightness();
		// Maps the 0-255 system value onto 0-100. For example, 128 becomes 0.50, which gives
		// progress 50.
		int nPorgress = (int) (fBrightness * 100);
		mSkbBrightness.setProgress(nPorgress);
		mSkbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				float fBrightness = mSkbBrightness.getProgress()/(float)100;
				// Floors the brightness at 0.1, so dragging to 5 yields 0.1, which is stored as 25
				// out of 255.
				if(fBrightness < 0.1F) {
					fBrightness = 0.1F;
				}
				setScreenBrightness(fBrightness);
			}
		});
	}
	
	/**
	 * If the setting cannot be read, this returns 0.1, so the bar starts at 10.
	 */
	private float getScreenBrightness() {
		int nBrightness = 0;
		ContentResolver mContentResolver;
		mContentResolver = getContext().getContentResolver();
		try {
			nBrightness = Settings.System.getInt(mContentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
			return 0.1F;
		}
		float fBrightness = nBrightness/255.0F;
		return fBrightness;
	}
	
	/**
	 * Clamps the value to the range 0.1 to 1 and scales it to 0-255 with truncation. If the system
	 * rejects the write, for example without permission to change system settings, the exception
	 * is printed and the brightness stays unchanged.
	 */
	private void setScreenBrightness(float fBrightness) {
		if (fBrightness <= 0.1F) {
			fBrightness = 0.1F;
		} else if(fBrightness > 1){
			fBrightness = 1;
		}
		ContentResolver mContentResolver = getContext().getContentResolver();
		try {
			Settings.System.putInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS,
					(int)(255.0F*fBrightness));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
