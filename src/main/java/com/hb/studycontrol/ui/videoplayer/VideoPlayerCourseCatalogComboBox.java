/*
 * Combo box showing a course catalog as a pop-up window: a title above an expandable list, laid
 * out in this RelativeLayout, which is handed to a BasePopupWindow. A view must first be bound
 * with setBindView; showDropDownView opens the window under that view, and showDropUpView opens it
 * above. The bound gravity picks left, right or centre alignment. With a
 * VideoPlayerCourseCatalogAdapter, showDropUpView expands only the chapter being played. Open and
 * close events go to the OnPopupWindowListener: onOpen after each show, onClose from the window's
 * dismiss callback.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.widget.BasePopupWindow;

/**
 * 描述：视频播放器的目录菜单扩展类
 */
public class VideoPlayerCourseCatalogComboBox extends RelativeLayout
{
	private static final String TAG = VideoPlayerCourseCatalogComboBox.class.getName();

	private static final int WHAT_SHOW = 1;
	private static final int WHAT_DISMISS = 2;

	protected LayoutInflater mInflater;
	protected ExpandableListAdapter mAdapter;
	private View mViewBind;
	private View mViewContent;

	protected ExpandableListView mViewPopup_BaseComboBox;
	/**
	 * Horizontal alignment of the pop-up against the bound view; only LEFT, RIGHT and CENTER
	 * change the offset.
	 */
	private int mGravity = Gravity.CENTER;
	protected BasePopupWindow mWindowPopup_BaseComboBox;
	private OnPopupWindowListener mListener;

	public VideoPlayerCourseCatalogComboBox(Context context)
	{
		super(context);
		initBaseComboBox(context);
	}

	public VideoPlayerCourseCatalogComboBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initBaseComboBox(context);
	}

	public VideoPlayerCourseCatalogComboBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initBaseComboBox(context);
	}

	/**
	 * 下拉窗体关闭
	 */
	public void closeDropDownView()
	{
		if (mWindowPopup_BaseComboBox != null && mWindowPopup_BaseComboBox.isShowing())
		{
			mWindowPopup_BaseComboBox.dismiss();
		}
	}

	/**
	 * 获得当前适配器
	 * 
	 * @return
	 */
	public ExpandableListAdapter getAdapter()
	{
		return mAdapter;
	}

	/**
	 * 获得绑定的当前视图
	 * 
	 * @return
	 */
	public View getBindView()
	{
		return mViewBind;
	}

	/**
	 * 初始化变量
	 * 
	 * @param context
	 */
	protected void initBaseComboBox(Context context)
	{
		mInflater = LayoutInflater.from(context);

		// Semi-transparent black behind the title and list.
		setBackgroundColor(0XB2000000);

		TextView tv = new TextView(context);
		// The id lets the list's BELOW rule place the list under this title.
		tv.setId(R.id.txt_catalog_name);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.WHITE);
		tv.setText(R.string.player_catalog);
		RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tvparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tvparams.topMargin = DisplayUtil.dip2px(context, 20);
		tvparams.bottomMargin = DisplayUtil.dip2px(context, 10);
		tv.setLayoutParams(tvparams);
		this.addView(tv);
		
		mViewPopup_BaseComboBox = new ExpandableListView(getContext());
		mViewPopup_BaseComboBox.setBackgroundColor(0x00000000);
		mViewPopup_BaseComboBox.setCacheColorHint(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setDivider(new ColorDrawable(0));
		mViewPopup_BaseComboBox.setDividerHeight(0);
		mViewPopup_BaseComboBox.setFocusable(true);
		mViewPopup_BaseComboBox.setPadding(0, 0, 0, 0);
		mViewPopup_BaseComboBox.setVerticalScrollBarEnabled(false);
		// Removes the default group arrow; the catalog adapter draws its own flag image in each
		// group row.
		mViewPopup_BaseComboBox.setGroupIndicator(null);
		
		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layParams.addRule(RelativeLayout.BELOW, tv.getId());
		mViewPopup_BaseComboBox.setLayoutParams(layParams);
		this.addView(mViewPopup_BaseComboBox);

		mWindowPopup_BaseComboBox = new BasePopupWindow(this,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mWindowPopup_BaseComboBox.setBackgroundDrawable(new BitmapDrawable());
		// Every dismissal, including closeDropDownView or outside touches that the window handles,
		// reports onClose.
		mWindowPopup_BaseComboBox.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onClosed();
			}
		});
	}

	/**
	 * 下拉窗口是否正在显示
	 * 
	 * @return
	 */
	public boolean isShowingDropDownView()
	{
		if (mWindowPopup_BaseComboBox == null)
		{
			return false;
		}
		return mWindowPopup_BaseComboBox.isShowing();
	}

	/**
	 * 关闭触发事件
	 */
	protected void onClosed()
	{
		if (mListener != null)
		{
			mListener.onClose(this);
		}
	}

	/**
	 * 添加适配器
	 * 
	 */
	public void setAdapter(ExpandableListAdapter adapter)
	{
		mAdapter = adapter;
		// The list shows whatever adapter is set here; showDropUpView reads mAdapter to choose
		// which groups to expand.
		mViewPopup_BaseComboBox.setAdapter(mAdapter);
	}

	/**
	 * 设置绑定的视图
	 * 
	 * @param v
	 *            当前视图
	 */
	public void setBindView(View v)
	{
		if (v == null)
		{
			return;
		}
		mViewBind = v;
		// The one-argument form always resets the gravity to CENTER; the other forms set their own
		// gravity afterwards.
		mGravity = Gravity.CENTER;
	}

	/**
	 * 设置绑定的视图
	 * 
	 * @param v
	 *            当前视图
	 * @param gravity
	 *            停靠位置
	 */
	public void setBindView(View v, int gravity)
	{
		// With a null view the old binding stays, but the gravity below is still applied.
		setBindView(v);
		mGravity = gravity;
	}

	/**
	 * 设置绑定的视图
	 * 
	 * @param v
	 *            当前视图
	 * @param gravity
	 *            停靠位置
	 * @param backgrowndId
	 *            背景
	 */
	public void setBindView(View v, int gravity, int backgrowndId)
	{
		setBindView(v);
		mGravity = gravity;
		mViewPopup_BaseComboBox.setBackgroundResource(backgrowndId);
	}
	
	/**
	 * 设置扩展需要用到的视图
	 * <p>
	 * <span style="color:#FF0000">如需自定义下来框,必须在setAdapter方法</span>
	 * 之前调用此方法
	 * </p>
	 * 
	 * @param v
	 *            如需自定义下来框,必须在setAdapter方法之前调用此方法
	 */
	public void setContentView(View v)
	{
		if (v == null)
		{
			return;
		}

		if (mViewPopup_BaseComboBox == null)
		{
			return;
		}
		
		// Only one header is kept: the previous one is removed before the new one is added.
		if (mViewContent != null)
		{
			mViewPopup_BaseComboBox.removeHeaderView(mViewContent);
		}
		
		mViewContent = v;
		mViewPopup_BaseComboBox.addHeaderView(mViewContent);
		
		if (mAdapter == null)
		{
			String[] strings = new String[] {

			};
			mViewPopup_BaseComboBox.setAdapter(new ArrayAdapter<String>(getContext(),
					android.R.layout.simple_expandable_list_item_1, strings));
		}
	}
	
	/**
	 * 重新设定默认的下拉框长度
	 * 
	 * @param width
	 *            设置默认下拉框的宽度
	 */
	public void setDropDownViewWidth(int width)
	{
		// The centring math in showPopup and showUpPop reads this width, so it should be set
		// before showing.
		if (mWindowPopup_BaseComboBox != null)
		{
			mWindowPopup_BaseComboBox.setWidth(width);
		}
	}
	
	/**
	 * 注册下拉框打开关闭监听
	 * 
	 * @param l
	 */
	public void setOnPopupWindowListener(OnPopupWindowListener l)
	{
		mListener = l;
	}
	
	
	/**
	 * 下拉显示列表
	 */
	public void showDropDownView()
	{
		// Without a bound view there is no anchor, so nothing opens.
		if (mViewBind == null)
		{
			return;
		}
		showPopup();
	}

	/**
	 * 上拉视图
	 * 
	 * @param yPixels
	 *            上拉时的偏移量
	 */
	public void showDropUpView(int yPixels)
	{
		if (mViewBind == null)
		{
			return;
		}

		if (mAdapter != null)
		{
			// Other adapters get every group expanded.
			if (!(mAdapter instanceof VideoPlayerCourseCatalogAdapter))
			{
				for (int i = 0; i < mAdapter.getGroupCount(); i++)
				{
					mViewPopup_BaseComboBox.expandGroup(i);
				}
			}
			else
			{

				int selectGroupPosition = ((VideoPlayerCourseCatalogAdapter) mAdapter).getSelectGroupPosition();
				for (int i = 0; i < mAdapter.getGroupCount(); i++)
				{
					// Only the chapter holding the playing courseware stays open; every other
					// chapter is collapsed.
					if(selectGroupPosition == i)
					{
						mViewPopup_BaseComboBox.expandGroup(i);
					}
					else
					{
						mViewPopup_BaseComboBox.collapseGroup(i);
					}
					
				}
			}
		}
		showUpPop(yPixels);
	}
	
	/**
	 * 打开触发事件
	 */
	protected void showPopup()
	{
		if (mViewPopup_BaseComboBox == null)
		{
			return;
		}

		ListAdapter mAdapter = mViewPopup_BaseComboBox.getAdapter();

		// Nothing opens when the list reports no rows, and onOpen is not sent.
		if (mAdapter == null || mAdapter.getCount() <= 0)
		{
			return;
		}

		Rect rect = new Rect();
		mViewBind.getLocalVisibleRect(rect);
		// Centres the window under the anchor: an anchor 200 px wide and a window 300 px wide give
		// 100 - 150 = -50, so the window shifts 50 px left.
		int fixWidthFx = rect.width() / 2 - mWindowPopup_BaseComboBox.getWidth() / 2;
		int fixWidth = fixWidthFx;
		switch (mGravity)
		{
		case Gravity.LEFT:
			fixWidth = 0;
			break;
		case Gravity.RIGHT:
			// RIGHT shifts the window left by the anchor's full visible width.
			fixWidth = -1 * rect.width();
			break;
		case Gravity.CENTER:
			fixWidth = fixWidthFx;
			break;
		}
		mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, fixWidth, 0);

		if (mListener != null)
		{
			mListener.onOpen(this);
		}
	}

	/**
	 * 向上弹出窗口
	 * 
	 * @param yPixels
	 */
	protected void showUpPop(int yPixels)
	{
		if (mViewPopup_BaseComboBox == null)
		{
			return;
		}

		ListAdapter mAdapter = mViewPopup_BaseComboBox.getAdapter();

		if (mAdapter == null || mAdapter.getCount() <= 0)
		{
			return;
		}

		Rect rect = new Rect();
		mViewBind.getLocalVisibleRect(rect);
		int height = rect.height();
		int pop_width = mWindowPopup_BaseComboBox.getWidth();

		// Uses float division, so halves are not rounded down before the subtraction.
		int fixWidthFx = (int) (rect.width() / 2.0f - pop_width / 2.0f);
		int fixWidth = fixWidthFx;
		switch (mGravity)
		{
		case Gravity.LEFT:
			fixWidth = 0;
			break;
		case Gravity.RIGHT:
			// RIGHT lines up the window's right edge with the anchor's: 200 - 300 = -100.
			fixWidth = rect.width() - pop_width;
			break;
		case Gravity.CENTER:
			fixWidth = fixWidthFx;
			break;
		}
		// showAsDropDown places the window below the anchor, so moving up by the anchor's height
		// puts it level with the top edge, and yPixels lifts it further; a 48 px anchor and
		// yPixels 10 give -58.
		int fixHeight = -1 * (height + yPixels);
		mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, fixWidth, fixHeight);

		if (mListener != null)
		{
			mListener.onOpen(this);
		}
	}

	/**
	 * 描述:弹出窗口开关监听
	 */
	public interface OnPopupWindowListener
	{
		void onClose(VideoPlayerCourseCatalogComboBox baseComboBox);

		void onOpen(VideoPlayerCourseCatalogComboBox baseComboBox);
	}

	private class ToastHandler extends Handler
	{

		public ToastHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case WHAT_DISMISS:
			{
				PopupWindow popup = (PopupWindow) msg.obj;
				if (popup != null)
				{
					try
					{
						if (popup.isShowing())
						{
							popup.dismiss();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			}

			}
		}
	}
}
