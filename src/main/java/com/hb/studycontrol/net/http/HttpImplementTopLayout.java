/*
 * Runs a static method, named by class and method name, on a two-thread pool and sends its outcome
 * to the caller's Handler as a Message. setTask wraps the request in an HttpImplementTask and
 * queues it. The task calls the method through ReflectionUtil and sends the return value under the
 * caller's message code. A null return is sent as ENotFoundMethods_Msg, and a thrown exception is
 * sent as an HttpNetworkMsg error code with its message text.
 */
package com.hb.studycontrol.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.common.android.util.ReflectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpImplementTopLayout {
	private ReflectionUtil reflection = new ReflectionUtil();
	/**
	 * At most two reflective calls run at the same time; further tasks wait in the pool's queue.
	 */
	private ExecutorService exec = Executors.newFixedThreadPool(2);
	
	public final static int nHttpRequestSuc = 0x0fff;
	public final static int nHttpRequestFail = 0x1000;
	
	private static HttpImplementTopLayout mInstance;
	/**
	 * Lazily creates one shared instance, so every caller shares the same pool.
	 */
	public static HttpImplementTopLayout getInstance() {
		if (mInstance == null) {
			mInstance = new HttpImplementTopLayout();
		}
		return mInstance;
	}
    
    /**
     * Returns at once; the result reaches the handler's own thread later through sendMessage.
     */
    public void setTask(int message, Handler handler, String reflectClassName, String ReflectMethodName, Object[] args){
    	HttpImplementTask task = new HttpImplementTask(message, handler, reflectClassName, ReflectMethodName, args);
    	if (exec != null) {
    		exec.execute(task);
    	}
    }
    
    private class HttpImplementTask implements Runnable {
    	private Handler TaskHandler;
    	private String reflectClassName;
    	private String ReflectMethodName;
    	private Object[] Reflectargs;
    	/**
    	 * This default is always replaced by the constructor argument.
    	 */
    	private int message = HttpNetworkMsg.test_Msg;
    	public HttpImplementTask(int message, Handler handler, String reflectClassName, String ReflectMethodName, Object[] args ){
    		this.message = message;
    		this.TaskHandler = handler;
    		this.reflectClassName = reflectClassName;
    		this.ReflectMethodName = ReflectMethodName;
    		this.Reflectargs = args;
    	}
    	
        /**
         * @category  Runnable 运行
         */
        @Override
        public void run() {
        	/** 反射工具或回调为空时不执行 */
        	if(null == reflection || null == this.TaskHandler) return;
        	
            Object objReutrn = null;
            try{
            	// The return value is the payload; a null return cannot be told apart from a
            	// method that was not found.
            	objReutrn = reflection.invokeStaticMethod(this.reflectClassName, this.ReflectMethodName, this.Reflectargs);
            	Message msg = null;
            	if(null != this.TaskHandler){
            		if(null == objReutrn) {
            			msg = this.TaskHandler.obtainMessage(HttpNetworkMsg.ENotFoundMethods_Msg, "not found methods");
            			this.TaskHandler.sendMessage(msg);
            			Log.d("cgy", "objReutrn is null");
            		} else {
            			msg = this.TaskHandler.obtainMessage(message, objReutrn);
            			this.TaskHandler.sendMessage(msg);
            		}
            	}
            } catch(final HttpError.RuntimeException t) {
            	Log.e("", "已定义类型错误", t);
                Exception exception = null; 
                exception = new Exception();
                Throwable throwable = t;
                
                /** 反射异常 */
                if(HttpError.ReflectionException.class.isAssignableFrom(throwable.getClass())){
                	// Reflection failures are unwrapped so that the wrapped cause decides the
                	// code; a cause outside the list falls through to ENotDefine_Msg.
                	throwable = t.getCause();
                }
                
                /** 判断错误属于什么类型 */
                int i = 0;
                int errId = -1;
                // Takes the first array entry that the exception is an instance of; for example an
                // HttpIOException matches index 1 and is sent as EHttpIO_Msg.
                for(i = 0;  i < HttpError.ExceptionClzs.length; i++){
                	if(HttpError.ExceptionClzs[i].isAssignableFrom(throwable.getClass())){
                		errId = i;
                		break;
                	}
                }
                
                switch(errId){
                	case 0: errId = HttpNetworkMsg.EHttpProtocol_Msg; break;
                	case 1: errId = HttpNetworkMsg.EHttpIO_Msg; break;
                	case 2: errId = HttpNetworkMsg.EXmlParser_Msg; break;
                	case 3: errId = HttpNetworkMsg.EXmlIO_Msg; break;
                	case 4: errId = HttpNetworkMsg.EReflection_Msg; break;
                	default: errId = HttpNetworkMsg.ENotDefine_Msg; break;
                }
                
                Message msg = this.TaskHandler.obtainMessage(errId, throwable.getMessage());
                this.TaskHandler.sendMessage(msg);
            } catch(Exception e){
        	Log.e("", "未定义类型错误", e);
        	// Exceptions outside the HttpError hierarchy are all sent as ENotDefine_Msg.
        	Message msg = this.TaskHandler.obtainMessage(HttpNetworkMsg.ENotDefine_Msg, e.getMessage());
            this.TaskHandler.sendMessage(msg);
            }
        }
    }
	

}
