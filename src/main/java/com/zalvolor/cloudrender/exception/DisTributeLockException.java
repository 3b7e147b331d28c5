/*
 * Checked exception that carries an integer error code, which defaults to 1 and is prefixed onto
 * the message by the three-argument constructor.
 */
package com.zalvolor.cloudrender.exception;

/**
 * @Description: 获取分布式锁异常
 */
public class DisTributeLockException extends Exception {

    private static final long serialVersionUID = -1316362950298753052L;

    private int errorCode = 1;
    
    public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}



	public DisTributeLockException(int errorCode, String message, Throwable cause) {
	        super("错误码：" + errorCode + ":" + message, cause);
	        this.errorCode = errorCode;
	    }

    /**
     * Wrapping only a cause leaves the code at 1 and takes the message from the cause.
     */
    public DisTributeLockException(Throwable cause) {
        super(cause);
    }
    
    public int getErrorCode() {
    	return this.errorCode;
    	
    }
}
