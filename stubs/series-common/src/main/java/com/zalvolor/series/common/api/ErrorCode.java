package com.zalvolor.series.common.api;

/**
 * Stand-in for the maker's common library (not served by any registry): the error codes its
 * responses carry.
 */
public enum ErrorCode {
    SUCCESS("0", "成功"),
    FAILURE("1", "失败"),
    SYS_NO_LOGIN("401", "用户未登录");

    private final String errorCode;
    private final String errorMsg;

    ErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
