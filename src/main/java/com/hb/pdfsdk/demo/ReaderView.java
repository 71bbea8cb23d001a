/*
 * An AdapterView that shows a single child, the adapter's view for the current index, sized to
 * fill itself. Every index change goes through setDisplayedViewIndex, whether it comes from
 * setSelection, a fling, moveToNext or moveToPrevious, or a data change reported to mObserver.
 * That method clamps the index and swaps the child only when the adapter returns a new view. It
 * then calls onMoveToChild. Subclasses override the three protected hooks to learn about page
 * moves, taps and drags.
 */
package com.hb.pdfsdk.demo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one page of its adapter at a time, filling the view. A horizontal fling turns the page, a
 * tap or a drag is reported to the subclass.
 */
public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener {

	/** Something to do with each page view. */
	public static abstract class ViewMapper {
		/**
		 * Called once for each child view that applyToChildren visits.
		 */
		public abstract void applyToView(View view);
	}

	private Adapter mAdapter;
	private int mCurrent;
	private View mCurrentView;
	private final GestureDetector mGestureDetector;
	/**
	 * The observer reapplies the current index after a data change, so a shrinking page count
	 * clamps it: index 9 becomes 4 when only 5 pages remain.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setDisplayedViewIndex(mCurrent);
		}
	};

	public ReaderView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter stops it from driving this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Forgetting the old child keeps the new adapter from being handed a view from the
		// previous one to recycle.
		mCurrentView = null;
		setDisplayedViewIndex(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public void setSelection(int position) {
		setDisplayedViewIndex(position);
	}

	public int getDisplayedViewIndex() {
		return mCurrent;
	}

	/** Shows the page at index (clamped to the pages there are) and reports the move. */
	public void setDisplayedViewIndex(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// With nothing to show, the child is removed and the index reset to 0; onMoveToChild is
		// not called.
		if (count == 0) {
			removeAllViewsInLayout();
			mCurrentView = null;
			mCurrent = 0;
			return;
		}
		// Clamping means index 12 with 10 pages shows page 9, and -3 shows page 0.
		mCurrent = Math.max(0, Math.min(index, count - 1));
		// Passing the current view lets the adapter rebind it instead of creating a new one.
		View view = mAdapter.getView(mCurrent, mCurrentView, this);
		// The child is replaced only for a new instance. addViewInLayout skips the layout pass
		// that addView would request, and the explicit requestLayout below covers it.
		if (view != mCurrentView) {
			removeAllViewsInLayout();
			addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
			mCurrentView = view;
		}
		// Requested even when the same view is reused, since its content may have changed.
		requestLayout();
		invalidate();
		// The hook runs on every call that has pages, including when the index is unchanged, as
		// after a data change.
		onMoveToChild(mCurrent);
	}

	public void moveToNext() {
		// On the last page nothing happens, so the hook is not called.
		if (mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
			setDisplayedViewIndex(mCurrent + 1);
		}
	}

	public void moveToPrevious() {
		// On the first page nothing happens.
		if (mCurrent > 0) {
			setDisplayedViewIndex(mCurrent - 1);
		}
	}

	/**
	 * Only the current page view is a child, so the mapper sees at most one view.
	 */
	public void applyToChildren(ViewMapper mapper) {
		for (int i = 0; i < getChildCount(); i++) {
			mapper.applyToView(getChildAt(i));
		}
	}

	/** Called when the page at index is shown. */
	protected void onMoveToChild(int index) {
	}

	/** Called on a tap on the page. */
	protected void onTapMainDocArea() {
	}

	/** Called while the page is dragged. */
	protected void onDocMotion() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets this view's own size from the specs; the child is then forced to exactly that
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			// The child is placed at the local origin and fills the view.
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, whose result decides whether the rest of the
		// gesture is delivered here.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is needed to receive the rest of the gesture. Without it, no
		// scroll, fling or tap would reach the listener.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		onTapMainDocArea();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Called on every scroll step, not once per drag.
		onDocMotion();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only mostly horizontal flings turn pages. velocityX -1200 with velocityY 300 moves to
		// the next page, while a mostly vertical fling is consumed without a move.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			// A negative velocity means the finger moved left, which brings up the next page.
			if (velocityX < 0) {
				moveToNext();
			} else {
				moveToPrevious();
			}
		}
		return true;
	}
}
