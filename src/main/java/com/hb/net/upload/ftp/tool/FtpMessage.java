package com.hb.net.upload.ftp.tool;

/**
 * Values for Message.what; 0xf001 and 0xf002 also serve as login codes in FtpCommon.
 */
public class FtpMessage
{

	/**
	 * ftp传输消息码
	 */
	public final static int FTPTRANSFER_MSG = 0xf002;

	/**
	 * 文件长传 成功 消息码
	 */
	public final static int FTPUPLOADSUCCESS_MSG = 0xf001;

	/**
	 * 文件长传 追加 IO失败 消息码
	 */
	public final static int FTPUPLOADIOFAIL_MSG = 0xf0ff;

	/**
	 * 文件长传 失败 消息码
	 */
	public final static int FTPUPLOADFAIL_MSG = 0xf00f;

}
