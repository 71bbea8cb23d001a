/*
 * Builds a word by appending characters one at a time, growing its rectangle to enclose each
 * character.
 */
package com.hb.pdfsdk.demo;

import android.graphics.RectF;

public class TextWord extends RectF {
	public String w;

	public TextWord() {
		super();
		w = new String();
	}

	public void Add(TextChar tc) {
		super.union(tc);
		w = w.concat(new String(new char[]{(char)tc.c}));
	}
}
