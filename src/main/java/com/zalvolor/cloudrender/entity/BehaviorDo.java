/*
 * Serializable record of one behavior event: account, type, scene, value, time and IP address.
 * Lombok generates accessors, equals/hashCode, toString and both constructors.
 */
package com.zalvolor.cloudrender.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class BehaviorDo implements Serializable {
    /**
     * Pinned so that serialized data stays readable after recompiles; being static, it is left out
     * of the all-args constructor.
     */
    private static final long serialVersionUID = -2114040842790155294L;
    private Integer id;
    private Long behvId;
    private String accountId;
    private String behvType;
    private String senceId;
    private String behvVal;
    private Date behvTime;
    private String ipaddress;

}
