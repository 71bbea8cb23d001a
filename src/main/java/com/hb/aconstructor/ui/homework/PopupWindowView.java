/*
 * Base layout for popup content views. It holds the context, either a single item of type T or a
 * list of them, a layout id and a close callback for subclasses to use.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class PopupWindowView<T> extends LinearLayout {

    protected Context mContext;
    protected T mT;
    protected List<T> mList;
    protected int mLayoutId;

    protected OnClosePopupWindowListener mClosePopupWindowListener;

    public interface OnClosePopupWindowListener{
        void close();
    }
    public PopupWindowView(Context context) {
        super(context);
        initView(context);
    }

    public PopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initView runs before mT is set, so an initView override cannot read mT yet. The list
     * constructor has the same order for mList.
     */
    public PopupWindowView(Context context,T t) {
        super(context);
        initView(context);
        this.mT = t;
    }

    public PopupWindowView(Context context,List<T> list) {
        super(context);
        initView(context);
        this.mList = list;
    }


    /**
     * Empty hook for subclasses to bind their child views.
     */
    public void findControl(View view) {

    }

    /***
     *
     * 功能说明:初始化视图
     * @param context
     */
    public void initView(Context context) {
        this.mContext = context;
    }

    /***
     *
     * 功能说明:关闭监听
     * @param mClosePopupWindowListener
     */
    public void setOnClosePopupWindowListener(OnClosePopupWindowListener mClosePopupWindowListener){

        // A null listener is ignored, so once a callback is set it cannot be cleared through this
        // method.
        if(mClosePopupWindowListener==null){return;}

        this.mClosePopupWindowListener = mClosePopupWindowListener;
    }

}
