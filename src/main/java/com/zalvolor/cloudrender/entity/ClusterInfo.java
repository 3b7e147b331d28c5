/*
 * Serializable pair of desired VM count and instance type, with Lombok-generated accessors and
 * constructors.
 */
package com.zalvolor.cloudrender.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class ClusterInfo implements Serializable{
    /**
     * Primitive int, so it is 0 after the no-arg constructor.
     */
    private int desiredVMCount;
    private String instanceType;
}
