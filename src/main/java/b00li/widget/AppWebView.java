/*
 * Configures a WebView once, through a setup routine shared by every constructor: scripts,
 * database and DOM storage, and file-URL access are on, the scale is fixed with zoom off, and long
 * presses are swallowed. execWebScript runs script text with evaluateJavascript on API 19 and
 * above, and as a javascript: URL on older releases. onTouchEvent consumes a down or up event that
 * comes too soon after the previously accepted one, so fast repeated taps do not reach the page.
 */
package b00li.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("NewApi")
public class AppWebView extends WebView
{
	/**
	 * Time in System.nanoTime units of the last accepted down event; rejected events do not update
	 * it.
	 */
	private long _preDownTime = 0;
	private long _preUpTime = 0;

	public AppWebView(Context context)
	{
		super(context);
		_init();
	}
	
	public AppWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_init();
	}
	
	public AppWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_init();
	}
	
	public AppWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		_init();
	}
	
	private void _init()
	{
		WebSettings set = this.getSettings();
		set.setJavaScriptEnabled(true);
		set.setLightTouchEnabled(false);
		set.setNeedInitialFocus(false);
		set.setDatabaseEnabled(true);
		set.setDomStorageEnabled(true);
		// Catching Error lets construction go on when this call fails with an Error, such as a
		// method the platform lacks.
		try
		{
			set.setAllowFileAccessFromFileURLs(true);
		}
		catch(Error e)
		{
			
		}
		try
		{
			set.setAllowUniversalAccessFromFileURLs(true);
		}
		catch(Error e)
		{
			
		}
		this.setInitialScale(100);
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		
		set.setSupportZoom(false);
		set.setBuiltInZoomControls(false);
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		this.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});
	}
	
	public void execWebScript(String msg)
	{
		if(Build.VERSION.SDK_INT >= 19)
			this.evaluateJavascript(msg, null);
		else
			this.loadUrl("javascript: " + msg);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int uAction = event.getAction();
		
		if(uAction == MotionEvent.ACTION_DOWN)
		{
			long ct = System.nanoTime();
			// The nanosecond gap is divided by 1,000,000 to get milliseconds. With a 300 ms
			// double-tap timeout the limit is 400 ms, so a down 250 ms after the last accepted one
			// is consumed, and the window still counts from that earlier event.
			if((ct - _preDownTime) / 1000000 > 100 + ViewConfiguration.getDoubleTapTimeout())
				_preDownTime = ct;
			else
				return true;
		}
		
		if(uAction == MotionEvent.ACTION_UP)
		{
			long ct = System.nanoTime();
			// Up events are timed apart from down events, with their own timestamp.
			if((ct - _preUpTime) / 1000000 > 100 + ViewConfiguration.getDoubleTapTimeout())
				_preUpTime = ct;
			else
				return true;
		}
		
		return super.onTouchEvent(event);
	}
}
