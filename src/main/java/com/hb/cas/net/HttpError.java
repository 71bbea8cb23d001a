/*
 * Groups the unchecked exception types for HTTP, XML and reflection failures. Each nested type
 * extends the nested RuntimeException below, which passes a message and a cause on to
 * java.lang.RuntimeException. ExceptionClzs lists the five concrete subclasses in a fixed order.
 */
package com.hb.cas.net;

public class HttpError {

	/**
	 * Five entries, in order: protocol, IO, XML parse, XML read and reflection exceptions.
	 */
	public static final Class[] ExceptionClzs = new Class[]{
		HttpProtocolException.class, 
		HttpIOException.class,
		XmlParserException.class,
		XmlIOException.class,
		ReflectionException.class
	};
	
	/**
	 * Inside this class the name RuntimeException means this nested type, so all five subclasses
	 * extend it, and catching HttpError.RuntimeException catches every one of them.
	 */
	public static class RuntimeException extends java.lang.RuntimeException{
		public RuntimeException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	/**
	 * 
	 * 协议异常
	 *
	 */
	public static class HttpProtocolException extends RuntimeException{
		public HttpProtocolException(String detailMessage, Throwable e) {
			super(detailMessage,e);
		}
	}
	/**
	 * 
	 * 网络异常
	 *
	 */
	public static class HttpIOException extends RuntimeException{
		public HttpIOException(String detailMessage,Throwable e) {
			super(detailMessage,e);
		}
	}
	/**
	 * 
	 * xml解析异常
	 *
	 */
	public static class XmlParserException extends RuntimeException{
		public XmlParserException(String detailMessage,Throwable e) {
			super(detailMessage,e);
		}
	} 
	/**
	 * 
	 * xml读取异常
	 *
	 */
	public static class XmlIOException extends RuntimeException{
		public XmlIOException(String detailMessage,Throwable e) {
			super(detailMessage,e);
		}
	}
	/**
	 * 
	 * 反射异常
	 *
	 */
	public static class ReflectionException extends RuntimeException{
		public ReflectionException(String detailMessage,Throwable e) {
			super(detailMessage,e);
		}
	}
}
