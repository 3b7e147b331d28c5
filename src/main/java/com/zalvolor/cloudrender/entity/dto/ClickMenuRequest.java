/*
 * Request body that names a single clicked menu alongside TokenRequest's fields; Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 点击菜单请求实体
 * </p>
 *
 */
@Data
@ApiModel("点击菜单行为的请求实体")
public class ClickMenuRequest extends TokenRequest {

    @ApiModelProperty(value = "菜单名称", example = "moretool")
    private String menuName;

}
