/*
 * Binds an XML payment callback whose root element is named xml, reading out_trade_no and
 * transaction_id into two strings.
 */
package com.zalvolor.cloudrender.entity.dto;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

/**
 * <p>
 * 支付后回调请求实体
 * </p>
 *
 */

@Data
@JacksonXmlRootElement(localName = "xml")
public class PayCallBackRequest {

	@JacksonXmlProperty(localName = "out_trade_no")
	private String out_trade_no;

	/**
	 * The Java field is named trade_no, but it is filled from the transaction_id element.
	 */
	@JacksonXmlProperty(localName = "transaction_id")
	private String trade_no;

}
