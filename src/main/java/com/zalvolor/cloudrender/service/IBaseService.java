/*
 * Generic handler: a servlet request, a token and an R input go in, and a response wrapping T
 * comes out.
 */
package com.zalvolor.cloudrender.service;

import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

public interface IBaseService<T,R> {
    public GenricCommonResponse<T> execute(HttpServletRequest request,String token,R o);
}
