/*
 * Serializable holder for instance type, auto-cluster flag and cluster id.
 */
package com.zalvolor.cloudrender.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class RenderEnvironment implements Serializable {
    private String instanceType;
    /**
     * Boxed, so it can stay null when unset.
     */
    private Boolean useAutoCluster;
    private String clusterId;
}
