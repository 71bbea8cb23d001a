/*
 * Wraps a sliding Panel holding a non-refreshing list of ProjectItemModel entries. Picking an
 * entry closes the panel and reports its position to the registered OnPanelListener. The panel's
 * open and close callbacks are forwarded to the same listener with this view as the argument. A
 * touch that no child consumes closes an open panel.
 */
package com.hb.aconstructor.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.hb.aconstructor.net.model.classes.ProjectItemModel;
import com.hb.aconstructor.ui.widget.Panel;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import java.util.List;

public class ClassFilterPanel extends RelativeLayout implements Panel.OnPanelListener{

	private Panel mPanel;
	private ListView mLsvFilteType;
	private TypeAdapter mTypeAdapter;
	private OnPanelListener mOnPanelLs;
	private String mOpenContent;

	public ClassFilterPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ClassFilterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ClassFilterPanel(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.classfilter_panel, this);
		findControl();
		initControl();
	}

	private void findControl() {
		mPanel = (Panel) findViewById(R.id.rightPanel);
		mLsvFilteType = (ListView) mPanel.findViewById(R.id.type_name);
	}

	private void initControl() {
		mPanel.setOnPanelListener(this);
		// Both pull directions are off, so the list acts as a plain selector.
		mLsvFilteType.setIsFooterRefresh(false);
		mLsvFilteType.setIsHeaderRefresh(false);
		mTypeAdapter = new TypeAdapter(getContext());
		mTypeAdapter.setOnItemSelectedListener(new TypeAdapter.ItemSelectedListener() {

			@Override
			public void onSelect(int positon) {
			    // Closes before notifying; mOnPanelLs is not checked here, so a listener must be
			    // registered before any item is picked.
			    setOpen(false);
                mOnPanelLs.onSelectChanged(positon);
			}
		});
		// The adapter starts with null data until a caller supplies a list through setData.
		mTypeAdapter.setData(null);
		mLsvFilteType.setAdapter(mTypeAdapter);
	}

	public void setData(List<ProjectItemModel> datas) {
		// Calls that arrive before initView has built the adapter are ignored.
		if (mTypeAdapter != null) {
			mTypeAdapter.setData(datas);
		}
	}
	
	public Panel getPanel(){
	    return mPanel;
	}

	public void setOnPanelListener(OnPanelListener ls) {
		this.mOnPanelLs = ls;
	}

	public boolean isOpen() {

		return mPanel.isOpen();
	}

	public void setOpen(boolean open) {
		mPanel.setOpen(open, true);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bRet = super.dispatchTouchEvent(ev);
		
		// Only an ACTION_DOWN that no child handled closes an open panel; returning true claims
		// the gesture so the rest of it comes to this view.
		if(bRet != true && ev.getAction() == MotionEvent.ACTION_DOWN){
			if(isOpen()){
				setOpen(false);
				return true;
			}
			
		}
		
		return bRet;
	}

	public boolean isEmptyForCourseType() {
		// Counts exactly one entry as empty; for example, a single-item list returns true and an
		// empty list returns false.
		return mTypeAdapter.getData().size() == 1;
	}

	public interface OnPanelListener {
		public void onSelectChanged(int position);
		public void onPanelOpened(ClassFilterPanel panel);
		public void onPanelClosed(ClassFilterPanel panel);
	}

	@Override
	public void onPanelClosed(Panel panel) {
		if (mOnPanelLs != null)
			mOnPanelLs.onPanelClosed(this);

	}

	@Override
	public void onPanelOpened(Panel panel) {
		if (mOnPanelLs != null)
			mOnPanelLs.onPanelOpened(this);

	}

}
