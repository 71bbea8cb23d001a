/*
 * Base view for video players. Constructing it takes a partial wake lock and, inside an Activity,
 * keeps the screen on until a subclass calls releaseWakeLock. The playback methods here do nothing
 * and report not playing, zero duration and zero position, so concrete players override them.
 * String setters ignore null or empty input and keep the previous value, while getters replace a
 * null field with an empty string and store it.
 */
package com.hb.vplayer;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 *<pre>
 *	播放控件基类，所有实现类需要继承本类
 *	
 * </pre>
 */
public class HBVideoPlayerView extends LinearLayout implements PlayerViewInterface{

	protected HBVideoPlayerListener mHbVideoLs;
	protected PowerManager.WakeLock mWakeLock;
	protected String mVid;
	protected String mVsid;
	/**
	 * 视频播放完整URl
	 */
	protected String mUrl;
	/**
	 * 进度更新
	 */
	protected final int UI_EVENT_UPDATE_PROGRESS = 1;
	/**
	 * 状态改变
	 */
	protected final int UI_EVENT_STATECHANGED = 2;
	/**
	 * 错误
	 */
	protected final int UI_EVENT_ERROR = 3;
	
	
	public HBVideoPlayerView(Context context) {
		super(context);
		// Both constructors run init, so every instance acquires the wake lock when it is created.
		init();
	}
	
	public HBVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private void init(){
		acquireWakeLock();
	}

	/**
	 * 初始相关及播放资源
	 */
	public void initialize(){
		
	}
	
	/**
	 * 通过URL设置数据源
	 * @param videoURL
	 */
	public void setVideoUrl(String videoURL){
		// A null or empty URL is ignored rather than clearing mUrl.
		if (videoURL == null || "".equals(videoURL)) {
			return;
		}
		this.mUrl = videoURL;
	}
	
	/**
	 * 通过URL或视频Id设置数据源
	 * @param videoUrl
	 * @param vid
	 * @param vsid
	 */
	public void setVideoUrl(String videoUrl, String vid, String vsid){}
	
	/**
	 * 开始播放
	 */
	public void play(){}
	
	/**
	 * 暂停播放
	 */
	public void pause(){}
	
	/**
	 * 停止播放
	 */
	public void stop(){}

	
	/**
	 * 释放播放资源，但不讲播放控件销毁。
	 * @return true 释放成果返回，否则返回false.
	 */
	public boolean recoverRelease() {
		// The base version releases nothing and reports false.
		return false;
	}

	/**
	 * 释放播放资源，但不讲播放控件销毁。
	 */
	public void release(){}
	
	/**
	 * 播放控件销毁。为了防止泄漏调用此方法后最好将View设置为null.
	 */
	public void destroy(){}
	
	/**
	 * 设置快进位置
	 * @param secondFromBeginner
	 * 快进位置
	 */
	public void seek(int secondFromBeginner){}
	
	/**
	 * 从某个点播放
	 * @param startFrom
	 */
	public void startPoint(int startFrom){}
	
	/**
	 * 视频是否播放中。
	 * @return 如果是播放状态返回为true，否则返回false.
	 */
	public boolean isPlaying(){
		
		return false;
	}
	
	/**
	 * 获取播放总时长。
	 * @return 视频播放总时长
	 */
	public int getDuration(){
		
		return 0;
	}
	


	/**
	 * 获取当前播发位置
	 * @return 当前播放位置
	 */
	public int getCurrentPosition() {
		
		return 0;
	}
	
	public void setVideoId(String vid){
		if (vid == null || "".equals(vid)) {
			return;
		}
		mVid = vid;
	}
	
	public String getVideoId(){
		if (mVid == null) {
			mVid = "";
		}
		return mVid;
	}
	
	public String getVideoUrl(){
		if (mUrl == null) {
			mUrl = "";
		}
		return mUrl;
	}
	
	public void setOnHBVideoListener(HBVideoPlayerListener l){
		this.mHbVideoLs = l;
	}
	
	
	
	protected void acquireWakeLock() {

		Context context = this.getContext();
		// An existing lock is reused; a new one is tagged with the runtime class name, so each
		// subclass gets its own tag.
		if (this.mWakeLock == null) {

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			this.mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this
					.getClass().getName());
		}
		if (this.mWakeLock != null) {
			this.mWakeLock.acquire();
		}
		// The keep-screen-on flag is set only when the view was created with an Activity context.
		if (context instanceof Activity) {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	protected void releaseWakeLock() {

		if (this.mWakeLock != null) {
			this.mWakeLock.release();
			// Setting the field to null makes the next acquireWakeLock create a new lock.
			this.mWakeLock = null;
		}
	}

}
