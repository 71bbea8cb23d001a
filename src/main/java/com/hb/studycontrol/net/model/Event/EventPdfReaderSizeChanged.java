/*
 * Event payload carrying the reader's size flag. Any int is accepted; only 0 and 1 are described.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * PDF 阅读器大小窗口切换事件 (".Event_PdfReader_SizeChanged"): 0 小窗口, 1 大窗口
 */
public class EventPdfReaderSizeChanged {
	private int sizeFlag;

	public int getSizeFlag() {
		return sizeFlag;
	}

	public void setSizeFlag(int sizeFlag) {
		this.sizeFlag = sizeFlag;
	}
}
