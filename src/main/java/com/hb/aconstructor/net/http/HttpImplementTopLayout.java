/*
 * Runs a named static method by reflection on a pool of two worker threads and reports the outcome
 * to an Android Handler as a Message. setTask wraps its arguments in a task and queues it. The
 * task calls ReflectionUtil.invokeStaticMethod and sends the return value under the caller's
 * message code, or ENotFoundMethods_Msg with a fixed text when the result is null. HttpError types
 * are mapped through ExceptionClzs to codes 2 to 6, or 10 when nothing matches, and any other
 * exception is sent as ENotDefine_Msg; in both error cases the message object is the error text.
 * All tasks share the singleton's ReflectionUtil and executor.
 */
package com.hb.aconstructor.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.common.android.util.ReflectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpImplementTopLayout {
	
	private static HttpImplementTopLayout mInstance;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static HttpImplementTopLayout getInstance() {
		if (mInstance == null)
			mInstance = new HttpImplementTopLayout();
		return mInstance;
	}

	private ReflectionUtil reflection = new ReflectionUtil();
	/**
	 * With two threads, at most two reflective calls run at once; further tasks wait in the
	 * executor's queue.
	 */
	private ExecutorService exec = Executors.newFixedThreadPool(2);
	
	public void setTask(int message, Handler handler, String reflectClassName, String reflectMethodName, Object[] args) {
		HttpImplementTask task = new HttpImplementTask(message, handler,reflectClassName, reflectMethodName, args);
		if (exec != null)
			exec.execute(task);
	}
	
	
	
	private class HttpImplementTask implements Runnable{
		private int message = 0;
		private Handler TaskHandler;
		private String reflectClassName, ReflectMethodName;
		private Object[] Reflectargs;
		
		public HttpImplementTask(int message, Handler handler, String reflectClassName, String reflectMethodName, Object[] args){
			this.message = message;
			TaskHandler = handler;
			this.reflectClassName = reflectClassName;
			this.ReflectMethodName = reflectMethodName;
			this.Reflectargs = args;
		}
		@Override
		public void run() {
			// Without a handler there is nowhere to report a result, so the task returns without
			// invoking the method at all.
			if( HttpImplementTopLayout.this.reflection==null || TaskHandler==null )
				return;
			Message msg = null;
			try {
				Object objReutrn = HttpImplementTopLayout.this.reflection.invokeStaticMethod(reflectClassName, ReflectMethodName, Reflectargs);
				if(TaskHandler!=null){
					if( objReutrn!=null ){
						msg = TaskHandler.obtainMessage(message, objReutrn);
						TaskHandler.sendMessage(msg);
					}
					else{
						msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotFoundMethods_Msg,"not found methods");
						TaskHandler.sendMessage(msg);
						Log.d("cgy", "objReutrn is null");
					}
				}
			
			} catch (HttpError.RuntimeException e) {
				Log.e("", "\u5df2\u5b9a\u4e49\u7c7b\u578b\u9519\u8bef",e);
				Exception ee =new Exception();

				// a ReflectionException wraps the real error as its cause
				Throwable temp = e;
				if ( HttpError.ReflectionException.class.isAssignableFrom(e.getClass()))
					temp =e.getCause();
				int type = -1;
				// type becomes the index of the first entry in ExceptionClzs that matches temp.
				// For example, an HttpIOException gives index 1, and the switch below turns that
				// into 3. A ReflectionException whose cause is of none of these types leaves type
				// at -1.
				for (int i = 0; i < HttpError.ExceptionClzs.length; i++ ){
					if( HttpError.ExceptionClzs[i].isAssignableFrom(temp.getClass())){
						type = i;
						break;
					}
				}
				int value=0;
				// Each case yields the index plus 2, so the result equals EHttpProtocol_Msg
				// through EReflection_Msg in HttpNetworkMsg, and -1 falls to ENotDefine_Msg (10).
				switch (type) {
				case 0:
					value = 2;
					break;
				case 1:
					value = 3;
					break;
				case 2:
					value = 4;
					break;
				case 3:
					value = 5;
					break;
				case 4:
					value = 6;
					break;
				default:
					value =10;
				}
				msg = TaskHandler.obtainMessage(value,temp.getMessage());
				TaskHandler.sendMessage(msg);
			
			} catch (Exception e) {
				Log.e("", "\u672a\u5b9a\u4e49\u7c7b\u578b\u9519\u8bef",e);
				// Exceptions that are not HttpError types, including those thrown by the
				// reflection helper itself, are reported with code 10 and their message text.
				msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotDefine_Msg,e.getMessage());
				TaskHandler.sendMessage(msg);
			}
		}
	}
	
	public static final int nHttpRequestSuc = 0x00000fff; 
	public static final int nHttpRequestFail = 0x00001000;
}
