/*
 * Title bar that inflates R.layout.titlebar into itself and exposes its left, center and right
 * containers as slots. Every setter empties its slot before adding, so a slot holds only what was
 * set last. The layout-id setters return the slot container, because inflating with a root
 * attaches the content and returns that root.
 */
package com.hb.aconstructor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.ahjj.R;

/**
 * TitleBar基类
 * 
 */
public abstract class BaseTitleBar extends RelativeLayout {

	private ViewGroup mAreaCenter;
	private ViewGroup mAreaLeft;
	private ViewGroup mAreaRight;
	protected LayoutInflater mInflater;

	public BaseTitleBar(Context context) {
		super(context);
		// initView runs inside the constructor, before subclass field initializers, so subclass
		// fields assigned in an override must not have initializers of their own.
		this.initView(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	protected ViewGroup getCenterRoot() {
		return mAreaCenter;
	}

	public View getCenterView() {
		// Returns null when the slot is empty.
		return getCenterRoot().getChildAt(0);
	}

	protected ViewGroup getLeftRoot() {
		return mAreaLeft;
	}

	public View getLeftView() {
		return getLeftRoot().getChildAt(0);
	}

	protected ViewGroup getRightRoot() {
		return mAreaRight;
	}

	public View getRightView() {
		// Unlike the left and center getters, this returns the container itself rather than its
		// first child.
		return getRightRoot();
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	protected void initView(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mInflater.inflate(R.layout.titlebar, this);

		mAreaLeft = (ViewGroup) findViewById(R.id.area_header_left);
		mAreaCenter = (ViewGroup) findViewById(R.id.area_header_center);
		mAreaRight = (ViewGroup) findViewById(R.id.area_header_right);
	}

	public View setCenterView(int layoutId) {
		getCenterRoot().removeAllViews();
		View view = null;
		view = this.mInflater.inflate(layoutId, getCenterRoot());
		if (view != null) {
			LayoutParams p = (LayoutParams) view.getLayoutParams();
			if (p == null) {
				p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			// The view here is the center container, so the CENTER_IN_PARENT rule (-1 is
			// RelativeLayout.TRUE) lands on the container's own params within the bar.
			p.addRule(CENTER_IN_PARENT, -1);
			view.setLayoutParams(p);
		}
		return view;
	}

	public void setCenterView(View view) {
		getCenterRoot().removeAllViews();
		if (view != null) {
			getCenterRoot().addView(view);
			// After addView the view carries layout params, so the null branch only guards.
			LayoutParams p = (LayoutParams) view.getLayoutParams();
			if (p == null) {
				p = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			p.addRule(CENTER_IN_PARENT, -1);
			view.setLayoutParams(p);
		}
	}

	public View setLeftView(int layoutId) {
		getLeftRoot().removeAllViews();
		View view = this.mInflater.inflate(layoutId, getLeftRoot());
		return view;
	}

	public void setLeftView(View view) {
		getLeftRoot().removeAllViews();
		if (view != null) {
			getLeftRoot().addView(view);
		}
	}

	public View setRightView(int layoutId) {
		getRightRoot().removeAllViews();
		View view = this.mInflater.inflate(layoutId, getRightRoot());
		return view;
	}

	public void setRightView(View view) {
		getRightRoot().removeAllViews();
		if (view != null) {
			getRightRoot().addView(view);
		}
	}
}
