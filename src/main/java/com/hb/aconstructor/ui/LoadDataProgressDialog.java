/*
 * Manages two separate indeterminate, non-cancelable progress dialogs for one Activity: a "block"
 * dialog and a regular one, each with its own counter. A lock call raises its counter and, through
 * showProgress, replaces the matching dialog with a new one showing the latest message. An unlock
 * call lowers the counter and dismisses the dialog through dismissProgress once the count reaches
 * zero. Only the regular dialog reacts to the back key, which lowers its counter and closes it.
 */
package com.hb.aconstructor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {

	private ProgressDialog mBlockProgressDialog;
	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	public LoadDataProgressDialog(Activity context){
		mActivity = context;
	}
	/**
	 * Closes and forgets the chosen dialog. While the activity is finishing nothing happens and
	 * the reference is kept.
	 */
	public void dismissProgress(boolean isBlock) {
        if (isBlock) {
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
        } else {
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

    }
	/**
	 * Count of lockLoadData calls not yet matched by unLockLoadData. The back-key handler in
	 * showProgress also lowers it.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;
	protected boolean isLockLoadData() {
        return mDataLoadLock > 0;
    }

    public void lockLoadData(String message) {
        // A negative count is reset to zero before the increment, so the next lock always brings
        // the count to at least 1.
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        mDataLoadLock++;
        showProgress(message, false);
    }

    public void lockLoadData_Block(String message) {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        mDataLoadLock_Block++;
        showProgress(message, true);
    }
    protected void showProgress(final String message, boolean isBlock) {

        // The caller has already raised its counter, so the count grows here even though no dialog
        // appears.
        if (mActivity.isFinishing()) {
            return;
        }

        if (isBlock) {
            // Any dialog of the same kind is dismissed before a new one is built, so at most one
            // block dialog is referenced at a time and a new message replaces the old one.
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
            mBlockProgressDialog = new ProgressDialog(mActivity);
            mBlockProgressDialog.setMessage(message);
            mBlockProgressDialog.setIndeterminate(true);
            mBlockProgressDialog.setCancelable(false);
            mBlockProgressDialog.show();

        } else {
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
			            if (keyCode == KeyEvent.KEYCODE_BACK) {
			            	// A back-key press lowers the lock count and closes the dialog.
			            	// Returning false still lets the key go on to normal handling.
			            	// Example: after two locks (count 2), back leaves count 1, so the next
			            	// unlock reaches zero.
			            	mDataLoadLock--;
			            	dialog.dismiss();
			            }
			        }
			        return false;
				}
			});
            
          // Exceptions from show() are swallowed, so a failed show leaves the counter raised with
          // no dialog on screen.
          try {
          	if (mProgressDialog != null) {
          		mProgressDialog.show();
          	}
          } catch (Exception ex) { }
        }
    }

    public void unLockLoadData() {
        // Example: after three locks, unlocks take the count 3→2→1 with the dialog still up, then
        // 1→0 dismisses it. When the count is already zero, the dialog is dismissed anyway.
        if (mDataLoadLock > 0) {
            mDataLoadLock--;
            if (mDataLoadLock == 0) {
                dismissProgress(false);
            }
        } else {
            dismissProgress(false);
        }
    }
    public void unLockLoadData_Block() {
        if (mDataLoadLock_Block > 0) {
            mDataLoadLock_Block--;
            if (mDataLoadLock_Block == 0) {
                dismissProgress(true);
            }
        } else {
            dismissProgress(true);
        }
    }
}
