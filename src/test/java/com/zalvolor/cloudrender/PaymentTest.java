/*
 * Drives the payment flow: the package list, creating and checking orders, the Alipay and WeChat
 * QR code endpoints, and both payment notifications. The Alipay client is the spy bean from the
 * base class. Unless a test stubs its trade query to report payment, the order stays unpaid. Order
 * state is read from pay_order and the balance cache from Redis.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;

class PaymentTest extends IntegrationTestBase {

    @Autowired
    RedisTemplate<String, Object> redisTemplate;

    /**
     * Package 1 with discount type 0 must cost 9000; every test here builds on such an order.
     */
    private String createOrder(String token) throws Exception {
        JsonNode order = postJson("/api/render/pay/createOrder", "{\"token\":\"" + token + "\",\"packageId\":1,\"discountType\":0}");
        assertEquals("0", code(order));
        assertEquals(9000, order.path("data").path("realPrice").asInt());
        return order.path("data").path("orderId").asText();
    }

    private JsonNode checkOrder(String token, String orderId) throws Exception {
        return postJson("/api/render/pay/checkOrderStatus", "{\"token\":\"" + token + "\",\"orderId\":\"" + orderId + "\"}");
    }

    /**
     * Posts the notification form with only out_trade_no and trade_no and returns the raw reply
     * text, which is not JSON, so call is not used.
     */
    private String aliPayCallBack(String orderId) throws Exception {
        return mvc.perform(post("/api/render/payNotify/aliPay").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                .param("out_trade_no", orderId).param("trade_no", "T" + orderId)).andReturn().getResponse().getContentAsString();
    }

    private int status(String orderId) {
        return jdbc.queryForObject("SELECT status FROM pay_order WHERE pay_order_id = ?", Integer.class, orderId);
    }

    @Test
    void packagesAndOrders() throws Exception {
        JsonNode packages = getJson("/api/render/pay/orderPackageList");
        // Two packages are seeded, and the first is worth 1000 drops.
        assertEquals(2, packages.path("data").size());
        assertEquals(1000, packages.path("data").path(0).path("dropValue").asInt());

        String token = login(newAccount());
        String orderId = createOrder(token);
        // Unknown package 99 fails with 500. A fresh order checks as false, an order id that does
        // not exist gives 404, and a bad ticket gives 401.
        assertEquals("500", code(postJson("/api/render/pay/createOrder", "{\"token\":\"" + token + "\",\"packageId\":99}")));
        assertFalse(checkOrder(token, orderId).path("data").asBoolean());
        assertEquals("404", code(checkOrder(token, "1")));
        assertEquals("401", code(checkOrder("no-such-ticket", orderId)));
    }

    @Test
    void qrCodesOfAnOrder() throws Exception {
        String orderId = createOrder(login(newAccount()));

        String form = mvc.perform(get("/api/render/pay/getAliPayQrCode").param("payOrderId", orderId))
                .andReturn().getResponse().getContentAsString();
        // The Alipay endpoint answers a form rather than an image, and it must carry the page-pay
        // method, a signature and the order id.
        assertTrue(form.contains("method=alipay.trade.page.pay") && form.contains("sign=") && form.contains(orderId), form);

        byte[] png = mvc.perform(get("/api/render/pay/getWechatPayQrCode").param("payOrderId", orderId))
                .andReturn().getResponse().getContentAsByteArray();
        // The WeChat endpoint answers a PNG, which ZXing decodes into the native pay URL for the
        // order.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))));
        assertEquals("weixin://wxpay/bizpayurl?pr=" + orderId, new MultiFormatReader().decode(bitmap).getText());
    }

    @Test
    void callbacksLeaveAnUnpaidOrderUnpaid() throws Exception {
        String orderId = createOrder(login(newAccount()));

        // Without stubbing, the trade is not reported paid, yet both notifications are
        // acknowledged and the order stays at status 0.
        assertEquals("success", aliPayCallBack(orderId));
        String reply = mvc.perform(post("/api/render/payNotify/weChatPay").contentType(MediaType.TEXT_XML).accept(MediaType.TEXT_XML)
                .content("<xml><out_trade_no>" + orderId + "</out_trade_no><transaction_id>42</transaction_id></xml>"))
                .andReturn().getResponse().getContentAsString();
        assertEquals("<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg></xml>", reply);
        assertEquals(0, status(orderId));
    }

    @Test
    void paidOrderCreditsItsDrops() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        String orderId = createOrder(token);
        // A cached balance of 0.0 is planted so the test can see the payment evict it.
        redisTemplate.opsForValue().set("dropValue:" + accountId, "0.0", 30, TimeUnit.MINUTES);
        AlipayTradeQueryResponse paid = new AlipayTradeQueryResponse();
        paid.setTradeStatus("TRADE_SUCCESS");
        // doReturn stubs the spy without calling its real execute. Spring Boot resets spy beans
        // after each test by default, so other tests are unaffected.
        doReturn(paid).when(alipayClient).execute(any(AlipayTradeQueryRequest.class));
        assertEquals("success", aliPayCallBack(orderId));
        assertEquals(1, status(orderId));
        assertTrue(checkOrder(token, orderId).path("data").asBoolean());
        assertFalse(redisTemplate.hasKey("dropValue:" + accountId));
        // With the cache gone, the balance is read afresh and reads 100.0 after this one order.
        assertEquals("100.0", getJson("/api/render/personal/flushDrop", "token", token).path("data").asText());
    }
}
