/*
 * Base for the homework question views: a LinearLayout holding one question's state, namely its
 * number, content model, answer-card model, work id and work type. Subclasses inflate their layout
 * in their constructors and receive that state through the setters. They then fill their controls
 * in initControl and persist in saveDataToDB, building on formatJson and the DAO wrappers here.
 * The question-field setters write through to the content model and do nothing while none is set.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.net.model.homework.HomeWorkAnswerCardModel;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.sqlite.dao.HomeWorkContentDao;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;

/**
 * 作业基类
 */
public abstract class BaseHomeWorkQuestion extends LinearLayout implements HomeWorkQuestionInterface{

	/**
	 * Shown as the question number in titles and stored as the row's question number.
	 */
	protected int mHomeWorkIndex = 0;
	/**
	 * Null until setHomeWorkContentModel or getHomeWorkContentModel supplies one.
	 */
	protected HomeWorkContentModel mHomeWorkContentModel;
	/**
	 * Never created here; subclasses flip its answered flag, so it must be set before initControl.
	 */
	protected HomeWorkAnswerCardModel mHomeWorkAnswerCardModel;
	protected Context mContext;
	protected String mWorkId;
	/**
	 * Chooses subclass behaviour, such as which controls show; titles use the content model's own
	 * work type instead.
	 */
	protected int mWorkType;

	public BaseHomeWorkQuestion(Context context) {
		super(context);
		init(context);
	}

	public BaseHomeWorkQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseHomeWorkQuestion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Runs from every constructor before the subclass constructor body, so mContext is ready when
	 * the subclass inflates its layout.
	 */
	public void init(Context context) {
		this.mContext = context;
	}

	/**
	 * Default does nothing; each subclass fills its controls here once the models are set.
	 */
	public void initControl(){
	}

	/**
	 * Also sets the radio drawable on the button. With density 2.0 the params give a 24 px top
	 * margin, and the button gets 12 px of left padding.
	 */
	public RadioGroup.LayoutParams getRadioButtonParams(RadioButton mCb){
		mCb.setButtonDrawable(R.drawable.style_radio);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dp = dm.density;
		params.setMargins(0,(int)(12*dp),0,0);
		float dx = dp * 6;
		mCb.setPadding((int)dx,0,0,0);
		return params;
	}

	/**
	 * Same spacing for a check box; RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so
	 * these params fit any LinearLayout parent.
	 */
	public RadioGroup.LayoutParams getCheckBoxParams(CheckBox mCb){
		mCb.setButtonDrawable(R.drawable.style_check);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dp = dm.density;
		params.setMargins(0, (int) (12 * dp), 0, 0);
		float dx = dp * 6;
		mCb.setPadding((int) dx, 0, 0, 0);
		return params;
	}


	public HomeWorkAnswerCardModel getHomeWorkAnswerCardModel() {
		return mHomeWorkAnswerCardModel;
	}

	/**
	 * Creates an empty model on first use, so callers never get null and the setters below start
	 * to take effect.
	 */
	public HomeWorkContentModel getHomeWorkContentModel() {
		if(mHomeWorkContentModel == null){
			mHomeWorkContentModel = new HomeWorkContentModel();
		}
		return mHomeWorkContentModel;
	}

	public int getHomeWorkIndex() {
		return mHomeWorkIndex;
	}

	/**
	 * Codes 1 to 7 map to fixed names, e.g. 4 gives 填空; any other code, including 0, gives 未知.
	 */
	public String getQuestionTypeName(int questionType){
		String name = "未知";
		switch(questionType){
			case 1:
				name = "单选";
				break;
			case 2:
				name = "多选";
				break;
			case 3:
				name = "判断";
				break;
			case 4:
				name = "填空";
				break;
			case 5:
				name = "问答";
				break;
			case 6:
				name = "阅读";
				break;
			case 7:
				name = "父子";
				break;
		}
		return name;
	}

	public String getWorkId() {
		return mWorkId;
	}

	public int getWorkType() {
		return mWorkType;
	}

	/**
	 * A null row is ignored; otherwise the DAO stores it.
	 */
	@Override
	public void saveHomeWorkContentModel(DBHomeWorkContent dbHomeWorkContent) {
		if(dbHomeWorkContent == null){
			return;
		}
		HomeWorkContentDao.saveDBHomeWorkContent(dbHomeWorkContent);
	}

	public void setHomeWorkAnswerCardModel(HomeWorkAnswerCardModel mHomeWorkAnswerCardModel) {
		this.mHomeWorkAnswerCardModel = mHomeWorkAnswerCardModel;
	}

	/**
	 * Null is ignored, so the current model cannot be cleared this way.
	 */
	public void setHomeWorkContentModel(HomeWorkContentModel mHomeWorkContentModel) {
		if(mHomeWorkContentModel == null){
			return;
		}
		this.mHomeWorkContentModel = mHomeWorkContentModel;
	}

	public void setHomeWorkIndex(int mHomeWorkIndex) {
		this.mHomeWorkIndex = mHomeWorkIndex;
	}

	@Override
	public void updateHomeWorkContentModel(DBHomeWorkContent dbHomeWorkContent) {
		if(dbHomeWorkContent == null)
			return;
		HomeWorkContentDao.updateDBHomeWorkContent(dbHomeWorkContent);
	}

	public void setWorkId(String workId) {
		this.mWorkId = workId;
	}

	public void setWorkType(int workType) {
		this.mWorkType = workType;
	}
	
	/**
	 * A null model yields an empty string rather than null.
	 */
	public String formatJson(HomeWorkContentModel homeWorkContentModel) {
		String contentStr = "";
		if (homeWorkContentModel == null) {
			return contentStr;
		}
		//转换Json过程中，如果Model为null则自动过滤
		contentStr = JSON.toJSONString(homeWorkContentModel);
		return contentStr;
	}
	public void setStandardAnswer(Object answer){
		
	}
	public void setAnswerByUser(Object answer){
		
	}
	/**
	 * Like the setters after it, this does nothing until a content model exists.
	 */
	public void setQuestionType(int questionType){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setWorkType(questionType);
	}
	public void setSubjective(boolean subjective){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setSubjective(subjective);
	}
	public void setQuestion(String question){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setQtTitle(question);
	}
	public void setGetScoreByUser(int getScorethis){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setGetScore(getScorethis);
	}
	public void setQuestionScore(int score){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setScore(score);
	}
	public void setQuestionId(String questionId){
		if(mHomeWorkContentModel == null){
			return;
		}
		mHomeWorkContentModel.setQtId(questionId);
	}
	
	/**
	 * Each subclass builds its own row from the shared fields and hands it to
	 * saveHomeWorkContentModel.
	 */
	public abstract void saveDataToDB();
}
