/*
 * Renders an HTML string in a multi-line TextView and shows each img tag as a placeholder drawable
 * that is replaced by the bitmap once Universal Image Loader delivers it. setText stores the HTML
 * in mContent and either parses it at once or, if the view is not yet measured, posts
 * mSetTextRunnable to parse it later. Both paths go through imgGetter and then analysisHref. Each
 * loaded image resizes its URLDrawable to fit the content width and sets the current text again,
 * so the layout uses the new bounds. When a href listener is set, each link reports its href and
 * its index when clicked.
 */
package com.hb.common.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.R;
import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionTextView extends TextView {

	/**
	 * Shown in every image slot until the bitmap arrives; only drawables created after
	 * setDefaultImageRes use a new value.
	 */
	private int mDefaultImage = R.drawable.questionview_default;
	
	/**
	 * Placeholder size in pixels; setBitmap later replaces it with the scaled bitmap size.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150;
	
	/**
	 * analysisHref makes links clickable only when this is non-null, so set it before setText.
	 */
	private QuestionTextView.OnClickListener mOnClickListener;

	public interface OnClickListener{
		public void onClickHref(String href, int position);
	}
	public QuestionTextView(Context context) {
		super(context);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}
	
	public void setDefaultImageRes(int resId) {
		mDefaultImage = resId;
	}
	
	/**
	 * A zero argument keeps that dimension unchanged, so setImageRect(0, 200) alters only the
	 * height.
	 */
	public void setImageRect(int width, int height) {
		if(width!=0) {
			mImageWidth = width;
		}
		if(height!=0) {
			mImageHeight = height;
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	public void setOnClickListener(QuestionTextView.OnClickListener onClickListener){
		mOnClickListener = onClickListener;
	}

	private String mContent = "";

	/**
	 * Deferred parse of mContent, run after a post or 200 ms after setBitmap; a parse exception is
	 * printed and the text is left unchanged.
	 */
	private Runnable mSetTextRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				QuestionTextView.super.setText(Html.fromHtml(mContent,imgGetter,null));
				analysisHref();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	public void setText(final String html){
		this.mContent = html;
		// Drops any pending deferred parse, so only the latest HTML is applied.
		this.removeCallbacks(mSetTextRunnable);
		// The content width is unknown before measuring, so images could not be fitted yet.
		if(getMeasuredWidth() == 0){
			this.post(mSetTextRunnable);
			return;
		}
		super.setText(Html.fromHtml(html, imgGetter, null));
		analysisHref();

	}
	/**
	 * Html.fromHtml calls this once for each img tag; it returns a placeholder at once and fills
	 * it asynchronously.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(final String source) {
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionTextView.this;
			// A null source becomes an empty uri, and the parameters are joined with ? or &,
			// depending on whether a query is already present.
			String uri = source!=null?source:"";
			if(uri.indexOf("?")<0) {
				uri = uri+"?tbtId=0&type=Mobile";
			}else {
				uri = uri+"&tbtId=0&type=Mobile";
			}
			ImageLoader.getInstance().loadImage(uri, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String uri, View view) {
					Log.d("", "onLoadingCancelled()");
				}

				@Override
				public void onLoadingComplete(String uri,View view,Bitmap bitmap) {	
					Log.d("", "onLoadingComplete()");
					urlDrawable.setBitmap(bitmap);	
					// getText() returns a CharSequence, so this calls
					// TextView.setText(CharSequence), not the HTML overload: the spans are kept
					// and the text is laid out again.
					QuestionTextView.this.setText(getText());
				}

				@Override
				public void onLoadingFailed(String uri, View view, FailReason failReason) {
					Log.d("", "onLoadingFailed()");
				}

				@Override
				public void onLoadingStarted(String uri, View view) {
					Log.d("", "onLoadingStarted()");
				}
			});

			return urlDrawable;
		}
	};

	public class URLDrawable extends BitmapDrawable{
		private Context mContext;
		public Drawable mDrawable;
		public View mBindView;
		
		public URLDrawable(Context context){
			super();
			this.mContext = context;
		}

		@Override
		public void draw(Canvas canvas) {
			if(mDrawable == null)
				super.draw(canvas);
			else
				mDrawable.draw(canvas); 
		}
		
		/**
		 * Applying the current bounds again passes them to the new inner drawable through the
		 * setBounds override.
		 */
		public void setDrawable(Drawable d){
			mDrawable = d;
			Rect rect = getBounds();
			setBounds(rect.left, rect.top, rect.right, rect.bottom);
		}

		public void setBitmap(Bitmap bitmap) {
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);
			Rect rect = getBounds();

			int left = rect.left;
			int top = rect.top;

			// Example: a 200x100 bitmap at density 2 becomes 400x200; with a content width of 300
			// it is clamped to 300x150 (200*300/400), which keeps the aspect ratio.
			float density = QuestionTextView.this.getResources().getDisplayMetrics().density;
			int width = (int)(bitmap.getWidth()*density);
			int height = (int)(bitmap.getHeight()*density);

			if(mBindView == null)
				return;

			// Content width is the measured width minus horizontal padding; zero means the view
			// has not been measured.
			int maxWidth = mBindView.getMeasuredWidth()-mBindView.getPaddingLeft()-mBindView.getPaddingRight();
			if (maxWidth != 0)
			{
				if(width > maxWidth){
					width = maxWidth;
					height = (int)(height * width * 1.0f/(bitmap.getWidth()*density));
				}
				setBounds(left,top,left+width,top+height);
				return;
			}
			// If the view is unmeasured and visible, the whole parse runs again after 200 ms and
			// rebuilds every drawable; otherwise the placeholder size stays.
			if(!QuestionTextView.this.isShown()){
				return;
			}
			Log.i("", "reloading ...");
			QuestionTextView.this.postDelayed(mSetTextRunnable, 200);


		}

		@Override
		public void setBounds(int t, int top, int l, int bottom) {
			super.setBounds(t, top, l, bottom);
			if(mDrawable != null){
				Rect rect = getBounds();
				mDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
			}
		}
	}

	/**
	 * Copies the text and removes every ClickableSpan, URLSpans included. It then places a
	 * MyURLSpan on each former link's range with its flags; position is the link's index in the
	 * getSpans result.
	 */
	private void analysisHref(){
		if(mOnClickListener != null){
			setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = getText();
			if(text instanceof Spannable){
				Spannable sp = (Spannable)text;
				URLSpan[] urls = sp.getSpans(0,sp.length(), URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				clearClickSpans(style);
				for(int i=0; i<urls.length; i++){
					URLSpan span = urls[i];
					final String url = span.getURL();
					style.setSpan(new MyURLSpan(url, i), sp.getSpanStart(span), sp.getSpanEnd(span), sp.getSpanFlags(span));
				}
				super.setText(style);
			}

		}
	}
	private void clearClickSpans(SpannableStringBuilder style) {
		ClickableSpan[] clickSpans = style.getSpans(0, style.length(), ClickableSpan.class);
		if(clickSpans != null){
			for(ClickableSpan span:clickSpans){
				style.removeSpan(span);
			}
		}
	}
	private class MyURLSpan extends ClickableSpan {

		private String mHref;
		private int mPosition=0;

		MyURLSpan(String href, int position) {
			mHref = href;
			mPosition = position;

		}

		@Override
		public void onClick(View widget) {
			Log.i("", "点击:"+mHref);
			if(mOnClickListener!=null) {
				mOnClickListener.onClickHref(mHref,mPosition);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xffff0000); // 设置字体颜色
		}

	}



}
