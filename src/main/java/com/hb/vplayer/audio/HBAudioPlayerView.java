/*
 * Plays an audio URL through one Android MediaPlayer inside a player view and reports its state to
 * an HBVideoPlayerListener. setVideoUrl resets the player and loads the source. The first play
 * prepares asynchronously, and later calls start directly. The callbacks installed by
 * setOnHBVideoListener start playback once preparation finishes, so that method must run before
 * play for audio to begin. State, error and progress updates go through an inner Handler, and
 * progress repeats every 200 ms until stopped or until the host Activity finishes. Play and pause
 * post an ongoing notification whose button broadcast comes back through NotificationBroadcast to
 * onPlayerClick, which toggles playback.
 */
package com.hb.vplayer.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.hb.common.android.util.SharedPreferencesUtil;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.R;

import java.io.IOException;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class HBAudioPlayerView extends HBVideoPlayerView implements NotificationBroadcast.NotificationInterface{
	/**
	 * Created once in init and reused for every source; setVideoUrl resets it instead of replacing
	 * it.
	 */
	private MediaPlayer mMediaPlayer;
	private MediaPlayer mPopQuestionPlayer;
	private VoiceHandler mHandler = new VoiceHandler();
	/**
	 * Start offset in seconds recorded by seek before preparation and applied in onPrepared, e.g.
	 * seek(90) before play leads to seekTo(90000).
	 */
	private int mPoint;
	private Context mContext;
	private NotificationBroadcast receiver = null;
	/**
	 * True once prepareAsync has been requested for the current source; setVideoUrl and stop clear
	 * it. It selects prepare or start in play, and deferred or immediate seeking in seek.
	 */
	private boolean isFirstGetRes;

	public HBAudioPlayerView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public HBAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	/**
	 * Resolves the name for the calling uid, which RemoteViews uses as the package holding the
	 * notification layouts.
	 */
	private String getPackageName() {
		return mContext.getPackageManager().getNameForUid(Binder.getCallingUid());
	}
	/**
	 * Unregisters any earlier receiver first so repeated calls leave one registration listening
	 * for the notification button's action.
	 */
	private void initBReciver(){
		if(receiver!=null){
			mContext.unregisterReceiver(receiver);
		}
		receiver = new NotificationBroadcast();
		IntentFilter filter = new IntentFilter();  
		filter.addAction(NotificationBroadcast.ACTION);
		mContext.registerReceiver(receiver, new IntentFilter(filter));
		receiver.setListener(this);
	}
	/**
	 * Message codes: 1 is a progress tick, 2 a state change carrying a PlayerStates in obj, 3 an
	 * error carrying arg1 and arg2. All are dropped while mMediaPlayer is null.
	 */
	private class VoiceHandler extends Handler{
		/**
		 * Set by stopUpdateProgress, pause and stop to end the progress loop.
		 */
		private boolean mIsEnd = false;

		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;

			int position;
			int duration;
			if (mMediaPlayer != null) {
				switch (what) {
				case 1:
					// Converts milliseconds to whole seconds and clamps negatives to 0, e.g. 12345
					// ms becomes 12.
					position = mMediaPlayer.getCurrentPosition() / 1000 >= 0? (mMediaPlayer.getCurrentPosition() / 1000) : 0;
					duration = mMediaPlayer.getDuration() / 1000;

					if (mMediaPlayer != null) {
						mHbVideoLs.onPlayProgressUpdate(HBAudioPlayerView.this,
								duration, position);
					}
					if (!isEnd()) {
						// Reschedules itself every 200 ms. The chain ends when isEnd is true at a
						// tick or when removeMessages(1) drops the pending tick.
						sendEmptyMessageDelayed(1, 200);
					}
					break;
				case 2:
					PlayerStates states = (PlayerStates) msg.obj;

					if (mHbVideoLs != null) {
						mHbVideoLs.onStateChanged(HBAudioPlayerView.this, states);
					}
					break;
				case 3:
					if (mHbVideoLs != null) {
						mHbVideoLs.onError(HBAudioPlayerView.this, msg.arg1,
								msg.arg2);
					}
				}
			}
		}

		/**
		 * Also true when the view's context is a finishing Activity, so the loop stops on its own
		 * when the screen closes even without destroy.
		 */
		public boolean isEnd() {
			if (!mIsEnd) {
				Context context = HBAudioPlayerView.this.getContext();
				if (context instanceof Activity
						&& ((Activity) context).isFinishing()) {
					return true;
				}
				return false;
			} else {
				return mIsEnd;
			}
		}

		public void setEnd(boolean isEnd) {
			mIsEnd = isEnd;
		}
	}

	private void noticeError(int type, int code) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = type;
		msg.arg2 = code;
		mHandler.sendMessage(msg);
	}

	/**
	 * Hands the state to the handler as message 2 instead of calling the listener directly.
	 */
	private void noticeStateChanged(PlayerStates states) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = states;
		mHandler.sendMessage(msg);
	}

	private void startUpdateProgress() {
		// Clears any pending tick first so two calls never run two tick chains at double rate.
		stopUpdateProgress();
		mHandler.setEnd(false);
		mHandler.sendEmptyMessage(1);
	}

	private void stopUpdateProgress() {
		mHandler.setEnd(true);
		// The flag alone would let an already queued tick fire once more; removing message 1 stops
		// it at once.
		mHandler.removeMessages(1);
	}
	@Override
	public void destroy() {
		// One try covers every step, so an exception in an early step skips the ones after it.
		try {
			if(mMediaPlayer!=null){
				if(mMediaPlayer.isPlaying()){
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
			}
			// Replaces the ongoing notification under the same id with an auto-cancel one rather
			// than removing it.
			hideNotifaction("");
			stopUpdateProgress();
			onDestoryReceiver();
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCurrentPosition() {
		try {
			return mMediaPlayer.getCurrentPosition()/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		try {
		int time = mMediaPlayer.getDuration()/1000;
		// A result above 36000 seconds (ten hours) is reported as 0.
		if(time>60*60*10){
			return 0;
		}else{
			return time;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public String getVideoUrl() {
		// Never returns null; an unset URL becomes an empty string.
		if(mUrl==null)mUrl="";
		return mUrl;
	}
	/**
	 * Runs from destroy and for EventBus events tagged NOTIFACTION, ignoring the argument. It
	 * rebuilds the layouts without icon or text updates and posts them with FLAG_AUTO_CANCEL under
	 * id 200, replacing the ongoing one.
	 */
	@Subcriber(tag = "NOTIFACTION")
    public void hideNotifaction(String str){
		if(mContext!=null){
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.audio_notification);
			RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.audio_notification_big);
			Intent intent =new Intent(NotificationBroadcast.ACTION);   
			PendingIntent pendingIntent=PendingIntent.getBroadcast(mContext, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT); 
			bigViews.setOnClickPendingIntent(R.id.play_btn, pendingIntent);
			views.setOnClickPendingIntent(R.id.play_btn, pendingIntent);
			builder
			.setContent(views)
			.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))  
			.setWhen(System.currentTimeMillis())
			.setTicker("")
			.setOngoing(true)
			.setSmallIcon(R.drawable.audio_background);  
			Notification notification = builder.build();
			notification.bigContentView = bigViews;
			notification.flags=Notification.FLAG_AUTO_CANCEL; 
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(200, notification);
		}
	}
	
	/**
	 * Inflates the layout to fill the view (-1 is MATCH_PARENT) and registers the receiver; player
	 * callbacks come later from setOnHBVideoListener.
	 */
	public void init() {
		mMediaPlayer = new MediaPlayer();
		addView(LayoutInflater.from(mContext).inflate(R.layout.layout_audio, null), -1, -1);
		initBReciver();
	}
	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}
	@Override
	public void onPlayerClick() {
		if(!isPlaying()){
			play();
		}else{
			pause();
		}
	}
	public PendingIntent getDefalutIntent(int flags){  
	    PendingIntent pendingIntent= PendingIntent.getActivity(mContext, 1, new Intent(), flags);  
	    return pendingIntent;  
	}  
	public void onDestoryReceiver(){
		if(mContext!=null&&receiver!=null){
			mContext.unregisterReceiver(receiver);
		}
	}
	@Override
	public void pause() {
		try {
			// Acts only while playing. Setting the end flag without removing messages lets one
			// queued tick fire before the loop stops.
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
				noticeStateChanged(PlayerStates.PAUSE);
				showNotify(PlayerStates.PAUSE);
				this.mHandler.setEnd(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void play() {
		try {
			// The first call after a new source or a stop only prepares. Playback starts in
			// onPrepared, and later calls start directly.
			if(!isFirstGetRes){
				isFirstGetRes=true;
				mMediaPlayer.prepareAsync();
				noticeStateChanged(PlayerStates.LOADING);
			}else{
				mMediaPlayer.start();
				showNotify(PlayerStates.PLAY);
				noticeStateChanged(PlayerStates.PLAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on both branches, so ticks start while the source is still loading.
		startUpdateProgress();
	}
	@Override
	public void seek(int point) {
		try {
			// Before preparation, only stores the seconds for onPrepared. Afterwards it converts
			// to milliseconds and seeks now; onSeekComplete then reports PLAY.
			if(!isFirstGetRes){
				mPoint=point;
			}else{
				mMediaPlayer.seekTo(point*1000);
				noticeStateChanged(PlayerStates.SEEKING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOnHBVideoListener(final HBVideoPlayerListener listener) {
		mHbVideoLs = listener;
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if(!isFirstGetRes){
					isFirstGetRes=true;
				}
				mMediaPlayer.start();
				// Applies an offset stored by seek before preparation; 0 means start from the
				// beginning.
				if(mPoint!=0){
					mMediaPlayer.seekTo(mPoint*1000);
				}
				noticeStateChanged(PlayerStates.PLAY);
				showNotify(PlayerStates.PLAY);
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				noticeStateChanged(PlayerStates.END);
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Goes to the listener directly rather than through the handler. Returning true
				// marks the error handled, so MediaPlayer does not also call the completion
				// listener.
				listener.onError(HBAudioPlayerView.this, what, extra);
				return true;
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width,int height) {
				
					}
				});
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer mp) {
						noticeStateChanged(PlayerStates.PLAY);
					}
				});
	}

	@Override
	public void setVideoUrl(String url) {
		// A null or empty URL is ignored and the previous source stays loaded.
		if (url == null || "".equals(url)) {
			return;
		}
		Log.e("resUrl>>>>","音频>>>"+ url);
		this.mUrl=url;
		try {
			// reset returns the player to idle so setDataSource is allowed again, and clearing the
			// flag makes the next play prepare. Only IOException is caught here.
			mMediaPlayer.reset();
			isFirstGetRes=false;
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void showNotify(PlayerStates states) {
		if(mContext!=null){
			// Registers this view with EventBus so hideNotifaction receives NOTIFACTION events.
			EventBus.getDefault().register(this);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.audio_notification);
			RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.audio_notification_big);
			// Any state other than PLAY shows icon_stop; PLAY shows icon_play.
			if(states!=PlayerStates.PLAY){
				views.setImageViewResource(R.id.play_btn, R.drawable.icon_stop);
				bigViews.setImageViewResource(R.id.play_btn, R.drawable.icon_stop);
			}else{
				views.setImageViewResource(R.id.play_btn, R.drawable.icon_play);
				bigViews.setImageViewResource(R.id.play_btn, R.drawable.icon_play);
			}
			SharedPreferencesUtil s = new SharedPreferencesUtil(getContext(), "notification");
			String courseName = s.getString("courseName", "");
			String teacher = s.getString("teacher", "");
			views.setTextViewText(R.id.title_one_name, courseName);
			bigViews.setTextViewText(R.id.title_one_name, courseName);
			// An empty teacher hides the second line only in the small layout; the big layout is
			// left as inflated.
			if(teacher.equals("")){
				views.setViewVisibility(R.id.title_two_name, View.GONE);
			}else{
				views.setViewVisibility(R.id.title_two_name, View.VISIBLE);
				views.setTextViewText(R.id.title_two_name, "讲师:" + teacher);
				bigViews.setTextViewText(R.id.title_two_name, "讲师:" + teacher);
			}
			Intent intent =new Intent(NotificationBroadcast.ACTION);   
			// Same request code and FLAG_UPDATE_CURRENT as hideNotifaction, so both reuse one
			// broadcast PendingIntent.
			PendingIntent pendingIntent=PendingIntent.getBroadcast(getContext(), 1, intent,   
			PendingIntent.FLAG_UPDATE_CURRENT); 
			bigViews.setOnClickPendingIntent(R.id.play_btn, pendingIntent); 
			views.setOnClickPendingIntent(R.id.play_btn, pendingIntent);
			builder
			.setContent(views)
			.setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))  
			.setWhen(System.currentTimeMillis())
			.setTicker("")
			.setOngoing(true)
			.setSmallIcon(R.drawable.audio_background);  
			Notification notification = builder.build();
			notification.bigContentView = bigViews;
			notification.flags=Notification.FLAG_ONGOING_EVENT;
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 200 is shared with hideNotifaction, so each call replaces the previous
			// notification.
			manager.notify(200, notification);
		}
	}
	@Override
	public void stop() {
		try {
			// Acts only while playing. A stopped MediaPlayer must be prepared again, so clearing
			// the flag makes the next play call prepareAsync.
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
				isFirstGetRes=false;
				noticeStateChanged(PlayerStates.PAUSE);
				showNotify(PlayerStates.PAUSE);
				this.mHandler.setEnd(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
