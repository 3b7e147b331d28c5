/*
 * Token request for one page of results with a generic filter condition; equals skips the
 * inherited token. Pages start at 1, so page 3 of size 10 covers items 21 to 30.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("分页请求实体")
public class PaginationRequset<T> extends TokenRequest {

    @ApiModelProperty(value = "当前页，从1开始", example = "1")
    private Integer currentPage;

    @ApiModelProperty(value = "每页条数", example = "10")
    private Integer pageSize;

    @ApiModelProperty("筛选条件")
    private T condition;
}
