/*
 * Serializable record of one render task. It covers the owner, status, render settings (size,
 * cameras, panorama flag, format, gamma, photon mode), timing, scene paths and a deletion flag.
 */
package com.zalvolor.cloudrender.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 渲染任务
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaskDo implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies still read back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 4176513620982127781L;
    private Integer id;
    private Long taskId;
    private String creator;
    private String name;
    /**
     * 0上传中 1上传暂停 2上传失败 3排队中 4渲染中 6渲染失败 7渲染完成 8下载中 9下载完成 10下载失败
     */
    private Short status;
    private Short pattern;
    private Integer cost;
    private Date createTime;
    private String renderMachine;
    private Integer width;
    private Integer height;
    private String cammer;
    private Short panoramic;
    private String picFormat;
    private Double gamma;
    private String photonMode;
    private Date rendStartTime;
    private Date rendEndTime;
    private String maxPath;
    private String maxLocalPath;
    private Byte isDeleted;
    private Date lastUpdateTime;
}
