/*
 * Spring service that answers each getPrimarKey call by asking the injected SnowflakeIdWorker for
 * its next id.
 */
package com.zalvolor.cloudrender.service.primiarykey.impl;

import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;
import com.zalvolor.cloudrender.service.primiarykey.snowflake.SnowflakeIdWorker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PrimaryKeyLongServiceImpl implements PrimaryKeyLongService {

    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;

    @Override
    public Long getPrimarKey() {
        // Returns whatever nextId yields, with no caching or extra checks here.
        return snowflakeIdWorker.nextId();
    }
}
