/*
 * Drop-down list shown in a popup that is anchored to a bound view. The combo box is itself the
 * popup's content and holds a ListView, which shows the adapter's items or a header view from
 * setContentView. setBindView picks the anchor and horizontal alignment. showDropDownView and
 * showDropUpView compute offsets from the anchor's visible size and the popup width, show the
 * popup and call the listener's onOpen. A dismissal from any source reaches onClose through the
 * dismiss listener.
 */
package com.hb.studycontrol.ui.widget;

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
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.BaseAdapter;
import com.hb.common.android.view.widget.ListView;
import com.hb.studycontrol.R;

/**
 * @ClassName: BaseComboBox
 * @Description: 弹出视窗
 */
public class BaseComboBox extends RelativeLayout {
	private static final String TAG = BaseComboBox.class.getName();

	public interface OnPopupWindowListener {
		void onOpen(BaseComboBox view);

		void onClose(BaseComboBox view);
	}

	private static final int WHAT_SHOW = 1;
	private static final int WHAT_DISMISS = 2;
	protected BaseAdapter mAdapter;

	protected ListView mViewPopup_BaseComboBox;

	protected BasePopupWindow mWindowPopup_BaseComboBox;

	protected LayoutInflater mInflater;

	private OnPopupWindowListener mListener;

	private View mViewBind;
	private View mViewContent;

	/**
	 * Horizontal alignment against the anchor: LEFT, CENTER or RIGHT. Any other value, including
	 * combined gravities, keeps the centred offset.
	 */
	private int mGravity = Gravity.CENTER;

	public BaseComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBaseComboBox(context);
	}

	public BaseComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseComboBox(context);
	}

	public BaseComboBox(Context context) {
		super(context);
		initBaseComboBox(context);
	}

	public void closeDropDownView() {
		if (mWindowPopup_BaseComboBox != null
				&& mWindowPopup_BaseComboBox.isShowing()) {
			mWindowPopup_BaseComboBox.dismiss();
		}
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public View getBindView() {
		return mViewBind;
	}

	protected void initBaseComboBox(Context context) {

		mInflater = LayoutInflater.from(context);

		setBackgroundColor(Color.TRANSPARENT);

		mViewPopup_BaseComboBox = new ListView(getContext());
		mViewPopup_BaseComboBox.setIsFooterRefresh(false);
		mViewPopup_BaseComboBox.setIsHeaderRefresh(false);
		mViewPopup_BaseComboBox.setBackgroundColor(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setCacheColorHint(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mViewPopup_BaseComboBox.setDividerHeight(1);
		mViewPopup_BaseComboBox.setFocusable(true);
		mViewPopup_BaseComboBox.setPadding(0, 0, 0, 0);
		mViewPopup_BaseComboBox.setVerticalScrollBarEnabled(false);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mViewPopup_BaseComboBox.setLayoutParams(params);

		addView(mViewPopup_BaseComboBox);

		// The combo box becomes the popup's content, so the ListView added above appears inside
		// the popup. The popup's width starts as WRAP_CONTENT.
		mWindowPopup_BaseComboBox = new BasePopupWindow(BaseComboBox.this,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the popup be dismissed by touching outside it.
		mWindowPopup_BaseComboBox.setBackgroundDrawable(new BitmapDrawable());
		mWindowPopup_BaseComboBox
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						BaseComboBox.this.onClosed();
					}
				});
	}

	public boolean isShowingDropDownView() {
		if (mWindowPopup_BaseComboBox == null)
			return false;
		return mWindowPopup_BaseComboBox.isShowing();
	}

	protected void onClosed() {
		if (mListener != null)
			mListener.onClose(BaseComboBox.this);
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		mViewPopup_BaseComboBox.setAdapter(mAdapter);
	}

	public void setBindView(View v) {
		if (v != null) {
			mViewBind = v;
			// Binding a view resets the alignment to centred. A null view is ignored and keeps the
			// previous anchor.
			mGravity = Gravity.CENTER;
		}
	}

	public void setBindView(View v, int gravity) {
		setBindView(v);
		mGravity = gravity;
		// LEFT keeps the current background; only CENTER and RIGHT set their own drawable.
		switch (mGravity) {
		case Gravity.LEFT:
			break;
		case Gravity.CENTER:
			mViewPopup_BaseComboBox
					.setBackgroundResource(R.drawable.combobox_bg_center);
			break;
		case Gravity.RIGHT:
			mViewPopup_BaseComboBox
					.setBackgroundResource(R.drawable.combobox_bg_right);
			break;
		default:
			break;
		}
	}

	public void setBindView(View v, int gravity, int backGroundId) {
		setBindView(v);
		mGravity = gravity;
		mViewPopup_BaseComboBox.setBackgroundResource(backGroundId);
	}

	public void setContentView(View v) {
		if (v != null) {
			if (mViewPopup_BaseComboBox != null) {
				// Only one header is kept: the previous content view is removed before the new one
				// is added.
				if (mViewContent != null)
					mViewPopup_BaseComboBox.removeHeaderView(mViewContent);
				mViewContent = v;
				mViewPopup_BaseComboBox.addHeaderView(mViewContent);
				// showPopup requires a non-null adapter, so an empty one is set when only a header
				// view is in use.
				if (mAdapter == null) {
					// Dummy adapter that has no items
					String[] items = {};
					mViewPopup_BaseComboBox
							.setAdapter(new ArrayAdapter<String>(getContext(),
									android.R.layout.simple_expandable_list_item_1,
									items));
				}
			}
		}
	}

	/**
	 * Set a pixel width before showing. The alignment offsets subtract getWidth(), which otherwise
	 * returns the WRAP_CONTENT constant.
	 */
	public void setDropDownViewWidth(int dropDownWidth) {
		if (mWindowPopup_BaseComboBox != null)
			mWindowPopup_BaseComboBox.setWidth(dropDownWidth);
	}

	public void setOnPopupWindowListener(OnPopupWindowListener listener) {
		mListener = listener;
	}

	public void showDropDownView() {
		if (mViewBind != null) {
			showPopup();
		}
	}

	public void showDropUpView(int offsetY) {
		if (mViewBind != null) {
			showUpPop(offsetY);
		}
	}

	protected void showPopup() {
		if (mViewPopup_BaseComboBox != null) {
			ListAdapter adpter = mViewPopup_BaseComboBox.getAdapter();
			// Nothing is shown, and onOpen is not called, when the list has no adapter or a count
			// of zero.
			if (adpter != null && adpter.getCount() > 0) {
				Rect mFrame = new Rect();
				mViewBind.getLocalVisibleRect(mFrame);
				int dropDownWidth = mWindowPopup_BaseComboBox.getWidth();
				// Centres the popup on the anchor. An anchor 300 wide with a popup 200 wide gives
				// 150 - 100 = 50; RIGHT gives 300 - 200 = 100 and LEFT gives 0.
				int xoff = mFrame.width() / 2 - dropDownWidth / 2;
				switch (mGravity) {
				case Gravity.LEFT:
					xoff = 0;
					break;
				case Gravity.CENTER:
					break;
				case Gravity.RIGHT:
					xoff = mFrame.width() - dropDownWidth;
					break;
				default:
					break;
				}

				// Shifts the popup up by 4 dp so that it slightly overlaps the anchor's bottom
				// edge.
				int yoff = DisplayUtil.dip2px(getContext(), 4.0f) * -1;
				mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, xoff, yoff);
				if (mListener != null)
					mListener.onOpen(BaseComboBox.this);
			}
		}
	}

	protected void showUpPop(int offsetY) {
		if (mViewPopup_BaseComboBox != null) {
			ListAdapter adpter = mViewPopup_BaseComboBox.getAdapter();
			if (adpter != null && adpter.getCount() > 0) {
				Rect mFrame = new Rect();
				mViewBind.getLocalVisibleRect(mFrame);
				int outHeight = mFrame.height();
				int dropDownWidth = mWindowPopup_BaseComboBox.getWidth();
				// Same alignment as showPopup, computed in float before truncating.
				int xoff = (int) (mFrame.width() / 2.0f - dropDownWidth / 2.0f);
				switch (mGravity) {
				case Gravity.LEFT:
					xoff = 0;
					break;
				case Gravity.CENTER:
					break;
				case Gravity.RIGHT:
					xoff = mFrame.width() - dropDownWidth;
					break;
				default:
					break;
				}

				// showAsDropDown places the popup below the anchor, so shifting it up by the
				// anchor height plus offsetY puts its top offsetY above the anchor's top. Example:
				// height 48 and offset 200 give yoff -248.
				int yoff = (outHeight + offsetY) * -1;
				mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, xoff, yoff);
				if (mListener != null)
					mListener.onOpen(BaseComboBox.this);
			}
		}
	}

	private class ToastHandler extends Handler {
		public ToastHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DISMISS:
				PopupWindow pop = (PopupWindow) msg.obj;
				if (pop != null) {
					try {
						if (pop.isShowing())
							pop.dismiss();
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
