/*
 * Covers the personal centre: daily sign-in and how it shows in user info, and user settings that
 * are created with defaults on first read and checked on save. Balances are set by inserting
 * drop_flow rows directly.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class PersonalCenterTest extends IntegrationTestBase {

    @Test
    void signOncePerDayShowsInUserInfoWithDrops() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        // A 25-unit gift gives the new account a known balance, which shows below as 2.5, in
        // tenths.
        jdbc.update("INSERT INTO drop_flow (account_id, drop_value, relation_id, create_time) VALUES (?, 25, 'gift', NOW())", accountId);
        assertFalse(getJson("/api/render/personal/getUserInfo", "token", token, "showAll", "true").path("data").path("hasSign").asBoolean());

        assertEquals("0", code(postJson("/api/render/personal/sign", "{\"token\":\"" + token + "\"}")));
        // A second sign-in on the same day answers 302.
        assertEquals("302", code(postJson("/api/render/personal/sign", "{\"token\":\"" + token + "\"}")));

        JsonNode user = getJson("/api/render/personal/getUserInfo", "token", token, "showAll", "true").path("data");
        assertTrue(user.path("hasSign").asBoolean());
        // The balance is still only the gift, so signing adds nothing to dropValue, and flushDrop
        // reports the same figure.
        assertEquals("2.5", user.path("dropValue").asText());
        assertEquals(0, user.path("voucherValue").asInt());
        assertEquals("2.5", getJson("/api/render/personal/flushDrop", "token", token).path("data").asText());
        assertEquals("401", code(getJson("/api/render/personal/getUserInfo", "token", "no-such-ticket", "showAll", "true")));
    }

    @Test
    void settingsAreCreatedOnFirstReadAndSaved() throws Exception {
        String token = login(newAccount());
        // The first read creates the settings, and the values checked are the defaults it fills
        // in.
        JsonNode defaults = getJson("/api/render/personal/getUserSetting", "token", token).path("data");
        assertEquals("2.0", defaults.path("renderTimeout").asText());
        assertEquals("3Dmax2014", defaults.path("maxVersion").asText());
        assertFalse(defaults.path("wechatRemind").asBoolean());

        // The body stops open after renderTimeout so each request adds its own value and the
        // closing brace.
        String setting = "{\"token\":\"" + token + "\",\"downloadPath\":\"D:/r\",\"maxVersion\":\"3Dmax2018\",\"autoDownload\":false,"
                + "\"autoStart\":true,\"clientRemind\":true,\"wechatRemind\":true,\"renderTimeout\":";
        assertEquals("0", code(postJson("/api/render/personal/saveUserSetting", setting + "3.5}")));
        // A timeout of 9 must be refused with HTTP status 400, which is read from the raw response
        // rather than from an error code.
        int rejected = mvc.perform(MockMvcRequestBuilders.post("/api/render/personal/saveUserSetting")
                .contentType(MediaType.APPLICATION_JSON).content(setting + "9}")).andReturn().getResponse().getStatus();
        assertEquals(400, rejected);

        JsonNode saved = getJson("/api/render/personal/getUserSetting", "token", token).path("data");
        // The saved 3.5 survives, so the refused save changed nothing.
        assertEquals("3.5", saved.path("renderTimeout").asText());
        assertEquals("D:/r", saved.path("downloadPath").asText());
        assertTrue(saved.path("wechatRemind").asBoolean());
        assertFalse(saved.path("autoDownload").asBoolean());
    }
}
