/*
 * Message codes 1 to 10 that HttpImplementTopLayout sends to callers' handlers when a request
 * fails; a caller's own success code should differ from them, or the two cannot be told apart.
 */
package com.hb.studycontrol.net.http;

/** 定义网络处理返回信息，提供给业务层使用 */
public class HttpNetworkMsg {
	/** 请求数据错误(没有找到相应方法) */
	public static final int ENotFoundMethods_Msg = 1;
	
	/** HTTP协议错误 */
	public static final int EHttpProtocol_Msg = 2;
	
	/** HTTP，I/O错误 */
	public static final int EHttpIO_Msg = 3;
	
	/** XML解析错误 */
	public static final int EXmlParser_Msg = 4;
	
	/** XML，I/O错误 */
	public static final int EXmlIO_Msg = 5;
	
	/** 反射错误 */
	public static final int EReflection_Msg = 6;
	
	/** 反射Class，没找到 */
	public static final int EReflectionClassNotFound_Msg = 7;
	
	/** 反射访问权限错误 */
	public static final int EReflectionIllegalAccess_Msg = 8;
	
	/** 反射类错误 */
	public static final int EReflectionSecurity_Msg = 9;
	
	/** 未知的异常错误 */
	public static final int ENotDefine_Msg = 10;
	
	/**
	 * Default message code of a task until its constructor sets the code the caller asked for.
	 */
	public static final int test_Msg = 0;
 
}
