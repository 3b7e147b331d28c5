/*
 * Advice submission service: an IBaseService that answers a SubmitAdviceRequest with a Boolean,
 * plus saveAdvice to store one account's advice text.
 */
package com.zalvolor.cloudrender.service.system;

import com.zalvolor.cloudrender.entity.dto.SubmitAdviceRequest;
import com.zalvolor.cloudrender.service.IBaseService;

public interface ISubmitAdviceService extends IBaseService<Boolean, SubmitAdviceRequest> {
    void saveAdvice(String accountId, String adviceContent) throws Exception;
}
