/*
 * Renders one single-choice question as lettered radio-style rows and writes the user's pick back
 * into the shared QuestionContentModel. setQuestionContentItemModel must be called first. It
 * stores the model and builds one row per option. In exam mode it also enables option taps and the
 * sign toggle; otherwise it hides the toggle and appends the answer view. Each tap or toggle
 * updates the model flags and sends the CHANGED_USERANSWER broadcast. getAnswer copies the option
 * list back into the model before returning it.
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

public class QuestionSingleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi {

    private Context mContext;
    private QuestionTextView mTvQuestion;

    private ImageView mTvSign;
    private LinearLayout mLayoutOption;

    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;

    private List<QuestionOptionModel> mOptionData;
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
    private QuestionContentModel mTarget;
    private boolean mIsExam;


    public QuestionSingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * True as soon as any option has its user flag set. The loop runs over the row count but reads
     * the flags from mOptionData, which setOptionView fills to the same length.
     */
    private boolean getIsDone() {

        int count = mOptionViewList.size();
        // 查找被选中的项
        for (int i = 0; i < count; i++) {
            if (mOptionData.get(i).getIsUser()) {
                return true;
            }
        }

        return false;
    }

    private View getOptionView(QuestionOptionModel item, int position) {
        QuestionTextView layout = (QuestionTextView) LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_item, null);
        // The letter comes from the index: position 0 gives "A、" before the option name, and
        // position 2 gives "C、".
        String text = String.valueOf((char) ('A' + position)) + "、" + item.getOptionsName();
        layout.setText(text);

        // Only exam mode makes rows clickable, so rows shown for review never reach setSelectItem.
        if (mIsExam) {
            layout.setOnClickListener(this);
        }


        // onClick reads this index tag back to learn which row was tapped.
        layout.setTag(position);

        // The first drawable mirrors the saved flag, so a reopened question shows its earlier
        // choice.
        if (item.getIsUser()) {
            layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
        } else {
            layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        }

        return layout;
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mTvSign = (ImageView) findViewById(R.id.tv_sign);

        // Both drawables are loaded once here and reused by every row.
        mDrawableSelect = context.getResources().getDrawable(R.drawable.ic_radio_checked);
        mDrawableNormal = context.getResources().getDrawable(R.drawable.ic_radio_normal);
    }

    private void sendChangedBroadcast() {

        Intent intent = new Intent(BroadcastAction.CHANGED_USERANSWER);
        mContext.sendBroadcast(intent);
    }

    private void setOptionView(List<QuestionOptionModel> options) {

        // The list is kept by reference, so setSelectItem edits the same option objects that the
        // model holds.
        mOptionData = options;
        mOptionViewList.clear();
        int count = mOptionData.size();

        for (int i = 0; i < count; i++) {
            View layoutOption = getOptionView(mOptionData.get(i), i);
            mOptionViewList.add((QuestionTextView) layoutOption);
            mLayoutOption.addView(layoutOption);
        }
    }

    /**
     * Marks the given index as the only chosen option by clearing every other option's flag and
     * resetting its drawable, so at most one stays selected. For example, tapping row 1 of four
     * leaves the flags false, true, false, false.
     */
    private void setSelectItem(int oldPosition) {

        int count = mOptionViewList.size();
        // 查找被选中的项
        for (int i = 0; i < count; i++) {
            QuestionOptionModel item = mOptionData.get(i);
            // 获取当前项的状态
            QuestionTextView layout = mOptionViewList.get(i);
            if (i == oldPosition) {
                item.setIsUser(true);

                // 需要被选中
                layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            } else {
                item.setIsUser(false);
                // 需要被取消
                layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
            }
        }

        // The answered flag is recomputed from the option flags rather than set to true directly.
        mTarget.setIsUsered(getIsDone());

        sendChangedBroadcast();
    }

    private void setSign(boolean isSign) {

        mTvSign.setSelected(isSign);
        mTarget.setIsSigned(isSign);

        sendChangedBroadcast();
    }

    /**
     * Writes the option list, with the flags edited by taps, back into the model before handing it
     * out.
     */
    public QuestionContentModel getAnswer() {

        mTarget.setOptionsJson(mOptionData);

        return mTarget;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The sign image has its own id; any other clicked view is an option row whose tag
            // holds its index.
            case R.id.tv_sign:
                if (mTvSign.isSelected()) {
                    setSign(false);
                } else {
                    setSign(true);
                }
                break;

            default:
                setSelectItem((Integer) v.getTag());
                break;
        }
    }

    @Override
    public void setQuestionContentItemModel(QuestionContentItemModel item, boolean isExam) {

        mTarget = item.getContentModel();
        mTvQuestion.setText(item.getTitle());

        mIsExam = isExam;
        setOptionView(mTarget.getOptionsJson());

        // Review mode: there is no sign toggle, and the answer view is appended below the options.
        if (!isExam) {
            mTvSign.setVisibility(View.GONE);

            View view = AnswerWidget.getPaperAnswerView(getContext(), mTarget, 2,
                    item.getStandardContent());
            mLayoutOption.addView(view);
        } else {
            // Exam mode first syncs the answered flag from the saved options, then reapplies the
            // saved sign state. setSign also broadcasts, so listeners hear from this question as
            // soon as it is shown.
            mTarget.setIsUsered(getIsDone());

            if (mTarget.getIsSigned()) {
                setSign(true);
            } else {
                setSign(false);
            }
            mTvSign.setVisibility(View.VISIBLE);
            mTvSign.setOnClickListener(this);
        }
    }
}
