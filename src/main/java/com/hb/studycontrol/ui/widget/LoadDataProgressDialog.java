/*
 * Shows a modal loading dialog over the given activity while work is in progress, with two
 * independent channels: a plain one that the back key can close and a block one that only code can
 * close. Each channel pairs a counter with the dialog it currently shows. Every lock increments
 * the counter and replaces the dialog with a fresh one carrying the new text. Every unlock
 * decrements the counter and dismisses the dialog once it reaches zero, so lock and unlock calls
 * must be balanced per channel for the dialog to close at the right time.
 */
package com.hb.studycontrol.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.studycontrol.R;

public class LoadDataProgressDialog {

	/**
	 * Host activity; showing stops early, and dismissing is skipped, once it reports
	 * isFinishing().
	 */
	private Activity    mActivity;
    /**
     * Number of outstanding plain locks; e.g. two lockLoadData calls and one unLockLoadData leave
     * 1, so the dialog stays up until the second unlock.
     */
    private int         mDataLoadLock = 0;
    /**
     * Counted separately from the plain channel, so unlocking one channel never closes the other
     * channel's dialog.
     */
    private int         mDataLoadLock_Block = 0;
    
    private LoadDataDialog   mProgressDialog;
    private LoadDataDialog   mBlockProgressDialog;

    public LoadDataProgressDialog(Activity activity){
    	mActivity = activity;
    	
    }
    
    /**
     * Clears the field after dismissing so a later lock builds a new dialog; the counters are not
     * touched here.
     */
    public void dismissProgress(boolean block) {
    	if (!block) {
	        if (mProgressDialog != null && !mActivity.isFinishing()) {
	            mProgressDialog.dismiss();
	            mProgressDialog = null;
	        }
	    } else
    	if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
            mBlockProgressDialog.dismiss();
            mBlockProgressDialog = null;
        }
    }
    protected boolean isLockLoadData() {
        return mDataLoadLock > 0;
    }
    
    public boolean isLockLoadData_Block() {
        return mDataLoadLock_Block > 0;
    }
    
    /**
     * A counter left negative, which the back-key handler can cause by decrementing without a
     * floor, is reset to zero before this lock is counted.
     */
    public void lockLoadData(String text) {
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        
        mDataLoadLock++;

        showProgress(text, false);
    }

    public void lockLoadData_Block(String text) {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        
        mDataLoadLock_Block++;
        
        showProgress(text, true);
    }

    /**
     * The channel's current dialog is dismissed first, so that channel shows at most one dialog
     * and it carries the latest text.
     */
    protected void showProgress(String text, boolean block) {
        
        if (mActivity.isFinishing()) return;
        if (!block) {
	        if (mProgressDialog != null && !mActivity.isFinishing()) {
	            mProgressDialog.dismiss();
	            mProgressDialog = null;
	        }
	        
	        mProgressDialog = new LoadDataDialog(mActivity, R.style.style_player_progress_dialog);
	        LoadDataDialog dialog = mProgressDialog;
	        
	        dialog.setMessage(text);
	        dialog.setCancelable(false);
	        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                if (event.getAction() != KeyEvent.ACTION_DOWN) {
	                    return false;
	                }
	                
	                // Back closes the dialog and removes one lock from the plain counter.
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                    mDataLoadLock--;
	                    dialog.dismiss();
	                }
	                
	                return false;
	            }
	        });
	        // Any exception thrown by show() is caught and ignored, and the counter stays
	        // incremented.
	        try {
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {
            }
    	} else {
    		 if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
    	            mBlockProgressDialog.dismiss();
    	            mBlockProgressDialog = null;
    	        }
    	        
    	        mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_player_progress_dialog);
    	        LoadDataDialog dialog = mBlockProgressDialog;
    	        
    	        dialog.setMessage(text);
    	        // The block dialog has no key listener and is not cancelable, so only
    	        // unLockLoadData_Block or a new block lock closes it.
    	        dialog.setCancelable(false);
    	        dialog.show();
    	}
    }
    
    /**
     * At zero or below it still dismisses, so an extra unlock always clears the dialog; otherwise
     * it dismisses only when this call brings the count to zero.
     */
    public void unLockLoadData() {
        if (mDataLoadLock <= 0) {
            
            dismissProgress(false);
        } else {
            mDataLoadLock--;
            
            if (mDataLoadLock == 0) {
                
                dismissProgress(false);
            }
        }
    }
    
    /**
     * Follows the same rules as unLockLoadData, applied to the block counter and dialog.
     */
    public void unLockLoadData_Block() {
        if (mDataLoadLock_Block <= 0) {
            
            dismissProgress(true);
        } else {
            mDataLoadLock_Block--;
            
            if (mDataLoadLock_Block == 0) {
                
                dismissProgress(true);
            }
        }
    }
    
    /**
     * Dialog whose content is the loading_progress layout with its tv_loading_info text view. Each
     * constructor inflates that layout right after super, so setMessage can be called at once.
     */
    class LoadDataDialog extends Dialog {
    	private View mView;
    	private TextView mLoadInfo;
		public LoadDataDialog(Context context) {
			super(context);
			initView(context);
		}

		public LoadDataDialog(Context context, int theme) {
	        super(context, theme);
	        initView(context);
	    }

	    protected LoadDataDialog(Context context, boolean cancelable,
	                OnCancelListener cancelListener) {
	        super(context, cancelable, cancelListener);
	        initView(context);
	    }
	    
	    private void initView(Context context) {
	    	mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
	    	mLoadInfo = (TextView)mView.findViewById(R.id.tv_loading_info);
	    	addContentView(mView,  new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
	    }
	    
	    public void setMessage(String msg) {
	    	mLoadInfo.setText("");
	    	mLoadInfo.setText(msg);
	    }
    }
}
