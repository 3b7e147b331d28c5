/*
 * Serves the case list as a GET endpoint, delegating to the case list service with the caller's
 * token.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.CaseInfo;
import com.zalvolor.cloudrender.service.rendercase.ICaseListService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/render/case")
@Api(value = "案例|比价接口", description="案例|比价接口")
public class CaseController {

    @Autowired
    ICaseListService caseListService;

    /**
     * 案例 列表接口
     * @param request
     * @return
     */
    @GetMapping("/caseList")
    @ApiOperation(value = "获取案例列表", notes = "获取案例列表")
    GenricCommonResponse<List<CaseInfo>> caseList(HttpServletRequest request, TokenRequest tokenRequest) {
        // Without @RequestBody, Spring binds tokenRequest from query or form parameters, so the
        // token arrives as a request parameter; the list is returned as the service builds it.
        return caseListService.execute(request,tokenRequest.getToken(),tokenRequest);
    }
}
