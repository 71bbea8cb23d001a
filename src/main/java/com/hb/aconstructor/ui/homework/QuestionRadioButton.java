/*
 * A radio button that renders its label as HTML and loads inline images asynchronously. setText
 * unescapes the text and stores it, then renders it at once or posts the render until the button
 * has been measured. While rendering, the image getter returns a URLDrawable placeholder sized to
 * the configured rectangle and starts a load through ImageLoader. When the load completes, the
 * bitmap replaces the placeholder and the text is set again so the layout picks up the new size.
 * URLDrawable keeps its inner drawable's bounds equal to its own.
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
import android.widget.RadioButton;

import com.hb.ahjj.R;
import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionRadioButton extends RadioButton {
    /**
     * Placeholder shown while an image loads; call setDefaultImageRes before setText for it to
     * affect newly created images.
     */
    private int mDefaultImage = R.drawable.questionview_default;
    /**
     * Placeholder size in pixels, 150 by 150 unless setImageRect changes it.
     */
    private int mImageWidth = 150;
    private int mImageHeight = 150;
    /**
     * Unescaped HTML last passed to setText. The posted runnable reads it when it runs, so it
     * renders the newest text.
     */
    private String mContent = "";

    /**
     * Deferred render, used while the button has no measured width yet. It calls the superclass
     * setter directly, so it does not pass back through this class's String overload.
     */
    private Runnable mSetTextRunnable = new Runnable() {
        @Override
        public void run() {
            QuestionRadioButton.super.setText(Html.fromHtml(mContent, imgGetter, null));
        }
    };

    /**
     * Html.fromHtml calls this for each img tag. The tag's source becomes the load URL, with fixed
     * query parameters appended.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable(getContext());
            urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
            // These bounds set the space reserved in the text layout until the real image arrives.
            urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
            urlDrawable.mBindView = QuestionRadioButton.this;
            // 异步加载图片
            ImageLoader.getInstance().loadImage(source + "&tbtId=0&type=Mobile",
                    ImageUtil.getDisplayImageOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            Log.d("", "onLoadingStarted()");
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Log.d("", "onLoadingFailed()");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            Log.d("", "onLoadingComplete()");
                            urlDrawable.setBitmap(bitmap);
                            // Setting the same text again makes the view re-measure with the
                            // drawable's new bounds. getText returns a CharSequence, so this call
                            // goes to the superclass setter, not the String overload here, and the
                            // text is not parsed again.
                            QuestionRadioButton.this.setText(QuestionRadioButton.this.getText());
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            Log.d("", "onLoadingCancelled()");
                        }
                    }
            );

            // 返回占位的图片 Drawable 对象
            return urlDrawable;
        }
    };

    public QuestionRadioButton(Context context) {
        super(context);
        init(context);
    }

    public QuestionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setSingleLine(false);
        setMovementMethod(ScrollingMovementMethod.getInstance());
        this.setGravity(Gravity.LEFT);
    }

    public void setDefaultImageRes(int resID) {
        this.mDefaultImage = resID;
    }

    /**
     * Zero keeps the current size for that side, so setImageRect(200, 0) gives 200 by 150.
     */
    public void setImageRect(int width, int height) {
        if (width != 0) {
            mImageWidth = width;
        }
        if (height != 0) {
            mImageHeight = height;
        }
    }

    /**
     * "&lt;" and "&gt;" are unescaped so that escaped tags render as markup. Null or empty text
     * shows a single space.
     */
    public void setText(String text) {
        if (text != null && !text.equals("")) {
            mContent = text.replace("&lt;", "<").replace("&gt;", ">");
            // Removes a pending render so the same content is not rendered twice.
            removeCallbacks(mSetTextRunnable);
            // A width of zero means the button has not been measured yet, so the render is posted
            // to the view's message queue to run later.
            if (this.getMeasuredWidth() == 0) {
                post(mSetTextRunnable);
            } else {
                super.setText(Html.fromHtml(mContent, imgGetter, null));
            }
        } else {
            super.setText(" ");
        }
    }

    /**
     * Placeholder drawable handed to the text layout. draw delegates to the inner drawable when
     * one is set and falls back to the bitmap drawable otherwise.
     */
    public class URLDrawable extends BitmapDrawable {
        private Context mContext;
        public Drawable mDrawable;
        public View mBindView;

        public URLDrawable(Context context) {
            this.mContext = context;
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            } else {
                super.draw(canvas);
            }
        }

        /**
         * Wraps the bitmap through NinePatchTool and resizes it to the bitmap size scaled by
         * screen density. For example, a 100 by 50 bitmap at density 2.0 gets bounds 0,0,200,100.
         * The setBounds override passes these bounds on to the inner drawable.
         */
        public void setBitmap(Bitmap bitmap) {
            mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);
            Rect rect = getBounds();
            int x = rect.left;
            int y = rect.top;
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (bitmap.getWidth() * density);
            int height = (int) (bitmap.getHeight() * density);
            setBounds(0, 0, width, height);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            if (mDrawable != null) {
                Rect rect = getBounds();
                mDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            }
        }

        /**
         * Reapplies the current bounds so the new inner drawable gets them. In the image getter
         * this runs before setBounds, while the bounds are still empty; the later setBounds call
         * then sizes both drawables.
         */
        public void setDrawable(Drawable defaultDrawable) {
            this.mDrawable = defaultDrawable;
            Rect rect = getBounds();
            setBounds(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
