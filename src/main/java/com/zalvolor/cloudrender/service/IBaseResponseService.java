/*
 * Generic handler that takes the servlet request and response, a token and an R input, and returns
 * a response wrapping T.
 */
package com.zalvolor.cloudrender.service;

import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IBaseResponseService<T,R> {
    public GenricCommonResponse<T> execute(HttpServletRequest request, HttpServletResponse response, String token, R o);
}
