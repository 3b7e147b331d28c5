/*
 * Checked exception carrying an integer error code that defaults to 1 and is prefixed onto the
 * message by the three-argument constructor.
 */
package com.zalvolor.cloudrender.exception;

public class SendSmsException extends Exception{

    private static final long serialVersionUID = 685929052244786833L;

    private int errorCode = 1;
    
    public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}



	public SendSmsException(int errorCode, String message, Throwable cause) {
	        super("错误码：" + errorCode + ":" + message, cause);
	        this.errorCode = errorCode;
	    }

    /**
     * Unlike the field default, wrapping only a cause sets the code to 500.
     */
    public SendSmsException(Throwable cause) {
        super(cause);
    	this.errorCode = 500;
    }
    
    public int getErrorCode() {
    	return this.errorCode;
    	
    }
}
