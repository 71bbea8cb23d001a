/*
 * A ListView fed through setDataAndView by an IDataList and an item layout resource. Its adapter
 * reads the count and items from that list and asks it to fill each recycled or newly inflated
 * row. With looping on, D-pad selection wraps between the two ends. Every key, touch and generic
 * motion event restarts an auto-hide timer that makes the list, or its parent when setHideParent
 * is on, invisible after the set milliseconds; zero turns it off.
 */
package b00li.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class CustomListView extends ListView
{
	private int _viewResourceId;
	protected IDataList _dataList;
	
	private Handler _handler;
	private boolean _loop;
	private boolean _hideParent;
	private int _autoHide;
	
	/**
	 * Supplies the rows: fillView gets the row view, its index and the object getItem returned for
	 * that index.
	 */
	public interface IDataList
	{
		public int getCount();
		
		public Object getItem(int index);
		
		public void fillView(View view, int index, Object item);
	}
	
	public CustomListView(Context context)
	{
		super(context);
		// -1 means no item layout, so getView hands back convertView unchanged.
		_viewResourceId = -1;
		_loop = false;
		_hideParent = false;
		_autoHide = 0;
	}
	
	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_viewResourceId = -1;
		_loop = false;
		_hideParent = false;
		_autoHide = 0;
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_viewResourceId = -1;
		_loop = false;
		_hideParent = false;
		_autoHide = 0;
	}
	
	@SuppressLint("NewApi")
	public CustomListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		_viewResourceId = -1;
		_loop = false;
		_hideParent = false;
		_autoHide = 0;
	}
	
	@Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) // 마우스 휠 포함
	{
		// Any input restarts the auto-hide countdown at the current delay.
		this.setAutoHide(_autoHide);
		
		return super.dispatchGenericMotionEvent(event);
	}
	
	public int getAutoHide()
	{
		return _autoHide;
	}
	
	public boolean getLoop()
	{
		return _loop;
	}
	
	public View getTargetView()
	{
		if(!_hideParent)
			return this;
		else
			return (View)this.getParent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		this.setAutoHide(_autoHide);
		if(!_loop || _dataList == null)
			return super.onKeyDown(keyCode, event);
		
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			int selIndex = getSelectedItemPosition();
			// With 5 rows and row 0 selected, DPAD_UP sets the selection to 4 before the key is
			// passed on to ListView; DPAD_DOWN on row 4 moves it to 0.
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP && selIndex == 0)
				this.setSelection(getCount() - 1);
			else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selIndex == getCount() - 1)
				this.setSelection(0);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		this.setAutoHide(_autoHide);
		return super.onTouchEvent(event);
	}

	public void setAutoHide(final int msec)
	{
		_autoHide = msec;
		
		// Clearing every pending callback first means each call restarts the countdown instead of
		// stacking hides.
		if(_handler != null)
			_handler.removeCallbacksAndMessages(null);
		
		if(msec == 0)
			return;
		
		// The handler is made on the first nonzero delay, on the calling thread.
		if(_handler == null)
			_handler = new Handler();
		
		// A hide is only scheduled while the target is visible; nothing here makes a hidden target
		// visible again.
		if(this.getTargetView().getVisibility() == View.VISIBLE)
		{
			_handler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					// The target is looked up when the timer fires, so changing setHideParent in
					// the meantime changes which view is hidden.
					getTargetView().setVisibility(View.INVISIBLE);
				}
			}, msec);
		}
	}
	
	public void setDataAndView(IDataList dataList, int viewResourceId)
	{
		_dataList = dataList;
		_viewResourceId = viewResourceId;
		
		this.setAdapter(new BaseAdapter() {
			@Override
			public int getCount()
			{
				if(_dataList != null)
					return _dataList.getCount();
				else
					return 0;
			}

			@Override
			public Object getItem(int position)
			{
				if(_dataList != null)
					return _dataList.getItem(position);
				else
					return null;
			}

			@Override
			public long getItemId(int position)
			{
				// The row position doubles as its id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View itemView = convertView;
				// A row is inflated and filled only when both a layout and a data list are set.
				if(_viewResourceId != -1 && _dataList != null)
				{
					if(itemView == null)
						itemView = LayoutInflater.from(getContext()).inflate(_viewResourceId, null);
					
					if(itemView != null)
					{
						_dataList.fillView(itemView, position, _dataList.getItem(position));
					}
				}
				
				return itemView;
			}
		});
	}
	
	public void setHideParent(boolean hide)
	{
		// This only changes which view later setAutoHide calls hide or check.
		_hideParent = hide;
	}
	
	public void setLoop(boolean loop)
	{
		_loop = loop;
	}
}
