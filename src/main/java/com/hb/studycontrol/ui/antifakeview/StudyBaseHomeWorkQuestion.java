/*
 * Base for homework question views. It holds the HomeWorkContentModel that a subclass renders and
 * grades, plus shared helpers for type labels and option button styling. Callers supply the model,
 * then call initControl to build the options; isRight later grades the answer that those options
 * wrote back into the model.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.homework.HomeWorkContentModel;

/**
 * 作业
 *
 */
public abstract class StudyBaseHomeWorkQuestion extends LinearLayout {

	protected Context mContext;
	protected HomeWorkContentModel mHomeWorkContentModel;
	
	public StudyBaseHomeWorkQuestion(Context context) {
		super(context);
		init(context);
	}
	
	public StudyBaseHomeWorkQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取题目内容
	 */
	public HomeWorkContentModel getHomeWorkContentModel() {
		// Creates an empty model on first access, so callers can then fill it through setQuestion
		// and setQuestionType, which do nothing while no model exists.
		if(mHomeWorkContentModel == null) {
			mHomeWorkContentModel = new HomeWorkContentModel();
		}
		return mHomeWorkContentModel;
	}

	/**
	 * 设置题目内容
	 */
	public void setHomeWorkContentModel(HomeWorkContentModel homeWorkContentModel) {
		// A null argument is ignored, keeping any model already set.
		if(homeWorkContentModel != null) {
			this.mHomeWorkContentModel = homeWorkContentModel;
		}
	}
	
	/**
	 * 设置题目内容
	 */
	public void setQuestion(String msg) {
		if(mHomeWorkContentModel != null) {
			mHomeWorkContentModel.setQtTitle(msg);
		}
	}
	
	/**
	 * 设置题型
	 */
	public void setQuestionType(int type) {
		if(mHomeWorkContentModel != null) {
			mHomeWorkContentModel.setWorkType(type);
		}
	}
	
	/**
	 * Maps codes 1 through 7 to fixed labels; any other code, including 0, yields the default
	 * label.
	 */
	public String getQuestionTypeName(int type){
		String name = "";
		switch (type) {
		case 1:
			name = "判断题";
			break;
		case 2:
			name = "单选";
			break;
		case 3:
			name = "多选题";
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
		default:
			name = "未知";
			break;
		}
		return name;
	}
	
	/**
	 * 是否答对
	 */
	public abstract boolean isRight() ;
	/**
	 * 初始化控件
	 */
	public abstract void initControl();
	
	public RadioGroup.LayoutParams getRadioButtonParams(RadioButton rb) {
		// Applies the radio drawable, gives the button 6 dp of left padding and returns
		// wrap-content params with a 12 dp top margin; at density 1.5 these are 9 px and 18 px.
		rb.setButtonDrawable(R.drawable.style_radio);
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);		
		float density = getResources().getDisplayMetrics().density;
		params.setMargins(0, (int)(12 * density), 0, 0);
		rb.setPadding((int)(6 * density), 0, 0, 0);
		
		return params;
	}
	
	public RadioGroup.LayoutParams getCheckBoxParams(CheckBox checkBox) {
		// Same sizing as getRadioButtonParams, with the check box drawable.
		checkBox.setButtonDrawable(R.drawable.style_check);
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);		
		float density = getResources().getDisplayMetrics().density;
		params.setMargins(0, (int)(12 * density), 0, 0);
		checkBox.setPadding((int)(6 * density), 0, 0, 0);
		
		return params;
	}
	
}
