/*
 * Keeps progress polling per course id. addRunnableToList cancels and drops stored runnables whose
 * course id matches (null matches null), then creates, starts and stores a new
 * StudyProgressRunnable for that course.
 */
package com.hb.aconstructor.biz.service;

import java.util.ArrayList;
import java.util.List;

public class StudyProgressService {
    private  static StudyProgressService mService;
    /**
     * Static list, created in getInstance and again in addRunnableToList if it is still null.
     */
    private static List<StudyProgressRunnable> mRunnableList;



    public static StudyProgressService getInstance(){
        if (mService == null) {
            mService = new StudyProgressService();
            mRunnableList=new ArrayList<StudyProgressRunnable>();
        }
        return mService;
    }

    public void addRunnableToList(String courseId, int courseType,String trainingClassId) {
        if (mRunnableList ==null) {
            mRunnableList =new ArrayList<StudyProgressRunnable>();
        }
        if (mRunnableList.size()>0) {
            for (int i=0;i<mRunnableList.size();i++) {
                StudyProgressRunnable runnable =mRunnableList.get(i);
                String runnableCourseId = runnable.getmCourseId();
                // Null-safe id comparison, so a null course id replaces an earlier null one.
                if (courseId == null ? runnableCourseId == null : courseId.equals(runnableCourseId)) {
                    runnable.destroyRannable();
                    mRunnableList.remove(runnable);
                }
            }
        }
        StudyProgressRunnable runnable =new StudyProgressRunnable(courseId, courseType, trainingClassId);
        runnable.startRunnable();
        mRunnableList.add(runnable);

    }
}
