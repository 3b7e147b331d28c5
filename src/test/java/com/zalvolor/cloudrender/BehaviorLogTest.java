/*
 * Checks that user actions on the render API leave rows in behavior_log, which a queue consumer
 * writes after the response. The tests read those rows back with SQL. Every test makes fresh
 * accounts, so its rows are told apart by account id, and each one polls rather than assuming a
 * delivery time. The last test sends to the producer directly to time delayed delivery.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.Producer;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.entity.BehaviorDo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BehaviorLogTest extends IntegrationTestBase {

    @Autowired
    Producer producer;

    private List<Map<String, Object>> rows(String accountId) {
        return jdbc.queryForList("SELECT behv_type, behv_val, sence_id FROM behavior_log WHERE account_id = ? ORDER BY id", accountId);
    }

    /**
     * Polls every 200 ms for up to 45 s until at least count rows exist; extra rows do not make it
     * fail.
     */
    private void waitForRows(String accountId, int count) throws InterruptedException {
        waitUntil(45, () -> rows(accountId).size() >= count);
    }

    @Test
    void eachBehaviourOfALoggedInUserLeavesOneRowOfItsType() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        // Login writes a row of its own, so the later counts of 6 and 7 include it.
        waitForRows(accountId, 1);

        postJson("/api/render/behavior/clickMenu", "{\"token\":\"" + token + "\",\"menuName\":\"moretool\"}");
        postJson("/api/render/behavior/openClient", "{\"token\":\"" + token + "\"}");
        postJson("/api/render/behavior/colseClient", "{\"token\":\"" + token + "\"}");
        postJson("/api/render/task/taskList", "{\"token\":\"" + token + "\",\"currentPage\":1,\"pageSize\":10,\"condition\":{\"name\":\"room\"}}");
        getJson("/api/render/task/taskDetail", "token", token, "taskId", "42");
        waitForRows(accountId, 6);
        postJson("/api/render/login/loginOut", "{\"token\":\"" + token + "\"}");
        waitForRows(accountId, 7);

        List<Map<String, Object>> rows = rows(accountId);
        String[][] expected = {{"login", "client"}, {"click_menu", "moretool"}, {"openclient", "client"},
                {"closeclient", "client"}, {"search_task", "{\"name\":\"room\"}"}, {"click_task_detail", "42"},
                {"logout", "client"}};
        // The exact count rules out duplicates, anyMatch lets the rows arrive in any order, and
        // every row must carry scene 2001.
        assertEquals(expected.length, rows.size());
        for (String[] row : expected) {
            assertTrue(rows.stream().anyMatch(r -> row[0].equals(r.get("behv_type")) && row[1].equals(r.get("behv_val"))
                    && "2001".equals(r.get("sence_id"))), row[0]);
        }
    }

    @Test
    void withoutATokenNoRowIsWritten() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        String anonymous = accountId + "-anonymous";
        // An unknown ticket still answers errorCode "0", so only the table shows whether anything
        // was logged.
        assertEquals("0", code(postJson("/api/render/behavior/clickMenu", "{\"token\":\"no-such-ticket\",\"menuName\":\"" + anonymous + "\"}")));
        postJson("/api/render/behavior/clickMenu", "{\"token\":\"" + token + "\",\"menuName\":\"after\"}");
        // The logged call is a marker: once its row appears beside the login row, the anonymous
        // call has had its turn, and the extra second gives a slower consumer some time.
        waitForRows(accountId, 2);
        Thread.sleep(1000);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM behavior_log WHERE behv_val = ?", Integer.class, anonymous));
    }

    /** The queue holds a message with a start delivery time until then, and delivers a plain one at once. */
    @Test
    void timedMessageIsDeliveredAtItsStartTime() throws Exception {
        // A first plain message is awaited so that the consumer is running before timing starts.
        waitForRows(send(0), 1);
        long sent = System.currentTimeMillis();
        String timed = send(10_000);
        String plain = send(0);

        waitForRows(plain, 1);
        // Plain delivery must take under 5 s while the message due at 10 s is still absent. Its
        // arrival is then required at 9 s or later, which leaves one second of slack.
        assertTrue(System.currentTimeMillis() - sent < 5_000);
        assertTrue(rows(timed).isEmpty());
        waitForRows(timed, 1);
        assertTrue(System.currentTimeMillis() - sent >= 9_000);
    }

    /**
     * Sends one behaviour record for a new account to topic render with tag behavior_log, outside
     * the HTTP API. A positive delay becomes an absolute start delivery time in epoch
     * milliseconds.
     */
    private String send(long delay) throws Exception {
        String accountId = newAccount();
        BehaviorDo behavior = new BehaviorDo(null, 1L, accountId, "timer_test", "2001", "client", new Date(), "127.0.0.1");
        Message msg = new Message("render", "behavior_log", ZalvolorMessageUtil.objserialize(behavior));
        if (delay > 0) {
            msg.setStartDeliverTime(System.currentTimeMillis() + delay);
        }
        producer.send(msg);
        return accountId;
    }
}
