/*
 * Turns bytes into hex text: byte2hex joins uppercase pairs with colons, getPassword32 gives the
 * lowercase MD5 hex of a string, and getPassword16 cuts the middle out of that result.
 */
package com.hb.common.android.util;

import java.security.MessageDigest;

/**
 * md5工具类
 */
public class MDPassword {
	
	public static String byte2hex(byte[] b)
	 { 
	  String hs="";
	  String stmp="";
	  for (int n=0;n<b.length;n++)
	  {
	   // Each byte is masked to 0..255 and padded to two digits, so {0x0A, 0xFF} becomes "0A:FF";
	   // an empty array gives an empty string.
	   stmp=(Integer.toHexString(b[n] & 0xFF));
	   if (stmp.length()==1) hs=hs+"0"+stmp;
	   else hs=hs+stmp;
	   if (n<b.length-1)  hs=hs+":";
	  }
	  return hs.toUpperCase();
	 }
	
	/**
	 * 获取md5加密
	 * @param str
	 * @return
	 */
	public static String getPassword32(String str){ 

		char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'}; 
		try{ 
			// A null str throws inside the try, so the method returns null.
			byte[] strTemp = str.getBytes();       
			MessageDigest mdTemp = MessageDigest.getInstance("MD5"); 
			mdTemp.update(strTemp); 

			byte[] md = mdTemp.digest(); 
			int j = md.length; 
			char str1[] = new char[j*2]; 
			int k = 0; 

			for (int i = 0; i < j; i++) {
				byte byte0 = md[i]; 
				// Writes the high nibble, then the low one: byte 0x3C gives '3','c', and the
				// 16-byte digest fills all 32 chars.
				str1[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
				str1[k++] = hexDigits[byte0 & 0xf];             
			} 
			return new String(str1).toLowerCase(); 
		}catch (Exception e){ 
			return null; 
		} 
	} 
	
	/**
	 * 获取中间16位
	 * @param str
	 * @return
	 */
	public static String getPassword16(String str){ 
		String result = getPassword32(str);
		// Keeps characters 8 to 23 of the 32-char digest, which are digest bytes 4 to 11.
		return result.substring(8, 24);
	}
}
