package com.hb.aconstructor.net.model.profess;

import com.hb.aconstructor.net.model.course.ProfessCourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Result data for one professional: its course list plus count fields. All counts are held as
 * doubles, so fractional values pass through unchanged.
 */
public class GetProfessionalInfoResultData
{
    private List<ProfessCourseModel> courseList;

    /**
     * Never returns null. The empty list created here is stored, so items added through it are
     * kept.
     */
    public List<ProfessCourseModel> getCourseList()
    {
        if (this.courseList == null)
            this.courseList = new ArrayList<ProfessCourseModel>();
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

    public double getNeedSelectCourseCount()
    {
        return this.needSelectCourseCount;
    }

    private double maxCount;

    private double minCount;

    private double needSelectCourseCount;

    public String getProfessId()
    {
        return this.professId;
    }

    private String professId;

    public String getProfessName()
    {
        return this.professName;
    }

    private String professName;

    public double getRestClassCourseCount()
    {
        return this.restClassCourseCount;
    }

    private double restClassCourseCount;

    public String getReturnUnit()
    {
        return this.returnUnit;
    }

    private String returnUnit;

    public double getSelectedClassCourseCount()
    {
        return this.selectedClassCourseCount;
    }

    private double selectedClassCourseCount;

    public double getTotalCourseCount()
    {
        return this.totalCourseCount;
    }

    private double totalCourseCount;

    /**
     * Null is accepted; the next getCourseList call replaces it with a new empty list.
     */
    public void setCourseList(List<ProfessCourseModel> paramList)
    {
        this.courseList = paramList;
    }

    public void setMaxCount(double paramInt)
    {
        this.maxCount = paramInt;
    }

    public void setMinCount(double paramInt)
    {
        this.minCount = paramInt;
    }

    public void setNeedSelectCourseCount(double paramInt)
    {
        this.needSelectCourseCount = paramInt;
    }

    public void setProfessId(String paramString)
    {
        this.professId = paramString;
    }

    public void setProfessName(String paramString)
    {
        this.professName = paramString;
    }

    public void setRestClassCourseCount(double paramInt)
    {
        this.restClassCourseCount = paramInt;
    }

    public void setReturnUnit(String paramString)
    {
        this.returnUnit = paramString;
    }

    /**
     * Both overloads write the same field.
     */
    public void setSelectedClassCourseCount(double paramInt)
    {
        this.selectedClassCourseCount = paramInt;
    }

    /**
     * An int argument selects this overload and is widened, so 3 is stored as 3.0.
     */
    public void setSelectedClassCourseCount(int paramInt)
    {
        this.selectedClassCourseCount = paramInt;
    }

    public void setTotalCourseCount(double paramInt)
    {
        this.totalCourseCount = paramInt;
    }
}
