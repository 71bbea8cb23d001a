/*
 * Holds a single ftp4j client and exposes login, upload, rename and close as calls that return
 * booleans instead of throwing ordinary exceptions. Login stores the client built by FTPToolkit.
 * Upload and Rename use that client and return false while it is null, and CloseConnection clears
 * it. IsConnected only checks whether the field is set, so it does not probe the live link.
 */
package com.hb.net.upload.ftp.tool;

import android.os.Handler;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;

public class FtpCommon
{
	public static final int FTP_LOGIN_SUCCESS = 0xf001;
	public static final int FTP_LOGIN_FAIL = 0xf002;
	/**
	 * ftp客户端连接实例
	 */
	private FTPClient client = null;

	/**
	 * 关闭ftp连接
	 * 
	 * @return
	 */
	public boolean CloseConnection()
	{
		// The field is cleared on every path, so even a failed close leaves IsConnected reporting
		// false.
		try
		{
			FTPToolkit.closeConnection(client);
		}
		catch(Exception ex)
		{
			client = null;
			return true;
		}
		catch(Throwable e)
		{
			client = null;
			return true;
		}
		client = null;
		return true;
	}
	
	/**
	 * 判断ftp用户是否已经连接
	 * 
	 * @return
	 */
	public boolean IsConnected()
	{
		if(client == null)
		{
			Log.d("lwj1", "未连接");
			return false;
		}
		else
		{
			Log.d("lwj1", "已连接");
			return true;
		}
	}

	/**
	 * ftp登录
	 * 
	 * @param addr
	 * @param port
	 * @param name
	 * @param pwd
	 * @return
	 */
	public boolean Login(String addr, int port, String name, String pwd)
	{
		try
		{
			// If connecting throws, the assignment is skipped and any earlier client stays in
			// place.
			client = FTPToolkit.makeFtpConnection(addr, port, name, pwd);
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * ftp上传方法
	 * 
	 * @param remoteFileName
	 * @param localFileName
	 * @param remoteDirectory
	 * @param handler
	 * @return
	 */
	public boolean Upload(String localFileName, String remoteDirectory, String remoteFileName, boolean isContinue, Handler handler)
	{
		if( client != null )
		{
			// A new listener per call tags progress messages with this file's names, starting at 0
			// percent.
			FtpFile ftpFile = new FtpFile(localFileName, remoteFileName, 0f);
			FtpListener filelistener = new FtpListener(FTPOptType.UP);
			filelistener.SetHandler(handler);
			filelistener.SetFtpFile(ftpFile);
			try
			{
				FTPToolkit.upload(client, localFileName, remoteDirectory, filelistener, isContinue);
				return true;
			}
			catch(FTPRuntimeException ex)
			{
				return false;
			}
			catch(Exception e)
			{
				return false;
			}
			catch(Throwable th)
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 重命名ftp文件
	 * 
	 * @param oldName
	 * @param newName
	 * @return
	 */
	public boolean Rename(String oldName, String newName)
	{
		if( client != null )
		{
			try
			{
				FTPToolkit.Rename(client, oldName, newName);
				return true;
			}
			catch(Exception ex)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

}
