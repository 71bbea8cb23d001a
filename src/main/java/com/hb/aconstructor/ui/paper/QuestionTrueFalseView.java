/*
 * Shows a true/false question as two radio-style rows and stores the choice in the model's
 * user-correct value: 1 for true, 0 for false and -1 for no answer. setQuestionContentItemModel
 * keeps the model and calls setOptionView. That method builds the rows and restores any saved
 * choice through setSelectItem. It then either appends the answer view or, in exam mode, enables
 * the sign toggle. Taps on rows and on the sign update the model and send the CHANGED_USERANSWER
 * broadcast.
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
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;

public class QuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, QuestionApi {

    private Context mContext;
    private QuestionTextView mTvQuestion;

    private ImageView mTvSign;
    private LinearLayout mLayoutOption;

    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;

    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
    private QuestionContentModel mTarget;
    private boolean mIsExam;

    public QuestionTrueFalseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionTrueFalseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionTrueFalseView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Any value other than -1 counts as answered.
     */
    private boolean getIsDone() {
        return mTarget.getIsUserCorrect() != -1;//若为1则是true，0则是false
    }

    /**
     * Unlike the single-choice rows, the text has no letter prefix. The drawable is set afterwards
     * by setSelectItem.
     */
    private View getOptionView(String item, int position) {
        QuestionTextView layout = (QuestionTextView) LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_item, null);
        layout.setText(item);

        if (mIsExam) {
            layout.setOnClickListener(this);
        }

        // Tag 0 marks the true row and tag 1 the false row; onClick passes the tag to
        // setSelectItem.
        layout.setTag(position);

        return layout;
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mTvSign = (ImageView) findViewById(R.id.tv_sign);

        mDrawableSelect = context.getResources().getDrawable(R.drawable.ic_radio_checked);
        mDrawableNormal = context.getResources().getDrawable(R.drawable.ic_radio_normal);
    }

    private void sendChangedBroadcast() {

        Intent intent = new Intent(BroadcastAction.CHANGED_USERANSWER);
        mContext.sendBroadcast(intent);
    }

    private void setOptionView(QuestionContentItemModel item) {

        mOptionViewList.clear();

        String option = getResources().getString(R.string.item_true);
        View layoutOption = getOptionView(option, 0);
        mOptionViewList.add((QuestionTextView) layoutOption);
        mLayoutOption.addView(layoutOption);

        option = getResources().getString(R.string.item_false);
        layoutOption = getOptionView(option, 1);
        mOptionViewList.add((QuestionTextView) layoutOption);
        mLayoutOption.addView(layoutOption);

        // Maps the saved value to a row: 1 selects row 0, and 0 selects row 1. Any other value
        // keeps -1, so no row is highlighted.
        int isCorrect = mTarget.getIsUserCorrect();
        int position = -1;
        if (1 == isCorrect) {
            position = 0;
        } else if (0 == isCorrect) {
            position = 1;
        }

        // Called with -1, this only paints both rows normal and leaves the saved value unchanged,
        // but it still broadcasts.
        setSelectItem(position);

        if (!mIsExam) {
            mTvSign.setVisibility(View.GONE);
            View view = AnswerWidget.getPaperAnswerView(getContext(), mTarget, 1, item.getStandardContent());
            mLayoutOption.addView(view);
        } else {
            // Exam mode syncs the answered flag, then reapplies the saved sign state. setSign
            // broadcasts again.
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

    /**
     * Highlights the row at oldPosition, resets the other row, then writes the answer. Row 0
     * stores 1, row 1 stores 0, and any other index leaves the value unchanged. For example,
     * tapping the false row sets user-correct to 0 and the answered flag to true.
     */
    private void setSelectItem(int oldPosition) {

        int count = mOptionViewList.size();
        // 查找被选中的项
        for (int i = 0; i < count; i++) {
            // 获取当前项的状态
            QuestionTextView layout = mOptionViewList.get(i);
            if (i == oldPosition) {
                // 需要被选中
                layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            } else {
                // 需要被取消
                layout.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
            }
        }

        if (0 == oldPosition) {
            mTarget.setIsUserCorrect(1);
        } else if (1 == oldPosition) {
            mTarget.setIsUserCorrect(0);
        }
        mTarget.setIsUsered(getIsDone());

        sendChangedBroadcast();
    }

    private void setSign(boolean isSign) {

        mTvSign.setSelected(isSign);
        mTarget.setIsSigned(isSign);

        sendChangedBroadcast();
    }

    /**
     * Returns the live model, which each tap has already updated.
     */
    public QuestionContentModel getAnswer() {

        return mTarget;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The sign image has its own id; any other clicked view is a row whose tag holds 0 or
            // 1.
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
        setOptionView(item);
    }
}
