package com.hb.aconstructor.net.http;

/**
 * Values for Message.what. Codes 2 to 6 must stay equal to index + 2 in HttpError.ExceptionClzs,
 * because the worker computes them as plain numbers.
 */
public class HttpNetworkMsg {
	/** 测试 **/
	public static final int test_Msg = 0;
	/** 没找到方法 **/
	public static final int ENotFoundMethods_Msg = 1;
	/** HttpProtocol exception **/
	public static final int EHttpProtocol_Msg = 2;
	/** HttpIO exception **/
	public static final int EHttpIO_Msg = 3;
	/** Xml parser exception **/
	public static final int EXmlParser_Msg = 4;
	/** Xml IO exception **/
	public static final int EXmlIO_Msg = 5;
	/** java Reflection exception **/
	public static final int EReflection_Msg = 6;
	/** java Reflection exception.ClassNotFound **/
	public static final int EReflectionClassNotFound_Msg = 7;
	/** java Reflection exception.IllegalAccess **/
	public static final int EReflectionIllegalAccess_Msg = 8;
	/** java Reflection exception.Security **/
	public static final int EReflectionSecurity_Msg = 9;
	/** 异常未定义 **/
	public static final int ENotDefine_Msg = 10;
	
}
