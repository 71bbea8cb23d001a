/*
 * Displays a question with a title line, the question text, a passage, an editable answer and a
 * comment field. Every constructor inflates the layout, and initControl binds the model data.
 * initControl runs after the model, index, work type and answer card are set. It chooses which
 * controls show by work type, fills the texts, and adds a watcher that marks the answer card and
 * copies typed text into the model after a one-second delay. For work types 3 and 4, a toggle
 * switches the answer field between the user's text and the model's content. saveDataToDB
 * serializes the model as JSON, together with the class, user, work and question ids.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.common.android.view.widget.QuestionTextView;

public class ReadQuestionView extends BaseHomeWorkQuestion {
    // view
    private QuestionTextView tvReadQuestionTitle;
    private QuestionTextView tvReadQuestionContent;
    private QuestionTextView tvReadContent;
    private QuestionEditText etUserAnswer;
    private ImageView ivAnswerChange;
    private QuestionEditText etComment;
    private BaseFragmentPagerAdapter mFragmentAdapter;
    private ViewPager vpReadQuestion;
    /**
     * True while the answer field shows the model's content instead of the user's text; the
     * delayed copy is skipped while it is true.
     */
    private boolean isStandard = false;
    /**
     * Latest text typed into the answer field, kept so the toggle can store it in the model before
     * replacing the field's text.
     */
    private String myAnswerStr;

    public ReadQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ReadQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public void findControl(View view) {
        tvReadQuestionTitle = (QuestionTextView) view.findViewById(R.id.tv_read_question_title);
        tvReadQuestionContent = (QuestionTextView) view.findViewById(R.id.tv_read_question_content);
        tvReadContent = (QuestionTextView) view.findViewById(R.id.tv_read_content);
        etUserAnswer = (QuestionEditText) view.findViewById(R.id.et_read_answer);
        ivAnswerChange = (ImageView) view.findViewById(R.id.iv_read_change);
        etComment = (QuestionEditText) view.findViewById(R.id.et_read_comment);
    }

    @Override
    public void initControl() {
        // Without a model, nothing is bound and the controls stay as inflated.
        if (mHomeWorkContentModel == null) return;
        // Any workType other than 3 and 4 hides the comment and the toggle. For 3 and 4 both stay
        // shown and the toggle is wired up; for 3 the answer field is locked.
        if (mWorkType != 3 && mWorkType != 4) {
            // 0 is View.VISIBLE.
            if (etComment.getVisibility() == 0) {
                etComment.setVisibility(View.GONE);
            }
            if (mWorkType != 3) {
                ivAnswerChange.setVisibility(View.GONE);
            }
        } else if (mWorkType == 3 || mWorkType == 4) {
            if (mWorkType == 3) {
                etUserAnswer.setEnabled(false);
            }
            // First press stores the user's text in the model and shows getContent() read-only
            // with the other icon. The second press puts the stored answer back and re-enables
            // editing, so the user's text survives the round trip.
            ivAnswerChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isStandard) {
                        etUserAnswer.setText(mHomeWorkContentModel.getAnswerContentString());
                        isStandard = false;
                        ivAnswerChange.setBackgroundResource(R.drawable.answer_standard);
                        etUserAnswer.setEnabled(true);
                    } else {
                        if (myAnswerStr != null) {
                            mHomeWorkContentModel.setAnswerContentString(myAnswerStr);
                        }
                        etUserAnswer.setText(mHomeWorkContentModel.getContent());
                        isStandard = true;
                        etUserAnswer.setEnabled(false);
                        ivAnswerChange.setBackgroundResource(R.drawable.answer_my);
                    }
                }
            });
        }
        // Wraps the model's comment in HTML font tags, after a fixed label.
        etComment.setText("<font color='#333333'><b>评语:</b></font>"
                + "<font color='#777777'>" + mHomeWorkContentModel.getComment() + "</font></font>");
        // For example, index 3 with a score of 5 gives "3、[type name][5]".
        tvReadQuestionTitle.setText(getHomeWorkIndex() + "、["
                + getQuestionTypeName(mHomeWorkContentModel.getWorkType()) + "]["
                + mHomeWorkContentModel.getScore() + "]");
        tvReadQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
        tvReadContent.setText(mHomeWorkContentModel.getReadContent());
        // A non-empty saved answer is restored into the field and marks the card answered. The
        // watcher is added only after this restore, so the restore does not trigger it.
        if (mHomeWorkContentModel.getAnswerContentString() != null
                && !"".equals(mHomeWorkContentModel.getAnswerContentString())) {
            etUserAnswer.setText((CharSequence) mHomeWorkContentModel.getAnswerContentString());
            mHomeWorkAnswerCardModel.setAnswer(true);
        }
        etUserAnswer.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For types other than 3, the card's answered flag follows whether the field is
                // empty; for type 3, any change marks it answered.
                if (mWorkType != 3) {
                    if (!"".equals(s.toString())) {
                        mHomeWorkAnswerCardModel.setAnswer(true);
                    } else {
                        mHomeWorkAnswerCardModel.setAnswer(false);
                    }
                    myAnswerStr = s.toString();
                    // Each change schedules a copy, one second later, of whatever myAnswerStr
                    // holds at that time, so after quick edits the last text wins. The toggle's
                    // own setText calls also pass through here, and the isStandard check at run
                    // time keeps the model's content from being copied in as the user's answer.
                    etUserAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStandard) {
                                mHomeWorkContentModel.setAnswerContentString(myAnswerStr);
                            }
                        }
                    }, 1000);
                } else {
                    mHomeWorkAnswerCardModel.setAnswer(true);
                }
            }
        });
    }

    /**
     * Inflates the layout into this view and looks up the controls; runs in every constructor,
     * before initControl.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.read_question, this);
        findControl(view);
    }

    /**
     * Builds a database row with the question number, class, user, work id (null becomes an empty
     * string) and question id, plus the whole model serialized by formatJson. An edit less than a
     * second old may not have reached the model yet.
     */
    @Override
    public void saveDataToDB() {
        DBHomeWorkContent dbHomeWorkContent = new DBHomeWorkContent();
        dbHomeWorkContent.setQuestionNo(getHomeWorkIndex());
        dbHomeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
        dbHomeWorkContent.setUserId(HBAConstructorEngine.getUserId());
        dbHomeWorkContent.setWorkId(mWorkId == null ? "" : mWorkId);
        dbHomeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());
        dbHomeWorkContent.setQuestionContent(formatJson(mHomeWorkContentModel));
        saveHomeWorkContentModel(dbHomeWorkContent);
    }
}
