/*
 * Sends uploads over one static WebSocket connection and reports progress to a single static
 * listener. openConnection stores the listener and connects; each incoming text frame is turned
 * into a LOADING, SUCCESS or FAILED Message for a static Handler, which calls the listener on that
 * Handler's thread. Progress messages reaching the Handler within 100 ms of the last one delivered
 * are dropped. send writes text frames on the same connection.
 */
package com.hb.net.upload.ws;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

/**
 * WebScoket上传工具类
 */
public class WebSocketUtil {

	//上传监听器
	public interface WsUploadLisetener {
		void onSuccess();

		void onFailed();

		void onLoading(String msg);
	};

	private static final String TAG = "WebScoketUtil";
	//websocket的连接
	private static WebSocketConnection connection = new WebSocketConnection();

	/**
	 * Replaced on every openConnection call, so the Handler always dispatches to the most recently
	 * stored listener.
	 */
	private static WsUploadLisetener lisetener;
	private static final int SUCCESS = 0;
	private static final int FAILED = 1;
	private static final int LOADING = 2;

	private static final String FLAG_FAILED = "failed"; // 上传失败
	private static final String FLAG_SUCCESS = "success"; // 上传成功
	private static final String FLAG_SPLIT = ":"; // 分隔符
	private static final String FLAG_LOADING = "ok"; // 加载

	//数据处理Handler
	private static Handler handler = new Handler() {
		private long lastLoadTime;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				lisetener.onSuccess();
				break;
			case FAILED:
				lisetener.onFailed();
				break;
			case LOADING:
				long currentTime = System.currentTimeMillis();
				String strMsg = (String) msg.obj;
				// Throttles progress: after a delivery at 1000 ms, one at 1080 ms is dropped and
				// one at 1150 ms is delivered; dropped updates are not resent.
				boolean result = currentTime - lastLoadTime <= 100;
				if (!result) {
					lisetener.onLoading(strMsg);
					lastLoadTime = currentTime;
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 关闭连接
	 */
	public static void closeConnection() {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/**
	 * 是否为连接状态
	 * @return
	 */
	public static boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * 开启连接
	 * @param listener
	 * @param url
	 */
	public static void openConnection(WsUploadLisetener listener, final String url) {
		lisetener = listener;
		try {
			connection.connect(url, new WebSocketConnectionHandler() {

				@Override
				public void onOpen() {
					Log.d(TAG, "Status: Connected to " + url);
				}

				@Override
				public void onTextMessage(String payload) {
					Log.d(TAG, "Got message: " + payload);
					// A frame such as "ok:45" becomes a LOADING message carrying "45"; because of
					// the split, "ok:a:b" carries only "a".
					String[] msg = payload.split(FLAG_SPLIT);
					if (msg.length > 0 && msg[0].equals(FLAG_LOADING)) {
						Message message = new Message();
						message.what = LOADING;
						message.obj = msg[1];
						handler.sendMessage(message);
					}
					// Completion frames must match "success" or "failed" exactly, with no
					// separator.
					if (payload.equals(FLAG_SUCCESS)) {
						handler.sendEmptyMessage(SUCCESS);
					} else if (payload.equals(FLAG_FAILED)) {
						handler.sendEmptyMessage(FAILED);
					}
				}

				@Override
				public void onClose(int code, String reason) {
					Log.d(TAG, "Connection lost.");
				}
			});
		} catch (WebSocketException e) {
			Log.d(TAG, e.toString());
			// A connect exception is reported to the listener as a failure.
			handler.sendEmptyMessage(FAILED);
		}
	}

	public static void send(String message) {
		connection.sendTextMessage(message);
	}

}
