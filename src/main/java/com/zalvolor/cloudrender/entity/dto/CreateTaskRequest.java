/*
 * Request body describing a new render job: output size, camera, output format, channel switches
 * and the local max file. Constraint annotations take effect only when the object is validated.
 * Field initializers supply defaults whenever the incoming data leaves a property unset.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * <p>
 * 生成任务请求实体
 * </p>
 *
 */
@ApiModel("创建任务请求实体")
@Data
public class CreateTaskRequest extends TokenRequest {

	@ApiModelProperty(value = "任务名称", example = "室内卧室渲染")
	@NotNull
	@NotEmpty
	private String title;

	/**
	 * The initializer value stays in place unless the request supplies a renderer.
	 */
	@ApiModelProperty(value = "渲染器", example = "Vary adv 3.00.03")
	private String machine = "Vary adv 3.00.03";

	@NotNull
	@ApiModelProperty(value = "宽", example = "640")
	private Integer width;

	@NotNull
	@ApiModelProperty(value = "高", example = "640")
	private Integer height;

	@ApiModelProperty(value = "相机", example = "Cammer001")
	@NotNull
	@NotEmpty
	private String cammer;

	@ApiModelProperty(value = "全景模式", example = "false")
	private Boolean openPanoramic = false;

	@ApiModelProperty(value = "出图格式", example = ".tif")
	@NotNull
	@NotEmpty
	private String picFormat;

	@ApiModelProperty(value = "色彩通道", example = "false")
	private Boolean colorChannel = false;

	/**
	 * This field has no initializer, unlike colorChannel, so it stays null when omitted; the same
	 * holds for aOpic.
	 */
	@ApiModelProperty(value = "材质通道", example = "false")
	private Boolean materialChannel;

	@ApiModelProperty(value = "AO图", example = "false")
	private Boolean aOpic;

	@ApiModelProperty(value = "输出gamma值", example = "0.01")
	private Double gamma = 0.01;

	@ApiModelProperty(value = "光子模式", example = "先渲光子（100%）")
	private String photonMode = "先渲光子（100%）";

	@ApiModelProperty(value = "渲染模式", example = "0 经济")
	@NotNull
	@Min(0)
	@Max(2)
	private Short pattern;

	@NotNull
	@NotEmpty
	@ApiModelProperty(value = "本地文件路径", example = "E:\\programdata\\")
	private String maxLocalPath;

	@NotNull
	@NotEmpty
	@ApiModelProperty(value = "max文件名", example = "anaa.max")
	private String maxFileName;

}
