/*
 * Sends one behaviour record for each annotated call that returns normally. It reads the servlet
 * request, the token and the request body from the call's first three arguments, then resolves the
 * account through Security. It takes the value from the annotation itself or from a field of the
 * body, and publishes a serialized BehaviorDo through the message producer. The annotated method
 * must keep that argument order, or the casts fail and the record is dropped.
 */
package com.zalvolor.cloudrender.components;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.Producer;
import com.zalvolor.cloudrender.annotation.BehaviorLog;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.BehaviorDo;
import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;
import com.zalvolor.series.common.StringUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * After a @BehaviorLog service call execute(request, token, requestBody), sends the behaviour of
 * the token's account as render/behavior_log. Nothing is sent without a logged-in token, and a
 * failure here never touches the call's answer.
 */
@Aspect
@Component
public class BehaviorLogAspect {

    @Autowired
    private Security security;

    @Autowired
    private PrimaryKeyLongService primaryKeyLongService;

    @Autowired
    private Producer producerBean;

    /**
     * Not run when the call throws, so a failed call leaves no record.
     */
    @AfterReturning("@annotation(behaviorLog)")
    public void sendBehavior(JoinPoint joinPoint, BehaviorLog behaviorLog) {
        try {
            Object[] args = joinPoint.getArgs();
            String accountId = security.getAccountId((String) args[1]);
            if (accountId == null) {
                return;
            }
            String behvVal = behaviorLog.behvVal();
            if (behaviorLog.isValField()) {
                // The field is read by name through reflection, and a non-string value is stored
                // as JSON text: a list holding 1 and 2 becomes [1,2].
                Object value = BeanUtil.getFieldValue(args[2], behvVal);
                behvVal = value instanceof String ? (String) value : JSONObject.toJSONString(value);
            }
            // The WebConfig interceptor sets this attribute on every request.
            String ipAddress = StringUtil.null2String(((HttpServletRequest) args[0]).getAttribute("ipaddress-zalvolor"));
            BehaviorDo behaviorDo = new BehaviorDo(null, primaryKeyLongService.getPrimarKey(), accountId, behaviorLog.bhvType(),
                    BehaviorConstant.SenceId.DEFAULT_SENCEID, behvVal, new Date(), ipAddress);
            producerBean.send(new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.BEHAVIORLOG,
                    ZalvolorMessageUtil.objserialize(behaviorDo)));
        } catch (Exception e) {
            // Any failure, such as a bad argument cast or a send error, is only printed.
            e.printStackTrace();
        }
    }
}
