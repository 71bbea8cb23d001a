/*
 * Shows a fill-in-the-blank question with one numbered EditText row per blank, and keeps the
 * answers in the question model's user passage as one comma-joined string with one slot per blank.
 * setQuestionContentItemModel must run first: it sets mTarget, counts the blanks in the content,
 * pads the passage if it has too few slots and builds the rows. Each row's MyTextWatcher writes
 * edits back through setSelectItem, which rebuilds the passage, recomputes the done flag and
 * broadcasts CHANGED_USERANSWER; the sign toggle sends the same broadcast. Outside exam mode the
 * rows are read-only, and an answer widget is appended in place of the sign control.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.aconstructor.util.StringUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;

public class QuestionFillBlankView extends RelativeLayout implements QuestionApi,View.OnClickListener{

    /**
     * Separator between the blank slots in the user passage; it is used both to split and to
     * merge, so array indexes line up with row positions.
     */
    private static final String PARAM_SPLIT = ",";
    private Context mContext;
    private QuestionTextView mTvQuestion;
    private CheckedTextView mTvSign;
    private LinearLayout mLayoutOption;
    /**
     * Rows in blank order; index i holds the row whose EditText edits slot i of the passage.
     */
    private ArrayList<View> mOptionViewList = new ArrayList<View>();

    private QuestionContentModel mTarget;
    private boolean mIsExam;

    public QuestionFillBlankView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Wraps the whole text in a SpannableString and marks characters start to end (end exclusive)
     * with a Clickable span. That span forwards to a listener that shows a short toast.
     */
    private SpannableString getClickableSpan(final int start, final int end, String test) {
        View.OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(mContext, "Click Success", Toast.LENGTH_SHORT)
                        .show();
            }
        };
        SpannableString spanableInfo = new SpannableString(test);
        spanableInfo.setSpan(new Clickable(l), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 渲染整个答题区域是否已经完成
     * 只要用户选择了其中有一个答案，就认为已经完成了
     */
    private boolean getIsDone() {
        // String.split drops trailing empty strings, so a passage made only of separators, such as
        // ",,", yields an empty array and the result stays false.
        String[] arrInputs=mTarget.getUserPassage().split(PARAM_SPLIT);
        boolean isDone = false;
        for (int i = 0; i < arrInputs.length; i++) {
            if (!arrInputs[i].equals("")) {
                isDone = true;
                break;
            }
        }
        return isDone;
    }

    /**
     * Builds the row for one blank: the EditText shows the trimmed stored slot and the label shows
     * the 1-based number, so position 0 shows "1". Both views are tagged with the position, which
     * the watcher later reads to know which slot to update.
     */
    private View getOptionView(final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quiz_fillblank_edittext_item, null);
        EditText et_answer = (EditText) view.findViewById(R.id.et_answer);
        TextView tv_sequence = (TextView) view.findViewById(R.id.tv_sequence);

        String[] userInputArr = mTarget.getUserPassage().split(PARAM_SPLIT);
        et_answer.setText(userInputArr[position].trim());
        tv_sequence.setText(String.valueOf(position + 1));

        view.setTag(position);
        et_answer.setTag(position);

        // Outside exam mode answers are only displayed, so the field is disabled. The watcher is
        // still attached, but afterTextChanged ignores changes when not in exam mode.
        if(!mIsExam){
            et_answer.setEnabled(false);
        }

        et_answer.addTextChangedListener(new MyTextWatcher(et_answer) );
        return view;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates the layout into this view; the three fields below must be found before any
        // setter runs.
        LayoutInflater.from(context).inflate(R.layout.quiz_fillblank, this);
        mLayoutOption = ((LinearLayout) findViewById(R.id.layout_quiz));
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mTvSign = ((CheckedTextView) findViewById(R.id.tv_sign));
    }

    /**
     * The intent carries only the action and no extras, so whoever handles it has to read the
     * model again to see what changed.
     */
    private void sendChangedBroadcast() {
        Intent changedIntent = new Intent(BroadcastAction.CHANGED_USERANSWER);
        mContext.sendBroadcast(changedIntent);
    }

    /**
     * Rebuilds the rows: everything in mLayoutOption after its first child is removed, including
     * an answer widget added there earlier, and then count rows are appended in order. With count
     * 0 the container keeps only that first child.
     */
    private void setOptionView(int count) {
        mOptionViewList.clear();
        if (mLayoutOption.getChildCount() > 1) {
            mLayoutOption.removeViews(1, mLayoutOption.getChildCount() - 1);
        }

        for (int i = 0; i < count; i++) {
            View view = getOptionView(i);
            mLayoutOption.addView(view);
            mOptionViewList.add(view);
        }
    }

    /**
     * Stores one blank's text: slot position of the freshly split passage gets strInput, or ""
     * when it is empty or null, and the array is merged back with the separator. The used flag is
     * then recomputed from the merged passage and a broadcast is sent, so each edit in exam mode
     * produces one broadcast.
     */
    private void setSelectItem(int position, String strInput) {
        int count = mOptionViewList.size();
        String[] userInputArr = mTarget.getUserPassage().split(PARAM_SPLIT);
        for (int i = 0; i < count; i++) {
            EditText et = (EditText) mOptionViewList.get(i).findViewById(R.id.et_answer);
            if("".equals(strInput)||strInput==null)
                userInputArr[position] = "";
            else
                userInputArr[position] = strInput;
            break;
        }

        mTarget.setUserPassage(StringUtil.mergeString(userInputArr,PARAM_SPLIT));
        mTarget.setIsUsered(getIsDone());
        sendChangedBroadcast();
    }

    /**
     * Keeps the CheckedTextView, the model's signed flag and the label text in step, then
     * broadcasts. It is called both from the toggle and during loading, so the control reflects
     * the stored flag.
     */
    private void setSign(boolean isCheck) {
        mTvSign.setChecked(isCheck);
        mTarget.setIsSigned(isCheck);
        if(isCheck){
            mTvSign.setText(mContext.getString(R.string.answer_sign_doned));
        }else{
            mTvSign.setText(mContext.getString(R.string.answer_sign));
        }
        sendChangedBroadcast();
    }

    @Override
    public QuestionContentModel getAnswer(){
        return mTarget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sign:
                // Inverts the current checked state of the sign control.
                boolean isSign = mTvSign.isChecked();
                if (isSign) {
                    setSign(false);
                } else {
                    setSign(true);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void setQuestionContentItemModel(QuestionContentItemModel model, boolean isExam) {

        // Order matters here: mTarget and mIsExam must be set before setOptionView, because
        // getOptionView reads the passage and the exam flag.
        mTarget = model.getContentModel();
        mTvQuestion.setText(Html.fromHtml(mTarget.getContent()));
        this.mIsExam = isExam;
        // Blanks are counted as occurrences of the full-width underscore run in the raw content.
        // Example: with three such runs and an empty passage, "" splits to one element, and since
        // 1 < 3 the passage is initialized to three slots before any rows are built.
        final int count = StringUtil.getRepeatCount(mTarget.getContent(), "＿＿＿");
        //从服务端，题目中封装了多个填空时进行多个空的处理
        String[] userInputArr = mTarget.getUserPassage().split(PARAM_SPLIT);
        if(userInputArr.length<count){
            mTarget.initUserPassage(count, PARAM_SPLIT);
        }

        setOptionView(count);

        // Review mode: the sign control is hidden, the rows are disabled and the answer widget is
        // appended after the rows with type 4.
        if (!mIsExam) {
            mTvSign.setVisibility(GONE);

            View aiv = AnswerWidget
                    .getPaperAnswerView(this.getContext(), mTarget ,4, model.getStandardContent());
            mLayoutOption.addView(aiv);
        }else{
            // Exam mode: refreshes the used flag from the stored answers and re-applies the stored
            // sign through setSign, which also sends a change broadcast.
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

    /**
     * ClickableSpan that forwards taps on the spanned text to the wrapped listener.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }
    }
    /**
     * Ties one EditText to its blank slot through the Integer tag set in getOptionView. The
     * callbacks dereference editText, so they rely on the one-argument constructor.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText editText;
        public MyTextWatcher(EditText editText){
            this.editText=editText;
        }
        public MyTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            // While the field is not focused, a change is overridden by the stored slot value if
            // that value is non-empty and differs, so only the focused field can change a filled
            // slot. Calling setText here re-enters this callback; on that second pass the text
            // equals the stored value and nothing more is set.
            String strInput = editText.getText().toString();
            if ((!editText.isFocused())) {
                int position = (Integer)editText.getTag();
                String temp = mTarget.getUserPassage().split(PARAM_SPLIT)[position];
                if(temp!=null && !"".equals(temp)){
                    if(!temp.equals(strInput)){
                        editText.setText(temp);
                    }
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editaText) {
            // Only exam mode writes edits into the model, and the slot index comes from the tag.
            if (mIsExam) {
                int position = (Integer)editText.getTag();
                String strInput = editText.getText().toString();
                setSelectItem(position, strInput);
            }
        }
    }
}
