/*
 * Page of results: data holds this page's rows and total counts rows across all pages, so total 25
 * at page size 10 means 3 pages.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel("分页返回信息")
public class PaginationResponse<T> {
    @ApiModelProperty("当前页")
    private Integer currentPage;

    @ApiModelProperty("总条数")
    private Integer total;

    @ApiModelProperty("每页条数")
    private Integer pageSize;

    @ApiModelProperty("数据")
    private List<T> data;
}
