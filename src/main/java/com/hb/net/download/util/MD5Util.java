/*
 * Computes the MD5 digest of a file or stream as lowercase hex. Data goes into one MessageDigest
 * in 1 KB chunks, and the 16-byte result becomes 32 characters, two per byte. digest() resets the
 * digest, so one instance can hash several inputs in turn.
 */
package com.hb.net.download.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	protected char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };
	protected MessageDigest messagedigest = null;

	public MD5Util() {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits a byte into its high and low nibble, e.g. 0xA7 becomes "a7"; masking with 0xf0 before
	 * shifting keeps negative bytes in range.
	 */
	private void appendHexPair(byte byte0, StringBuffer stringbuffer) {
		char c0 = hexDigits[(byte0 & 0xf0) >> 4];
		char c1 = hexDigits[byte0 & 0xf];
		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}

	private String bufferToHex(byte abyte0[]) {
		return bufferToHex(abyte0, 0, abyte0.length);
	}

	/**
	 * Converts j bytes starting at index i.
	 */
	private String bufferToHex(byte abyte0[], int i, int j) {
		StringBuffer stringbuffer = new StringBuffer(j * 2);
		int k = i + j;
		for (int l = i; l < k; l++)
			appendHexPair(abyte0[l], stringbuffer);

		return stringbuffer.toString();
	}

	public String getFileMD5String(File file) throws IOException {
		InputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		while ((numRead = fis.read(buffer)) > 0) {
			messagedigest.update(buffer, 0, numRead);
		}
		fis.close();
		return bufferToHex(messagedigest.digest());
	}

	/**
	 * Closes the caller's stream once it has been read to the end.
	 */
	public String getFileMD5String(InputStream stream) throws IOException {
		byte[] buffer = new byte[1024];
		int numRead = 0;
		while ((numRead = stream.read(buffer)) > 0) {
			messagedigest.update(buffer, 0, numRead);
		}
		stream.close();
		return bufferToHex(messagedigest.digest());
	}

}
