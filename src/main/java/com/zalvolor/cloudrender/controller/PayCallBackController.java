/*
 * Receives payment result notifications from Alipay and WeChat Pay and forwards each to its own
 * callback service bean. Both handlers treat an error code of "0" in the service response as
 * success. They translate the outcome into each gateway's reply format: a plain success or fail
 * string for Alipay, and an XML return code with a message for WeChat.
 */
package com.zalvolor.cloudrender.controller;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.entity.dto.PayCallBackRequest;
import com.zalvolor.cloudrender.entity.vo.WeChatPayCallBackResponse;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/render/payNotify")
public class PayCallBackController {

    /**
     * Both services are looked up by exact bean name and get no user token, since the caller is
     * the payment gateway.
     */
    @Resource(name = "AliPayCallBackServiceImpl")
    IBaseService<String, PayCallBackRequest> aliPayCallBackBaseService;


    @Resource(name = "WeChatPayCallBackServiceImpl")
    IBaseService<String, PayCallBackRequest> weChatPayCallBackService;
    /**
     * 支付宝回调
     * @return
     */
    @ResponseBody
    @PostMapping(value ="/aliPay",consumes = {MediaType.APPLICATION_FORM_URLENCODED_VALUE})
    @ApiOperation(value = "支付宝支付成功回调接口", notes = "支付宝支付成功回调接口",hidden = true)
    String aliPayCallBack(
            HttpServletRequest request
            ,PayCallBackRequest payCallBackRequest){
        // Without @RequestBody, the form-urlencoded notification fields are bound onto
        // PayCallBackRequest by parameter name.
        GenricCommonResponse<String> res = aliPayCallBackBaseService.execute(request,null,payCallBackRequest);
        // Any code other than "0" answers fail.
        if ("0".equals(res.getError().getErrorCode())){
            return "success";
        }else{
            return "fail";
        }
    }

    /**
     * 微信回调
     * @return
     */
    @PostMapping(value ="/weChatPay",consumes = {MediaType.TEXT_XML_VALUE},
            produces = {MediaType.TEXT_XML_VALUE})
    @ApiOperation(value = "微信支付成功回调接口", notes = "微信支付成功回调接口",hidden = true)
    WeChatPayCallBackResponse weChatPay(
            HttpServletRequest request
            , @RequestBody PayCallBackRequest payCallBackRequest){
        // Writes the bound notification as JSON to standard output before processing.
        System.out.println(JSONObject.toJSONString(payCallBackRequest));
        // Here @RequestBody reads the XML body through a message converter into the same
        // PayCallBackRequest type used for Alipay.
        GenricCommonResponse<String> res = weChatPayCallBackService.execute(request,null,payCallBackRequest);
        if ("0".equals(res.getError().getErrorCode())){
            return new WeChatPayCallBackResponse("SUCCESS","OK");
        }else{
            // On failure the service's error message becomes the message text of the XML reply.
            return new WeChatPayCallBackResponse("FAILURE",res.getError().getErrorMsg());
        }
    }
}
