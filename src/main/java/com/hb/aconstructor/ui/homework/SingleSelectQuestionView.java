/*
 * Shows a question whose options are radio buttons in one group. Constructors inflate the layout
 * and look up the controls. initControl runs after the base fields are set: it fills the title and
 * text, adds one QuestionRadioButton per option with an id equal to the option's index, and
 * restores selections from the model. It then either attaches a listener that writes the choice
 * back into the options list or, for work type 3, locks the buttons. saveDataToDB serializes the
 * model with the class, user, work and question ids.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.homework.HomeWorkContentOptionModel;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.List;

public class SingleSelectQuestionView extends BaseHomeWorkQuestion {
    // view
    private QuestionTextView tvSingleQuestionTitle;
    private QuestionTextView tvSingleQuestionContent;
    private RadioGroup rgSingleQuestionItems;
    private QuestionEditText etComment;

    public SingleSelectQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleSelectQuestionView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SingleSelectQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public void findControl(View view) {
        tvSingleQuestionTitle = (QuestionTextView) view
                .findViewById(R.id.tv_single_question_title);
        tvSingleQuestionContent = (QuestionTextView) view
                .findViewById(R.id.tv_single_question_content);
        rgSingleQuestionItems = (RadioGroup) view
                .findViewById(R.id.rg_single_question_items);
        etComment = (QuestionEditText) view.findViewById(R.id.et_single_comment);
    }

    @Override
    public void initControl() {
        if(mHomeWorkContentModel == null) return;
        // Types 3 and 4 keep the comment field as laid out; other types hide it if it is visible
        // (0 is View.VISIBLE).
        if (mWorkType == 3 || mWorkType == 4) {

        } else if (etComment.getVisibility() == 0){
            etComment.setVisibility(View.GONE);
        }
        etComment.setText("<font color='#333333'><b>评语:</b></font>"
                + "<font color='#777777'>" + mHomeWorkContentModel.getComment() + "</font></font>");
        tvSingleQuestionTitle.setText(getHomeWorkIndex() + "、["
                + getQuestionTypeName(mHomeWorkContentModel.getWorkType()) + "]["
                + mHomeWorkContentModel.getScore() + "]");
        tvSingleQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
        final List<HomeWorkContentOptionModel> list = mHomeWorkContentModel
                .getOptionsJson();
        // Option order sets both the letter label and the view id. For example, index 2 is
        // labelled "(C)" and gets id 2, which the listener later maps back to the list position.
        int size = list.size();
        QuestionRadioButton rb = null;
        RadioGroup.LayoutParams layoutParams;
        for (int i = 0; i < size; i++) {
            HomeWorkContentOptionModel model = list.get(i);
            rb = new QuestionRadioButton(mContext);
            layoutParams = getRadioButtonParams(rb);
            rb.setId(i);
            // This goes through QuestionRadioButton's HTML path; the new button is not measured
            // yet, so its render is posted.
            rb.setText("(" + (char) ('A' + i) + ")" + model.getOptionsName());
            rgSingleQuestionItems.addView(rb, layoutParams);
            // Checked after addView so the group tracks the checked child, and before the change
            // listener is attached so restoring does not write back into the model. Any selected
            // option marks the card answered.
            rb.setChecked(mHomeWorkContentModel.getOptionsJson().get(i)
                    .isSelected());
            if (mHomeWorkContentModel.getOptionsJson().get(i).isSelected()) {
                mHomeWorkAnswerCardModel.setAnswer(true);
            }
        }
        if (mWorkType != 3) {
            // Marks option checkedId as selected and every other option as unselected, then marks
            // the card answered. A checkedId of -1, as after clearing the group, leaves no option
            // selected.
            rgSingleQuestionItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < list.size(); i++) {
                        if (checkedId == i) {
                            if (mHomeWorkContentModel == null)
                                return;
                            mHomeWorkContentModel.getOptionsJson().get(i)
                                    .setSelected(true);
                        } else {
                            mHomeWorkContentModel.getOptionsJson().get(i)
                                    .setSelected(false);
                        }
                    }
                    mHomeWorkAnswerCardModel.setAnswer(true);
                }
            });
        } else {
            // workType 为 3 时选项不可点击
            mHomeWorkAnswerCardModel.setAnswer(true);
            // Each option button sits at the same child position as its list index, so each one is
            // made unclickable. The card counts as answered whatever the selection.
            for (int i = 0; i < list.size(); i++) {
                RadioButton child = (RadioButton) rgSingleQuestionItems.getChildAt(i);
                child.setClickable(false);
            }
        }

    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.single_select_question, this);
        findControl(view);
    }

    /**
     * Same row layout as ReadQuestionView. Here the serialized model carries the selected flags of
     * the options.
     */
    @Override
    public void saveDataToDB() {
        DBHomeWorkContent dbHomeWorkContent = new DBHomeWorkContent();
        dbHomeWorkContent.setQuestionNo(getHomeWorkIndex());
        dbHomeWorkContent.setClassId(HBAConstructorEngine.getInstance()
                .getCurrentClass().getId());
        dbHomeWorkContent.setUserId(HBAConstructorEngine.getUserId());
        dbHomeWorkContent.setWorkId(mWorkId == null ? "" : mWorkId);
        dbHomeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());
        dbHomeWorkContent
                .setQuestionContent(formatJson(mHomeWorkContentModel));
        saveHomeWorkContentModel(dbHomeWorkContent);
    }
}
