/*
 * Holds the consumers keyed by group ID and starts or stops all of them. PackageScan sets the map
 * and calls start; Spring calls shutdown when the context closes.
 */
package com.zalvolor.cloudrender.components.rocketmq;

import com.aliyun.openservices.ons.api.bean.ConsumerBean;

import java.util.Map;

public class ConsumerIoc {

    Map<String, ConsumerBean> consumerMap;

    public Map<String, ConsumerBean> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(Map<String, ConsumerBean> consumerMap) {
        this.consumerMap = consumerMap;
    }

    /**
     * setConsumerMap must run before start or shutdown, because both iterate the map.
     */
    public void start(){
        for(String groupId : consumerMap.keySet()){
            consumerMap.get(groupId).start();
        }
    }

    public void shutdown(){
        for(String groupId : consumerMap.keySet()){
            consumerMap.get(groupId).shutdown();
        }
    }

}
