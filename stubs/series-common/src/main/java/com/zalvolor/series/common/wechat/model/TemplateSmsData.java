package com.zalvolor.series.common.wechat.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the maker's common library (not served by any registry): one value of a WeChat
 * template message, with its colour.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TemplateSmsData {
    private String value;
    private String color;
}
