package com.zalvolor.cloudrender.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import reactor.util.annotation.Nullable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RenderParameter implements Serializable {
    /*渲染集群客户端操作相关数据*/
    /*1-0 渲染文件OSS地址路径*/
    private String inputOssPath;
    /*1-1 渲染结果OSS地址路径*/
    private String outputossPath;
    /*1-2 渲染文件名称-含后缀*/
    private String scene_file;
    /*1-3 任务名称*/
    private String jobPathName;
    /*1-4 渲染帧序列*/
    private String frames;
    /*1-5 结果类型*/
    private String retType;
    /*1-6 渲染集群规格id*/
    @Nullable
    private String clusterId;
    /*1-7 渲染节点数量*/
    private int instanceNum;
    /*1-8 任务名称*/
    private String jobName;
    /*1-9 任务描述*/
    private String jobDescription;
    /*1-10 任务优先级*/
    private int priority;
    /*1-11 渲染图像宽度*/
    private int width;
    /*1-12 渲染图像高度*/
    private int height;
    /*1-12 物体通道控制 1-有； 0-无*/
    private int materialChannel;
    /*1-12 颜色通道控制 1-有； 0-无*/
    private int colorChannel;
    /*1-12 ao通道控制 1-有； 0-无*/
    private int aoChannel;
    /*1-12 相机名称列表；”camera1，camera2”*/
    private String camera;
    /*1-12 是否全景；-1-非全景；1-立方体；2-等角立方体；3-等矩形；4-球面正射*/
    private int panoramaMode;
    /*1-12 渲染gamma*/
    private double gamma;
    /*1-12 结果返回类型；类似点播/直播（点播即指存储到OSS）*/
    @Nullable
    private String resultType;
    /*1-12 渲染引擎类型； 1-arnold*/
    private int renderType;
    /*1-12 任务超时小时*/
    private int timeout;
}
