/*
 * Builds a WeChat pay QR code for a pay order. The order's real price is read from the DAO, and
 * the config bean turns it and the order id into a request XML. That XML is posted to the
 * configured order URL to get a code_url, which is then drawn as a PNG into the HTTP response.
 * Each method returns the input the next one needs, so they run in that order. The only state is
 * the injected beans and the order URL.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.zalvolor.cloudrender.config.WeChatPayOrCodeConfig;
import com.zalvolor.cloudrender.entity.PayOrderDo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.IWeChatQrCodeService;
import com.zalvolor.series.common.StringUtil;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 二维码服务接口实现类
 * </p>
 *
 */
@Service
public class WeChatQrCodeServiceImpl implements IWeChatQrCodeService {

	/**
	 * 请求订单地址
	 */
	@Value("${wechat.orCode.pay.requestOrderUrl}")
	private String requestOrderUrl;

	/**
	 * 根据Xml配置文件创建配置文件
	 */
	@Autowired
	private WeChatPayOrCodeConfig weChatPayOrCodeConfig;

	@Autowired
	private IPayCenterDao payCenterDao;
	@Override
	public String getCodeUrlByXml(String xml) throws Exception {
		// ignoreContentType stops Jsoup from rejecting the reply because of its content type.
		Connection.Response orderResponse = Jsoup
				.connect(requestOrderUrl)
				.ignoreContentType(true)
				.method(Connection.Method.POST)
				.requestBody(xml)
				.execute();
		String result = orderResponse.body();

		// The raw body is treated as an error if FAIL appears anywhere in it, in any field, and
		// this check happens before any parsing.
		if (result.indexOf("FAIL") != -1) {
			throw new Exception("获取二维码地址出错");
		}
		Map map = StringUtil.doXMLParse(result);
		// Returns null when the parsed reply has no code_url entry.
		return (String) map.get("code_url");
	}

	@Override
	public String getTotalFeeByPayOrderId(String payOrderId) throws Exception {
		PayOrderDo payOrder = payCenterDao.findPayOrderByPayOrderId(Long.parseLong(payOrderId));
		// A missing order becomes an exception, so no QR code is made for an unknown id; a
		// non-numeric id already fails in parseLong.
		if(payOrder == null){
			throw new Exception("未找到该订单");
		}
		return payOrder.getRealPrice().toString();
	}

	@Override
	public String getConfigXml(String payOrderId,String totalFee) throws Exception {
		return weChatPayOrCodeConfig.createConfigXml(payOrderId,totalFee);
	}

	@Override
	public void parseResponse(HttpServletResponse response, String codeUrl) throws Exception {
		// 二维码的宽
		int width = 150;
		// 二维码的高
		int height = 150;
		// 二维码的图片格式
		String format = "png";
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// 内容所使用字符集编码
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Encodes the URL as a 150x150 QR matrix; the PNG bytes go straight to the servlet output
		// stream.
		BitMatrix bitMatrix = new MultiFormatWriter().encode(codeUrl, BarcodeFormat.QR_CODE, width, height, hints);

		OutputStream outStream = response.getOutputStream();
		MatrixToImageWriter.writeToStream(bitMatrix, format, outStream);
		response.setHeader("Access-Control-Allow-Origin", "*");
		response.setContentType("image/png");
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expire", 0);
	}
}
