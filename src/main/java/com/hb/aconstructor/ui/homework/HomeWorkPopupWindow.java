/*
 * Wraps a PopupWindowView in a PopupWindow that closes itself when the view asks and reports
 * showing and dismissal to one optional listener. Only the constructor taking a PopupWindowView
 * sets the content and hooks, through init; the others leave mView null. Callers size the popup
 * with initParams and then show it with showAsDropDown or showPopupWindow.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class HomeWorkPopupWindow extends PopupWindow {
    private PopupWindowView mView;
    private Context mContext;
    protected OnPopupWindowStatusChangeListener mPopupWindowStatusChangeListener;

    public HomeWorkPopupWindow(Context context) {
        super(context);
    }

    public HomeWorkPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeWorkPopupWindow(Context context, PopupWindowView view) {
        super(context);
        mView = view;
        mContext = context;
        init(context);
    }

    /**
     * Both specs are UNSPECIFIED, so the view is measured at its natural size with no parent
     * limit; the measured width is computed but only the height is returned.
     */
    public int getViewHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        int h = view.getMeasuredHeight();
        int w = view.getMeasuredWidth();
        return h;
    }

    public void init(Context context) {
        if (mView == null) {
            return;
        } else {
            // A close request from the view calls dismiss(), which then runs the dismiss listener
            // below, so this path also reaches onDimiss.
            mView.setOnClosePopupWindowListener(new PopupWindowView.OnClosePopupWindowListener() {

                @Override
                public void close() {
                    dismiss();
                }
            });
            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mPopupWindowStatusChangeListener != null) {
                        mPopupWindowStatusChangeListener.onDimiss();
                    }
                }
            });
            setContentView(mView);
        }
    }

    public void initParams(int width, int height, int animStyle) {
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Sets a fully transparent ColorDrawable, since color value 0 has zero alpha.
        setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(animStyle);
    }

    public void setOnPopupWindowStatusChange(OnPopupWindowStatusChangeListener Listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (Listener == null) {
            return;
        }
        this.mPopupWindowStatusChangeListener = Listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Returns early while already showing, so onShow is not reported twice.
        if (isShowing()) {
            return;
        } else {
            // Calls the three-argument overload with zero offsets, not this method, so there is no
            // recursion.
            this.showAsDropDown(anchor, 0, 0);
            if (this.mPopupWindowStatusChangeListener != null) {
                mPopupWindowStatusChangeListener.onShow();
            }
        }
    }

    /**
     * 相对于整个屏幕的显示
     */
    public void showPopupWindow(View view) {
        // Works as a toggle: centres the popup on screen when hidden and dismisses it when shown.
        // Unlike showAsDropDown, this path does not call onShow.
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }


    public interface OnPopupWindowStatusChangeListener {
        public void onShow();

        public void onDimiss();
    }
}
