/*
 * Groups the HTTP, IO, XML and reflection failure types under one shared base class, so that a
 * single catch clause handles all of them.
 */
package com.hb.studycontrol.net.http;

public class HttpError {
	
	/** HTTP 协议异常类  */
	public static class HttpProtocolException extends RuntimeException {
		public HttpProtocolException(String msg, Throwable cause){
			super(msg, cause);
		}
	}
	
	/** IO 协议异常类  */
	public static class HttpIOException extends RuntimeException {
		public HttpIOException(String msg, Throwable cause){
			super(msg, cause);
		}
	}
	
	/** XML 协议异常类  */
	public static class XmlParserException extends RuntimeException {
		public XmlParserException(String msg, Throwable cause){
			super(msg, cause);
		}
	}
	
	/** XmlIO 协议异常类  */
	public static class XmlIOException extends RuntimeException {
		public XmlIOException(String msg, Throwable cause){
			super(msg, cause);
		}
	}
	
	/** 反射类型异常 */
	public static class ReflectionException extends RuntimeException {
		public ReflectionException(String msg, Throwable cause){
			super(msg, cause);
		}
	}
	
	/**
	 * Index order matters: HttpImplementTopLayout maps index 0 to 4 to the matching HttpNetworkMsg
	 * error codes, so reordering this array changes which code a failure reports.
	 */
	public static final Class[] ExceptionClzs = new Class[]{
		HttpProtocolException.class,
		HttpIOException.class,
		XmlParserException.class,
		XmlIOException.class,
		ReflectionException.class
	};
	
 	/** 定义异常类型基类 */
	public static class RuntimeException extends java.lang.RuntimeException{
		/**
		 * Inside HttpError this name hides java.lang.RuntimeException, so each of the five nested
		 * exceptions above extends this class.
		 */
		public RuntimeException(String msg, Throwable cause){
			super(msg, cause);
		}
	}

}
