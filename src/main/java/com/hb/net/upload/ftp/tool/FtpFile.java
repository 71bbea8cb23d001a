/*
 * Mutable record for one transfer: local and remote names, optional host and port, progress
 * percent, byte counts, and free-form flow, resourceId and tag values. Three constructors fill
 * growing subsets of fields and leave the rest at their defaults, and setters overwrite without
 * checks. FtpListener creates a fresh instance on each progress callback through the
 * three-argument constructor, so receivers get a new object each time rather than a shared one.
 */
package com.hb.net.upload.ftp.tool;

public class FtpFile
{
	private int flow;

	private long filesize;

	/**
	 * Host and the file names start as empty strings, so host stays non-null under the
	 * three-argument constructor; resourceId starts null until setResourceId is called.
	 */
	private String host = "", localFileName = "", remoteFileName = "", resourceId;
	private int port;
	/**
	 * On a percent scale as FtpListener produces it, rounded to two decimals, e.g. 33.33.
	 */
	private float transferPercent;
	private long uploadedsize;
	private Object tag;

	public long getFilesize()
	{
		return this.filesize;
	}

	public int getFlow()
	{
		return this.flow;
	}

	public String getHost()
	{
		return host;
	}

	public String getLocalFileName()
	{
		return localFileName;
	}

	public int getPort()
	{
		return port;
	}

	public String getRemoteFileName()
	{
		return remoteFileName;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public Object getTag()
	{
		return tag;

	}
	public float getTransferPercent()
	{
		return transferPercent;
	}

	public long getUploadedsize()
	{
		return this.uploadedsize;

	}

	public FtpFile(String localFileName, String remoteFileName, float transferPercent)
	{
		this.localFileName = localFileName;
		this.remoteFileName = remoteFileName;
		this.transferPercent = transferPercent;
	}

	public FtpFile(String host, int port, String localFileName, String remoteFileName, float transferPercent)
	{
		this.host = host;
		this.port = port;
		this.localFileName = localFileName;
		this.remoteFileName = remoteFileName;
		this.transferPercent = transferPercent;
	}

	/**
	 * Only constructor that sets flow, filesize and uploadedsize; flow goes through setFlow, which
	 * just assigns.
	 */
	public FtpFile(String host, int port, String localFileName, String remoteFileName, float transferPercent, int flow, long filesize, long uploadedsize)
	{
		this.host = host;
		this.port = port;
		this.localFileName = localFileName;
		this.remoteFileName = remoteFileName;
		this.transferPercent = transferPercent;
		setFlow(flow);
		this.filesize = filesize;
		this.uploadedsize = uploadedsize;
	}

	public void setFilesize(long filesize)
	{
		this.filesize = filesize;

	}

	public void setFlow(int flow)
	{

		this.flow = flow;

	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setLocalFileName(String localFileName)
	{
		this.localFileName = localFileName;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setRemoteFileName(String remoteFileName)
	{
		this.remoteFileName = remoteFileName;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	public void setTransferPercent(float transferPercent)
	{
		this.transferPercent = transferPercent;
	}

	public void setUploadedsize(long uploadedsize)
	{
		this.uploadedsize = uploadedsize;
	}

}
