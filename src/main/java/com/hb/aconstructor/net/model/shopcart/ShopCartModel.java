/*
 * Holds one shopping-cart group keyed by profession: its id and name, unit string, course list and
 * a set of counts held as doubles. Equality uses the profession id alone, so list operations that
 * rely on equals treat two groups for the same profession as one entry. Unlike the result holders,
 * getCourseList returns the field as stored, so it is null until setCourseList is called.
 */
package com.hb.aconstructor.net.model.shopcart;

import com.hb.aconstructor.net.model.course.ProfessCourseModel;

import java.util.List;

public class ShopCartModel
{

    private List<ProfessCourseModel> courseList;
    /**
     * These explicit zeros match the default for double; the other counts also start at 0.0.
     */
    private double maxCount = 0;
    private double minCount = 0;
    private double needSelectedCount;
    private String professId;
    private String professName;
    private double restSelectCount;
    private String returnUnit;
    private double selectedCount;
    /**
     * Kept separate from selectedCount; nothing here links the two, so callers must update each
     * one on its own.
     */
    private double userSelectedCount;

    /**
     * This object's professId must be set before comparing, because calling equals on a null
     * String throws NullPointerException; the other object's id may be null, which simply gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof ShopCartModel)){
            return false;
        }else{
            String itemId = ((ShopCartModel) obj).getProfessId();
            if(getProfessId().equals(itemId)){
                return true;
            }else{
                return false;
            }
        }
    }

    public List<ProfessCourseModel> getCourseList()
    {
        List<ProfessCourseModel> tmpModels = this.courseList;
        return this.courseList;
    }

    public double getMaxCount()
    {
        return this.maxCount;
    }

    public double getMinCount()
    {
        return this.minCount;
    }

    public double getNeedSelectedCount()
    {
        return this.needSelectedCount;
    }

    public String getProfessId()
    {
        return this.professId;
    }

    public String getProfessName()
    {
        return this.professName;
    }

    public double getRestSelectCount()
    {
        return this.restSelectCount;
    }

    public String getReturnUnit()
    {
        return this.returnUnit;
    }

    public double getSelectedCount()
    {
        return this.selectedCount;
    }

    public double getUserSelectedCount()
    {
        return this.userSelectedCount;
    }

    public void setCourseList(List<ProfessCourseModel> courseList)
    {
        this.courseList = courseList;
    }

    public void setMaxCount(double maxCount)
    {
        this.maxCount = maxCount;
    }

    public void setMinCount(double minCount)
    {
        this.minCount = minCount;
    }

    public void setNeedSelectedCount(double needSelectedCount)
    {
        this.needSelectedCount = needSelectedCount;
    }

    public void setProfessId(String professId)
    {
        this.professId = professId;
    }

    public void setProfessName(String professName)
    {
        this.professName = professName;
    }

    public void setRestSelectCount(double restSelectCount)
    {
        this.restSelectCount = restSelectCount;
    }

    public void setReturnUnit(String returnUnit)
    {
        this.returnUnit = returnUnit;
    }

    public void setSelectedCount(double selectedCount)
    {
        this.selectedCount = selectedCount;
    }

    public void setUserSelectedCount(double userSelectedCount)
    {
        this.userSelectedCount = userSelectedCount;
    }
}
