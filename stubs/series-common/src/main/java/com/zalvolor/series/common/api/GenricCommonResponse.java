package com.zalvolor.series.common.api;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Stand-in for the maker's common library (not served by any registry): the envelope of every
 * REST answer, an error (code "0" on success) and the data.
 */
public class GenricCommonResponse<T> {

    private Error error;

    private T data;

    public GenricCommonResponse() {
    }

    public GenricCommonResponse(ErrorCode errorCode) {
        setError(errorCode);
    }

    public GenricCommonResponse(ErrorCode errorCode, T data) {
        this(errorCode);
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    @JsonSetter
    public void setError(Error error) {
        this.error = error;
    }

    public void setError(ErrorCode errorCode) {
        this.error = new Error(errorCode.getErrorCode(), errorCode.getErrorMsg());
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
