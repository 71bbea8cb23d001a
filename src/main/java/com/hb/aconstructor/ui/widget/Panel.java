/*
 * Tracks the open state in mOpen and mirrors it in the view's visibility, GONE while closed, which
 * also frees its layout space. setOpen returns early when the state is unchanged, so the listener
 * hears only real changes.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A drop-down panel: its content shows while it is open and is hidden while it is closed (as it
 * starts), and a listener hears of each change.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private boolean mOpen;
	private OnPanelListener mListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * Opens or closes the panel at once (animate is taken as given: the panel has no animation).
	 */
	public void setOpen(boolean open, boolean animate) {
		if (open == mOpen) {
			return;
		}
		mOpen = open;
		setVisibility(open ? VISIBLE : GONE);
		if (mListener != null) {
			if (open) {
				mListener.onPanelOpened(this);
			} else {
				mListener.onPanelClosed(this);
			}
		}
	}

	/**
	 * Only one listener is kept: a new one replaces the old, and null removes it.
	 */
	public void setOnPanelListener(OnPanelListener listener) {
		mListener = listener;
	}
}
