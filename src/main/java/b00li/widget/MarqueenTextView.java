/*
 * A TextView that always uses marquee ellipsizing and, by overriding isFocused, decides when the
 * marquee scrolls. With focus-to-scroll on, which every constructor sets, it reports focus when
 * really focused or when both clickable and selected. With it off, it always reports focus, so the
 * text keeps scrolling.
 */
package b00li.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class MarqueenTextView extends TextView
{
	public static final String TAG = "MarqueenTextView ";

	protected boolean _focusToScroll;
	
	public MarqueenTextView(Context context)
	{
		super(context);
		_focusToScroll = true;
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	public MarqueenTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_focusToScroll = true;
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	public MarqueenTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_focusToScroll = true;
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	public boolean getFocusToScroll()
	{
		return _focusToScroll;
	}

	@Override
	@ViewDebug.ExportedProperty(category = "focus")
	public boolean isFocused()
	{
		// the marquee only scrolls while the view reports focus
		if(!_focusToScroll)
			return true;
		// Being clickable and selected counts as focus, so a selected list row can scroll without
		// input focus.
		return super.isFocused() || (this.isClickable() && this.isSelected());
	}
	
	public void setFocusToScroll(boolean focusToScroll)
	{
		_focusToScroll = focusToScroll;
		this.requestLayout();
	}
}
