package com.hb.net.upload.ftp.tool;

/**
 * This class represents an FTP Exception.
 *
 */
public class FTPRuntimeException extends RuntimeException {
	
	/**
	 * Defaults to empty, so getDescribe returns null only if a caller passed null.
	 */
	private String m_describe = "";
	
	/**
     * Constructs an Exception object without any details message.
     */
    public FTPRuntimeException() {
    }

    /**
     * 使用自定义错误描述构造
     */
    public FTPRuntimeException(String describe) {
    	// Only the description is set; getMessage and getCause stay null.
    	this.m_describe = describe;
    }
    
	/**
     * Constructs an Exception object with a detail message.
     *
     * @param message The detail message of the Exception.
     * @param cause The cause of the Exception.
     */
    public FTPRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an Exception object with a detail message and a custom description.
     *
     * @param message
     */
    public FTPRuntimeException(String message, Throwable cause,String describe) {
        super(message, cause);
        this.m_describe = describe;
    }

    /**
     * Constucts an Exception object caused by a <code>Throwable</code>
     * object.
     *
     * @param cause
     */
    public FTPRuntimeException(Throwable cause) {
        super(cause);
    }

	/**
	 * Kept apart from getMessage; constructors without a describe argument leave it empty.
	 */
	public String getDescribe() {
		return this.m_describe;
	}
}
