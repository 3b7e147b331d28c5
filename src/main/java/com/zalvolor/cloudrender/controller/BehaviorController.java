/*
 * Exposes three POST endpoints that record client behaviour: a menu click, a client being opened
 * and a client being closed. Each handler pulls the token out of its JSON body and passes the
 * servlet request, that token and the whole body to a service bean chosen by name. The service's
 * Boolean response is returned unchanged.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.ClickMenuRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/render/behavior")
@Api(value = "行为埋点接口",description = "行为埋点接口")
public class BehaviorController {

    /**
     * Beans are matched by exact name, so these strings must equal the registered service bean
     * names, spelling included.
     */
    @Resource(name = "clickMenuBehaviorServiceimpl")
    private IBaseService<Boolean, ClickMenuRequest> clickMenuRequestIBaseService;

    @Resource(name = "colseClientServiceImpl")
    private IBaseService<Boolean, TokenRequest> colseClientService;

    @Resource(name = "openClientServiceImpl")
    private IBaseService<Boolean, TokenRequest> openClientService;

    /**
     * 点击菜单行为记录接口
     * @param request
     * @return
     */
    @PostMapping("/clickMenu")
    @ApiOperation(value = "点击菜单行为记录接口", notes = "点击菜单行为记录接口")
    GenricCommonResponse<Boolean> clickMenu(HttpServletRequest request , @RequestBody ClickMenuRequest clickMenuRequest) {
        // The token stays inside the body as well; the service receives it both as its own
        // argument and within clickMenuRequest.
        return clickMenuRequestIBaseService.execute(request,clickMenuRequest.getToken(),clickMenuRequest);
    }

    /**
     * 关闭客户端接口
     * @param request
     * @return
     */
    @PostMapping("/colseClient")
    @ApiOperation(value = "关闭客户端接口", notes = "关闭客户端接口")
    GenricCommonResponse<Boolean> colseClient(HttpServletRequest request, @RequestBody TokenRequest tokenRequest){
        // Opening and closing share TokenRequest as their body and differ only in the bean that
        // handles them.
        return colseClientService.execute(request, tokenRequest.getToken(),tokenRequest);
    }

    /**
     * 打开客户端接口
     * @param request
     * @return
     */
    @PostMapping("/openClient")
    @ApiOperation(value = "打开客户端接口", notes = "打开客户端接口")
    GenricCommonResponse<Boolean> openClient(HttpServletRequest request, @RequestBody TokenRequest tokenRequest){
        return openClientService.execute(request, tokenRequest.getToken(),tokenRequest);
    }
}
