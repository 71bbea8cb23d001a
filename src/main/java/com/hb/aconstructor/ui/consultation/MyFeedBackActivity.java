/*
 * Shows the current user's feedback list from getMessageReply, page by page, in a pull-to-refresh
 * list. onCreate builds the views and then asks for page 1. Pulling down reloads page 1, and
 * pulling up requests the page after the adapter's counter. Each successful reply either replaces
 * the list or appends to it, depending on the page number it carries. It advances the counter when
 * the page is non-empty and stops footer loading once an empty page arrives. The empty view's
 * state code is switched around each request and reply.
 */
package com.hb.aconstructor.ui.consultation;

import android.os.Bundle;
import android.view.View;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.MessageInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.consultation.GetFeedBackResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

public class MyFeedBackActivity extends BaseFragmentActivity
{
	private CustomTitleBar titleBar;

	private ListView lvContent;

	private MyFeedBackAdapter myFeedBackAdapter;

	private LoadDataEmptyView mListEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feed_back);
		findControl();
		setControl();

		// The first request asks for page 1, so it does not read the adapter's page counter.
		onLoadData(true);
	}

	private void findControl()
	{
		mListEmptyView = new LoadDataEmptyView(this);
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		lvContent = (ListView) findViewById(R.id.lv_content);
	}

	/**
	 * 加载反馈列表
	 * 
	 * @param refresh true时从第一页重新加载，否则加载下一页
	 */
	private void onLoadData(boolean refresh)
	{
		mListEmptyView.setEmptyState(0);
		// 查询数据
		if(refresh)
		{
			MessageInterface.getMessageReply(mHandlerNetwork, HBAConstructorEngine.getUserId(), 1);
		} else
		{
			// With the counter at 2 this requests page 3.
			MessageInterface.getMessageReply(mHandlerNetwork, HBAConstructorEngine.getUserId(), myFeedBackAdapter.getPageNumber() + 1);
		}
		// Footer loading is turned back on with each request, undoing the stop set after an empty
		// page.
		lvContent.setIsFooterRefresh(true);
	}

	private void setControl()
	{

		titleBar.setCenterText(getResources().getString(R.string.my_feed_back));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener()
		{
			@Override
			public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag)
			{
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag)
				{
					finish();
				}

				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag)
				{

				}
			}
		});

		mListEmptyView.setEmptyState(0);
		lvContent.setIsHeaderRefresh(true);
		// 设置刷新事件
		lvContent.setOnRefreshListener(new ListView.OnRefreshListener()
		{
			@Override
			public void onRefreshBottom()
			{
				onLoadData(false);
			}

			@Override
			public void onRefreshTop()
			{
				onLoadData(true);
			}
		});
		lvContent.addEmptyView(mListEmptyView);
		myFeedBackAdapter = new MyFeedBackAdapter(MyFeedBackActivity.this);
		// 设置Adapter
		lvContent.setAdapter(myFeedBackAdapter);
		mListEmptyView.setEmptyState(4);

	}

	@Override
	protected void onNetworkResult(int what, Object obj)
	{
		if(obj == null)
		{
			return;
		}
		switch(what)
		{
			case NetworkMsg.getMessageReply:
				ResultObject resObj = (ResultObject) obj;
				if(resObj.getHead().getCode() == 200)
				{
					mListEmptyView.setEmptyState(3);
					GetFeedBackResultData resultData = ResultObject.getData(resObj, GetFeedBackResultData.class);
					// The page number in the reply, not the request, decides: page 1 clears the
					// adapter and refills it, and any other page appends.
					if(resultData.getPageNO() == 1)
					{
						myFeedBackAdapter.cleanData();
						myFeedBackAdapter.addDataToHeader(resultData.getQuestionList());
					} else
					{
						myFeedBackAdapter.addDataToFooter(resultData.getQuestionList());
					}

					// 判断是否还有数据
					if(resultData.getQuestionList().size() == 0)
					{
						lvContent.setIsFooterRefresh(false);
					} else
					{
						myFeedBackAdapter.addPageNumber();
					}
					lvContent.onRefreshBottomComplete(true);
					lvContent.onRefreshHeaderComplete(true);

				} else
				{
					// A non-200 reply keeps the current list, marks the bottom refresh as failed
					// and ends the header refresh.
					mListEmptyView.setEmptyState(2);
					lvContent.onRefreshBottomComplete(false);
					lvContent.onRefreshHeaderComplete(true);
				}
				break;
			// Any other message id ends both refreshes as completed and sets empty-view state 1.
			default:
				lvContent.onRefreshBottomComplete(true);
				lvContent.onRefreshHeaderComplete(true);
				mListEmptyView.setEmptyState(1);
				break;
		}
	}

}
