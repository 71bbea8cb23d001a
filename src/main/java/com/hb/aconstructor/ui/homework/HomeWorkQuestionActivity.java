/*
 * Shows one homework as a ViewPager of question fragments, one page per question, loaded either
 * from rows already stored for the current class, user and workId or from the server. Each loaded
 * question is written to the local database with its 1-based number, paired with an answer card
 * model and passed to a QuestionFragment through its arguments. Save and final submit both read
 * those rows back, build a submit model and send it. Server replies arrive in onNetworkResult,
 * which routes them by request code. On destroy the current page is closed and saved, the cache
 * service is stopped, and the stored rows are deleted in some cases.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.service.HomeWorkCacheService;
import com.hb.aconstructor.net.interfaces.HomeWorkInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultHeader;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.homework.GetHomeWorkContentListResultData;
import com.hb.aconstructor.net.model.homework.GetHomeWorkGeneralResultData;
import com.hb.aconstructor.net.model.homework.HomeWorkAnswerCardModel;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.net.model.homework.HomeWorkSubmitDataModel;
import com.hb.aconstructor.sqlite.dao.HomeWorkContentDao;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.ExceptionResultView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 作业答题
 */
public class HomeWorkQuestionActivity extends BaseFragmentActivity implements View.OnClickListener
{

    private CustomTitleBar      mViewTitle;
    private ViewPager           mHomeworkQuestionVp;
    private Button              mBtPrevous, mBtComment, mBtNext;
    private Context             mContext = this;
    private ExceptionResultView exceptionResultView;
    private BaseFragmentPagerAdapter mFragmentAdapter;

    /**
     * Zero-based index of the page on screen; -1 means no question list has been loaded yet, and
     * submitQuestionList returns early on it.
     */
    private int      currentItem  = -1;
    /**
     * Set from currentItem on every page change and posted over EventBus, so subscribers learn
     * which page was just left.
     */
    private int      previousItem = 0;
    /**
     * Read from the intent extra in initControl; it is null when the extra is absent, which
     * saveDataToDB stores as "".
     */
    private String   workId       = "";
    /**
     * Intent extra, default 0; the value 3 turns the middle button into a comments button and
     * stops the last page from submitting.
     */
    private int      workType;
    private View mTransparent;

    /**
     * One card per question in question order, each with a 1-based index; the answer card popup is
     * given this list and its item clicks map the index back to a page.
     */
    private List<HomeWorkAnswerCardModel> mAnswerCardModelList = new ArrayList<>();

    /**
     * Both popups are built lazily: the answer card on the first title-bar right click, the
     * comments popup on the first comments reply.
     */
    private HomeWorkPopupWindow   mHomeWorkPopupWindow;
    private HomeWorkPopupWindow mHomeWorkGeneralPopupWindow;

    /**
     * The last question list shown; onDestroy uses it to save the question on screen.
     */
    private GetHomeWorkContentListResultData mResultData;

    /**
     * Flag of the latest submit: true for the final submit from the last page, false for Save;
     * onSubmitResult reads it to decide whether to finish.
     */
    private boolean                  isSubmitDraft = false;
    /** Set once the final submit has succeeded: onDestroy then drops the local answers. */
    private boolean                  isSubmitted = false;
    private HomeWorkCacheService     mHomeWorkCacheService;//作业缓存服务
    /**
     * Set through setOnHomeWorkPageChangeListener and called after each page change.
     */
    private OnHomeWorkPageChangeListener mHomeWorkPageChangeListener;//作业页改动监听事件

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_question);

        findControl();
        initControl();
        // Registered before any data loads so page events can be received; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // Rows already stored for the current class, user and workId are reused instead of asking
        // the server again, except for a submitted homework (3), which shows what the server has now.
        if(workType != 3 && isStartCache())
        {
            // Cached rows are wrapped as a success result so the same handler builds the pages.
            ResultObject resultObject = getCacheData();
            onGetQuestionList(resultObject);
        }else{
            requestQuestionList();
        }
    }

    /**
     * 查控件
     */
    private void findControl()
    {
        mViewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mHomeworkQuestionVp = (ViewPager) findViewById(R.id.homeworkquestion_tabs_content);
        mBtPrevous = (Button) findViewById(R.id.bt_previous_question);
        mBtComment = (Button) findViewById(R.id.bt_comment_question);
        mBtNext = (Button) findViewById(R.id.bt_next_question);
        exceptionResultView = (ExceptionResultView) findView(R.id.homeworkquestion_exception);
        // The view is cast to LinearLayout but kept only as a View, because only its visibility is
        // toggled.
        mTransparent = (LinearLayout) findViewById(R.id.ll_transparent);
    }

    /**
     * 初始化控件
     */
    private void initControl()
    {
        // Title, workId and workType must be read here before onCreate chooses between cache and
        // server, since both paths use workId and workType.
        String title = getIntent().getStringExtra("title");
        workId = getIntent().getStringExtra("workId");
        workType = getIntent().getIntExtra("workType", 0);
        if(title != null)
        {
            mViewTitle.setCenterText(title);
        }
        mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitle.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_ANSWER);
        mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener()
        {
            @Override
            public void onClick(View child, CustomTitleBar.TITLE_CHILDVIEW_FLAG tag)
            {
                if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == tag)
                {
                    HomeWorkQuestionActivity.this.finish();
                }
                if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == tag)
                {
                    // The popup and its card view are created once and reused, so cards added
                    // later to mAnswerCardModelList reach the same view.
                    if(mHomeWorkPopupWindow == null)
                    {
                        AnswerCardView answerCard = new AnswerCardView(mContext, mAnswerCardModelList);
                        mHomeWorkPopupWindow = new HomeWorkPopupWindow(mContext, answerCard);
                        // The answer card popup is sized to the full display width and height.
                        int height = getWindowManager().getDefaultDisplay().getHeight();
                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        mHomeWorkPopupWindow.initParams(width, height, R.style.AnimationPopup);
                        answerCard.getAdapter().setOnSelectItemListener(new HomeWorkAnswerCarAdapter.OnSelectItemListener()
                        {
                            @Override
                            public void onSelectItem(HomeWorkAnswerCardModel item)
                            {
                                // Card indexes are 1-based and pager positions are 0-based: card 3
                                // opens page 2.
                                mHomeworkQuestionVp.setCurrentItem(item.getIndex() - 1);
                                mHomeWorkPopupWindow.dismiss();
                            }
                        });
                    }
                    mHomeWorkPopupWindow.showPopupWindow(mViewTitle.getRightView());
                }
            }
        });

        if(mFragmentAdapter == null)
        {
            mFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        }
        // Keeps one page on each side of the current one alive in the pager.
        mHomeworkQuestionVp.setOffscreenPageLimit(1);
        mHomeworkQuestionVp.setAdapter(mFragmentAdapter);

        mHomeworkQuestionVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int index)
            {
                // previousItem must take the old value before currentItem is overwritten, or the
                // posted index would be the new page.
                previousItem = currentItem;
                currentItem = index;
                // On the last page the next button becomes commit, except for workType 3, where
                // the label is left as it is.
                if(currentItem == mFragmentAdapter.getCount() - 1)
                {
                    if(workType != 3)
                    {
                        mBtNext.setText(getResources().getString(R.string.homework_commit));
                    }
                } else
                {
                    mBtNext.setText(getResources().getString(R.string.homework_next_question));
                }
                // The adapter returns the fragment added at that position, so the fragment is told
                // which page it now shows.
                Fragment fragment = mFragmentAdapter.getItem(index);
                if(fragment instanceof QuestionFragment)
                {
                    QuestionFragment wls = (QuestionFragment) fragment;
                    wls.onPageChange(index);
                }
                // Posts the index of the page being left, tagged "homeWorkQuestion_pageSelected".
                EventBus.getDefault().post(HomeWorkQuestionActivity.this.previousItem, "homeWorkQuestion_pageSelected");
                if(mHomeWorkPageChangeListener != null)
                {
                    mHomeWorkPageChangeListener.onPageChange(index);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        mBtPrevous.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mBtComment.setOnClickListener(this);

        mHomeWorkCacheService = HomeWorkCacheService.getInstance();
        // The middle button reads "comment" for workType 3 and "save" for every other type,
        // matching its behavior in onClick.
        if(workType == 3)
        {
            mBtComment.setText(getResources().getString(R.string.homework_comment_question));
        }else
        {
            mBtComment.setText(getResources().getString(R.string.homework_save_question));
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.bt_previous_question: // 上一题
            // On the first page, or before any load (currentItem -1), a toast is shown instead of
            // moving.
            if(currentItem > 0)
            {
                mHomeworkQuestionVp.setCurrentItem(currentItem - 1);
            }else
            {
                ToastUtil.showToast(mContext, getResources().getString(R.string.homework_first_question));
            }
            break;
        case R.id.bt_comment_question: // 保存
            // Any type other than 3 saves the answers as a non-final submit (flag false), so the
            // activity stays open after success.
            if(workType != 3)
            {
                submitQuestionList(false);
            } else
            {
                // The first click only requests the comments; the reply builds and shows the
                // popup. Later clicks show it again unless it is already on screen.
                if(mHomeWorkGeneralPopupWindow == null)
                {
                    requestGeneral();
                } else
                {
                    if(!mHomeWorkGeneralPopupWindow.isShowing())
                    {
                        mHomeWorkGeneralPopupWindow.showAsDropDown(mBtComment);
                    }
                }
            }
            break;
        case R.id.bt_next_question: // 下一题
            // Before any load the count is 0 and currentItem is -1: -1 < -1 fails, -1 == -1 holds,
            // and submitQuestionList then returns at once because currentItem is -1.
            if(currentItem < mFragmentAdapter.getCount() - 1)
            {
                mHomeworkQuestionVp.setCurrentItem(currentItem + 1);
            } else if(currentItem == mFragmentAdapter.getCount() - 1)
            {
                if(workType != 3)
                {

                    // The final submit; a success finishes the activity.
                    submitQuestionList(true);
                } else
                {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.homework_last_question));
                }
            }
            break;

        default:
            break;
        }
    }

    //向ViewPager添加Fragment
    private void addFragment(QuestionFragment fragment, int index, HomeWorkContentModel rcm, HomeWorkAnswerCardModel cardModel)
    {
        // A null fragment or model adds no page, so page order always follows the order of the
        // calls that passed the check.
        if(fragment == null || rcm == null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // The card's answered state is set from the model first, so the fragment receives the card
        // already marked.
        initAnswerCardStatus(rcm, cardModel);
        bundle.putSerializable("model", rcm);
        bundle.putSerializable("cardModel", cardModel);
        bundle.putString("workId", workId);
        bundle.putInt("workType", workType);
        Log.e("work","workType:"+workType);
        fragment.setArguments(bundle);
        // addTab appends, so page position equals the question number minus one.
        mFragmentAdapter.addTab(fragment);

    }

    /**
     * 网络请求结果回调
     */
    @Override
    protected void onNetworkResult(int requestCode, Object object)
    {
        // Every result object is cast to ResultObject; request codes not listed here are ignored.
        switch(requestCode)
        {
        case NetworkMsg.getHomeWorkContent: // 得到作业题目
            onGetQuestionList((ResultObject) object);
            break;
        case NetworkMsg.submitHomeWorkAnswer: //提交作业的回调
            onSubmitResult((ResultObject) object);
            break;
        case NetworkMsg.getHomeWorkGeneral://获得评语
            onGetHomeWorkGeneralData((ResultObject) object);
            break;
        }
    }

    private void onGetHomeWorkGeneralData(ResultObject resultObject)
    {
        //处理作业评语数据
        if(resultObject.getHead().getCode() == 200)
        {
            // A 200 reply with no parsable data shows nothing.
            GetHomeWorkGeneralResultData resultData = ResultObject.getData(resultObject, GetHomeWorkGeneralResultData.class);
            if(resultData == null)
            {
                return;
            }
            // The popup height is measured from the comments view and the width is the display
            // width; both are fixed at the first creation.
            if(mHomeWorkGeneralPopupWindow == null)
            {
                GeneralView view = new GeneralView(mContext, resultData);
                mHomeWorkGeneralPopupWindow = new HomeWorkPopupWindow(mContext, view);
                int height = mHomeWorkGeneralPopupWindow.getViewHeight(view);
                int width = this.getWindowManager().getDefaultDisplay().getWidth();
                mHomeWorkGeneralPopupWindow.initParams(width, height, R.style.AnimationGeneralPopup);
            }

            // Reset on each reply: showing dims the background and recolors the buttons, and
            // dismissing restores them.
            mHomeWorkGeneralPopupWindow.setOnPopupWindowStatusChange(new HomeWorkPopupWindow.OnPopupWindowStatusChangeListener()
            {
                @Override
                public void onDimiss()
                {
                    mTransparent.setVisibility(View.INVISIBLE);
                    mBtComment.setBackgroundColor(getResources().getColor(R.color.next_hk));
                    mBtPrevous.setBackgroundColor(getResources().getColor(R.color.next_hk));
                    mBtNext.setBackgroundColor(getResources().getColor(R.color.next_hk));
                }

                @Override
                public void onShow()
                {
                    mTransparent.setVisibility(View.VISIBLE);
                    mBtComment.setBackgroundColor(getResources().getColor(R.color.white_hk));
                    mBtPrevous.setBackgroundColor(getResources().getColor(R.color.next_press_hk));
                    mBtNext.setBackgroundColor(getResources().getColor(R.color.next_press_hk));
                }
            });
            mHomeWorkGeneralPopupWindow.showAsDropDown(mBtComment);
        }
    }

    private void onSubmitResult(ResultObject resultObject)
    {
        // Code 200 is success; any other code shows the server's message.
        if(resultObject.getHead().getCode() == 200)
        {
            ToastUtil.showToast(mContext,getResources().getString(R.string.submit_success));//显示提交成功
            // Only a final submit marks the homework as submitted, notifies the home screen and
            // closes; a Save leaves the user on the page.
            if(isSubmitDraft)
            {
                isSubmitted = true;
                EventBus.getDefault().post("",".UPDATE_HOME_STUDY_INFO");//通知更新主页上各种数据
                finish();
            }
        }else
        {
            ToastUtil.showToast(mContext,resultObject.getHead().getMessage());//显示提交失败
        }
    }

    /**
     * 请求作业评语
     */
    private void requestGeneral()
    {
        // Loading is locked before the request is sent; the reply comes back through
        // mHandlerNetwork.
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        HomeWorkInterface.getHomeWorkGeneral(mHandlerNetwork, studycircleId, userId, workId);
    }

    /**
     * 请求作业题目
     */
    private void requestQuestionList()
    {
        // The request is keyed by the current class id, user id and workId, the same key the local
        // rows use.
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        HomeWorkInterface.getHomeWorkContent(mHandlerNetwork, studycircleId, userId, workId);
    }

    /**
     * 接收题目列表，思考题、单选、填空、判断
     */
    private void onGetQuestionList(ResultObject resultObject)
    {
        // 请求问题的数据
        if(resultObject.getHead().getCode() == 200)
        {
            // A null data object and an empty question list both show exception state 3; a non-200
            // code shows state 2.
            GetHomeWorkContentListResultData resultData = ResultObject.getData(resultObject, GetHomeWorkContentListResultData.class);
            if(resultData == null)
            {
                mHomeworkQuestionVp.setVisibility(View.GONE);
                exceptionResultView.setVisibility(View.VISIBLE);
                exceptionResultView.setExceptionState(3);
                return;
            }
            if(resultData.getWorkContent().size() == 0)
            {
                mHomeworkQuestionVp.setVisibility(View.GONE);
                exceptionResultView.setVisibility(View.VISIBLE);
                exceptionResultView.setExceptionState(3);
                return;
            }
            // Kept for onDestroy, which saves the on-screen question from it.
            mResultData = resultData;
            try
            {
                // A failure to start the cache service is only printed, so the pages are still
                // built.
                mHomeWorkCacheService.startService(mContext, mResultData);
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            // Question numbers start at 1: the first model is stored and indexed as 1 and becomes
            // page 0.
            int number = 0;
            for(HomeWorkContentModel rcm : resultData.getWorkContent())
            {
                number++;
                // Every question is written to the database, including when it came from the
                // cache, so later submits read the full list.
                saveDataToDB(rcm, number);
                HomeWorkAnswerCardModel cardModel = new HomeWorkAnswerCardModel();
                cardModel.setIndex(number);
                mAnswerCardModelList.add(cardModel);
                QuestionFragment fragment = new QuestionFragment();
                addFragment(fragment, number, rcm, cardModel);
            }

            // The first page is set up directly and currentItem becomes 0, the value the buttons
            // and submit code depend on.
            QuestionFragment wls = (QuestionFragment) mFragmentAdapter.getItem(0);
            currentItem = 0;
            wls.onPageChange(0);
            // With a single question, the count of 1 gives 1 - 1 == 0, so the next button reads
            // commit from the start (except for type 3).
            if(mFragmentAdapter.getCount() - 1 == 0)
            {
                if(workType != 3)
                {
                    mBtNext.setText(getResources().getString(R.string.homework_commit));
                }
            }
        } else
        {
            mHomeworkQuestionVp.setVisibility(View.GONE);
            exceptionResultView.setVisibility(View.VISIBLE);
            exceptionResultView.setExceptionState(2);
        }

    }

    /**
     * 提交作业
     */
    private void submitQuestionList(boolean isSubmitDraft)
    {
        // Nothing is sent before a question list has loaded.
        if(currentItem == -1)
        {
            return;
        }
        // Stored for onSubmitResult, which runs later when the reply arrives.
        this.isSubmitDraft = isSubmitDraft;
        lockLoadData();
        // The current fragment runs its submit step before the rows are read, so the page on
        // screen takes part in the data sent.
        Fragment fragment = mFragmentAdapter.getItem(currentItem);
        if(fragment instanceof QuestionFragment)
        {
            ((QuestionFragment) fragment).onSubmit();
        }
        String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String userId = HBAConstructorEngine.getUserId();
        List<DBHomeWorkContent> dbRcmList = getWorkData(studycircleId, userId, workId);
        // With no rows, loading is unlocked here because no request will follow to end it.
        if(dbRcmList == null)
        {
            unLockLoadData();
            return;
        }
        List<HomeWorkContentModel> models = new ArrayList<HomeWorkContentModel>();
        for(DBHomeWorkContent dbHomeWorkContent : dbRcmList)
        {
            // Rows are rebuilt with flag true here, whereas getCacheData passes false when
            // rebuilding them for display.
            models.add(dbHomeWorkContent.formatHomeWorkContentModelWithString(true, dbHomeWorkContent.getQuestionContent()));
        }
        HomeWorkSubmitDataModel dataModel = new HomeWorkSubmitDataModel();
        dataModel.setUserId(userId);
        dataModel.setClassId(studycircleId);
        dataModel.setWorkId(workId);
        dataModel.setWorkContent(models);
        dataModel.setIsSubmitDraft(isSubmitDraft);
        formatJson(dataModel);
        // The reply is routed to onSubmitResult under the code NetworkMsg.submitHomeWorkAnswer.
        HomeWorkInterface.submitHomeWorkAnswer(mHandlerNetwork, dataModel);

    }

    /**
     * Serializes with fastjson; null gives "" instead of a JSON literal.
     */
    public String formatJson(Object data)
    {
        if(data == null){
            return "";
        }
        return JSON.toJSONString(data);
    }

    /**
     * 向数据库中存储数据
     * @param data
     * 需要存储的数据
     */
    public void saveDataToDB(HomeWorkContentModel data, int number)
    {
        // One row per question, keyed by class, user, workId and question number, with the whole
        // model kept as a JSON string.
        DBHomeWorkContent saveModel = new DBHomeWorkContent();
        saveModel.setQuestionNo(number);
        String studyCircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String userId = HBAConstructorEngine.getUserId();
        saveModel.setUserId(userId);
        saveModel.setClassId(studyCircleId);
        saveModel.setWorkId(workId==null?"":workId);
        saveModel.setQuestionId(data.getQtId());
        saveModel.setQuestionContent(formatJson(data));

        saveHomeWorkContentModel(saveModel);
    }

    /**
     * 向数据库中存入数据
     * @param dbRcm
     * 存入的数据
     */
    public void saveHomeWorkContentModel(DBHomeWorkContent dbRcm)
    {
        // Null is ignored; anything else goes directly to the DAO.
        if(dbRcm == null){
            return;
        }
        HomeWorkContentDao.saveDBHomeWorkContent(dbRcm);
    }

    /**
     * 根据数据，获得作业
     * @param studycircleId 班级id
     * @param userId        用户id
     * @param workId        作业的id
     * @return 作业内容列表
     */
    public List<DBHomeWorkContent> getWorkData(String studycircleId, String userId, String workId)
    {
        // All stored rows for one class, user and homework; callers handle a null result in
        // submitQuestionList and isStartCache.
        return HomeWorkContentDao.findDBHomeWorkContentList(studycircleId,userId,workId);
    }

    /**
     * 获取缓存的数据
     */
    public ResultObject getCacheData()
    {
        // Called from onCreate only after isStartCache has confirmed rows exist, so the loop below
        // gets a non-null list.
        String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String userId = HBAConstructorEngine.getUserId();
        List<DBHomeWorkContent> dbContents = getWorkData(studycircleId, userId, workId);

        List<HomeWorkContentModel> datas = new ArrayList<HomeWorkContentModel>();
        for(DBHomeWorkContent dbContent : dbContents)
        {
            HomeWorkContentModel model = dbContent.formatHomeWorkContentModelWithString(false, dbContent.getQuestionContent());
            datas.add(model);
        }
        GetHomeWorkContentListResultData data = new GetHomeWorkContentListResultData();
        data.setWorkId(workId);
        data.setWorkContent(datas);
        ResultObject resultObject = new ResultObject();
        ResultHeader head = new ResultHeader();
        // A fake 200 header makes onGetQuestionList accept cached data exactly as it would a
        // server reply.
        head.setCode(200);
        resultObject.setHead(head);
        resultObject.setData(data);
        return resultObject;
    }



    public boolean isStartCache()
    {
        String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String userId = HBAConstructorEngine.getUserId();

        List<DBHomeWorkContent> models = getWorkData(studycircleId, userId, workId);
        // Null and empty both mean there is no cache, so the server is asked instead.
        if(models == null)
        {
            return false;
        }else if(models.size() == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 初始化答题卡的状态，按题型判断是否已作答
     */
    public void initAnswerCardStatus(HomeWorkContentModel model,HomeWorkAnswerCardModel answerCard){
        if(model == null || answerCard == null) return;
        // The switch uses the question's own type, not the activity's workType; any type not
        // listed leaves the card unchanged.
        switch (model.getWorkType()){
            case 1:
                // Types 1 and 2 take the model's own answered flag, which can set the card to
                // false as well as true.
                answerCard.setAnswer(model.isUserAnswer());
                break;
            case 2:
                answerCard.setAnswer(model.isUserAnswer());
                break;
            case 3:
                // -1 marks an unanswered true/false question; any other value marks the card
                // answered.
                if(model.getAnswerContentBool() != -1){
                    answerCard.setAnswer(true);
                }
                break;
            case 4:
                // A fill-in question counts as answered when any blank is neither "＿＿＿" nor empty:
                // ["＿＿＿", "abc"] marks it, ["＿＿＿", ""] does not.
                List<String> ansList = model.getAnswerContentFill();
                for(int i = 0;i<ansList.size();i++){
                    String ans = ansList.get(i);
                    if(!ans.equals("＿＿＿") && !ans.equals("")){
                        answerCard.setAnswer(true);
                    }
                }
                break;
            case 5:
                // Types 5 and 6 count as answered when the text answer is non-null and non-empty.
                if(model.getAnswerContentString()!= null && !"".equals(model.getAnswerContentString())){
                    answerCard.setAnswer(true);
                }
                break;
            case 6:
                if(model.getAnswerContentString()!= null && !"".equals(model.getAnswerContentString())){
                    answerCard.setAnswer(true);
                }
                break;
        }
    }

    /**
     * 设置作业更改页改动时监听事件
     * @param lis 作业更改页改动时监听事件
     */
    public void setOnHomeWorkPageChangeListener(OnHomeWorkPageChangeListener lis)
    {
        // A null listener is ignored, so this method cannot clear one once set.
        if(lis == null){
            return;
        }
        mHomeWorkPageChangeListener = lis;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy()
    {
        // Unregistered first, so no further events reach an activity that is closing.
        EventBus.getDefault().unregister(this);
        try
        {
            // The page on screen is closed before its question model is saved below.
            Fragment fragment = mFragmentAdapter.getItem(currentItem);
            if(fragment instanceof QuestionFragment)
            {
                ((QuestionFragment) fragment).onClose();
            }

            String studycircleId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
            String userId = HBAConstructorEngine.getUserId();
            // Only when a list was loaded: the on-screen question is saved again, then the cache
            // service is stopped if it is running.
            if(mResultData != null && mResultData.getWorkContent().size() != 0)
            {
                saveDataToDB(mResultData.getWorkContent().get(currentItem), currentItem);

                if(mHomeWorkCacheService.isStart())
                {
                    mHomeWorkCacheService.stopService();
                }
            }
            // after the closing saves above: a homework handed in, or opened as submitted, reloads
            // from the server, with the teacher's keys and comments once marked
            if(isSubmitted || workType == 3)
            {
                HomeWorkContentDao.deleteDBHomeWorkContent(studycircleId, userId, workId);
            }

        } catch(Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 作业页改动时监听事件
     */
    public interface OnHomeWorkPageChangeListener
    {
        /**
         * 作业页改动
         * @param index 改动作业页的索引
         **/
        void onPageChange(int index);
    }




}
