/*
 * Callbacks that receive selected words, grouped between the start and end of each line.
 */
package com.hb.pdfsdk.demo;

interface TextProcessor {
	void onStartLine();
	void onWord(TextWord word);
	void onEndLine();
}
