/*
 * Gives a client the ids of its completed tasks, popping at most ten per call from a Redis list
 * named REDIS_PREFIX plus the account id. Popped ids are removed from the list, so each id is
 * returned by only one poll. Any ids left over wait for the next poll.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service("pollingCompleteTaskServiceImpl")
public class PollingCompleteTaskServiceImpl implements IBaseService<List<String>, TokenRequest> {

    public static String REDIS_PREFIX = "taskcomplete_accountId:";

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private Security security;

    @Override
    public GenricCommonResponse<List<String>> execute(HttpServletRequest request, String token, TokenRequest requestBody) {
        GenricCommonResponse<List<String>> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        String accountId = security.getAccountId(token);
        if (accountId != null) {
            List<String> ret = new ArrayList<>();
            String redisKey = REDIS_PREFIX + accountId;
            String taskId;
            // With 13 ids queued, the first call returns the 10 leftmost and a second call returns
            // the remaining 3. An empty list yields an empty, non-null list.
            do {
                taskId = (String) redisTemplate.opsForList().leftPop(redisKey);
                if (taskId == null) {
                    break;
                } else {
                    ret.add(taskId);
                }
            } while (ret.size() < 10);
            response.setData(ret);
        } else {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        }
        return response;
    }
}
