/*
 * Shows one status at a time for content that is loading or missing: a progress bar, a status
 * image or a line of text, chosen by one of the STATE_ constants. Each setEmptyState overload
 * first clears the text and hides every indicator, then turns on only what the state needs, so
 * calls may repeat in any order. The overloads differ in which images they use and whether they
 * shift the image block by a top margin. Some also replace the text, or leave out the image and
 * progress bar when isNetEntry is false.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.ahjj.R;

/**
 * 加载数据的空视图
 */
public class LoadDataEmptyView extends LinearLayout {

    /**
     * STATE_EMPTYDATA_INIT matches no case in any overload, so it leaves every indicator hidden
     * and the text empty.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_NETWORK_ERROR = 1;
    public static final int STATE_GET_DATA_ERROR = 2;
    public static final int STATE_EMPTYDATA = 3;
    public static final int STATE_EMPTYDATA_INIT = 4;
    private Context mContext;

    private LinearLayout mLayoutImage;
        /**
         * Every setEmptyState overload hides this view, and nothing here shows it again.
         */
        private GifImageView mImgIcon;
        private ImageView mImgLogo;
        private ProgressBar mProgressBar;

    private TextView mTxtRemark;

    /**
     * Unlike the AttributeSet constructor, this one sets no state, so the inflated layout's own
     * visibilities remain until a caller picks one. setWillNotDraw(false) makes the LinearLayout
     * run its onDraw.
     */
    public LoadDataEmptyView(Context context) {
        super(context);

        initView(context);
        setWillNotDraw(false);
    }

    public LoadDataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        setEmptyState(STATE_LOADING);
        setWillNotDraw(false);
    }

    private void initView(Context context) {
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.load, this);
        
        mLayoutImage = (LinearLayout) findViewById(R.id.layout_image);
        mImgIcon = (GifImageView) findViewById(R.id.load_image);
        mImgLogo = (ImageView) findViewById(R.id.load_image_failed);
        mProgressBar = (ProgressBar) findViewById(R.id.loading);// 加载进度的图片;
            
        mTxtRemark = (TextView) findViewById(R.id.load_text);
    }

    /**
     * STATE_LOADING shows the progress bar and loading text. Each error or empty state shows its
     * own image resource with a matching message.
     */
    public void setEmptyState(int emptyState) {
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (emptyState) {
        case STATE_LOADING:
            mProgressBar.setVisibility(View.VISIBLE);
            setText(R.string.loading);
            break;
        case STATE_NETWORK_ERROR:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.ic_with_network);
            setText(R.string.loading_failed);
            break;
        case STATE_GET_DATA_ERROR:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.ic_request_fail);
            setText(R.string.load_data_failed);
            break;
        case STATE_EMPTYDATA:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.ic_without_data);
            setText(R.string.load_data_empty);
        default:
            break;
        }

    }
    
    public void setEmptyState(int emptyState, int topMargin) {
        
        // On screens with density 1.5 or lower the margin is reduced by 48/density, truncated back
        // to int. At 1.5 that subtracts 32, so 200 becomes 168; at 1.0 it subtracts 48.
        float scale = mContext.getResources().getDisplayMetrics().density;
        if (scale <= 1.5) {
            topMargin -= 48 / scale;
        }
        
        // Each call replaces the image block's params with full width, wrapped height and the
        // adjusted top margin, then centres its content.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(0, topMargin, 0, 0);
        mLayoutImage.setLayoutParams(mLayoutParams);
        mLayoutImage.setGravity(Gravity.CENTER);
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (emptyState) {
        case STATE_LOADING:
            mProgressBar.setVisibility(View.VISIBLE);
            setText(R.string.loading);
            break;
        case STATE_NETWORK_ERROR:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.test2);
            setText(R.string.loading_failed);
            break;
        case STATE_GET_DATA_ERROR:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.test2);
            setText(R.string.load_data_failed);
            break;
        case STATE_EMPTYDATA:
            mImgLogo.setVisibility(View.VISIBLE);
            mImgLogo.setImageResource(R.drawable.test2);
            setText(R.string.load_data_empty);
        default:
            break;
        }

    }

    public void setEmptyState(int emptyState, String text) {

        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // The single-argument overload picks the image and default text. Only the two data states
        // then swap in the given text; the others keep their default message.
        setEmptyState(emptyState);
        switch (emptyState) {

        case STATE_GET_DATA_ERROR:
            setText(text);
            break;
        case STATE_EMPTYDATA:
            setText(text);

        default:
            break;
        }

    }

    /**
     * When isNetEntry is false, only the text is shown for every state, with no progress bar or
     * image.
     */
    public void setEmptyState(int emptyState, boolean isNetEntry) {
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (emptyState) {
        case STATE_LOADING:
            if (isNetEntry) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            setText(R.string.loading);
            break;
        case STATE_NETWORK_ERROR:
            if (isNetEntry) {
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.test2);
            }

            setText(R.string.loading_failed);
            break;
        case STATE_GET_DATA_ERROR:
            if (isNetEntry) {
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.test2);
            }

            setText(R.string.load_data_failed);
            break;
        case STATE_EMPTYDATA:
            if (isNetEntry) {
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.test2);
            }

            setText(R.string.load_data_empty);
        default:
            break;
        }
    }

    public void setLogoBitmap(Bitmap bitmap) {
        mImgLogo.setImageBitmap(bitmap);
    }

    public void setLogoDrawable(Drawable drawable) {
        mImgLogo.setImageDrawable(drawable);
    }

    public void setLogoResource(int resid) {
        mImgLogo.setImageResource(resid);
    }

    public void setProgressBarVisibility(int vili) {
        mProgressBar.setVisibility(vili);
    }

    public void setText(int resid) {
        setText(getResources().getString(resid));
    }

    /**
     * An empty string makes the text view GONE, so it takes no space; any other text makes it
     * visible.
     */
    public void setText(CharSequence text) {
        mTxtRemark.setText(text);
        if (text.toString().equals("")) {
            mTxtRemark.setVisibility(View.GONE);
        } else {
            mTxtRemark.setVisibility(View.VISIBLE);
        }

    }

    public void setTextColor(int color) {
        mTxtRemark.setTextColor(color);
    }

}
