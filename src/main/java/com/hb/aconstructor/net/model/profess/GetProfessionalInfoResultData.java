/*
 * Carries data for one profession: its id, name and unit string, its list of course models, and
 * several course counts held as doubles. It has no logic beyond never returning a null course
 * list. The numbers are stored exactly as set, and nothing checks that they agree with each other
 * or with the size of the list.
 */
package com.hb.aconstructor.net.model.profess;

import com.hb.aconstructor.net.model.course.ProfessCourseModel;

import java.util.ArrayList;
import java.util.List;

public class GetProfessionalInfoResultData
{
    private List<ProfessCourseModel> courseList;

    /**
     * Creates an empty list on first access and keeps it, so items a caller adds to the returned
     * list stay there; after setCourseList(null) a fresh list is made on the next call.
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

    /**
     * The counts are doubles, so fractional values such as 1.5 are kept as given.
     */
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

    public void setNeedSelectCourseCount(double needSelectCourseCount)
    {
        this.needSelectCourseCount = needSelectCourseCount;
    }

    public void setProfessId(String professId)
    {
        this.professId = professId;
    }

    public void setProfessName(String professName)
    {
        this.professName = professName;
    }

    public void setRestClassCourseCount(double restClassCourseCount)
    {
        this.restClassCourseCount = restClassCourseCount;
    }

    public void setReturnUnit(String returnUnit)
    {
        this.returnUnit = returnUnit;
    }

    public void setSelectedClassCourseCount(double selectedClassCourseCount)
    {
        this.selectedClassCourseCount = selectedClassCourseCount;
    }

    /**
     * An int argument picks this overload, and the value is widened to double when stored, so
     * setting 3 gives 3.0, exactly as the double version would.
     */
    public void setSelectedClassCourseCount(int selectedClassCourseCount)
    {
        this.selectedClassCourseCount = selectedClassCourseCount;
    }

    public void setTotalCourseCount(double totalCourseCount)
    {
        this.totalCourseCount = totalCourseCount;
    }
}
