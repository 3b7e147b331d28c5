package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalvolor.cloudrender.entity.dto.QqAccessInfo;
import com.zalvolor.cloudrender.entity.dto.WeixinAccessInfo;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LoginTest extends IntegrationTestBase {

    @Test
    void seedAccountLogsInByKeyAndWrongPasswordIs403() throws Exception {
        JsonNode ok = postJson("/api/render/login/loginByKey", "{\"userAccount\":\"13800000000\",\"password\":\"123456\"}");
        assertEquals("0", code(ok));
        assertFalse(ok.path("data").asText().isEmpty());

        JsonNode wrong = postJson("/api/render/login/loginByKey", "{\"userAccount\":\"13800000000\",\"password\":\"654321\"}");
        assertEquals("403", code(wrong));
        assertTrue(wrong.path("data").isNull());
    }

    @Test
    void unreachableSignInHostsAnswer500KeptOnceUnderTheCertificate() throws Exception {
        for (String type : new String[]{"1", "0"}) {
            String certificate = UUID.randomUUID().toString();
            JsonNode answer = call(get("/api/render/login/loginByThird").param("type", type).param("code", "c")
                    .param("resultCertificate", certificate));
            assertEquals("500", code(answer));

            assertEquals("500", code(getJson("/api/render/login/getThirdLoginRes", "resultCertificate", certificate)));
            assertEquals("503", code(getJson("/api/render/login/getThirdLoginRes", "resultCertificate", certificate)));
        }
    }

    @Test
    void thirdPartySignInByKnownAndUnknownOpenid() throws Exception {
        String accountId = newAccount();
        String qqOpenid = "qq-" + accountId;
        String wechatOpenid = "wx-" + accountId;
        jdbc.update("INSERT INTO third_party_bind (account_id, type, open_id) VALUES (?, 1, ?), (?, 0, ?)",
                accountId, qqOpenid, accountId, wechatOpenid);
        QqAccessInfo qq = new QqAccessInfo();
        qq.setOpenid(qqOpenid);
        doReturn(qq).when(loginByQqService).getQqAccessInfoByCode("known");
        WeixinAccessInfo wechat = new WeixinAccessInfo();
        wechat.setOpenid(wechatOpenid);
        doReturn(wechat).when(loginByWechatService).getWeChatAccessInfo("known");
        doReturn(new QqAccessInfo()).when(loginByQqService).getQqAccessInfoByCode("unknown");

        for (String type : new String[]{"1", "0"}) {
            JsonNode answer = getJson("/api/render/login/loginByThird", "type", type, "code", "known");
            assertEquals("0", code(answer));
            String token = answer.path("data").asText();
            assertEquals(accountId, getJson("/api/render/personal/getUserInfo", "token", token, "showAll", "false")
                    .path("data").path("accountId").asText());
        }
        assertEquals("404", code(getJson("/api/render/login/loginByThird", "type", "1", "code", "unknown")));
    }

    @Test
    void loginOutEndsTheTicket() throws Exception {
        String token = login(newAccount());
        assertEquals("0", code(postJson("/api/render/login/loginOut", "{\"token\":\"" + token + "\"}")));

        assertEquals("401", code(postJson("/api/render/login/loginOut", "{\"token\":\"" + token + "\"}")));
        assertEquals("401", code(getJson("/api/render/personal/flushDrop", "token", token)));
    }
}
