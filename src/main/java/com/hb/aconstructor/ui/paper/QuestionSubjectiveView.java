/*
 * Shows a subjective question with a multi-line text box and stores the typed text as the user
 * passage of a QuestionContentModel. setQuestionContentItemModel must run first. It keeps the
 * model, shows the title and content joined by "<br>" breaks, and builds COUNT boxes prefilled
 * with the saved passage. In exam mode every edit flows through MyTextWatcher into setSelectItem,
 * which saves the text, recomputes the answered flag and sends the CHANGED_USERANSWER broadcast.
 * The sign image toggles its flag the same way. Outside exam mode the box is disabled and the
 * answer view is appended.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;

public class QuestionSubjectiveView extends RelativeLayout implements QuestionApi, View.OnClickListener {

    /**
     * Number of answer boxes that setOptionView builds.
     */
    private static final int COUNT = 1;
    private Context mContext;
    private QuestionTextView mTvQuestion;

    private ImageView mTvSign;
    private LinearLayout mLayoutOption;

    private ArrayList<View> mOptionViewList = new ArrayList<View>();

    private QuestionContentModel mTarget;
    private boolean mIsExam;

    public QuestionSubjectiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionSubjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionSubjectiveView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The question counts as answered when the saved passage is not empty. Because this calls
     * equals on the passage, the passage must be non-null.
     */
    private boolean getIsDone() {
        return !mTarget.getUserPassage().equals("");
    }

    private View getOptionView(int position) {
        EditText layout = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.quiz_subjective_edittext_item, null);
        // Full width, with the height growing to fit the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        // A ten-line minimum keeps room for a long answer even while the box is empty.
        layout.setMinLines(10);
        layout.setHint("请作答...");
        layout.setHintTextColor(Color.parseColor("#808080"));
        // The box is prefilled with the saved passage, so reopening shows the earlier text.
        // setText runs before the watcher is attached, so prefilling does not trigger a save or a
        // broadcast.
        layout.setText(mTarget.getUserPassage());
        layout.setTag(position);

        // Only exam mode listens for edits; otherwise the box is disabled and can only be read.
        if (mIsExam) {
            layout.addTextChangedListener(new MyTextWatcher(layout));
        } else {
            layout.setEnabled(false);
        }

        return layout;
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.quiz_fillblank, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mTvSign = (ImageView) findViewById(R.id.tv_sign);
    }

    private void sendChangedBroadcast() {

        Intent intent = new Intent(BroadcastAction.CHANGED_USERANSWER);
        mContext.sendBroadcast(intent);
    }

    private void setOptionView(int count) {

        mOptionViewList.clear();

        for (int i = 0; i < count; i++) {
            View layoutOption = getOptionView(i);
            mOptionViewList.add((EditText) layoutOption);
            mLayoutOption.addView(layoutOption);
        }
    }

    /**
     * Stores the given text as the passage, with null and "" both stored as "", so getIsDone then
     * reports the question unanswered. With COUNT at 1, any non-empty s is stored unchanged.
     */
    private void setSelectItem(String s) {

        int count = mOptionViewList.size();

        String content = mTarget.getUserPassage();
        for (int i = 0; i < count; i++) {
            EditText layout = (EditText) mOptionViewList.get(i);

            if (!("".equals(s)) && s != null) {
                content = s;
            } else {
                content = "";
            }
        }
        mTarget.setUserPassage(content);
        // Recomputed only after the new passage is saved, so the flag matches the text just typed.
        mTarget.setIsUsered(getIsDone());

        sendChangedBroadcast();
    }

    private void setSign(boolean isSign) {
        mTvSign.setSelected(isSign);
        mTarget.setIsSigned(isSign);

        sendChangedBroadcast();
    }

    /**
     * Returns the live model with no copying, because each edit has already written the passage
     * into it.
     */
    public QuestionContentModel getAnswer() {
        return mTarget;
    }

    /**
     * 作答内容变化时更新用户答案
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * The box this watcher reads from, set by the one-argument constructor that getOptionView
         * uses.
         */
        private EditText editText;

        public MyTextWatcher() {
            super();
        }

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Checked again here, although getOptionView attaches the watcher only in exam mode.
            if (mIsExam) {

                int position = (Integer) editText.getTag();

                // The whole current text is read, not just the changed span, so each keystroke
                // saves the full passage and broadcasts.
                String str = editText.getText().toString();
                setSelectItem(str);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.tv_sign:
                if (mTvSign.isSelected()) {
                    setSign(false);
                } else {
                    setSign(true);
                }
                break;

            // Only the sign image is wired to this listener; edits in the box reach the model
            // through the watcher instead.
            default:
                break;
        }
    }

    @Override
    public void setQuestionContentItemModel(QuestionContentItemModel item, boolean isExam) {

        mTarget = item.getContentModel();
        mTvQuestion.setText(item.getTitle() + "<br>" + mTarget.getContent() + "<br>");

        mIsExam = isExam;
        // COUNT is 1, so exactly one answer box is built.
        setOptionView(COUNT);

        if (!isExam) {
            mTvSign.setVisibility(View.GONE);

            View view = AnswerWidget.getPaperAnswerView(getContext(), mTarget, 5,
                    item.getStandardContent());

            mLayoutOption.addView(view);
        } else {
            // Exam mode syncs the answered flag from the saved passage, then reapplies the saved
            // sign state. setSign broadcasts as part of this.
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
