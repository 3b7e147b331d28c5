/*
 * Builds the signed XML body of a WeChat Pay QR-code order request from injected settings and
 * per-order values. createConfigXml reflects over this class's declared fields, writing each one
 * except key both as an XML element and into a sorted parameter map. It then adds the order id,
 * amount, start time and nonce to both. getSign turns that map into a sorted name=value string,
 * appends the key and returns the uppercase MD5 hex that fills the sign element.
 */
package com.zalvolor.cloudrender.config;

import com.zalvolor.series.common.CommonUtils;
import com.zalvolor.series.common.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.util.DigestUtils;

@PropertySource("classpath:prop/security.properties")
@Configuration
@Data
public class WeChatPayOrCodeConfig {

    @Value("${wechat.orCode.pay.trade_type}")
    private String trade_type;
    @Value("${wechat.orCode.pay.body}")
    private String body;
    @Value("${wechat.orCode.pay.spbill_create_ip}")
    private String spbill_create_ip;
    @Value("${wechat.orCode.pay.notify_url}")
    private String notify_url;

    @Value("${wechat.public.appId}")
    private String appid;
    @Value("${wechat.public.mchId}")
    private String mch_id;
    /**
     * Merchant signing key, used only by getSign; createConfigXml skips it by its field name, so
     * renaming this field would send it in the request XML.
     */
    @Value("${wechat.public.key}")
    private String key;


    public String createConfigXml(String payOrderId,String totalFee) throws Exception {
        StringBuilder xml = new StringBuilder();
        xml.append("<xml>");
        // TreeMap keeps parameter names in natural order, the order the signature string is built
        // in.
        Map<String,String> paramMap = new TreeMap<>();
        // every declared field except the signing key becomes a request parameter
        Field[] fields = WeChatPayOrCodeConfig.class.getDeclaredFields();
        // getDeclaredFields gives no guaranteed order, so XML element order may vary, while only
        // the map order feeds the signature; any field added to this class becomes a request
        // parameter.
        for (Field field : fields) {
            if ("key".equals(field.getName())){
                continue;
            }
            field.setAccessible(true);
            xml.append("<").append(field.getName()).append(">");
            xml.append(field.get(this));
            xml.append("</").append(field.getName()).append(">");
            paramMap.put(field.getName(), StringUtil.null2String(field.get(this)));
        }
        String nonce_str = CommonUtils.getRandomStringByLength(32).toUpperCase();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(new Date());
        paramMap.put("out_trade_no",payOrderId);//商户订单号
        paramMap.put("product_id",payOrderId);
        paramMap.put("total_fee",totalFee);//标价金额
        paramMap.put("time_start",timeStamp);
        paramMap.put("nonce_str",nonce_str);
        // The sign covers every map entry but not itself, and not the key, which getSign appends
        // on its own.
        String sign = getSign(paramMap,key);
        xml.append("<out_trade_no>").append(payOrderId).append("</out_trade_no>");
        xml.append("<product_id>").append(payOrderId).append("</product_id>");
        xml.append("<total_fee>").append(totalFee).append("</total_fee>");
        xml.append("<time_start>").append(timeStamp).append("</time_start>");
        xml.append("<nonce_str>").append(nonce_str).append("</nonce_str>");
        xml.append("<sign>").append(sign).append("</sign>");
        xml.append("</xml>");
        return xml.toString();
    }

    private String getSign(Map<String, String> maps,String key) {
        List<String> lists = new ArrayList<>();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            lists.add(entry.getKey());
        }
        Collections.sort(lists);
        String paramString = "";
        for (int i = 0; i < lists.size(); i++) {
            String mapKey = lists.get(i);
            String mapValue = maps.get(mapKey);
            // The first pair has no leading ampersand; e.g. {appid=A, body=B} with key K is hashed
            // as appid=A&body=B&key=K.
            if (i == 0){
                paramString = paramString + mapKey + "=" + mapValue ;
            }else{
                paramString = paramString + "&" + mapKey + "=" + mapValue ;
            }
        }
        try {
            // MD5 over the UTF-8 bytes, as 32 hex digits turned to upper case.
            return DigestUtils.md5DigestAsHex((paramString + "&key=" + key).getBytes("UTF-8")).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present in the JVM, so this branch is not expected; if reached, the
            // caller appends the text null inside the sign element.
            return null;
        }
    }

}
