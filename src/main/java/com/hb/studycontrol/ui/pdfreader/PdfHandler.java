/*
 * Handler that passes reader events onto the handler's thread. noticeStateChanged and noticeError
 * post messages, and handleMessage hands them to the registered HBPDFPlayerListener together with
 * the HBPdfView. The state-change progress is kept in a field rather than in the message, so the
 * posting call and the later delivery share it. A static renameFile helper moves a file by copying
 * its bytes and then deleting the source.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.os.Handler;
import android.os.Message;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.ui.StudyStatus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PdfHandler extends Handler{

	// message codes
	private final int UI_EVENT_UPDATE_PROGRESS = 1;
	private final int UI_EVENT_STATECHANGED = 2;
	private final int UI_EVENT_ERROR = 3;

	private HBPdfView mHBPdfView;
	private HBPDFPlayerListener mHBPDFPlayerListener;
	private OnBottomControlViewChangeListener mOnBottomControlViewChangeListener;

	/**
	 * Written by noticeStateChanged and read in handleMessage; if two state changes are posted
	 * before the first is handled, both deliver the later value.
	 */
	private int progress = 0;

	/**
	 * constructor
	 * 
	 * @param mHBPdfViewbuilder
	 */
	public PdfHandler(HBPdfView mHBPdfViewbuilder) {
		mHBPdfView = mHBPdfViewbuilder;
	}
	
	
	/**
	 * Returns true only when the copy finished. On any exception the source is kept and false is
	 * returned, and a missing source returns false without touching the target.
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		boolean res = false;
		File file = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		FileOutputStream fos = null;
		try {
			file = new File(oldPath);
			if(file.exists()) {
				fis = new FileInputStream(file);
				dis = new DataInputStream(fis);
				File newFile = new File(newPath);
				if (newFile.exists()) {// 文件存在时
					newFile.delete();// 删除目标文件
				}
				fos = new FileOutputStream(newFile);
				byte[] buf = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while((len = dis.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.flush();
				res = true;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}finally{
			try {
				// The source is deleted only after a successful copy; closing dis also closes the
				// fis it wraps.
				if(res && null != file && file.exists()) {
					file.delete();
				}
				if (fos != null) {
					fos.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}
		return res;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while no view is set are dropped.
		if (mHBPdfView != null) {
			switch (msg.what) {
			case UI_EVENT_STATECHANGED:
				// Within this class only noticeStateChanged posts this code, and it always puts a
				// StudyStatus in obj.
				StudyStatus eventState = (StudyStatus) msg.obj;
				if (mHBPDFPlayerListener != null) {
					mHBPDFPlayerListener.onStateChanged(mHBPdfView, eventState,
							progress);
				}
				break;
			case UI_EVENT_ERROR:
				if (mHBPDFPlayerListener != null) {
					mHBPDFPlayerListener.onError(mHBPdfView);
				}
				break;

			}
		}
	}
	
	
	public void noticeError() {
		Message has_msg = new Message();
		has_msg.what = UI_EVENT_ERROR;
		sendMessage(has_msg);
	}

	/**
	 * Notice handler play progress changed
	 */
	public void noticeProgressChanged() {
		Message has_msg = new Message();
		has_msg.what = UI_EVENT_UPDATE_PROGRESS;
		sendMessage(has_msg);

	}

	public void noticeStateChanged(StudyStatus eventState, int progress) {
		Message has_msg = new Message();
		has_msg.what = UI_EVENT_STATECHANGED;
		has_msg.obj = eventState;
		this.progress = progress;
		sendMessage(has_msg);
	}

	/**
	 * HBPDFPlayerListener setter.
	 * 
	 * @param pDFPlayerListener
	 */
	public void setHBPDFPlayerListener(HBPDFPlayerListener pDFPlayerListener) {
		// A null listener is ignored, so once set the listener cannot be cleared through this
		// setter.
		if (null != pDFPlayerListener) {
			mHBPDFPlayerListener = pDFPlayerListener;
		}
	}

	/**
	 * 设置滑动控制加载监听
	 * @param onBottomControlViewChangeListener
	 */
	public void setOnBottomControlViewChangeListener(OnBottomControlViewChangeListener onBottomControlViewChangeListener){
		mOnBottomControlViewChangeListener=onBottomControlViewChangeListener;
	}


	public interface OnBottomControlViewChangeListener{
		public void onBottomChange(PageBottomSideBaseView pageBottomSideBaseView);
	}
	/**
	 * 
	 * @content:代理播放器调用接口
	 * 
	 */
	public interface HBPDFPlayerListener {
		public boolean onError(HBPdfView pdfView);

		public void onStateChanged(HBPdfView pdfView, StudyStatus arg1,
                                   int arg2);
	}

}
