/*
 * Wraps an AlertDialog around a layout inflated once at construction, and keeps its own showing
 * and modal flags. show attaches the content the first time and later just reshows the dialog.
 * showModal blocks the caller by running a nested Looper.loop on the current thread. hide, which
 * cancelling also reaches, posts a runnable to the front of the handler queue that throws
 * CancelModalException, and that unwinds the nested loop back into showModal.
 */
package b00li.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CustomDialog
{
	private AlertDialog _dlg;
	private View _contentView;
	private boolean _attached, _modaling, _showing;
	private boolean _keepTheme;
	private Handler _handler;
	private DialogInterface.OnCancelListener _onCancel;

	public CustomDialog(Context context, int layoutResId, boolean keepTheme)
	{
		_dlg = new AlertDialog.Builder(context).create();
		_contentView = LayoutInflater.from(context).inflate(layoutResId, null);
		
		_attached = _modaling = false;
		// A no-argument Handler binds to the constructing thread's looper, so the modal-ending
		// runnable runs on that thread.
		_handler = new Handler();
		_showing = false;
		_keepTheme = keepTheme;
		
		_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancelling goes through hide so the flags reset and any running modal loop is
				// scheduled to end before the caller's listener is told.
				hide();
				
				if(_onCancel != null)
					_onCancel.onCancel(dialog);
			}
		});
	}
	
	public void dismiss()
	{
		this.hide();
		_dlg.dismiss();
	}
	
	public View getContentView()
	{
		return _contentView;
	}
	
	public void hide()
	{
		_dlg.hide();
		_showing = false;
		
		if(_modaling)
		{
			_handler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run()
				{
					// Checked again at run time because the modal may already have ended before
					// this runs.
					if(_modaling)
						throw new CancelModalException();
				}
			});
		}
	}
	
	public boolean isModaling()
	{
		return _modaling && _showing;
	}

	public boolean isShowing()
	{
		return _showing;
	}
	
	public void setCancelable(boolean enabled)
	{
		_dlg.setCancelable(enabled);
	}
	
	public void setCanceledOnTouchOutside(boolean enabled)
	{
		_dlg.setCanceledOnTouchOutside(enabled);
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener listener)
	{
		_onCancel = listener;
	}
	
	public void setTitle(int titleId)
	{
		_dlg.setTitle(titleId);
	}
	
	public void setTitle(CharSequence title)
	{
		_dlg.setTitle(title);
	}
	
	public void show()
	{
		if(_showing)
			return;
		_showing = true;
		
		if(_attached)
		{
			_dlg.show();
			return;
		}
		
		_attached = true;
		
		// The content view is set after show so it replaces the layout the dialog builds on its
		// first show. With keepTheme it is instead inset by 4 inside the themed alert layout
		// before showing.
		if(!_keepTheme)
		{
			_dlg.show();
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_dlg.setContentView(_contentView, lp);
		}
		else
		{
			_dlg.setView(_contentView, 4, 4, 4, 4);
			_dlg.show();
		}
				
		// Clearing these flags lets the dialog window take focus and keyboard input, and the soft
		// keyboard is asked to be visible.
		_dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		_dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	public boolean showModal()
	{
		// A second modal call while one is running returns false at once.
		if(_modaling)
			return false;
		
		show();
		_modaling = true;
		
		try
		{
			_dlg.getContext().getMainLooper();
			// The nested loop runs until CancelModalException arrives. Any other throwable hides
			// the dialog, clears both flags and is rethrown.
			Looper.loop(); // exception
		}
		catch(CancelModalException e)
		{
		}
		catch(Throwable e)
		{
			_dlg.hide();
			_showing = false;
			_modaling = false;
			throw e;
		}
		
		_dlg.hide();
		_showing = false;
		_modaling = false;
		return true;
	}

	static class CancelModalException extends RuntimeException
	{
		public CancelModalException()
		{
			
		}
	}
}
