/*
 * Relies on CompoundButton for toggling on tap and for the checked state; the switch_button
 * drawable set in the constructor supplies the picture.
 */
package com.hb.aconstructor.ui.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.hb.ahjj.R;

/**
 * An on/off switch: a tap turns it over, and its look follows the checked state.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(R.drawable.switch_button);
	}
}
