/*
 * A transparent RelativeLayout that holds a ListView and serves as the content of its own
 * BasePopupWindow, shown as a drop-down below an anchor view. Callers set the list data with
 * setAdapter and the anchor and alignment with setBindView, then open it with showDropDownView.
 * Closing, whether by closeDropDownView or a touch outside, runs onClosed through the dismiss
 * listener. An optional OnPopupWindowListener hears opens and closes, and backgroundAlpha is an
 * empty hook called with 0.5 on open and 1 on close.
 */
package com.hb.aconstructor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;
import com.hb.common.android.view.widget.ListView;

public class BaseComboBox extends RelativeLayout {
	/**
	 * Popup whose content view is this layout; it is created in initBaseComboBox.
	 */
	protected BasePopupWindow mWindowPopup_BaseComboBox;
	protected ListView mViewPopup_BaseComboBox;
	protected LayoutInflater mInflater;
	private View mViewBind;

	protected BaseAdapter mAdapter;
	private OnPopupWindowListener mListener;

	/**
	 * Message codes for ToastHandler; only WHAT_DISMISS has a case there.
	 */
	private final static int WHAT_SHOW = 1; // 显示
	private final static int WHAT_DISMISS = 2; // 隐藏
	private static final String TAG = BaseComboBox.class.getName();

	/** 悬浮框对齐控件 */
	private int mGravity = Gravity.CENTER;

	public BaseComboBox(Activity context) {
		super(context);
		// Only the Activity constructors keep the activity reference.
		activity = (Activity) context;

		initBaseComboBox(context);
	}

	public BaseComboBox(Activity context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;

		initBaseComboBox(context);
	}

	private Activity activity;

	public BaseComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBaseComboBox(context);
	}

	/**
	 * Empty here; a subclass can override it to react to the popup opening (0.5) and closing (1),
	 * since showPopup and onClosed call it only when a listener is set.
	 */
	public void backgroundAlpha(float bgAlpha) {
	}

	/**
	 * 关闭下拉框
	 */
	public void closeDropDownView() {
		// Dismissing triggers the OnDismissListener set in initBaseComboBox, which calls onClosed.
		final BasePopupWindow popup = mWindowPopup_BaseComboBox;
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		}
	}

	/**
	 * 取得数据适配器
	 * 
	 * @return BaseAdapter,数据适配器
	 */
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 取得绑定控件
	 * 
	 * @return View,控件
	 */
	public View getBindView() {
		return mViewBind;
	}

	protected void initBaseComboBox(Context context) {
		// 初始化控件全局属性
		mInflater = LayoutInflater.from(context);

		setBackgroundColor(Color.TRANSPARENT);

		// 初始化下拉控件
		mViewPopup_BaseComboBox = new ListView(getContext());
		// The list sits inside this layout at wrap-content size, so measuring this layout in
		// showPopup measures the list's width.
		mViewPopup_BaseComboBox.setIsFooterRefresh(false);
		mViewPopup_BaseComboBox.setIsHeaderRefresh(false);
		mViewPopup_BaseComboBox.setBackgroundColor(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setCacheColorHint(0);
		mViewPopup_BaseComboBox.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mViewPopup_BaseComboBox.setDividerHeight(1);
		mViewPopup_BaseComboBox.setFocusable(true);
		mViewPopup_BaseComboBox.setPadding(0, 0, 0, 0);
		mViewPopup_BaseComboBox.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mViewPopup_BaseComboBox.setLayoutParams(lp);
		addView(mViewPopup_BaseComboBox);

		// 初始化悬浮框
		mWindowPopup_BaseComboBox = new BasePopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		// A non-null background together with outside-touchable lets touches outside the focusable
		// popup dismiss it.
		mWindowPopup_BaseComboBox.setBackgroundDrawable(new BitmapDrawable());
		mWindowPopup_BaseComboBox.setOutsideTouchable(true);
		mWindowPopup_BaseComboBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				onClosed();
			}
		});
	}

	/**
	 * 下拉框是否打开
	 * 
	 * @return 打开 : true,关闭 : false
	 */
	public boolean isShowingDropDownView() {
		if (mWindowPopup_BaseComboBox != null) {
			return mWindowPopup_BaseComboBox.isShowing();
		}
		return false;
	}

	/**
	 * 下拉框关闭
	 */
	protected void onClosed() {
		// Without a listener neither the alpha hook nor the callback runs.
		if (mListener != null) {
			backgroundAlpha(1f);
			mListener.onClose(this);
		}
	}

	/**
	 * 设置数据适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		// The list keeps the adapter; showPopup reads it back from the list to check that it has
		// items.
		mViewPopup_BaseComboBox.setAdapter(adapter);
	}

	/**
	 * 绑定一个控件,该控件下部将现在弹出框
	 * 
	 * @param view
	 *            控件
	 */
	public void setBindView(View view) {
		// A null view leaves the current anchor and gravity in place; a new anchor resets the
		// alignment to centre.
		if (view == null) {
			return;
		}
		this.mViewBind = view;
		mGravity = Gravity.CENTER;
	}

	/**
	 * 绑定一个控件,该控件下部将现在弹出框
	 * 
	 * @param view
	 *            控件
	 * @param gravity
	 *            对齐方式: Gravity.LEFT 左对齐, Gravity.CENTER 居中, Gravity.RIGHT 右对齐
	 */
	public void setBindView(View view, int gravity) {
		setBindView(view);
		mGravity = gravity;
		// LEFT keeps whatever background the list already has; for CENTER, the white colour is
		// applied after the centre resource and replaces it.
		if (mGravity == Gravity.RIGHT) {
			mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_right);
		} else if (mGravity == Gravity.CENTER) {
			mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_center);
			mViewPopup_BaseComboBox.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * 绑定一个控件,该控件下部将现在弹出框
	 * 
	 * @param view
	 *            控件
	 * @param gravity
	 *            对齐方式: Gravity.LEFT 左对齐, Gravity.CENTER 居中, Gravity.RIGHT 右对齐
	 * @param resId
	 *            未使用,背景固定为白色
	 */
	public void setBindView(View view, int gravity, int resId) {
		setBindView(view);
		mGravity = gravity;
		mViewPopup_BaseComboBox.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 设置下拉框的宽度
	 * 
	 * @param width
	 *            宽度
	 */
	public void setDropDownViewWidth(int width) {
		final BasePopupWindow popup = mWindowPopup_BaseComboBox;
		if (popup != null) {
			// The width set here is what showPopup uses to place the popup.
			popup.setWidth(width);
		}
	}

	/**
	 * 设置关闭侦听
	 * 
	 * @param listener
	 *            事件
	 */
	public void setOnPopupWindowListener(OnPopupWindowListener listener) {
		this.mListener = listener;
	}

	/**
	 * 显示下拉框
	 */
	public void showDropDownView() {
		// Without an anchor nothing is shown.
		if (mViewBind == null)
			return;
		showPopup();
	}

	protected void showPopup() {
		if (mViewPopup_BaseComboBox != null) {
			ListAdapter adapter = mViewPopup_BaseComboBox.getAdapter();
			if (adapter != null) {
				// An empty or missing adapter leaves the popup closed and the listener uncalled.
				if (adapter.getCount() > 0) {
					Rect r = new Rect();
					// r holds the anchor's visible area in its own coordinates, so r.width() is
					// its visible width.
					mViewBind.getLocalVisibleRect(r);
					// This is the width set through setDropDownViewWidth. Without it, getWidth
					// returns the WRAP_CONTENT constant, so the content's own width is measured.
					int width = mWindowPopup_BaseComboBox.getWidth();
					if (width < 0) {
						measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
						width = getMeasuredWidth();
					}
					// Centred by default: an anchor visible width of 300 and a popup width of 200
					// give an offset of 50, RIGHT gives 100 and LEFT gives 0. A popup wider than
					// the anchor gets a negative offset and sticks out to the left.
					int xOffset = r.width() / 2 - width / 2;
					if (mGravity == Gravity.LEFT) {
						xOffset = 0;
					} else if (mGravity == Gravity.RIGHT) {
						// Gravity.RIGHT lines the popup's right edge up with the anchor's.
						xOffset = r.width() - width;
					}
					mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, xOffset, 0);
					if (mListener != null) {
						backgroundAlpha(0.5f);
						mListener.onOpen(this);
					}
				}
			}
		}
	}

	/**
	 * 下拉框打开或关闭事件
	 */
	public interface OnPopupWindowListener {
		/**
		 * 下拉框关闭事件
		 * 
		 * @param view
		 *            控件
		 */
		void onClose(BaseComboBox view);

		/**
		 * 下拉框打开事件
		 * 
		 * @param view
		 *            控件
		 */
		void onOpen(BaseComboBox view);
	}

	/**
	 * Dismisses the PopupWindow passed as msg.obj for WHAT_DISMISS on the given looper's thread,
	 * printing any exception; other codes are ignored.
	 */
	private class ToastHandler extends Handler {
		public ToastHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DISMISS:
				PopupWindow window = (PopupWindow) msg.obj;
				if (window != null) {
					try {
						if (window.isShowing()) {
							window.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
