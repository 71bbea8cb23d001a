/*
 * Shows the user's education archives in a pull-to-refresh list, fed page by page from
 * EduArchivesInterface.getEduArchivesList. onCreate finds the views, wires the title bar and
 * refresh callbacks, and creates the adapter before requesting page 1, so every reply finds an
 * adapter in place. onNetworkResult replaces the list when the reply is page 1, appends otherwise,
 * and moves the empty view between its states. The adapter's page counter decides which page a
 * bottom refresh asks for.
 */
package com.hb.aconstructor.ui.eduarchives;

import android.os.Bundle;
import android.view.View;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.EduArchivesInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.eduarchives.GetEduArchivesResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

/**
 * 教育档案列表
 */
public class EduArchivesListActivity extends BaseFragmentActivity
{

    private LoadDataEmptyView mListEmptyView;// 列表页为空
    private CustomTitleBar mViewTitle;// 标题栏
    private EduArchivesAdapter eduArchivesAdapter;
    private ListView lvEduArchives;// 教育档案

    /**
     * 对控件进行查找
     */
    private void findConrtol()
    {
        // The empty view is built in code rather than found in the layout; setControl later
        // attaches it to the list.
        mViewTitle = (CustomTitleBar) findViewById(R.id.titleBar);
        lvEduArchives = (ListView) findViewById(R.id.lv_content);
        mListEmptyView = new LoadDataEmptyView(this);
    }

    /**
     * 对教育档案进行list数据的初始化
     */
    private void initData()
    {
        // 设置当前加载状态
        mListEmptyView.setEmptyState(0);
        // 去请求网络，查询数据
        EduArchivesInterface.getEduArchivesList(mHandlerNetwork, HBAConstructorEngine.userId, 1, 1);
    }

    /**
     * 设置显示页面控件的数据
     */
    private void setControl()
    {
        // 标题栏文本设置
        mViewTitle.setCenterText(getString(R.string.edu_archives), false);
        mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener()
        {

            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG titleChildViewFlag)
            {
                // Only the left back button closes the screen.
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == titleChildViewFlag) {
                    // 退出
                    finish();
                }
            }
        });
        // 设置lvEduArchives是否刷新头
        lvEduArchives.setIsHeaderRefresh(true);
        lvEduArchives.setOnRefreshListener(new ListView.OnRefreshListener()
        {
            @Override
            public void onRefreshTop()
            {
                // Pulling down always asks for page 1 again and turns footer refresh back on,
                // since an earlier empty page may have switched it off.
                mListEmptyView.setEmptyState(0);
                // 去请求网络，查询数据
                EduArchivesInterface.getEduArchivesList(mHandlerNetwork, HBAConstructorEngine.userId, 1, 1);
                // 设置lvEduArchives是否刷新尾
                lvEduArchives.setIsFooterRefresh(true);
            }

            @Override
            public void onRefreshBottom()
            {
                // Pulling up asks for the page after the last one counted, so a counter of 1
                // requests page 2.
                mListEmptyView.setEmptyState(0);
                // 去请求网络，查询数据
                EduArchivesInterface.getEduArchivesList(mHandlerNetwork, HBAConstructorEngine.userId, 1,
                        eduArchivesAdapter.getPageNumber() + 1);
                // 设置lvEduArchives是否刷新尾
                lvEduArchives.setIsFooterRefresh(true);
            }
        });
        // 将数据为空的view添加到原lv中
        lvEduArchives.addEmptyView(mListEmptyView);
        eduArchivesAdapter = new EduArchivesAdapter(this);
        lvEduArchives.setAdapter(eduArchivesAdapter);

        mListEmptyView.setEmptyState(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_archives_list);
        // 对整个控件进行查找
        findConrtol();
        // 去设置值的操作
        setControl();

        // 设置当前加载数据状态
        mListEmptyView.setEmptyState(0);
        // 对整个listView进行数据的加入
        initData();
    }

    @Override
    protected void onNetworkResult(int tag, Object data)
    {
        // A null payload returns before any state change, the refresh indicators included.
        if (data == null) {
            return;
        }
        switch (tag) {
            case NetworkMsg.getEduArchivesList:
                ResultObject resultBody = (ResultObject) data;
                // Only code 200 counts as success; state 3 is set then, and state 2 for any other
                // code.
                if (resultBody.getHead().getCode() == 200) {
                    mListEmptyView.setEmptyState(3);
                    GetEduArchivesResultData eduArchiveslistData = ResultObject.getData(resultBody,
                            GetEduArchivesResultData.class);
                    // The page number in the reply, not which refresh started the request, decides
                    // between replacing and appending. On the first load, page 1 with rows makes
                    // cleanData set the counter to 0 and addPageNumber raise it to 1, so the next
                    // bottom refresh asks for page 2.
                    if (eduArchiveslistData.getPageNo() == 1) {
                        // 清空数据
                        eduArchivesAdapter.cleanData();
                        eduArchivesAdapter.addDataToHeader(eduArchiveslistData.getRecordList());
                    }
                    else {
                        eduArchivesAdapter.addDataToFooter(eduArchiveslistData.getRecordList());
                    }
                    // An empty page turns off bottom refresh and leaves the counter as it was.
                    if (eduArchiveslistData.getRecordList().size() == 0) {
                        // 设置lvEduArchives是否刷新尾
                        lvEduArchives.setIsFooterRefresh(false);
                    }
                    else {
                        // 页数+1
                        eduArchivesAdapter.addPageNumber();
                    }
                    // Both indicators are completed whichever refresh started the request.
                    lvEduArchives.onRefreshBottomComplete(true);
                    lvEduArchives.onRefreshHeaderComplete(true);
                }
                else {
                    mListEmptyView.setEmptyState(2);
                    // On failure, the bottom indicator completes with false while the header one
                    // completes with true.
                    lvEduArchives.onRefreshBottomComplete(false);
                    lvEduArchives.onRefreshHeaderComplete(true);
                }
                break;

            // Any other message tag ends only the bottom refresh, as failed, and sets empty state
            // 1.
            default:
                lvEduArchives.onRefreshBottomComplete(false);
                mListEmptyView.setEmptyState(1);
                break;
        }
    }

}
