/*
 * Integration test of the WeChat message callback: it signs requests the way WeChat does, posts
 * text messages from one open id, and follows the replies through an account-binding exchange. The
 * binding is then checked in the openid_bind table, and a wrongly signed request must get an empty
 * body.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class WechatMsgTest extends IntegrationTestBase {

    /**
     * Wraps sender and content in CDATA and posts them with the signature, timestamp and nonce as
     * query parameters; this timestamp and nonce must match the ones hashed in the test.
     */
    private String send(String signature, String openId, String content) throws Exception {
        String xml = "<xml><ToUserName><![CDATA[gh_account]]></ToUserName><FromUserName><![CDATA[" + openId + "]]></FromUserName>"
                + "<CreateTime>1700000000</CreateTime><MsgType><![CDATA[text]]></MsgType><Content><![CDATA[" + content + "]]></Content></xml>";
        return mvc.perform(post("/api/render/wechat/receiveMsg").contentType(MediaType.TEXT_XML).content(xml)
                .param("signature", signature).param("timestamp", "1700000000").param("nonce", "n1").param("echostr", "e"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void accountIsBoundByMessages() throws Exception {
        // WeChat's check sorts token, timestamp and nonce as strings, joins them and takes the
        // SHA-1 hex; sorted, the order is "1700000000", "localtoken", "n1".
        String[] parts = {"localtoken", "1700000000", "n1"};
        Arrays.sort(parts);
        String signature = DigestUtils.sha1Hex(String.join("", parts));
        String accountId = newAccount();
        // Taking the open id from the new account id makes it unique for each run, so no earlier
        // binding exists.
        String openId = "openid-" + accountId;

        // The exchange: any text gets a reply that mentions 1001, sending 1001 prompts for input,
        // and sending the account id binds it, with the reply addressed back to the sender.
        assertTrue(send(signature, openId, "hello").contains("1001"));
        assertTrue(send(signature, openId, "1001").contains("请输入"));
        String bound = send(signature, openId, accountId);
        assertTrue(bound.contains("<ToUserName><![CDATA[" + openId + "]]></ToUserName>") && bound.contains("账号绑定成功"), bound);
        assertEquals(accountId, jdbc.queryForObject("SELECT account_id FROM openid_bind WHERE open_id = ?", String.class, openId));
        // Once the account is bound, sending its id again gets the 1001 reply instead of another
        // binding.
        assertTrue(send(signature, openId, accountId).contains("1001"));

        assertEquals("", send("bad-signature", openId, "1001"));
    }
}
