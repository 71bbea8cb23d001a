/*
 * Answers the terminal's reporting settings, reading each one from an attached TIAParameter when
 * one has been set and falling back to fixed defaults while it is null. The anonymous-login flag
 * and the master report switch are held here directly and set by callers. Every other value passes
 * through from the TIA object, so a call to setTiaParameter changes every later answer at once.
 */
package com.huawei.ott.sqm.bean;

import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.List;

/**
 * 终端中的参数，<br>
 * 包含了从SQM业务逻辑中获取的TIA参数的子对象tiaParameter,<br>
 * 同时，添加了内部类接口SwitchType,定义开关的值;<br>
 * 
 */
public class SQMParameter
{
	private static final String TAG = SQMParameter.class.getSimpleName();

	/**
	 * Default periodic report interval in the same unit as the TIA value, also used when that
	 * value is zero or negative.
	 */
	private static final int INTERVAL = 300;
	
	private static final int EVENT_REPORT_INTERVAL = 300;

    /**
     * 是否匿名登录
     */
	private boolean anonymousAuth = false;

    /**
     * 上报业务的开关 默认关闭
     */
	private boolean reportSwitch;

    /**
     * 从TIA获取的参数（有的为空）
     */
	private TIAParameter tiaParameter = null;
	
	public int getCacheNum()
	{
	    return (tiaParameter!=null)?tiaParameter.getCacheNum():20;
	}
	

    /**
     * 内部类：开关状态
     */
	public interface SwitchType
	{
		int SWITCH_OFF = 0;
		int SWITCH_ON = 1;
	}
	
	public int getProgramDuration()
	{
	    return (tiaParameter!=null)?tiaParameter.getProgramDuration():10;
	}
	
	public long getParametersTime()
	{
	    return (tiaParameter==null)?0:tiaParameter.getParametersTime();
	}


	/***
	 * 获取终端与后台交互的参数项，增加了所需数据为空时的处理
	 * 若后台数据没有，就返回默认值
	 */
	
	public int getMosTriger() {

		return (tiaParameter==null)?0:tiaParameter.getMosTriger();
	}
	
	public int getCrashLogReportSwitch()
	{
	    return (tiaParameter==null)?SwitchType.SWITCH_OFF:tiaParameter.getCrashLogReportSwitch();
	}
	
	public int getErrorEventReportSwitch()
	{
	    return (tiaParameter==null)?SwitchType.SWITCH_OFF:tiaParameter.getErrorEventReportSwitch();
	}
	
	public List<String> getErrorEventTypeList()
	{
	    // Unlike the other getters this returns null rather than a default, so callers must check
	    // for null before iterating.
	    return (tiaParameter!=null)?tiaParameter.getErrorEventTypeList():null;
	}
	
	public int getErrorEventReportInterval()
	{
	    int value = (tiaParameter==null)?EVENT_REPORT_INTERVAL:tiaParameter.getErrorEventReportInterval();
	    // A configured interval of 0 or below counts as unset, so -5 or 0 yields 300.
	    return (value<=0)?EVENT_REPORT_INTERVAL:value;
	}
	
	public int getPeriodicReportSwitch()
	{
	    return (tiaParameter==null)?SwitchType.SWITCH_OFF:tiaParameter.getPeriodicReportSwitch();
	}
	
	public int getPeriodicReportInterval()
	{
		int value = (tiaParameter==null)?INTERVAL:tiaParameter.getPeriodicReportInterval();
	    return (value<=0)?INTERVAL:value;
	}
	
	public int[] getHttpDelayHistogram()
	{
		String httpDelayHistogram = (tiaParameter!=null)?tiaParameter.getHttpDelayHistogram():null;
		OTTSQMLog.debug(TAG, "httpDelayHistogram="+httpDelayHistogram);
		// Default delay buckets. A comma-separated TIA string replaces them by position and leaves
		// later defaults in place, so "200,800" gives 200, 800, 1000, 2000, 4000.
		int result[] =new int[]{100,500,1000,2000,4000}; 
		if (httpDelayHistogram!=null)
		{
			String[] delays = httpDelayHistogram.split(",");
			if (delays!=null&&delays.length>0)
			{
				for(int i=0;i<delays.length;i++)
				{
					result[i] = Integer.parseInt(delays[i]);
				}
			}
		}
		return result;
	}

	public boolean isAnonymousAuth()
	{
		return anonymousAuth;
	}

	public boolean isReportSwitch()
	{
		OTTSQMLog.debug(TAG, "isReportSwitch="+reportSwitch);
		return reportSwitch;
	}

	public void setAnonymousAuth(boolean anonymousAuth)
	{
		this.anonymousAuth = anonymousAuth;
	}

	public void setReportSwitch(boolean reportSwitch)
	{
		this.reportSwitch = reportSwitch;
	}

	/**
	 * Passing null brings back every default above on the next getter call.
	 */
	public void setTiaParameter(TIAParameter tiaParameter)
	{
		this.tiaParameter = tiaParameter;
	}
	
	
}
