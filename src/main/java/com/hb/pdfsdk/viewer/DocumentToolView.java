/*
 * Toolbar view inflated from a layout, from which callers read the page number typed into its
 * pageno field.
 */
package com.hb.pdfsdk.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hb.pdfsdk.R;

public class DocumentToolView extends LinearLayout {

	private Context context;

	public DocumentToolView(Context context) {
		super(context);
		init(context);
	}

	public DocumentToolView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	private int pageNoWithUser() {
		final EditText editText = (EditText) findViewById(R.id.pageno);
		String input = editText.getText().toString().trim();
		if (input.equals("")) {
			// A blank field shows a short toast asking for a page number and returns 0.
			Toast.makeText(context, "请输入页号", 0).show();
			return 0;
		}
		// The text must be an integer; other text makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(input);
	}

	public int getPageNo() {
		return pageNoWithUser();
	}

	public void init(Context context) {
		this.context = context;
		// Inflating with this as the root attaches the layout's children here, which lets
		// findViewById find pageno.
		LayoutInflater.from(context).inflate(R.layout.pdfsdk_topview, this);
	}
}
