/*
 * Integration tests of the system endpoints, run through the shared IntegrationTestBase helpers:
 * advice submission, the bill rules, the case list with its Redis cache, and the generated API
 * document. Each test calls the HTTP layer and then checks the result in the database, in Redis or
 * in the JSON reply.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

class SystemTest extends IntegrationTestBase {

    /**
     * Used to clear and inspect the "render_case" key directly, without going through the
     * endpoint.
     */
    @Autowired
    RedisTemplate<String, Object> redisTemplate;

    @Test
    void adviceIsStored() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        assertEquals("0", code(postJson("/api/render/system/submitAdvice", "{\"token\":\"" + token + "\",\"adviceContent\":\"faster please\"}")));
        // The advice row is looked up by account id, so the test relies on the new account having
        // no earlier advice; queryForObject throws unless exactly one row matches.
        assertEquals("faster please", jdbc.queryForObject("SELECT advice_content FROM advice WHERE account_id = ?", String.class, accountId));
        // An unknown token gets code "401" instead of "0", and the test asserts nothing else about
        // that reply.
        assertEquals("401", code(postJson("/api/render/system/submitAdvice", "{\"token\":\"no-such-ticket\",\"adviceContent\":\"x\"}")));
    }

    @Test
    void billRulesHaveThreeModesAndTwoTips() throws Exception {
        JsonNode rules = getJson("/api/render/system/getBillRules").path("data");
        assertEquals(3, rules.path("rules").size());
        // Index 1 is the second of the three rules, and its mode and thread labels are compared as
        // exact text.
        assertEquals("快速模式", rules.path("rules").path(1).path("mode").asText());
        assertEquals("96线程", rules.path("rules").path(1).path("threads").asText());
        assertEquals(2, rules.path("tips").size());
    }

    /** A browser's Accept header still gets JSON. */
    @Test
    void casesComeFromTheDatabaseThenFromRedis() throws Exception {
        // Deleting the key first makes the first pass load from the database; the second pass then
        // runs with the key already written.
        redisTemplate.delete("render_case");
        // A typical browser Accept value that lists HTML before JSON; readTree below throws if the
        // body is not JSON.
        String browser = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8";
        for (int i = 0; i < 2; i++) {
            String body = mvc.perform(get("/api/render/case/caseList").header("Accept", browser)).andReturn().getResponse()
                    .getContentAsString(StandardCharsets.UTF_8);
            JsonNode cases = JSON.readTree(body).path("data");
            assertEquals(2, cases.size());
            assertEquals("厨房", cases.path(0).path("tag").asText());
            assertTrue(redisTemplate.hasKey("render_case"));
        }
    }

    @Test
    void apiDocsListTheAnnotatedHandlersOnly() throws Exception {
        // The Swagger document's paths object is keyed by URL: the login and create-task handlers
        // must appear, while the payment-notify and WeChat callbacks must not.
        JsonNode paths = getJson("/v2/api-docs").path("paths");
        assertTrue(paths.has("/api/render/login/loginByKey"));
        assertTrue(paths.has("/api/render/task/createTask"));
        assertFalse(paths.has("/api/render/payNotify/aliPay"));
        assertFalse(paths.has("/api/render/wechat/receiveMsg"));
    }
}
