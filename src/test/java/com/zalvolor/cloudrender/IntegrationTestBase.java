/*
 * Gives every integration test a single Spring Boot context driven through MockMvc, plus a
 * JdbcTemplate for seeding and inspecting the database. Helpers create an account, log in and send
 * requests. Response bodies are parsed into Jackson trees, from which code reads the error code
 * and tests take data by path. waitUntil polls for work that queue consumers finish after a
 * response.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alipay.api.AlipayClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.DigestUtils;

/**
 * The program's own context, once for all tests (its queue consumers must not run twice), against
 * the services of scripts/services.sh. Each test works with accounts of its own.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class IntegrationTestBase {

    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /** Answers as the Alipay stand-in does, unless a test makes it answer paid. */
    @SpyBean(name = "openApi")
    protected AlipayClient alipayClient;

    /** A new account with password "secret"; returns its id. */
    protected String newAccount() {
        // Twenty hex characters of a random UUID after "t" make a 21-character id that is unlikely
        // to clash between tests or runs.
        String accountId = "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        // The password column holds the MD5 hex digest of the plain text, and login with "secret"
        // is checked against it.
        jdbc.update("INSERT INTO account (account_id, password, nick_name, account_state) VALUES (?, ?, ?, 1)",
                accountId, DigestUtils.md5DigestAsHex("secret".getBytes(StandardCharsets.UTF_8)), "tester");
        return accountId;
    }

    /**
     * The token is whatever text data holds; a failed login is not caught here.
     */
    protected String login(String accountId) throws Exception {
        return postJson("/api/render/login/loginByKey", "{\"userAccount\":\"" + accountId + "\",\"password\":\"secret\"}")
                .path("data").asText();
    }

    protected JsonNode postJson(String path, String body) throws Exception {
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * The params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
     * the last name.
     */
    protected JsonNode getJson(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(path);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request);
    }

    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        // Accepts any media type and decodes the body as UTF-8, whatever charset the response
        // declares.
        String body = mvc.perform(request.accept(MediaType.ALL)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.readTree(body);
    }

    /**
     * Returns "0" on success in these tests, and an empty string when the response has no error
     * object.
     */
    protected static String code(JsonNode response) {
        return response.path("error").path("errorCode").asText();
    }

    /**
     * The condition is checked before the deadline, so one that is already true returns at once.
     * Otherwise the method sleeps 200 ms between checks and fails once the time is past, for
     * example 45 s, which is 45000 ms computed as a long.
     */
    protected static void waitUntil(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not reached within " + seconds + " s");
            }
            Thread.sleep(200);
        }
    }
}
