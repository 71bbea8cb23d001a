/*
 * Hosts one homework question view inside a fragment and saves its answers at set moments.
 * onCreateView reads the serialized content model from the arguments, picks a question view class
 * by the model's work type, passes the arguments to it through init, and registers the fragment
 * with the event bus. Later calls return the same cached view after detaching it from its old
 * parent. Answers are saved through saveDataToDB on close, on submit, and when a page-selected
 * event matches the index given to onPageChange. onDestroy undoes the event bus registration.
 */
package com.hb.aconstructor.ui.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.net.model.homework.HomeWorkAnswerCardModel;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.ui.BaseFragment;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class QuestionFragment extends BaseFragment {
    /**
     * When built in onCreateView, this question view also serves as the fragment's root view.
     */
    private BaseHomeWorkQuestion mHomeWorkQuestion;
    /**
     * Cached root view; once set, onCreateView returns it instead of building a new question.
     */
    private View view;
    /**
     * Page index this fragment waits for, set by onPageChange; -1 until then.
     */
    private int selfPoint = -1;
    /**
     * Arms a single save on the matching page-selected event; the save clears it again.
     */
    private boolean startWatch = false;

    /**
     * initControl is called last because it reads the model, index, work type and answer card set
     * here. The work type passed on comes from the "workType" argument, while the view class was
     * chosen from the model's own work type.
     */
    private void init(Bundle args, BaseHomeWorkQuestion homeWorkQuestion) {
        HomeWorkContentModel homeWorkContentModel = (HomeWorkContentModel) args
                .getSerializable("model");
        homeWorkQuestion.setHomeWorkContentModel(homeWorkContentModel);
        homeWorkQuestion.setHomeWorkIndex(args.getInt("index"));
        homeWorkQuestion.setWorkId(args.getString("workId"));
        homeWorkQuestion.setWorkType(args.getInt("workType"));
        HomeWorkAnswerCardModel homeWorkAnswerCardModel = (HomeWorkAnswerCardModel) args.getSerializable("cardModel");
        homeWorkQuestion.setHomeWorkAnswerCardModel(homeWorkAnswerCardModel);
        homeWorkQuestion.initControl();
    }

    public BaseHomeWorkQuestion getHomeWorkQuestion() {
        return mHomeWorkQuestion;
    }

    public void onClose() {
        if (mHomeWorkQuestion != null) {
            mHomeWorkQuestion.saveDataToDB();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view may still be attached to the previous container, and it
        // must be removed before it can be returned and attached again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            Bundle args = getArguments();
            HomeWorkContentModel homeWorkContentModel = (HomeWorkContentModel) args
                    .getSerializable("model");
            int workType = homeWorkContentModel.getWorkType();
            // Work types 1 to 6 each map to one of the view classes below.
            switch (workType) {
                case 1:
                    mHomeWorkQuestion = new SingleSelectQuestionView(
                            getActivity());
                    break;
                case 2:
                    mHomeWorkQuestion = new MultipleSelectQuestionView(
                            getActivity());
                    break;
                case 3:
                    mHomeWorkQuestion = new JudgmentQuestionView(getActivity());
                    break;
                case 4:
                    mHomeWorkQuestion = new FillQuestionView(getActivity());
                    break;
                case 5:
                    mHomeWorkQuestion = new AskAndAnswerQuestionView(
                            getActivity());
                    break;
                case 6:
                    mHomeWorkQuestion = new ReadQuestionView(getActivity());
                    break;
            }
            init(args, mHomeWorkQuestion);
            // Registration happens only on the first build, so the cached-view path does not
            // register a second time.
            EventBus.getDefault().register(this);
            this.view = mHomeWorkQuestion;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNetworkResult(int type, Object resultObj) {

    }


    /**
     * Records the page index to save on; the next matching page-selected event triggers one save.
     */
    public void onPageChange(int i) {
        selfPoint = i;
        startWatch = true;
    }

    @Override
    public void onSelectedFragment(boolean selected) {

    }

    public void onSubmit() {
        if (mHomeWorkQuestion != null) {
            mHomeWorkQuestion.saveDataToDB();
        }
    }

    public void setHomeWorkQuestion(BaseHomeWorkQuestion homeWorkQuestion) {
        this.mHomeWorkQuestion = homeWorkQuestion;
    }

    /**
     * Receives page-selected broadcasts. When armed and the index equals selfPoint, it saves once
     * and disarms. For example, onPageChange(2) followed by events 1, 2, 2 saves only on the first
     * 2.
     */
    @Subcriber(tag = "homeWorkQuestion_pageSelected")
    private void onEventUpdatePageIndex(Integer i) {
        if (startWatch && i == selfPoint) {
            // 数据持久化
            mHomeWorkQuestion.saveDataToDB();
            startWatch = ! startWatch;
        }
    }
}
