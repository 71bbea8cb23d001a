/*
 * Creates player views and loads the player keys. createVideoPlayer maps an integer type to a
 * concrete view class and builds it through a new HBVideoPlayerViewFactory. initManager reads the
 * keys from manifest meta-data into static fields, passes them to BVideoView and starts a CPU
 * query. getAK and getSK return whatever the last initManager call stored.
 */
package com.hb.vplayer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.hb.vplayer.audio.HBAudioPlayerView;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;
import com.hb.vplayer.huawei.HBVideoPlayerView_HW;
import com.hb.vplayer.li800.HBVideoPlayerView_800li;
import com.hb.vplayer.polyv.HBVideoPlayerView_PL;

/**
 *<pre>
 *	文件名：VideoPlayerManager.java
 *	说明：视频播放管理类
 *		1. 创建视频播放控件
 * </pre>
 */
public class VideoPlayerManager {

	/**
	 * 百度API_Key
	 */
	private static String mAK = "";
	/**
	 * 百度API_Secret
	 */
	private static String mSK = "";
	/**
	 * 百度播放初始化需要
	 */
	private static Application mApp;
	
	/**
	 * 创建视频播放控件HBVideoPlayerView
	 * @param adapter
	 * @param type 播放器类型
	 * @return HBVideoPlayerView视频播放控件
	 */
	public static HBVideoPlayerView createVideoPlayer(Context adapter, int type){
		HBVideoPlayerView videoPlayerView = null;
		VideoPlayerViewFactory factory = new HBVideoPlayerViewFactory();
		// Types 1, 2, 3 and 4 pick specific classes; every other value, including 0 and negative
		// numbers, falls through to HBVideoPlayerView_BD.
		switch(type){
		case 1:
			videoPlayerView = factory.createVideoPlayView(HBVideoPlayerView_800li.class, adapter);
			break;
		case 2:
			videoPlayerView = factory.createVideoPlayView(HBVideoPlayerView_PL.class, adapter);
			break;
		case 3:
			videoPlayerView = factory.createVideoPlayView(HBVideoPlayerView_HW.class, adapter);
			break;
		case 4:
			videoPlayerView = factory.createVideoPlayView(HBAudioPlayerView.class, adapter);
			break;
		default:
			videoPlayerView = factory.createVideoPlayView(HBVideoPlayerView_BD.class, adapter);
			break;
		}
		return videoPlayerView;
	}

	/**
	 * 百度播放器初始数据
	 * @param app
	 * @throws Exception 未配置VIDEOPLAYER_AK或VIDEOPLAYER_SK时
	 */
	public static void initManager(Application app) throws Exception {
		mApp = app;
		try {
			PackageManager pm = mApp.getPackageManager();
			String packageName = mApp.getPackageName();
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// Reads the VIDEOPLAYER_AK and VIDEOPLAYER_SK meta-data entries and hands them to
			// BVideoView before they are checked.
			mAK = info.metaData.getString("VIDEOPLAYER_AK");
			mSK = info.metaData.getString("VIDEOPLAYER_SK");
			BVideoView.setAKSK(mAK, mSK);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package is only logged and reaches this check. Absent or empty keys throw
		// here, so the CPU query below runs only with both keys present.
		if (mAK == null || "".equals(mAK) || mSK == null || "".equals(mSK)) {
			throw new Exception("VIDEOPLAYER_AK 或 VIDEOPLAYER_SK 没有配置");
		}
		// The callback only prints the reported CPU type and result code.
		VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature( 5000, mAK,
				mSK, new VersionManager.RequestCpuTypeAndFeatureCallback() {
					@Override
					public void onComplete(VersionManager.CPU_TYPE cpu_type, int i){
						System.out.println("cpu:"+cpu_type+" result:"+i);
					}
				});
	}

	/**
	 * 获取百度的ApiKey
	 * @return String
	 */
	public static String getAK(){
		return mAK;
	}
	
	/**
	 * 获取百度的SecretKey
	 * @return String
	 */
	public static String getSK(){
		return mSK;
	}
	
}
