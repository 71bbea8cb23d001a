/*
 * An edit text whose content is HTML with inline network images, built the same way as the check
 * box variant. setText(String) unescapes angle brackets and renders through Html.fromHtml, posting
 * the render while the view is unmeasured. The image getter returns a placeholder URLDrawable that
 * receives the bitmap once the async load completes. Images default to 120 by 120 and are
 * requested from the source exactly as given.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.hb.ahjj.R;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionEditText extends EditText {

	/**
	 * 默认图片，当网络图片未加载完成时使用
	 */
	private int mDefaultImage = R.drawable.questionview_default;
	/**
	 * 图片拉伸的宽
	 */
	private int mImageWidth = 120;
	/**
	 * 图片拉伸的高
	 */
	private int mImageHeight = 120;
	/**
	 * 文本内容
	 */
	private String mContent = "";

	/***
	 * 
	 * 功能说明:空参数构造函数
	 * @param context
	 */
	public QuestionEditText(Context context) {
		super(context);
		init(context);
	}

	public QuestionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Allows multi-line, scrollable, left-aligned content.
	 */
	private void init(Context context) {
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}

	/***
	 * 
	 * 功能说明:设置默认图片
	 * @param resId
	 */
	public void setDefaultImageRes(int resId) {
		mDefaultImage = resId;
	}

	/***
	 * 
	 * 功能说明:设置图片大小
	 * @param width
	 * @param height
	 */
	public void setImageRect(int width, int height) {
		// A zero leaves that dimension as it was. The getter reads these fields for each image, so
		// a change affects only images loaded afterwards.
		if (width != 0) {
			mImageWidth = width;
		}
		if (height != 0) {
			mImageHeight = height;
		}
	}

	/***
	 * 
	 * 功能说明:重新设置Text
	 * @param text
	 */
	public void setText(String text) {
		// Null or empty input displays a single space and keeps the previous mContent.
		if (text == null || text.equals("")) {
			super.setText(" ");
			return;
		}
		mContent = text;
		String jsonnext = text.replace("&lt;", "<").replace("&gt;", ">");
		mContent = jsonnext;

		// Removing the pending runnable first means at most one deferred render is queued. Because
		// it reads mContent at run time, it shows the newest text.
		removeCallbacks(mSetTextRunnable);
		if (getMeasuredWidth() == 0) {
			post(mSetTextRunnable);
		} else {
			// Each render parses the HTML again, so every img tag calls getDrawable and starts a
			// fresh image load.
			super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	}

	/**
	 * 功能说明:重置Text接口方案
	 */
	private Runnable mSetTextRunnable = new Runnable() {
		@Override
		public void run() {
			// Goes straight to the superclass so that the String overload is not run again.
			QuestionEditText.super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	};

	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// 返回的是URLDrawable
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			// Bounds are set after the placeholder so that setBounds passes the 120 by 120 default
			// size on to it.
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionEditText.this;

			// 根据source获取相应的图片资源
			ImageLoader.getInstance().loadImage(source, ImageUtil.getDisplayImageOptions(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.d("", "onLoadingStarted()");
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Log.d("", "onLoadingFailed()");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Log.d("", "onLoadingComplete()");
							// getText() yields an Editable, which is not a String, so EditText's
							// own setText runs. The existing spans are laid out again at the new
							// image size, and no new image loads start.
							urlDrawable.setBitmap(loadedImage);
							setText(getText());
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Log.d("", "onLoadingCancelled()");
						}
					});

			return urlDrawable;
		}
	};

	/**
	 * Image span drawable that delegates drawing to mDrawable when present and keeps that inner
	 * drawable sized like itself.
	 */
	public class URLDrawable extends BitmapDrawable {
		// the drawable that you need to set, you could set the initial drawing
		// with the loading image if you need to
		public View mBindView;
		public Drawable mDrawable;

		private Context mContext;

		public URLDrawable(Context context) {
			mContext = context;
		}

		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			} else {
				super.draw(canvas);
			}
		}

		public void setBitmap(Bitmap bitmap) {
			// 按位图尺寸乘以屏幕密度设置边界
			float d = getResources().getDisplayMetrics().density;
			mDrawable = new BitmapDrawable(getResources(), bitmap);
			// The size scales with screen density: a 60 by 40 bitmap at density 1.5 gets bounds of
			// 90 by 60.
			setBounds(0, 0, (int) (bitmap.getWidth() * d), (int) (d * bitmap.getHeight()));
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			if (mDrawable != null) {
				Rect mR = this.getBounds();

				mDrawable.setBounds(mR.left, mR.top, mR.right, mR.bottom);
			}
		}

		public void setDrawable(Drawable drawable) {
			this.mDrawable = drawable;
			Rect mR = this.getBounds();
			// Applying the current bounds again gives the replacement drawable the same size at
			// once.
			setBounds(mR.left, mR.top, mR.right, mR.bottom);
		}
	}
}
