/*
 * Contract for fetching the render case list, plus its Redis cache key and a lifetime the
 * implementation reads as hours.
 */
package com.zalvolor.cloudrender.service.rendercase;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.CaseInfo;
import com.zalvolor.cloudrender.service.IBaseService;

import java.util.List;

public interface ICaseListService extends IBaseService<List<CaseInfo>,TokenRequest> {

    String REDISKEY="render_case";

    Long REDIS_TIMEOUT=24L;

}
