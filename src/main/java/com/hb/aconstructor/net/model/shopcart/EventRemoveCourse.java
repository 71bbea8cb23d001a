/*
 * Pairs a selection count, held as a double, with an integer position; the only constructor sets
 * both, and the setters can change them afterwards.
 */
package com.hb.aconstructor.net.model.shopcart;

public class EventRemoveCourse
{
    private double userSelectCount = 0;
    private int position = 0;

    public EventRemoveCourse(double userSelectCount, int position)
    {
        this.userSelectCount = userSelectCount;
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public double getUserSelectCount()
    {
        return userSelectCount;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setUserSelectCount(double userSelectCount)
    {
        this.userSelectCount = userSelectCount;
    }
}
