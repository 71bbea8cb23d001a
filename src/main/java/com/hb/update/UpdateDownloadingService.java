/*
 * Downloads an update package in the background, shows its progress in one status-bar
 * notification, and opens the package installer when the file is ready. A start or bind intent
 * with an UpdateResponseModel extra reaches onEnter. onEnter clears any old notification, picks a
 * cache directory and passes the install URL, a key and mHandler to DownLoadUtil.downFile.
 * Messages that arrive on mHandler drive setProgressNotification, which reuses one RemoteViews and
 * always posts under NotificationID_VIDEOUPLOAD, so each update replaces the one before it. nm is
 * set only in onCreate, and every post goes through it.
 */
package com.hb.update;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.net.download.util.FileUtil;
import com.hb.update.net.model.UpdateResponseModel;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 *<pre>
 *	文件名：UpdateDownloadingService.java
 *	说明：
 *    用于下载更新包的后台服务
 * </pre>
 */
public class UpdateDownloadingService extends Service {

	/**
	 * Every post and cancel in this class uses this one ID, so the service shows at most one
	 * notification at a time.
	 */
	public static final int NotificationID_VIDEOUPLOAD = 20000001;// Notification ID
	private NotificationManager nm;
	/**
	 * Created on the first notification that is not a cancel, then reused for all later ones, so
	 * views set earlier keep their state between updates.
	 */
	private RemoteViews mRemoteViews;

	public class UploadDownloadingBinder extends Binder {

		public UploadDownloadingBinder getService() {
			return UploadDownloadingBinder.this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			// Delegates to handleTransactions, which returns false here, so no custom transaction
			// code is handled unless a subclass overrides it.
			return handleTransactions(code, data, reply, flags);
		}

	}

	/**
	 * Reads msg.what as 2 for progress, 1 for finished, 0 for failed and 3 for cancel. mProgress
	 * and mLastLoadTime last across messages for the life of the service.
	 */
	private Handler mHandler = new Handler() {

		int mProgress = 0;
		long mLastLoadTime;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				//更新通知栏进度
				long currentTime = System.currentTimeMillis();
				// The payload is a "loaded/total" string; for example, "512/2048" gives loaded 512
				// and total 2048.
				String[] pair = ((String) msg.obj).split("/");
				long loaded = Long.valueOf(pair[0]);
				long total = Long.valueOf(pair[1]);
				// Redraws at most once per 100 ms, except that the update where loaded reaches
				// total always goes through.
				if (currentTime - mLastLoadTime > 100 || loaded >= total) {
					// A zero total keeps the previous percentage instead of dividing by zero; 512
					// of 2048 gives 25.
					if (total != 0) {
						mProgress = (int) (loaded * 100.0f / total);
					}
					setProgressNotification(1, mProgress, null);
					mLastLoadTime = currentTime;
				}
				break;
			case 1: {
				String filePath = (String) msg.obj;
				setProgressNotification(2, 100, filePath);
			}
				break;
			case 0: {
				Object errorCode = msg.obj;
				// Shows the last known percentage with the failure text, then passes msg.obj as a
				// String to FileUtil.delFile.
				setProgressNotification(3, mProgress, null);
				FileUtil.delFile((String) errorCode);
			}
				break;
			case 3:
				setProgressNotification(0, 0, null);
				break;
			}
		}
	};
	
	/**
	 * 获取app图标
	 * 
	 * @param context
	 * @return
	 */
	private static int getAppIcon(Context context) {
		int icon = 0;
		try {
			PackageManager packagemanager = context.getPackageManager();
			ApplicationInfo applicationInfo = packagemanager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			icon = applicationInfo.icon;
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to the platform's default app icon when the package lookup throws.
			icon = android.R.drawable.sym_def_app_icon;
		}
		return icon;
	}

	/**
	 * 获取app名称
	 * 
	 * @param context
	 * @return
	 */
	private static String getAppName(Context context) {
		String appName = "";
		try {
			PackageManager packagemanager = context.getPackageManager();
			ApplicationInfo applicationInfo = packagemanager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			// Any exception here leaves the name as an empty string, so the progress title still
			// builds.
			appName = context.getString(applicationInfo.labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File appCacheDir = null;
		// External storage is used only when it is mounted and WRITE_EXTERNAL_STORAGE is granted
		// to the caller or this process.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
		}
		// Falls back to the internal cache directory when external storage is unusable, or when
		// the subdirectory is missing and mkdirs fails.
		if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
			appCacheDir = context.getCacheDir();
		}
		return appCacheDir;
	}
	
	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		return perm == PackageManager.PERMISSION_GRANTED;
	}
	
	private boolean isTopActivity(){
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task and tests whether its top activity's class name
		// contains this package name.
		List<RunningTaskInfo> processes = am.getRunningTasks(1);
		RunningTaskInfo top = processes.get(0);
		ComponentName currentActivity = top.topActivity;
		isTop = currentActivity.getClassName().contains(getPackageName());
		return isTop;
	}

	/**
	 * progressType.<br>
	 * 0 // Notification Cancel<br>
	 * 1 // updating<br>
	 * 2 // downloaded<br>
	 * 3 // failed<br>
	 */
	protected void setProgressNotification(int progressType, int progress, String apkPath) {
		// Type 0 cancels. Types 1, 2 and 3 build a new Notification around the shared RemoteViews
		// and post it.
		if (progressType != 0) {
			// 通知栏显示
			String notificationText = "";
			Notification tmpNotification = new Notification();
			int icon = getAppIcon(this);
			tmpNotification.icon = icon;

			if (mRemoteViews == null)
				// 通知栏显示
				mRemoteViews = new RemoteViews(getPackageName(), R.layout.update_download_notification);
			tmpNotification.contentView = mRemoteViews;
			// 注意：如果通知栏不需要显示应用程序图标的时候，请不要设置icon属性
			String appname = getAppName(this);
			switch (progressType) {
			case 1:
				notificationText = getString(R.string.update_common_download_notification_prefix) + appname;
				tmpNotification.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
				// The ongoing flag keeps the in-progress notification from being swiped away while
				// the download runs.
				tmpNotification.flags |= Notification.FLAG_ONGOING_EVENT;
				break;
			case 2: {
				notificationText = getString(R.string.update_common_download_finish);
				tmpNotification.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
				Intent it = getDownSuccessIntent(apkPath);
				// Launches the installer at once and also sets the same intent as the
				// notification's tap action, so the install can be reopened; auto-cancel removes
				// the notification on tap.
				startActivity(it);// 直接安装
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
				tmpNotification.contentIntent = contentIntent;
				tmpNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			}
				break;
			case 3:
				notificationText = getString(R.string.update_common_download_failed);
				tmpNotification.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
				tmpNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				break;
			}
			tmpNotification.tickerText = notificationText;
			tmpNotification.contentView.setImageViewResource(R.id.update_icon, icon);
			tmpNotification.contentView.setTextViewText(R.id.update_common_title, notificationText);
			// A progress of 25, for example, shows as "25%" with the bar at 25 of 100.
			tmpNotification.contentView.setTextViewText(R.id.update_common_progress_text, String.format("%d%%", progress));
			tmpNotification.contentView.setProgressBar(R.id.update_common_progress_bar, 100, progress, false);
			if (tmpNotification != null)
				nm.notify(NotificationID_VIDEOUPLOAD, tmpNotification);
		} else {
			// Notification Cancel
			cancelNotification();
		}
	}

	protected void cancelNotification() {
		if (nm != null)
			nm.cancel(NotificationID_VIDEOUPLOAD);
	}

	protected Intent getDownSuccessIntent(String apkPath) {
		File file = new File(apkPath);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // 由于没有在Activity环境下启动Activity,设置下面的标签
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N){//如果SDK小于N
			intent.setDataAndType (uri , "application/vnd.android.package-archive" );  
		}else{
			Uri contentUri = FileProvider.getUriForFile (this ,  getPackageName()  +".fileprovider" , file);
			//添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent. addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType ( contentUri , "application/vnd.android.package-archive" );  
		 }
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// setProgressNotification posts through nm, so it depends on onCreate having run before
		// mHandler delivers a message.
		nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("UpdateDownloadingService", "onStart()");
		// Starting and binding both go through onEnter, so either one with the extra starts a new
		// download.
		onEnter(intent);
	}

	/**
	 * 处理Binder的事务，默认不处理
	 */
	public boolean handleTransactions(int code, Parcel data, Parcel reply, int flags) {
		// Returning false tells the Binder the code was not handled; a subclass can override this
		// to handle its own codes.
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		UploadDownloadingBinder binder = new UploadDownloadingBinder();
		Log.d("UpdateDownloadingService", "onBind()");
		onEnter(intent);
		return binder;
	}

	private void onEnter(Intent intent) {
		if (intent != null) {
			Serializable object = intent.getSerializableExtra("UpdateResponseModel");
			if (object != null) {
				// 功能执行前取消Notification
				cancelNotification();
				UpdateResponseModel updateModel = (UpdateResponseModel)object;
				if (updateModel != null){
					// The key is the hash of the model's JSON, so models with identical fields
					// always yield the same key.
					final String key = String.valueOf(JSON.toJSONString(updateModel).hashCode());
					// Resolves to Download/<package>/cache/ on external storage, or to the
					// internal cache directory.
					File fileCache = getOwnCacheDirectory(this, String.format("Download/%s/cache/", getPackageName()));
					String path = fileCache.getAbsolutePath();// 文件路径
					String urlStr = updateModel.getInstallUrl();// 文件下载路径
					DownLoadUtil.downFile(urlStr, key, path, mHandler);// 启动文件下载
				}
			}
		}
	}

}
