package com.zalvolor.cloudrender.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 任务关联子任务
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaskChildDo {

    /**
     * 主键id
     */
    private Integer id;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 线路类型
     */
    private Short aisleType;

    /**
     * 文档路径
     */
    private String docPath;

    /**
     * 相机名称列表；”camera1，camera2”
     */
    private String cammer;

}
