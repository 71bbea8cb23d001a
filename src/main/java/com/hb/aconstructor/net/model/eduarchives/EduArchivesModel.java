/*
 * One training archive record: the training name, its year, a pass time and an integer pass code.
 * The only logic is the default applied to the year.
 */
package com.hb.aconstructor.net.model.eduarchives;

public class EduArchivesModel
{

	private String	passTime;

	private String	trainName;

	private int		trainPass;

	private String	trainYear;

	public String getPassTime()
	{
		return passTime;
	}

	public String getTrainName()
	{
		return trainName;
	}

	public int getTrainPass()
	{
		return trainPass;
	}

	/**
	 * A null or empty year is replaced with "-" and stored, so after the first read the field
	 * holds "-" rather than null or "".
	 */
	public String getTrainYear()
	{
		if(trainYear==null || trainYear.equals("")){
			trainYear="-";
		}
		return trainYear;
	}

	public void setPassTime(String passTime)
	{
		this.passTime = passTime;
	}

	public void setTrainName(String trainName)
	{
		this.trainName = trainName;
	}

	public void setTrainPass(int trainPass)
	{
		this.trainPass = trainPass;
	}

	public void setTrainYear(String trainYear)
	{
		this.trainYear = trainYear;
	}

}
