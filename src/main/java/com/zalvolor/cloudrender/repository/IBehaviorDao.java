/*
 * Persistence interface that stores one behavior record and returns an Integer result.
 */
package com.zalvolor.cloudrender.repository;

import com.zalvolor.cloudrender.entity.BehaviorDo;

public interface IBehaviorDao {
    public Integer saveBehavior(BehaviorDo behavior);
}
