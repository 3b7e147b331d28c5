/*
 * Loads the broker access key, secret key, name server address and thread count from
 * alirocketmqprop.properties into the rocketProp Properties bean. That bean configures a started
 * producer, and PackageScan copies parts of it into each consumer.
 */
package com.zalvolor.cloudrender.components.rocketmq;

import com.aliyun.openservices.ons.api.bean.ProducerBean;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource({"classpath:prop/alirocketmqprop.properties"})
public class AliRocketMqConfig {

    @Value("${accessKey}")
    private String accessKey;

    @Value("${secretKey}")
    private String secretKey;

    @Value("${namesrvAddr}")
    private String namesrvAddr;

    @Value("${consumeThreadNums}")
    private String consumeThreadNums;

    /**
     * config the data of alirocketmq
     */
    @Bean(name = "rocketProp")
    public Properties setProp(){
        Properties properties = new Properties();

        // PackageScan reads back the keys AccessKey, SecretKey and NAMESRV_ADDR, so renaming them
        // here breaks consumer setup.
        properties.setProperty("AccessKey", accessKey);
        properties.setProperty("SecretKey", secretKey);
        properties.setProperty("NAMESRV_ADDR", namesrvAddr);
        properties.setProperty("ConsumeThreadNums", consumeThreadNums);
        return properties;
    }

    // Spring calls start after creating the producer and shutdown when the context closes, so the
    // producer is already running when it is injected.
    @Bean(name = "producer",initMethod = "start",destroyMethod = "shutdown")
    public ProducerBean setProducer(@Qualifier(value = "rocketProp") Properties prop){
        ProducerBean producer = new ProducerBean();

        producer.setProperties(prop);

        return producer;
    }

    // Created with no consumer map. PackageScan fills the map and starts the consumers, and
    // Spring's shutdown call stops them.
    @Bean(destroyMethod = "shutdown")
    public ConsumerIoc setConsumer() throws Exception{
        return new ConsumerIoc();
    }
}
