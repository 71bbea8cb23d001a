/*
 * Wraps a single boolean flag that the constructor sets; isGetInfo reads it and setGetInfo changes
 * it.
 */
package com.hb.aconstructor.net.model.shopcart;

public class EventSubmitCourseData
{
    private boolean isGetInfo;

    public EventSubmitCourseData(boolean isGetInfo)
    {
        this.isGetInfo = isGetInfo;
    }

    public boolean isGetInfo()
    {
        return isGetInfo;
    }

    public void setGetInfo(boolean getInfo)
    {
        isGetInfo = getInfo;
    }
}
