/*
 * Concrete title bar that fills the center slot with a title TextView and the left and right slots
 * with button layouts. Taps on the two button areas go to one OnTitleClickListener, tagged left or
 * right. All views are built in the initView override, which runs during the BaseTitleBar
 * constructor. The style setters hide both the image and the text of a side, then show the one the
 * style names, sometimes swapping in a drawable. The title width can be capped after layout so a
 * long title stays clear of both side slots.
 */
package com.hb.aconstructor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.ahjj.R;

@SuppressWarnings("unused")
public class CustomTitleBar extends BaseTitleBar implements View.OnClickListener {
	public interface OnTitleClickListener {
		public void onClick(View view, TITLE_CHILDVIEW_FLAG flag);
	}

	public static enum STYLES_LEFT_BUTTON {
		TYPE_TEXT, TYPE_BACK, TYPE_MENU
	}

	public static enum STYLES_RIGHT_BUTTON {
		TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_MENU, TYPE_ANSWER, TYPE_MY_QUESTION, TYPE_SELECT_COURSE
	}

	public static enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	private TextView mTVCenterTitle;
	private ImageView mImgLeft;
	private TextView mTVLeft;
	private ImageView mImgRight;
	private TextView mTVRight;
	private View mViewNewMessageLeft;

	private RelativeLayout rlTitleBarLeft;
	private RelativeLayout rlTitleBarRight;

	private OnTitleClickListener mLsOnTitleClick;

	public CustomTitleBar(Context context) {
		super(context);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Taps are ignored when no listener is set.
	 */
	private void onTitleClick(View view, TITLE_CHILDVIEW_FLAG flag) {
		if (mLsOnTitleClick != null) {
			mLsOnTitleClick.onClick(view, flag);
		}

	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		// Runs from the BaseTitleBar constructor. The fields set in setDefaultView have no
		// initializers, so their values survive the rest of subclass construction.
		setBackgroundResource(R.drawable.bg_header_tile);

		setDefaultView(context);
	}

	@Override
	public void onClick(View v) {
		// setDefaultView registers this listener on the header_left and header_right containers;
		// the inner button ids map to the same side flags if they are registered too.
		switch (v.getId()) {
		case R.id.header_left:
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
			break;
		case R.id.btn_header_left:
		case R.id.btn_header_left_text:
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
			break;

		case R.id.header_right:
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
			break;
		case R.id.btn_header_right:
		case R.id.btn_header_right_text:
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
			break;

		default:
			break;
		}

	}

	public void seRightButtonText(CharSequence text) {
		if (mTVRight != null) {
			mTVRight.setText(text);
		}
	}

	public void setCenterText(CharSequence text) {
		setCenterText(text, true);
	}

	public void setCenterText(CharSequence text, boolean limit) {
		mTVCenterTitle.setText(text);
		// Posted so it runs after layout, when measured widths exist. The title may use the bar's
		// width minus twice the wider side slot, which keeps it centered: a bar of 720 with left
		// 120 and right 160 gives 720 - 2*160 = 400.
		if (limit)
			mTVCenterTitle.post(new Runnable() {
				@Override
				public void run() {
					int length = Math.max(getLeftRoot().getMeasuredWidth(),
							getRightRoot().getMeasuredWidth());
					if (mTVCenterTitle != null) {
						mTVCenterTitle
								.setMaxWidth((getMeasuredWidth() - (2 * length)));
					}
				}

			});
	}

	protected void setDefaultView(Context context) {

		// 设置Title的显示内容
		mTVCenterTitle = (TextView) mInflater.inflate(
				R.layout.custom_titlebar_center, null);
		// The title view was inflated without a parent; this adds it to the center slot and
		// applies CENTER_IN_PARENT params.
		setCenterView(mTVCenterTitle);

		View viewLeft = mInflater.inflate(R.layout.custom_title_left, null);
		mImgLeft = (ImageView) viewLeft.findViewById(R.id.btn_header_left);
		mTVLeft = (TextView) viewLeft.findViewById(R.id.btn_header_left_text);
		mViewNewMessageLeft = viewLeft.findViewById(R.id.custom_header_msg);

		rlTitleBarLeft = (RelativeLayout) viewLeft
				.findViewById(R.id.header_left);
		setLeftView(viewLeft);
		// The listener sits on the whole left container, so the full area is the tap target, not
		// only the icon or the text.
		rlTitleBarLeft.setOnClickListener(this);

		View viewRight = mInflater.inflate(R.layout.custom_title_right, null);
		mImgRight = (ImageView) viewRight.findViewById(R.id.btn_header_right);
		mTVRight = (TextView) viewRight
				.findViewById(R.id.btn_header_right_text);

		rlTitleBarRight = (RelativeLayout) viewRight
				.findViewById(R.id.header_right);
		setRightView(viewRight);
		rlTitleBarRight.setOnClickListener(this);

	}

	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
		if (mImgLeft == null || mTVLeft == null)
			return;

		// Both are hidden first, so each style shows at most one of them.
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		switch (style) {
		case TYPE_BACK:
			mImgLeft.setImageResource(R.drawable.ic_header_back);
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		case TYPE_MENU:
			// TYPE_MENU shows the image without setting a drawable, so it keeps whatever image it
			// had.
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		case TYPE_TEXT:
			mTVLeft.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setLeftButtonText(CharSequence text) {
		if (mTVLeft != null) {
			mTVLeft.setText(text);
		}
	}

	public void setLeftButtonTextBackground(int res) {
		if (mTVLeft != null) {
			mTVLeft.setBackgroundResource(res);
		}
	}

	public void setLeftEnable(boolean enable) {
		// Acts on the container that carries the click listener; a disabled view does not deliver
		// clicks to onClick.
		rlTitleBarLeft.setEnabled(enable);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		mLsOnTitleClick = listener;
	}

	public void setPageTitle(CharSequence title) {
		setCenterText(title);
	}

	public void setPageTitle(CharSequence title, boolean limit) {
		setCenterText(title, limit);
	}

	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style) {
		if (mImgRight == null || mTVRight == null)
			return;
		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		switch (style) {
		// TYPE_FINISH leaves both hidden, while REFRESH, SEARCH and DELETE show the image with its
		// current drawable.
		case TYPE_FINISH:
			break;
		case TYPE_REFRESH:
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_SEARCH:
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_DELETE:
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_MENU:
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setImageResource(R.drawable.ic_header_menu);
			break;
		case TYPE_TEXT:
			mTVRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_ANSWER:
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setImageResource(R.drawable.ic_answer);
			break;
		case TYPE_MY_QUESTION:
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setImageResource(R.drawable.ic_my_question);
			break;
		case TYPE_SELECT_COURSE:
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setImageResource(R.drawable.ic_select_course);
			break;
		default:
			break;
		}
	}

	public void setRightButtonTextBackground(int res) {
		if (mTVRight != null) {
			mTVRight.setBackgroundResource(res);
		}
	}

	public void setRightEnable(boolean enable) {
		rlTitleBarRight.setEnabled(enable);
	}

	/**
	 * 设置title左边有消息显示
	 * 
	 * @param isShow
	 */
	public void setShowNewMessageLeft(boolean isShow) {
		// GONE rather than INVISIBLE, so the hidden badge takes no space.
		if (mViewNewMessageLeft != null) {
			if (isShow) {
				mViewNewMessageLeft.setVisibility(View.VISIBLE);
			} else {
				mViewNewMessageLeft.setVisibility(View.GONE);
			}
		}
	}
}
