/*
 * Integer codes used as Message.what values; NetworkHandler compares msg.what against them to
 * choose how to react.
 */
package com.hb.cas.net;

public class HttpNetworkMsg {
	public static final int test_Msg = 0; 
	public static final int ENotFoundMethods_Msg = 1; 
	public static final int EHttpProtocol_Msg = 2; 
	public static final int EHttpIO_Msg = 3;
	public static final int EXmlParser_Msg = 4;
	public static final int EXmlIO_Msg = 5;
	/**
	 * NetworkHandler has no branch of its own for this code or for test_Msg, so both reach its
	 * final else.
	 */
	public static final int EReflection_Msg = 6;
	public static final int EReflectionClassNotFound_Msg = 7;
	public static final int EReflectionIllegalAccess_Msg = 8;
	public static final int EReflectionSecurity_Msg = 9;
	public static final int ENotDefine_Msg = 10;
}
