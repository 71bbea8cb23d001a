/*
 * Base class for views shown as floating windows through the WindowManager rather than inside a
 * layout. A subclass passes LayoutParams to addView, which attaches the view on the first call and
 * only updates its layout afterwards. destoryWindowView detaches the view and notifies the
 * registered listener. The mIsAddView flag carries the attached state between these calls, and a
 * single WindowManager is cached statically for all instances.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;

/**
 * 本地浮动窗口的父类，它的子类，都能在其它界面显示的运行
 * <p>
 * 当然如果你不想让它的子View浮动显示，可在调用<code>addView(mView)</code>之前调用
 * </p>
 * <ul>
 * 
 * <li>showWindowView()</li>
 * 
 * <li>showWindowView(view)</li>
 * 
 * <li>destoryWindowView()</li>
 * 
 * <li>destoryWindowView(code, data)</li>
 * 
 * <li>setOnDestoryWindowListener(onDestory)</li>
 * 
 * </ul>
 */
public abstract class WindowView extends RelativeLayout {

    /**
     * Filled from the first context passed to getWindowManager and reused by every instance after
     * that.
     */
    public static WindowManager mWindowManager;

    /**
     * 是否将view加入到窗体状态中,用于控制重复调用windomanager.addView
     */
    private boolean mIsAddView = false;

    // 监听浮动窗口被摧毁事件
    private OnDestoryWindowListener mOnDestoryWindowLs;

    public WindowView(Context context) {
        super(context);
        initView(context);
    }

    public WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 可缓存的WindowManager
    public static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null)
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    // 初始化布局
    private void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * 加载子View以浮动窗口的形式显示
     * 
     * @param params 要添加的布局的LayoutParams
     */
    protected void addView(ViewGroup.LayoutParams params) {
        // Repeated calls move or resize the existing window instead of adding the same view twice.
        if (mIsAddView) {
            getWindowManager(getContext()).updateViewLayout(this, params);
        } else {
            mIsAddView = true;
            getWindowManager(getContext()).addView(this, params);
        }
    }

    /**
     * 去除浮动窗口
     */
    public void destoryWindowView() {
        destoryWindowView(0, null);
    }

    /** 去除浮动窗口 */
    public void destoryWindowView(int code, Object data) {
        // Any exception from removeView is printed, and the flag reset and listener call that
        // follow are skipped.
        try {
            getWindowManager(getContext()).removeView(this);
            mIsAddView = false;
            // The listener receives the code and data passed in; the no-argument form sends 0 and
            // null.
            if ((this instanceof WindowView) && mOnDestoryWindowLs != null) {
                mOnDestoryWindowLs.onDestoryed(this, code, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 给浮动窗口设置一个摧毁的监听 */
    public void setOnDestoryWindowListener(OnDestoryWindowListener onDestory) {
        this.mOnDestoryWindowLs = onDestory;
    }

    /**
     * 示意子类以浮动窗口的形式显示
     */
    protected void showWindowView() {
        showWindowView(null);
    }

    /**
     * Subclasses decide how to show themselves; v is null when called through showWindowView().
     */
    public abstract void showWindowView(View v);

    /** 浮动窗口被摧毁的监听器 */
    public interface OnDestoryWindowListener {
        /** 当实例是动态添加到上下文界面时，摧毁后回调该方法 */
        public void onDestoryed(WindowView view, int code, Object data);
    }

}
