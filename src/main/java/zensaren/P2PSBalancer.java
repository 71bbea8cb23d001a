/*
 * Wraps a native URL balancer and adds a callback form of getBestUrl that polls until the native
 * side returns a non-empty URL. A first attempt that succeeds calls the callback at once on the
 * caller's thread.
 */
package zensaren;

import android.os.Handler;
import android.os.Message;

public class P2PSBalancer {
	static {
		try { 
			System.loadLibrary("p2psclient");
		} catch (java.lang.Error e) {
			e.printStackTrace();
		}		
	}
	
	public interface IOnGetBaseURLCallback {
		abstract public void onUrl(P2PSBalancer bl, String url);
	}
	
	public void getBestUrl(final IOnGetBaseURLCallback cb, boolean onlyFromCache) {
		String url = this.getBestUrl(onlyFromCache);
		if (url == null || url.equals("")) { 
			// no url yet: retry after 100 ms
			Message msg = new Message();
			msg.obj = cb;
			msg.what = RETRY_GET_URL_MSG;
			// handleMessage retries with onlyFromCache false, so every retry may go past the
			// cache, and polling repeats every 100 ms until a URL appears.
			_handler.sendMessageDelayed(msg, 100);
		} else {
			cb.onUrl(this, url);
			return;
		}
	}
	
	public native void open(String[] urlList);
	public native void addUrls(String[] urlList, boolean sortAfterAdd);
	public native String getBestUrl(boolean cancelIfNoCache);
	public native void close();
	public native String syncHostToUrl(String urlTemplate, String host);
	
	private static final int RETRY_GET_URL_MSG = 100;
	
	private long _handle;
	
	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so retried
	 * callbacks run on that thread.
	 */
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) { 
			if (msg.what == RETRY_GET_URL_MSG) {
				IOnGetBaseURLCallback cb = (IOnGetBaseURLCallback)(msg.obj);
				getBestUrl(cb, false);
			}
		}
	};
}
