/*
 * Turns ftp4j progress callbacks into Android Handler messages; only transferred does any work.
 * Set the file, size, handler and optional restart offset before the transfer starts, since each
 * callback reads them.
 */
package com.hb.net.upload.ftp.tool;

import android.os.Handler;
import android.os.Message;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

public class FtpListener implements FTPDataTransferListener
{
	/**
	 * 消息对象
	 */
	private Handler mHandler = null;

	/**
	 * 已上传的字节数
	 */
	private long mRestartAt = 0l;

	/**
	 * 文件实例
	 */
	private FtpFile mFileInfo = null;

	/**
	 * 文件大小
	 */
	private long mFileSize = 0l;

	/**
	 * 操作类型
	 */
	private FTPOptType optType;

	public FtpListener(FTPOptType optType)
	{
		this.optType = optType;
	}

	public void SetFileSize(long size)
	{
		this.mFileSize = size;
	}

	public void SetFtpFile(FtpFile fileInfo)
	{
		this.mFileInfo = fileInfo;
	}

	public void SetHandler(Handler handler)
	{
		this.mHandler = handler;
	}

	public void SetRestartAt(long restartPos)
	{
		this.mRestartAt = restartPos;
	}

	@Override
	public void aborted()
	{
	}

	@Override
	public void completed()
	{

	}

	@Override
	public void failed()
	{
	}

	@Override
	public void started()
	{
	}

	@Override
	public void transferred(int length)
	{
		// Yet other length bytes has been transferred since the last time this
		// method was called

		if( mHandler != null )
		{
			Message msg = new Message();
			msg.what = FtpMessage.FTPTRANSFER_MSG;
			// Adds each chunk to a running total that starts at the restart offset, so resumed
			// transfers report overall progress.
			mRestartAt = mRestartAt + length;
			
			// E.g. 1000 of 3000 bytes gives 33.333..., rounded to 33.33; with a zero size the
			// double division yields Infinity or NaN rather than throwing.
			float percent = (float) (mRestartAt * 100.0 / mFileSize);
			// 保留两位小数
			float p1 = Math.round(percent * 100) / 100f;
			msg.obj = new FtpFile(mFileInfo.getLocalFileName(), mFileInfo.getRemoteFileName(), p1);
			this.mHandler.sendMessage(msg);
		}
	}
}
