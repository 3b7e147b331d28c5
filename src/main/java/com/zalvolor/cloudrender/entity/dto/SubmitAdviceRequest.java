package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 提交反馈请求实体
 */
@Data
@ApiModel("提交反馈请求实体")
@EqualsAndHashCode(callSuper = false)
public class SubmitAdviceRequest extends TokenRequest {

    /**
     * 反馈内容
     */
    private String adviceContent;

}
