/*
 * Runs one FTP upload at a time on a two-thread scheduled pool and reports the result through an
 * Android Handler. Upload normalises the host, remote directory and target name into instance
 * fields, marks the instance busy, then schedules a task that logs in, uploads, renames the
 * uploaded file to the target name and closes the connection through the shared FtpCommon. Each
 * outcome reaches the Handler as a Message whose obj is an FtpFile carrying host, port, local
 * path, target name, progress, tag and resource id. The task reads the instance fields when it
 * runs, and IsFree reports whether the last scheduled task has finished.
 */
package com.hb.net.upload.ftp.util;

import android.os.Handler;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpCommon;
import com.hb.net.upload.ftp.tool.FtpFile;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 该类是对FtpCommon功能上的封装
 * 
 *
 */
public class FtpUtil {
	//FTP操作封装
	private FtpCommon ftpCommon = new FtpCommon();
	
	//上传任务线程池
	private ScheduledExecutorService mftpService =Executors
			.newScheduledThreadPool(2);
	
	//主机地址
	private String mHost = "";
	private int mPort = 0;
	//用户名
	private String mstrUsername = "";
	//密码
	private String mstrPassword = "";
	//本地文件名
	private String mstrLocalFileName ="";
	//远程路劲
	private String mstrRemotePath = "";
	//重命名
	private String mstrRename = "";
	//资源id
	private String mstrResourceId = "";
	//handler
	private Handler mHandler = null;
	//是否断点续传
	private boolean mIsResume = false;
	//是否为空闲状态
	private boolean mIsFree = true;
	
	//tag
	private Object mTag;

	/**
	 * 关闭连接
	 */
	public void CloseConnection() {
		// The close runs on the same pool as the upload tasks, so it is queued alongside them
		// rather than run on the caller's thread.
		mftpService.schedule(new Callable<String>() {
			public String call() {
				ftpCommon.CloseConnection();
				return "taskcancelled!";
			}
		}, 0, TimeUnit.SECONDS);
		try {
			// Blocks the caller for 1500 ms so the scheduled close has time to run before this
			// method returns.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 连接是否开启
	 * @return
	 */
	public boolean IsConnected() {
		return ftpCommon.IsConnected();
	}
	
	/**
	 * 是否为空闲状态
	 * @return
	 */
	public boolean IsFree() {
		return mIsFree;
	}
	
	/**
	 * 上传
	 * 是需要重命名的
	 * @param Host						上传的地址
	 * @param Port						上传的端口
	 * @param Username				上传的用户名
	 * @param Password				密码
	 * @param strLocalFileName	本地文件路劲
	 * @param strRemotePath		远程路劲
	 * @param strRename				重命名
	 * @param IsResume				是否断点续传
	 * @param strResourceId		resId
	 * @param handler					handler
	 */
	public void Upload(String Host, int Port, String Username,
			String Password, String strLocalFileName, String strRemotePath,
			String strRename, boolean IsResume, String strResourceId,
			Handler handler) {
		Upload(Host, Port, Username, Password, strLocalFileName, strRemotePath,
				strRename, IsResume, strResourceId, handler, null);
	}
	
	/**
	 * 上传
	 * 是需要重命名的
	 * @param Host						上传的地址
	 * @param Port						上传的端口
	 * @param Username				上传的用户名
	 * @param Password				密码
	 * @param strLocalFileName	本地文件路劲
	 * @param strRemotePath		远程路劲
	 * @param strRename				重命名
	 * @param IsResume				是否断点续传
	 * @param strResourceId		resId
	 * @param handler					handler
	 * @param tag							额外tag
	 */
	public void Upload(String Host, int Port, String Username,
			String Password, String strLocalFileName, String strRemotePath,
			String strRename, boolean IsResume, String strResourceId,
			Handler handler, Object tag) {
		this.mHost = Host;
		this.mPort = Port;
		this.mstrUsername = Username;
		this.mstrPassword = Password;
		this.mstrLocalFileName = strLocalFileName;
		this.mstrResourceId = strResourceId;
		this.mTag = tag;

		// Keeps the local file's extension on the target name, e.g. local "a.pdf" with rename
		// "report" gives "report.pdf"; with no dot the rename is used as given.
		int v = this.mstrLocalFileName.lastIndexOf('.');
		if (v == -1) {
			this.mstrRename = strRename;
		} else {
			this.mstrRename = strRename
					+ this.mstrLocalFileName.substring(v);
		}

		if (this.mHost.indexOf("ftp://") != -1) {
			this.mHost = this.mHost.substring("ftp://".length());
		}

		this.mstrRemotePath = strRemotePath;
		// Appends a slash so the directory can be joined with a file name, e.g. "up" becomes
		// "up/"; for an empty path both sides are -1, so it stays empty.
		if (this.mstrRemotePath.lastIndexOf('/') != this.mstrRemotePath.length() - 1) {
			this.mstrRemotePath = this.mstrRemotePath + "/";
		}

		// Makes the target name start with a slash, e.g. "report.pdf" becomes "/report.pdf".
		if (this.mstrRename.indexOf('/') != 0) {
			this.mstrRename = "/" + this.mstrRename;
		}
		
		this.mHandler = handler;
		this.mIsResume = IsResume;
		// Marked busy before the task is scheduled, so IsFree is false as soon as Upload returns.
		this.mIsFree = false;
		
		//提交上传任务
		mftpService.schedule(new Callable<String>() {
			public String call() {
				//执行线程登录服务器操作
				if (!ftpCommon.Login(mHost, mPort, mstrUsername, mstrPassword)) {
					mIsFree = true;
					if (mHandler != null) {
						Message msg = new Message();
						//上传失败消息
						msg.what = 61455;
						FtpFile ftpFile = new FtpFile(mHost, mPort,
								mstrLocalFileName, mstrRename, 0.0F);
						ftpFile.setTag(mTag);
						ftpFile.setResourceId(mstrResourceId);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					ftpCommon.CloseConnection();
					return "taskcancelled!";
				}
				mIsFree = false;
				//执行线程上传服务操作，当有任何一个环节出现错误会直接退出
				if (!ftpCommon.Upload(mstrLocalFileName, mstrRemotePath,
						mstrRename, mIsResume, mHandler)) {
					mIsFree = true;
					if (mHandler != null) {
						Message msg = new Message();
						//上传失败消息
						msg.what = 61455;
						FtpFile ftpFile = new FtpFile(mHost, mPort,
								mstrLocalFileName, mstrRename, 0.0F);
						ftpFile.setTag(mTag);
						ftpFile.setResourceId(mstrResourceId);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					ftpCommon.CloseConnection();
					return "taskcancelled!";
				}
				//组合文件名
				File file = new File(mstrLocalFileName);
				String remotefilename = mstrRemotePath + file.getName();
				//执行线程对文件重命名
				if (!ftpCommon.Rename(remotefilename, mstrRename)) {
					mIsFree = true;
					if (mHandler != null) {
						Message msg = new Message();
						//上传失败消息
						msg.what = 61455;
						FtpFile ftpFile = new FtpFile(mHost, mPort,
								mstrLocalFileName, mstrRename, 0.0F);
						ftpFile.setTag(mTag);
						ftpFile.setResourceId(mstrResourceId);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					ftpCommon.CloseConnection();
					return "taskcancelled!";
				}
				//执行线程向handler返回上传成功消息
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 61441;
					FtpFile ftpFile = new FtpFile(mHost, mPort,
							mstrLocalFileName, mstrRename, 100.0F);
					ftpFile.setTag(mTag);
					ftpFile.setResourceId(mstrResourceId);
					msg.obj = ftpFile;
					mHandler.sendMessage(msg);
				}
				mIsFree = true;
				ftpCommon.CloseConnection();
				return "taskcancelled!";
			}
		}, 0, TimeUnit.SECONDS);
	}
}
