/*
 * Serializable exam record holding ids, name, open, close and exam times, durations, scores,
 * status codes and the server time string. Besides plain accessors, it turns time strings into
 * epoch seconds: sysTime uses the pattern "yyyy-MM-dd HH:mm:ss" and closeTime uses "yyyy/MM/dd
 * HH:mm:ss". A parse failure gives 0 instead of an exception. getOffsetTime subtracts
 * localTimeSecond from the parsed sysTime, so the caller must set localTimeSecond first. Otherwise
 * it stays 0 and the offset equals the full server time.
 */
package com.hb.aconstructor.net.model.exam;

import android.annotation.SuppressLint;

import com.hb.common.android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExamModel implements Serializable
{
	private int	bestSubmit;

	private String	closeTime;

	private int	elapsedTime;

	private String	epaId;

	private String	equalId;

	private int	examDuration;

	private String	examName;			//考试名称

	private String	examTime;			//考试时间

	private String	id;

	private int	isPublish;

	/**
	 * Epoch seconds supplied by the caller through setLocalTimeSecond. Only getOffsetTime reads
	 * it.
	 */
	private long localTimeSecond;
	private int	model;

	private String	obtainTotalScore;

	private String	openTime;

	private String	passScore;

	private int	status;

	private String	sysTime;

	private String	totalScore;

	/**
	 * The string is parsed in the default time zone, and whole seconds are kept by integer
	 * division. For example, 12999 ms becomes 12 s. A null or unparseable string is caught and
	 * gives 0.
	 */
	@SuppressLint("SimpleDateFormat")
	private long formatTimeToSecond(String time)
	{
		long back = 0;
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe, so none is shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			Date date = format.parse(time);
			back = date.getTime() / 1000;
		}
		catch (Exception e)
		{
			
		}
		return back;
	}

	public int getBestSubmit()
	{
		return bestSubmit;
	}

	public String getCloseTime()
	{
		return closeTime;
	}

	
	/**
	 * This uses slashes, unlike the dashes that formatTimeToSecond expects for sysTime. A
	 * closeTime written with dashes fails to parse here and gives 0.
	 */
	@SuppressLint("SimpleDateFormat")
	public long getCloseTimeSecond(){
		long back = 0;
		String time=getCloseTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try
		{
			Date date = format.parse(time);
			back = date.getTime() / 1000;
		}
		catch (Exception e)
		{
			
		}
		return back;
	}
	
	public int getElapsedTime()
	{
		return elapsedTime;
	}

	public String getEpaId()
	{
		return epaId;
	}

	public String getEqualId()
	{
		return equalId;
	}

	public int getExamDuration()
	{
		return examDuration;
	}

	public String getExamName()
	{
		return examName;
	}

	public String getExamTime()
	{
		return examTime;
	}

	/**
	 * A null id is replaced with "" and stored, so callers can compare ids without a null check.
	 */
	public String getId()
	{
		if (id == null)
		{
			id = "";
		}
		return id;
	}

	public int getIsPublish()
	{
		return isPublish;
	}

	public long getLocalTimeSecond()
	{
		return localTimeSecond;
	}

	public int getModel()
	{
		return model;
	}

	public String getObtainTotalScore()
	{
		return obtainTotalScore;
	}
	
	/**
	 * Server seconds minus local seconds, cast to int. For example, a sysTime that parses to 1000
	 * s with a local time of 990 s gives 10. If sysTime fails to parse, the result is the negated
	 * local time. Each call also writes an error-level log line with an empty tag.
	 */
	public int getOffsetTime(){
		int back = (int)(this.getSysTimeSecond()-this.getLocalTimeSecond());
		Log.e("", "offset>>"+back);
		return back;
	}

	public String getOpenTime()
	{
		return openTime;
	}

	public String getPassScore()
	{
		return passScore;
	}

	public int getStatus()
	{
		return status;
	}

	public String getSysTime()
	{
		return sysTime;
	}

	/**
	 * Parsed again on every call, with no cache, and gives 0 when sysTime is null or malformed.
	 */
	public long getSysTimeSecond()
	{
		return formatTimeToSecond(this.getSysTime());
	}

	public String getTotalScore()
	{
		return totalScore;
	}

	public void setBestSubmit(int bestSubmit)
	{
		this.bestSubmit = bestSubmit;
	}
	
	
	public void setCloseTime(String closeTime)
	{
		this.closeTime = closeTime;
	}

	public void setElapsedTime(int elapsedTime)
	{
		this.elapsedTime = elapsedTime;
	}

	public void setEpaId(String epaId)
	{
		this.epaId = epaId;
	}

	public void setEqualId(String equalId)
	{
		this.equalId = equalId;
	}

	public void setExamDuration(int examDuration)
	{
		this.examDuration = examDuration;
	}

	public void setExamName(String examName)
	{
		this.examName = examName;
	}

	public void setExamTime(String examTime)
	{
		this.examTime = examTime;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIsPublish(int isPublish)
	{
		this.isPublish = isPublish;
	}

	public void setLocalTimeSecond(long localTimeSecond)
	{
		this.localTimeSecond = localTimeSecond;
	}

	public void setModel(int model)
	{
		this.model = model;
	}

	public void setObtainTotalScore(String obtainTotalScore)
	{
		this.obtainTotalScore = obtainTotalScore;
	}

	public void setOpenTime(String openTime)
	{
		this.openTime = openTime;
	}

	public void setPassScore(String passScore)
	{
		this.passScore = passScore;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setSysTime(String sysTime)
	{
		this.sysTime = sysTime;
	}

	public void setTotalScore(String totalScore)
	{
		this.totalScore = totalScore;
	}
}
