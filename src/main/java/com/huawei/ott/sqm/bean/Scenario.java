/*
 * Records one timed business call as a key, start and end times, a success flag and a result code.
 * A fixed set of built-in keys is kept, which isOuterKey tells apart from any other key.
 */
package com.huawei.ott.sqm.bean;

/**
 * 触发这次业务的key值 对应的数据。<br>
 * 设置Key，设置触发业务的开始和结束的时间<br>
 * 创建业务成功判断标识 设置错误 查询错误 是否成功
 * <p>
 */
public class Scenario
{
	public interface Key
	{
		//业务场景键值
	    public static final String LOGIN = "Ott_Login";
	    
	    public static final String CHANNELLIST = "Ott_ChannelList";
	    
	    public static final String RECOMMENDATION = "Ott_Recommendation";
	    
	    public static final String RECORDING = "Ott_Recording";
	    
	    public static final String VODRENT = "Ott_VODRent";
	    
	    public static final String SEARCH = "Ott_Search";

		public static final String PLAYRIGHT = "Ott_PlayRight";
	}
	
	
	
	
	private static final int SUCCESS_RESULT = 0;

	private String key;

	
	private long startTime;

	private long endTime;

	private boolean success;

	private int resultCode;

	
	public static boolean isOuterKey(String key)
    {
       // True for any key outside the seven Key constants, including null, since equals on a
       // constant string returns false for a null argument.
       return !Key.LOGIN.equals(key)&&
               !Key.CHANNELLIST.equals(key)&&
               !Key.RECOMMENDATION.equals(key)&&
               !Key.RECORDING.equals(key)&&
               !Key.VODRENT.equals(key)&&
               !Key.SEARCH.equals(key)&&
			   !Key.PLAYRIGHT.equals(key);
    }
	
	public long getEndTime()
	{
		return endTime;
	}

	public String getKey()
	{
		return key;
	}

	public int getResultCode()
	{
		// A successful scenario reports 0 whatever code was stored: resultCode 5 with success true
		// returns 0, and with success false returns 5.
		return isSuccess() ? SUCCESS_RESULT : resultCode;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Prints the raw stored resultCode, which can differ from what getResultCode returns for a
		// successful scenario.
		builder.append("key=").append(key).append(", startTime=").append(startTime).append(", endTime=").append(endTime).append(" ,isSuccess=").append(success).append(", resultCode=").append(resultCode);
		return builder.toString();
	}

}
