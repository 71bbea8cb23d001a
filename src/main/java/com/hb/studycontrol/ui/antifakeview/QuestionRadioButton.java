/*
 * Renders HTML question text, including remote images, inside a multi-line radio button. setText
 * unescapes angle brackets, keeps the markup in mContent and parses it with Html.fromHtml and
 * imgGetter; until the view has a measured width, parsing is posted through mSetTextRunnable.
 * imgGetter gives each image tag a URLDrawable holding the default resource at mImageWidth by
 * mImageHeight and loads the real image asynchronously. On completion the drawable adopts the
 * bitmap, fits its width to the view's content area, and the text is reapplied so the layout uses
 * the new size.
 */
package com.hb.studycontrol.ui.antifakeview;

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
import android.widget.RadioButton;

import com.hb.common.android.R;
import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionRadioButton extends RadioButton{
	
	/**
	 * Shown in every image slot until its bitmap loads; setDefaultImageRes affects only images
	 * parsed after the call.
	 */
	private int mDefaultImage = R.drawable.questionview_default;
	
	/**
	 * Pixel bounds for images whose download has not finished.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150;
	private String mContent = "";
	/**
	 * Reads mContent at run time, so a post queued earlier renders whatever setText stored last.
	 */
	private Runnable mSetTextRunnable = new Runnable() {
		public void run() {
			QuestionRadioButton.super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	};
	
	public QuestionRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public QuestionRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public QuestionRadioButton(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Wrapped, scrollable, left-aligned text so multi-line HTML options are not truncated.
	 */
	private void init(Context context) {
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}
	
	public void setDefaultImageRes(int defaultImageRes) {
		this.mDefaultImage = defaultImageRes;
	}
	
	/**
	 * Zero keeps the current value for that dimension, e.g. setImageRect(120, 0) gives 120 × 150.
	 */
	public void setImageRect(int width, int height) {
		if(0 != width) {
			this.mImageWidth = width;
		}
		if(0 != height) {
			this.mImageHeight = height;
		}
	}
	
	/**
	 * Null or empty text displays one space without touching mContent.
	 */
	public void setText(String text) {
		if (text == null || text.equals("")) {
			super.setText(" ");
			return;
		}

		// Unescape angle brackets so escaped tags reach Html.fromHtml as markup, e.g.
		// "&lt;img&gt;" becomes "<img>".
		String temp = text.replace("&lt;", "<");
		mContent = temp.replace("&gt;", ">");
		
		// Cancels a pending deferred parse so only one is ever queued.
		removeCallbacks(mSetTextRunnable);
		// A zero measured width means the view has not been laid out yet, so parsing waits for a
		// posted run.
		if (getMeasuredWidth() != 0) {
			
			super.setText(Html.fromHtml(mContent, imgGetter, null));
		} else {
			post(mSetTextRunnable);
		}
	}
	
	/**
	 * Per-image drawable returned to Html.fromHtml; draws its delegate mDrawable and mirrors its
	 * own bounds onto it.
	 */
	public class URLDrawable extends BitmapDrawable {

		private Context mContext;
		public Drawable mDrawable;
		public View mBindView;

		public URLDrawable(Context context) {
			mContext = context;
		}
		

		/**
		 * Uses the BitmapDrawable's own drawing only while no delegate exists.
		 */
		@Override
		public void draw(Canvas canvas) {
			if (mDrawable == null) {
				super.draw(canvas);
			} else {
				mDrawable.draw(canvas);
			}
		}

		/**
		 * Scales the bitmap by screen density and caps the width at the view's content width,
		 * keeping the aspect ratio. Example: 300 × 200 at density 3 is 900 × 600; with maxWidth
		 * 600 the height becomes 600 × 600 / 900 = 400.
		 */
		@Override
		public void setBitmap(Bitmap b) {
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, b);

			Rect rect = getBounds();
			int left = rect.left;
			int top = rect.top;
			// getResources, isShown and postDelayed resolve to the outer view, because Drawable
			// declares none of them.
			float density = getResources().getDisplayMetrics().density;
			int width = (int)(b.getWidth() * density);
			int height = (int)(b.getHeight() * density);

			// With no bound view the width cannot be capped, so the placeholder bounds remain.
			if(mBindView == null) {
				return;
			}
			
			int maxWidth = mBindView.getMeasuredWidth() - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
			if(maxWidth == 0) {
				// view not laid out yet: retry the text rendering later
				if(!isShown()) {
					// The view is hidden, so the existing bounds are reapplied to size the new
					// delegate like the placeholder.
					setBounds(left, top, rect.right, rect.bottom);
					return;
				}
				Log.i("", "reloading ...");
				// Parses mContent again after 200 ms, triggering imgGetter for each image once
				// more.
				postDelayed(mSetTextRunnable, 200);
				return;
			}

			if(width > maxWidth) {
				width = maxWidth;
				height = (int)((width * height * 1.0f) / (b.getWidth() * density)); 
			}

			setBounds(left, top, left + width, top + height);
		}
		
		public void setDrawable(Drawable d) {
			mDrawable = d;
			Rect r = getBounds();
			setBounds(r.left, r.top, r.right, r.bottom);
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			if (mDrawable != null) {
				Rect r = getBounds();
				mDrawable.setBounds(r.left, r.top, r.right, r.bottom);
			}
		}
	}
	
	/**
	 * Invoked once per image tag during Html.fromHtml; each invocation creates a new URLDrawable
	 * and a new load request.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String url) {
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			
			// The placeholder must be in place before setBounds so it receives the bounds too.
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionRadioButton.this;
			
			// Fixed parameters appended unchanged to each tag's source before loading.
			url += "&tbtId=0&type=Mobile";
			
			ImageLoader.getInstance().loadImage(url, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.d("", "onLoadingCancelled()");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.d("", "onLoadingComplete()");
					urlDrawable.setBitmap(loadedImage);
					// Because getText() is a CharSequence, this calls the inherited
					// setText(CharSequence) rather than setText(String). The existing spans are
					// reapplied without a new parse or downloads, and layout is redone with the
					// resized drawable.
					setText(getText());
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Log.d("", "onLoadingFailed()");
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.d("", "onLoadingStarted()");
				}
			});
			
			return urlDrawable;
		}
	};
	
}
