/*
 * Lists exam or practice papers for the current class, page by page, in a pull-to-refresh list.
 * The status and model given to the constructor go into every list request. A top refresh asks for
 * page 1 and replaces the adapter's data, while a bottom refresh asks for the adapter's next page
 * and appends it. Each reply stamps the current model into every ExamModel, and refreshData lets
 * the host switch the model and reload.
 */
package com.hb.aconstructor.ui.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ExamInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.aconstructor.net.model.exam.GetExamListResultData;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class ExamFragment extends BaseFragment {

    private ListView mLsvContent;

    private LoadDataEmptyView mListEmptyView;      // 列表页数据为空显示的View

    private ExamListAdapter mExamListAdapter;

    private List<ExamModel> mExamList;
    
    /**
     * Filter passed both to the adapter and to every list request; the no-argument constructor
     * sets it to 0.
     */
    private int             mStatus;
    
    /**
     * 0 for exams and 1 for practice, per refreshData; it is sent with each request and written
     * into each returned ExamModel.
     */
    private int             model;

    public ExamFragment() {
        mStatus = 0;
    }
    
    public ExamFragment(int status, int model) {
        mStatus = status;
        this.model = model;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkResult(int what, Object data) {
        if(data == null){
            return ;
        }

        switch (what){
            case NetworkMsg.getExamList:
                onGetExamList((ResultObject) data);
                break;
            // Any other message completes both refresh indicators and sets empty state 1.
            default:
                mLsvContent.onRefreshBottomComplete(true);
                mLsvContent.onRefreshHeaderComplete(true);
                mListEmptyView.setEmptyState(1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_exam,null);
        findControl(view);
        initControl();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    private void findControl(View view) {
        mLsvContent = (ListView) view.findViewById(R.id.lsv_content);
        mListEmptyView = new LoadDataEmptyView(getActivity());
    }

    private void initControl() {

        setListViewRefresh();

        mLsvContent.setOnRefreshListener(new ListView.OnRefreshListener() {
            @Override
            public void onRefreshBottom() {
                getExamList(true);
            }

            @Override
            public void onRefreshTop() {
                getExamList(false);
            }
        });
        mLsvContent.addEmptyView(mListEmptyView);


        mExamListAdapter = new ExamListAdapter(getActivity());
        mExamListAdapter.setStatus(mStatus);
        mLsvContent.setAdapter(mExamListAdapter);
        // Starts a header refresh on the list once the listener, empty view and adapter are all in
        // place.
        mLsvContent.startRefreshHeader();
    }
    
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取考试列表
     */
    private void getExamList(boolean isLoadMore){
        String userId = HBAConstructorEngine.getUserId();
        String mClassId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        mListEmptyView.setEmptyState(0);

        // A top refresh always asks for page 1 and turns bottom loading back on, because an
        // earlier empty page may have switched it off.
        if(!isLoadMore){
            mLsvContent.setIsFooterRefresh(true);
            ExamInterface.getExamList(mHandlerNetwork, userId, mClassId, 1, mStatus, model);
        }else{
            // The next page follows the adapter's counter, e.g. a count of 2 requests page 3; the
            // counter only advances when a reply brings data.
            int pageNum = mExamListAdapter.getPageNumber() + 1;
            ExamInterface.getExamList(mHandlerNetwork, userId, mClassId, pageNum, mStatus, model);
        }
    }

    /**
     * 设置刷新时的操作
     */
    private void setListViewRefresh(){
        mLsvContent.setIsHeaderRefresh(true);
        mLsvContent.setIsFooterRefresh(true);
    }

    /**
     * 获取考试列表返回数据的处理
     */
    private void onGetExamList(ResultObject resultObject){
        if(resultObject.getHead().getCode() == 200){      //获取考试列表成功
            mListEmptyView.setEmptyState(3);
            GetExamListResultData getExamListResultData =  ResultObject.getData(resultObject,GetExamListResultData.class);
            mExamList = getExamListResultData.getExamList();
            if(mExamList != null && mExamList.size() > 0) {
                // Tagging each model with this list's model lets the detail screen tell exam from
                // practice.
                for (int i = 0; i < mExamList.size(); i++) {
                    mExamList.get(i).setModel(model);
                }
            }
            // A page-1 reply clears and replaces the adapter contents; later pages are appended.
            if(getExamListResultData.getPageNO() == 1){
                mExamListAdapter.cleanData();
                mExamListAdapter.addDataToHeader(mExamList);
            }else{
                mExamListAdapter.addDataToFooter(mExamList);
            }
            // An empty page ends paging by disabling bottom refresh; a non-empty page advances the
            // page counter.
            if(getExamListResultData.getExamList().size() == 0 ){
                mLsvContent.setIsFooterRefresh(false);
            }else{
                mExamListAdapter.addPageNumber();
            }
            mLsvContent.onRefreshBottomComplete(true);
            mLsvContent.onRefreshHeaderComplete(true);

        }else{                                            //获取考试列表失败
            // On failure the bottom refresh reports false while the header refresh still
            // completes.
            mListEmptyView.setEmptyState(2);
            mLsvContent.onRefreshBottomComplete(false);
            mLsvContent.onRefreshHeaderComplete(true);

        }
    }

    @Override
    public void onSelectedFragment(boolean isSelected) {
        
    }
    
    /**
     * 根据传进来的model重新获取试卷列表
     * @param model 0考试 1 练习
     */
    public void refreshData(int model) {
        // The model is saved even before the view exists, so it applies to the first load; a
        // request is sent only once the list is bound.
        this.model = model;// 保存当前的状态
        if(mLsvContent != null) {
            getExamList(false);// 刷新
        }
    }
}
