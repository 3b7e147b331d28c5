/*
 * Serves the render case list from Redis and falls back to the database on a miss. The cache is
 * refilled under a lock, so threads sharing this service instance that miss together load the list
 * only once.
 */
package com.zalvolor.cloudrender.service.rendercase.impl;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.CaseInfo;
import com.zalvolor.cloudrender.repository.ISystemDao;
import com.zalvolor.cloudrender.service.rendercase.ICaseListService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CaseListServiceImpl  implements ICaseListService {

    @Autowired
    private ISystemDao systemDao;

    @Autowired
    RedisTemplate redisTemplate;


    @Override
    public GenricCommonResponse<List<CaseInfo>> execute(HttpServletRequest request, String token, TokenRequest requestBody) {
        GenricCommonResponse<List<CaseInfo>> response=new GenricCommonResponse(ErrorCode.SUCCESS);
        List<CaseInfo> caseInfos=(List<CaseInfo>)redisTemplate.opsForValue().get(REDISKEY);
        if(caseInfos==null){
            // Lock on the service instance, then re-read Redis: a thread that waited here finds
            // the list another thread just stored and skips the database.
            synchronized (this){
                caseInfos =(List<CaseInfo>)redisTemplate.opsForValue().get(REDISKEY);
                if(caseInfos ==null){
                    caseInfos=systemDao.findCaseInfo();
                    // A null from the DAO becomes an empty list, so the response never carries
                    // null data.
                    if(caseInfos==null){
                        caseInfos=new ArrayList<>();
                    }
                    // Only non-empty lists are cached, for 24 hours; an empty list leaves the key
                    // unset, so the next call queries the database again.
                    if(caseInfos.size()>0){
                        redisTemplate.opsForValue().set(REDISKEY, caseInfos, REDIS_TIMEOUT, TimeUnit.HOURS);
                    }
                }
            }
        }
        response.setData(caseInfos);
        return response;
    }
}
