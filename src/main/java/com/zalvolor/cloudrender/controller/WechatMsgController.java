/*
 * A single POST endpoint, /api/render/wechat/receiveMsg, is kept out of the Swagger docs by
 * @ApiIgnore. It passes the raw servlet request to the receive-message service.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.service.sms.IReceiveMsgService;
import com.zalvolor.cloudrender.service.sms.ISendWeChatMsgService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 微信消息接收相关控制器
 */
@RestController
@RequestMapping("/api/render/wechat")
@ApiIgnore
public class WechatMsgController {

    @Autowired
    private IReceiveMsgService receiveMsgService;

    @Autowired
    ISendWeChatMsgService sendWeChatMsgService;

    @PostMapping("/receiveMsg")
    String receiveMsg(HttpServletRequest request) {
        // Because this is a @RestController, the returned string is written as the response body
        // as is, with no view resolution.
        return receiveMsgService.execute(request);
    }
}
