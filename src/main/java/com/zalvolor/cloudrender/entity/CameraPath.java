/*
 * Pairs a camera name with the result file name RenderUtil builds for it.
 */
package com.zalvolor.cloudrender.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 相机与其结果文件名
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CameraPath {
    private String camera;
    private String fileName;
}
