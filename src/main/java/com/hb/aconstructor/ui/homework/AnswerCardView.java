/*
 * Shows the answer card as a popup view. The constructor hands the list to the superclass, then
 * inflates popup_homework into this view and sets its title. The title bar's back button is wired
 * to the inherited close listener, and a grid is bound to an adapter fed from the inherited list.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.hb.aconstructor.net.model.homework.HomeWorkAnswerCardModel;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;

import java.util.List;

/**
 * 答题卡
 */
public class AnswerCardView extends PopupWindowView<HomeWorkAnswerCardModel> {

	private HomeWorkAnswerCarAdapter adapter;

	public AnswerCardView(Context context, List<HomeWorkAnswerCardModel> data) {
		super(context, data);
		init(context);
	}

	public void init(Context context){
		// With this view as the root, the layout is attached as a child, and the returned view is
		// this view itself.
		View view= LayoutInflater.from(context).inflate(R.layout.popup_homework, this);
		findControl(view);
	}

	@Override
	public void findControl(View view) {
		CustomTitleBar titleBar = (CustomTitleBar) view.findViewById(R.id.view_titleBar);
		titleBar.setCenterText(getResources().getString(R.string.answer_card));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flg) {
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flg){
					// With no close listener registered, tapping back does nothing.
					if(mClosePopupWindowListener!=null)
						mClosePopupWindowListener.close();
				}

			}
		});
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		// A later setAdapter call only swaps the field; the grid keeps the adapter bound here.
		adapter=new HomeWorkAnswerCarAdapter(mContext);
		adapter.setData(mList);
		gridView.setAdapter(adapter);
	}

	public HomeWorkAnswerCarAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(HomeWorkAnswerCarAdapter adapter) {
		this.adapter = adapter;
	}
}
