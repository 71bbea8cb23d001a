/*
 * Shows a parent question text above a container that holds one child question view, chosen by the
 * item's question type id and given the same item model. A handle below the text can be dragged to
 * resize the text area, with the height clamped so that both the text and the child keep some
 * room. After the child is added, a delayed task caps the text height at a fraction of this view's
 * height. getAnswer returns the content model taken from the item.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

public class QuestionParentChildView extends RelativeLayout implements View.OnClickListener,QuestionApi {

    private QuestionTextView mTvQuestion;
    private RelativeLayout mLayoutChildContainer;
    private View mBtnHandle;

    private GestureDetector mGestureDetector;
    private boolean mIsExam;
    private QuestionContentModel mTarget;

    /**
     * Fraction of this view's height the parent text may take after loading; 0.4 on a 1000 px view
     * caps it at 400 px.
     */
    private float mDefaultHeightScale=0.4f;//parent问题默认显示大小

    public QuestionParentChildView(Context context) {
        super(context);
        initView(context);
    }
    public QuestionParentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionParentChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * Each child fills the container and gets bottom padding of paper_paddingbottom, truncated to
     * whole pixels.
     */
    private void addQuestionView(View v){
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int bottomGap = (int) getResources().getDimension(R.dimen.paper_paddingbottom);
        v.setPadding(0,0,0,bottomGap);

        mLayoutChildContainer.addView(v);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quiz_parentchild, this);

        mLayoutChildContainer = ((RelativeLayout) findViewById(R.id.layout_parent_child));
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mBtnHandle =  findViewById(R.id.btn_handle);

        // Resizing reacts only to touches on the handle.
        mBtnHandle.setOnTouchListener(new HandlOnTouchListener());
    }

    // Dragging the handle resizes the parent question text, kept between the handle and the bottom padding.
    private class HandlOnTouchListener implements View.OnTouchListener{
        /**
         * Raw screen coordinates of the last event. They are updated on each move, so dy is the
         * change since the previous move, not since the press.
         */
        private float mLastY;
        private float mLastX;
        /**
         * The sizes below are cached on the first move and read again only while they are still
         * zero.
         */
        private int parentHeight;
        private int handlHeight;
        private int tvQuestionPaddintTop;
        private int paddingbottom;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX()-mLastX;
                    float dy = event.getRawY()-mLastY;

                    RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)mTvQuestion.getLayoutParams();
                    int orgHeight = mTvQuestion.getHeight();
                    if(parentHeight==0){
                        parentHeight = getHeight();
                    }
                    if(handlHeight==0){
                        handlHeight = mBtnHandle.getHeight();
                    }
                    if(paddingbottom==0){
                        // The cast binds before the multiplication: a 10.5 px dimension truncates
                        // to 10, which gives 40.
                        paddingbottom = (int) getResources().getDimension(R.dimen.paper_paddingbottom)*4;
                    }
                    if(tvQuestionPaddintTop==0){
                        tvQuestionPaddintTop = 15;
                    }
                    // Clamp example with parent 1000, handle 40, padding 40 and top 15: dragging a
                    // 300 px text by -280 gives 20, which is raised to 55; dragging it by +700
                    // gives 1000, which is lowered to 1000 - 40 - 40 = 920.
                    int cHeight = orgHeight+(int)dy;
                    if(cHeight<handlHeight+tvQuestionPaddintTop){
                        cHeight = handlHeight+tvQuestionPaddintTop;
                    }
                    if(cHeight>parentHeight-handlHeight-paddingbottom){
                        cHeight = parentHeight-handlHeight-paddingbottom;
                    }
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();

                    rl.height =cHeight;
                    mTvQuestion.setLayoutParams(rl);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true consumes ACTION_DOWN, which the handle needs in order to receive the
            // later MOVE events of the same gesture.
            return true;
        }
    }

    @Override
    public QuestionContentModel getAnswer() {
        return mTarget;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
    }

    @Override
    public void setQuestionContentItemModel(QuestionContentItemModel model, boolean isExam) {
        mTvQuestion.setText(model.getParentContent());
        mTarget = model.getContentModel();
        this.mIsExam = isExam;
        // Type ids: 1 true/false, 2 single choice, 3 multiple choice, 4 blank, 5 and 6 subjective.
        // Any other id adds no child, leaving only the parent text.
        switch (model.getQttId()){
            case 1:
                QuestionTrueFalseView questionTrueFalseView = new QuestionTrueFalseView(getContext());
                questionTrueFalseView.setQuestionContentItemModel(model,mIsExam);
                addQuestionView(questionTrueFalseView);
                break;
            case 2:
                QuestionSingleChoiceView questionSingleChoiceView = new QuestionSingleChoiceView(getContext());
                questionSingleChoiceView.setQuestionContentItemModel(model,mIsExam);
                addQuestionView(questionSingleChoiceView);
                break;
            case 3:
                QuestionMultipleChoiceView questionMultipleChoiceView = new QuestionMultipleChoiceView(getContext());
                questionMultipleChoiceView.setQuestionContentItemModel(model,mIsExam);
                addQuestionView(questionMultipleChoiceView);
                break;
            case 4:
                QuestionBlankView questionBlankView = new QuestionBlankView(getContext());
                questionBlankView.setQuestionContentItemModel(model,mIsExam);
                addQuestionView(questionBlankView);
                break;
            case 5:
            case 6:
                QuestionSubjectiveView questionSubjectiveView = new QuestionSubjectiveView(getContext());
                questionSubjectiveView.setQuestionContentItemModel(model,mIsExam);
                addQuestionView(questionSubjectiveView);
                break;
        }

        // Runs after 200 ms rather than at once, because before layout the heights read here can
        // still be 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a height of 1000 gives a 400 px cap, so measured text of 600 becomes
                // 400, while text of 250 keeps 250 as an explicit height.
                int parentHeight = (int) (getHeight()*mDefaultHeightScale);
                RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)mTvQuestion.getLayoutParams();
                int qHeight = mTvQuestion.getMeasuredHeight();
                if (qHeight > parentHeight) {
                    qHeight = parentHeight;
                }
                rl.height =qHeight;
                mTvQuestion.setLayoutParams(rl);
            }
        },200);
    }

}
