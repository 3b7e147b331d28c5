/*
 * Contract for verifying, parsing and routing incoming WeChat messages to a reply service.
 */
package com.zalvolor.cloudrender.service.sms;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface IReceiveMsgService  {

    /**
     * Prefix of per-sender keys that name the next reply bean, kept 15 minutes by the
     * implementations.
     */
    String NEXTSERVICE_REDISPREFIX="nextservice:";

    Long NEXTSERVICE_REDISTIMEOUT=15L;

    String checkRequest(HttpServletRequest request) throws Exception;

    IReplyMsgService getReplyService(Map<String, String> msg);

    String execute(HttpServletRequest request);

    Map<String, String> getXmlMap(HttpServletRequest request) throws Exception;
}
