/*
 * Grid that measures itself at the full height of all its rows, rather than the height its parent
 * offers.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView{
		
	
		public CustomGridView(Context context) {
			super(context);
		}

		public CustomGridView(Context context, AttributeSet attrs) {
			super(context, attrs);	
		}

		public CustomGridView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}
		

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measure with a very large AT_MOST height so all items are laid out
			int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			// Shifting MAX_VALUE by two leaves the size clear of the two mode bits of the spec.
			// AT_MOST then lets the grid stop at its content height.
			super.onMeasure(widthMeasureSpec, heightSpec);
		}

	
}
