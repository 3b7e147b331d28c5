/*
 * Exercises the login endpoints end to end: key login against a seeded account, third-party login
 * for both bind types, the one-time result store keyed by a caller's certificate, and logout.
 * Tickets are checked both in Redis directly and through endpoints that need a valid one.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

class LoginTest extends IntegrationTestBase {

    @Autowired
    RedisTemplate<String, Object> redisTemplate;

    @Test
    void seedAccountLogsInByKeyAndWrongPasswordIs403() throws Exception {
        // 13800000000 with password 123456 comes from the seeded test data, not from newAccount.
        JsonNode ok = postJson("/api/render/login/loginByKey", "{\"userAccount\":\"13800000000\",\"password\":\"123456\"}");
        assertEquals("0", code(ok));
        assertFalse(ok.path("data").asText().isEmpty());
        // The ticket must expire within seven days rather than never; getExpire gives -1 for a key
        // without expiry, which fails ttl > 0.
        long ttl = redisTemplate.getExpire("ticket:" + ok.path("data").asText(), TimeUnit.SECONDS);
        assertTrue(ttl > 0 && ttl <= TimeUnit.DAYS.toSeconds(7), "ticket lapses in 7 days, not " + ttl);

        JsonNode wrong = postJson("/api/render/login/loginByKey", "{\"userAccount\":\"13800000000\",\"password\":\"654321\"}");
        assertEquals("403", code(wrong));
        assertTrue(wrong.path("data").isNull());
    }

    @Test
    void thirdPartySignInThroughTheStandIn() throws Exception {
        String accountId = newAccount();
        // Binds type 1 and type 0 openids for the one account; the loop expects each code to
        // resolve to the openid with the same text.
        jdbc.update("INSERT INTO third_party_bind (account_id, type, open_id) VALUES (?, 1, ?), (?, 0, ?)",
                accountId, "qq-" + accountId, accountId, "wx-" + accountId);

        for (String[] typeAndCode : new String[][]{{"1", "qq-" + accountId}, {"0", "wx-" + accountId}}) {
            JsonNode answer = getJson("/api/render/login/loginByThird", "type", typeAndCode[0], "code", typeAndCode[1]);
            assertEquals("0", code(answer));
            String token = answer.path("data").asText();
            assertEquals(accountId, getJson("/api/render/personal/getUserInfo", "token", token, "showAll", "false")
                    .path("data").path("accountId").asText());
            // the stand-in grants this code, but its openid is bound to no account
            assertEquals("404", code(getJson("/api/render/login/loginByThird", "type", typeAndCode[0], "code", "unbound-" + accountId)));
        }
    }

    @Test
    void refusedCodeAnswers500KeptOnceUnderTheCertificate() throws Exception {
        String certificate = UUID.randomUUID().toString();
        // The code "refused" makes the login fail with 500, and that result is kept under the
        // certificate.
        assertEquals("500", code(getJson("/api/render/login/loginByThird", "type", "1", "code", "refused",
                "resultCertificate", certificate)));

        // The stored result can be read once: the first read repeats 500, and the second finds
        // nothing and gets 503.
        assertEquals("500", code(getJson("/api/render/login/getThirdLoginRes", "resultCertificate", certificate)));
        assertEquals("503", code(getJson("/api/render/login/getThirdLoginRes", "resultCertificate", certificate)));

        // a certificate that names another user's ticket key leaves that ticket alone
        String token = login(newAccount());
        getJson("/api/render/login/loginByThird", "type", "1", "code", "refused", "resultCertificate", "ticket:" + token);
        // The ticket must still authorise flushDrop.
        assertEquals("0", code(getJson("/api/render/personal/flushDrop", "token", token)));
    }

    @Test
    void loginOutEndsTheTicket() throws Exception {
        String token = login(newAccount());
        assertEquals("0", code(postJson("/api/render/login/loginOut", "{\"token\":\"" + token + "\"}")));

        // A second logout with the same ticket answers 401, and so does any other call that uses
        // it.
        assertEquals("401", code(postJson("/api/render/login/loginOut", "{\"token\":\"" + token + "\"}")));
        assertEquals("401", code(getJson("/api/render/personal/flushDrop", "token", token)));
    }
}
