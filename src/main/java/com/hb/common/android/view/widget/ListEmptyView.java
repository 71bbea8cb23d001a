/*
 * Status panel for a list with no rows: a stack of a spinner, a logo and a grey message line,
 * centered horizontally. setEmptyState picks one of four states. It first clears the logo and text
 * and hides the spinner, then shows what that state needs. The panel starts hidden, so callers
 * have to make it visible themselves.
 */
package com.hb.common.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.common.android.R;

/**
 * @Description 加载状态下列表状态条
 */
public class ListEmptyView extends LinearLayout{

	/**
	 * The four state codes accepted by setEmptyState; any other value leaves the panel blank with
	 * the spinner hidden.
	 */
	public static final int STATE_EMPTYDATA = 1;

	public static final int STATE_GET_DATA_ERROR = 3;

	public static final int STATE_LOADING = 0;

	public static final int STATE_NETWORK_ERROR = 2;

	private ProgressBar mBarLoading;

	private ImageView mImgLogo;

	private TextView mTxtContent;

	/**
	 * Applies no XML attributes and no state, so the spinner shows, as a ProgressBar is visible by
	 * default, with empty text until setEmptyState is called.
	 */
	public ListEmptyView(Context context){
		super(context);
		initView(context);
		// ViewGroups skip onDraw by default; this lets onDraw run and set the top padding.
		setWillNotDraw(false);
	}

	public ListEmptyView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
		// The text and logo read from XML are then replaced by setEmptyState(STATE_LOADING), which
		// clears the logo and sets the loading text.
		retrieveXmlConfiguration(context, attrs);
		setEmptyState(STATE_LOADING);
		setWillNotDraw(false);
	}

	private void initView(Context context){
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setVisibility(GONE);

		mBarLoading = new ProgressBar(context);
		LinearLayout.LayoutParams baprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		baprams.setMargins(0, 0, 0, 20);
		mBarLoading.setLayoutParams(baprams);
		this.addView(mBarLoading);

		mImgLogo = new ImageView(context);
		LinearLayout.LayoutParams iaprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iaprams.setMargins(0, 0, 0, 30);
		mImgLogo.setLayoutParams(iaprams);
		this.addView(mImgLogo);

		mTxtContent = new TextView(context);

		LinearLayout.LayoutParams taprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		taprams.setMargins(0, 0, 0, 20);
		mTxtContent.setLayoutParams(taprams);
		mTxtContent.setTextAppearance(context, android.R.style.TextAppearance_Small);
		mTxtContent.setTextSize(12.0f);
		mTxtContent.setTextColor(Color.rgb(165, 164, 165));
		mTxtContent.setGravity(Gravity.CENTER_HORIZONTAL);
		mTxtContent.setLineSpacing(10, 1);
		this.addView(mTxtContent);
	}

	/**
	 * Reads the logo drawable and the text from the ListEmptyView styleable, then recycles the
	 * TypedArray, as each obtained array must be.
	 */
	private void retrieveXmlConfiguration(Context context, AttributeSet attrs){
		if(attrs != null){
			TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.ListEmptyView);
			Drawable logo = arrays.getDrawable(R.styleable.ListEmptyView_commonlogo);
			mImgLogo.setImageDrawable(logo);
			CharSequence text = arrays.getText(R.styleable.ListEmptyView_android_text);
			mTxtContent.setText(text);
			arrays.recycle();
		}
	}

	/**
	 * Pushes the content down by a quarter of the view's height on each draw, e.g. a view 800
	 * pixels tall gets 200 pixels of top padding, with 40 pixels on each side.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		this.getHeight();
		this.setPadding(40, this.getHeight() / 4, 40, 0);
	}

	public void setEmptyState(int type){
		setText("");
		setLogoDrawable(null);
		mBarLoading.setVisibility(GONE);
		switch(type){
			case STATE_LOADING:
				mBarLoading.setVisibility(VISIBLE);
				setText("加载中...");
				break;
			case STATE_NETWORK_ERROR:
				setText("连接失败");
				break;
			case STATE_EMPTYDATA:
				setText("暂无数据");
				break;
			case STATE_GET_DATA_ERROR:
				setText("获取数据失败");
				break;
		}
	}

	/**
	 * Only the empty-data and data-error states show msg; loading and network error leave the
	 * panel blank, with no spinner.
	 */
	public void setEmptyState(int type, String msg){
		setText("");
		setLogoDrawable(null);
		mBarLoading.setVisibility(GONE);
		switch(type){
			case STATE_EMPTYDATA:
			case STATE_GET_DATA_ERROR:
				setText(msg);
				break;
		}
	}

	public void setLogoBitmap(Bitmap logo){
		mImgLogo.setImageBitmap(logo);
	}

	public void setLogoDrawable(Drawable logo){
		mImgLogo.setImageDrawable(logo);
	}

	public void setLogoResource(int resId){
		mImgLogo.setImageResource(resId);
	}

	public void setText(int resId){
		mTxtContent.setText(resId);
	}

	public void setText(CharSequence text){
		mTxtContent.setText(text);
	}

	public void setTextColor(int color){
		mTxtContent.setTextColor(color);
	}
}
