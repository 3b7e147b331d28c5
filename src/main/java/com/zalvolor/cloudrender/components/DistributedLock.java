/*
 * Gives mutual exclusion across processes through one Redis key per name. lockDefault polls
 * SET-if-absent with a fresh UUID and a 30 s expiry. unlock deletes the key through a Lua script,
 * but only while the key still holds that UUID. Callers must keep the returned identifier and pass
 * it to unlock with the same name.
 */
package com.zalvolor.cloudrender.components;

import com.zalvolor.cloudrender.exception.DisTributeLockException;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Component;

/**
 * Redis lock: the key holds the identifier of its owner until unlocked or expired.
 */
@Component
public class DistributedLock {

    private static final String KEY_PREFIX = "lock:";

    private static final long ACQUIRE_TIMEOUT_MS = 3000;

    /**
     * Bounds how long a holder that never unlocks can block others; work that runs longer than 30
     * s can lose the lock to another caller.
     */
    private static final long EXPIRE_MS = 30000;

    private static final RedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Waits up to 3 s for the lock and returns the identifier that unlocks it.
     */
    public String lockDefault(String name) throws DisTributeLockException {
        String identifier = UUID.randomUUID().toString();
        long end = System.currentTimeMillis() + ACQUIRE_TIMEOUT_MS;
        try {
            // A null reply counts as not acquired.
            while (!Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(KEY_PREFIX + name, identifier, EXPIRE_MS, TimeUnit.MILLISECONDS))) {
                // Checked after each failed attempt, so a caller waits about 3 s plus at most one
                // 50 ms sleep.
                if (System.currentTimeMillis() > end) {
                    throw new DisTributeLockException(503, "获取锁超时：" + name, null);
                }
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the exception.
            Thread.currentThread().interrupt();
            throw new DisTributeLockException(e);
        }
        return identifier;
    }

    /**
     * Releases the lock only when the identifier still owns it.
     */
    public void unlock(String name, String identifier) {
        // The compare and the delete run atomically inside Redis, so a lock that expired and was
        // retaken by another caller is not removed.
        redisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(KEY_PREFIX + name), identifier);
    }
}
