/*
 * Defines the unchecked exception types thrown by the HTTP layer, all extending the nested
 * RuntimeException so that one catch clause covers every one of them. ExceptionClzs lists five
 * subclasses in a fixed order. HttpImplementTopLayout uses the index of the first listed class
 * that matches a caught error to choose the message code it sends to its Handler, so reordering
 * the array changes those codes.
 */
package com.hb.aconstructor.net.http;

public class HttpError {
	
	public static final Class[] ExceptionClzs;
	static {
		ExceptionClzs = new Class[5];
		ExceptionClzs[0] = HttpProtocolException.class;
		ExceptionClzs[1] = HttpIOException.class;
		ExceptionClzs[2] = XmlParserException.class;
		ExceptionClzs[3] = XmlIOException.class;
		ExceptionClzs[4] = ReflectionException.class;
	}
	
	/**
	 * Inside HttpError this name shadows java.lang.RuntimeException, so each subclass below
	 * extends this nested type rather than the JDK class directly.
	 */
	public static class RuntimeException extends java.lang.RuntimeException {
		
		public RuntimeException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
		
	}
	
	public static class HttpProtocolException extends RuntimeException {
		
		public HttpProtocolException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}
	
	public static class HttpIOException extends RuntimeException {
		
		public HttpIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}
	
	public static class XmlParserException extends RuntimeException {
		
		public XmlParserException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}
	
	public static class XmlIOException extends RuntimeException {
		
		public XmlIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}
	
	public static class ReflectionException extends RuntimeException {
		
		public ReflectionException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}

}
