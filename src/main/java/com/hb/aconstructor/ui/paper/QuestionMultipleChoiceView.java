/*
 * Shows a multiple-choice question as lettered option rows with check icons, where each tap flips
 * that option's isUser flag in the model's option list. setQuestionContentItemModel sets mTarget,
 * builds one row per option and, in exam mode, wires the taps and the sign icon; outside exam mode
 * the taps are not wired and an answer widget is appended instead. Each change updates the model's
 * used or signed flag and broadcasts CHANGED_USERANSWER. getAnswer writes the option list back
 * into the model before returning it.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.aconstructor.net.model.paper.QuestionOptionModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionMultipleChoiceView extends RelativeLayout implements View.OnClickListener , QuestionApi {

    private Context mContext;
    private QuestionTextView mTvQuestion;
    private ImageView mTvSign;
    private LinearLayout mLayoutOption;
    /**
     * Row views, parallel to mOptionData: index i in both refers to the same option and equals the
     * row's tag.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();

    private Drawable mDrawableSelect,mDrawableNormal;
    private List<QuestionOptionModel> mOptionData;
    private QuestionContentModel mTarget;
    private boolean mIsExam;

    public QuestionMultipleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 渲染整个答题区域是否已经完成
     * 只要用户选择了其中有一个答案，就认为已经完成了
     */
    private boolean getIsDone() {

        boolean isDone = false;
        // Loops over the row count but reads mOptionData; the two lists have equal size because
        // setOptionView fills them together.
        int vCount = mOptionViewList.size();
        for (int i = 0; i < vCount; i++) {
            boolean bool = mOptionData.get(i).getIsUser();
            if (bool == true) {
                isDone = true;
                break;
            }
        }
        return isDone;
    }

    private View getOptionView(QuestionOptionModel optionModel, int i) {
        QuestionTextView view = (QuestionTextView) LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_item, null);
        // Letters come from ASCII, where 65 is 'A', so i = 2 gives 'C' and the row reads "C、"
        // followed by the option name.
        char chOption = (char) (65+i);
        view.setText(chOption + "、" + optionModel.getOptionsName());
        // Taps are wired only in exam mode; in review mode the rows just show the stored
        // selection.
        if (mIsExam) {
            view.setOnClickListener(this);
        }
        view.setTag(i);

        if (optionModel.getIsUser() == true) {
            view.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        }
        return view;
    }

    private void initView(Context context) {
        mContext = context;
        // Reuses the single-choice layout; the sign control here is an ImageView whose selected
        // state carries the flag.
        LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
        mLayoutOption = ((LinearLayout) findViewById(R.id.layout_quiz));
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mTvSign = ((ImageView) findViewById(R.id.tv_sign));

        mDrawableSelect = context.getResources().getDrawable(R.drawable.ic_check_selected);
        mDrawableNormal = context.getResources().getDrawable(R.drawable.ic_check_normal);
    }

    private void sendChangedBroadcast() {
        Intent changedIntent = new Intent(BroadcastAction.CHANGED_USERANSWER);
        mContext.sendBroadcast(changedIntent);
    }

    /**
     * Keeps a reference to the model's list and appends one row per option to mLayoutOption, after
     * its existing children, in option order; only the view list is cleared first.
     */
    private void setOptionView(List<QuestionOptionModel> optionList) {
        mOptionData = optionList;
        mOptionViewList.clear();
        int count = mOptionData.size();
        for (int i = 0; i < count; i++) {
            View view = getOptionView(mOptionData.get(i), i);
            mOptionViewList.add((QuestionTextView) view);
            mLayoutOption.addView(view);
        }
    }

    /**
     * Toggles one option independently of the others, which is what allows several selections. The
     * icon is switched to match, then the used flag is recomputed over all options and a broadcast
     * is sent.
     */
    private void setSelectItem(int position) {
        QuestionOptionModel qom = mOptionData.get(position);
        QuestionTextView view = mOptionViewList.get(position);

        if (qom.getIsUser()) {
            qom.setIsUser(false);
            view.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        } else {
            qom.setIsUser(true);
            view.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
        }
        mTarget.setIsUsered(getIsDone());
        sendChangedBroadcast();
    }

    /**
     * The flag is shown only through the ImageView's selected state; no label text changes.
     */
    private void setSign(boolean isCheck) {
        mTvSign.setSelected(isCheck);
        mTarget.setIsSigned(isCheck);
        sendChangedBroadcast();
    }

    @Override
    public QuestionContentModel getAnswer(){
        // The list is written back so the model's stored options reflect the toggled isUser flags.
        mTarget.setOptionsJson(mOptionData);
        return mTarget;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_sign:
                boolean isSign = mTvSign.isSelected();
                if (isSign) {
                    setSign(false);
                } else {
                    setSign(true);
                }
                break;
            default:
                // Any other clicked view is an option row, and its tag is the option index.
                int position = (Integer)v.getTag();
                setSelectItem(position);
                break;
        }
    }

    @Override
    public void setQuestionContentItemModel(QuestionContentItemModel model, boolean isExam){

        mTarget = model.getContentModel();
        mTvQuestion.setText(model.getTitle());
        this.mIsExam = isExam;
        setOptionView(mTarget.getOptionsJson());
        if (!mIsExam) {
            mTvSign.setVisibility(GONE);
            // Type 3 matches this view's case in the question type switch of
            // QuestionParentChildView.
            View aiv = AnswerWidget
                    .getPaperAnswerView(this.getContext(), mTarget, 3, model.getStandardContent());
            mLayoutOption.addView(aiv);
        } else {
            // Exam mode: recomputes the used flag from the loaded options and re-applies the
            // stored sign, which also broadcasts.
            mTarget.setIsUsered(this.getIsDone());

            boolean isSign = mTarget.getIsSigned();
            if (isSign) {
                setSign(true);
            } else {
                setSign(false);
            }
            mTvSign.setVisibility(VISIBLE);
            mTvSign.setOnClickListener(this);
        }
    }
}
