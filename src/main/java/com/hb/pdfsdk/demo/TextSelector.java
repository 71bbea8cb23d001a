/*
 * Picks the words of a page that fall inside a selection rectangle and reports them to a
 * TextProcessor. Lines are visited in the order the array gives them. Each line that overlaps the
 * box vertically gets onStartLine, then its kept words, then onEndLine.
 */
package com.hb.pdfsdk.demo;

import android.graphics.RectF;

import java.util.ArrayList;

class TextSelector {
	private final TextWord mText[][];
	private final RectF mSelectBox;
	
	public TextSelector(TextWord[][] text, RectF selectBox) {
		super();

		mText = text;
		mSelectBox = selectBox;
	}

	public void select(TextProcessor tp) {
		if (mText == null || mSelectBox == null)
			return;

		boolean firstLine, lastLine, byCharacters;
		float l=Float.NEGATIVE_INFINITY, r=Float.POSITIVE_INFINITY;
		
		// Collect the lines that overlap the selection vertically
		ArrayList<TextWord[]> lines = new ArrayList<TextWord[]>();
		for (TextWord[] line: mText) {
			// A line's first word stands for the whole line's vertical extent.
			if (line[0].bottom > mSelectBox.top && line[0].top < mSelectBox.bottom)
				lines.add(line);
		}
		
		for (TextWord[] line: lines) {
			firstLine = line[0].top < mSelectBox.top;
			lastLine = line[0].bottom > mSelectBox.bottom;
			// A line that reaches above the box is the first line and one that reaches below is
			// the last. Only a line that does both, with the box inside it, is clipped on both
			// sides; other lines are clipped on at most one side. For example, with the box
			// spanning y 100 to 300, a line at 90 to 110 keeps the words from the box's left edge
			// onward.
			byCharacters = !firstLine || !lastLine;

			if (byCharacters) {
				if (firstLine)
				{
					l = mSelectBox.left;
					r = Float.POSITIVE_INFINITY;
				}
				else if (lastLine)				
				{
					l = Float.NEGATIVE_INFINITY;
					r = mSelectBox.right;
				}
				else
				{
					l = Float.NEGATIVE_INFINITY;
					r = Float.POSITIVE_INFINITY;
				}
			}
			else {
				// min and max let a box whose left is greater than its right still select.
				l = Math.min(mSelectBox.left, mSelectBox.right);
				r = Math.max(mSelectBox.left, mSelectBox.right);
			}

			tp.onStartLine();

			for (TextWord word : line) {
				// Words that only touch the l or r edge are dropped; any real horizontal overlap
				// keeps the word.
				if (word.right <= l || word.left >= r)
					continue;

				tp.onWord(word);
			}
			
			tp.onEndLine();
		}
	}
}
