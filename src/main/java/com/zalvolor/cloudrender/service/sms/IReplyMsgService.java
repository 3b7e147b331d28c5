/*
 * Contract for one reply step: it takes the parsed message fields and returns the response body to
 * send back.
 */
package com.zalvolor.cloudrender.service.sms;

import java.util.Map;

public interface IReplyMsgService  {

    String execute(Map<String, String>  msg);
}
