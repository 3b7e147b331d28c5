/*
 * Billing rules service: an IBaseService mapping a TokenRequest to BillingRulesInfo, adding no
 * methods.
 */
package com.zalvolor.cloudrender.service.system;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.BillingRulesInfo;
import com.zalvolor.cloudrender.service.IBaseService;

public interface IBillingRulesService extends IBaseService<BillingRulesInfo, TokenRequest> {
}
