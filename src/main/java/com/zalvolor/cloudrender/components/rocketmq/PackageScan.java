/*
 * Turns beans annotated with ZalvolorListener into running consumers at startup.
 * afterPropertiesSet walks every bean definition in the context, groups the annotated listeners by
 * group ID, and hands the resulting map to ConsumerIoc to start. Connection settings come from the
 * rocketProp bean. Thread count, group ID and message model come from the first annotation found
 * for each group. Each MsgType on a listener becomes one subscription in its group's table, mapped
 * to that listener.
 */
package com.zalvolor.cloudrender.components.rocketmq;

import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.bean.ConsumerBean;
import com.aliyun.openservices.ons.api.bean.Subscription;
import com.zalvolor.cloudrender.components.rocketmq.annotations.MsgType;
import com.zalvolor.cloudrender.components.rocketmq.annotations.ZalvolorListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * At startup, builds one ConsumerBean per ZalvolorListener group ID from every annotated bean, then
 * starts them all.
 */
@Component
public class PackageScan implements InitializingBean {

    @Autowired
    private ApplicationContext applicationContext;


    @Resource(name = "rocketProp")
    private Properties rocketMqProp;

    @Autowired
    private ConsumerIoc consumerIoc;

    /**
     * This is the same map given to ConsumerIoc. It is assigned only at the end of
     * afterPropertiesSet and stays null until then.
     */
    private Map<String, ConsumerBean> consmerMap;


    @Override
    public void afterPropertiesSet() throws Exception {

        // Without the context no listeners can be found, so startup fails here instead of running
        // with no consumers.
        if(applicationContext == null){
            System.out.println("未加载到上下文");
            throw  new Exception("未加载到上下文");
        }
        String[] beans = applicationContext.getBeanDefinitionNames();
        Map<String, ConsumerBean> consmerMap = new HashMap<>();
        for (String beanName : beans) {
            // getBean returns the existing instance or creates it, so this loop touches every
            // defined bean.
            Object obj = applicationContext.getBean(beanName);
            // Only the annotation on the bean's own runtime class counts. ZalvolorListener is not
            // marked inherited, so a subclass instance without its own annotation is skipped.
            ZalvolorListener listenInfo = obj.getClass().getAnnotation(ZalvolorListener.class);
            if(listenInfo != null){
                if(!(obj instanceof MessageListener)){
                    throw  new Exception("请实现MessageListener接口");
                }
                MsgType[] topics = listenInfo.msgType();
                // The first listener seen for a group, in bean-definition order, fixes that
                // group's properties, and later listeners only add subscriptions. Example:
                // listeners with group G and consumeThreadNums 10 and then 50 give one consumer
                // with 10 threads.
                if(consmerMap.get(listenInfo.groupId()) == null){
                    consmerMap.put(listenInfo.groupId(), new ConsumerBean());
                    Properties properties = new Properties();
                    properties.setProperty("AccessKey", rocketMqProp.getProperty("AccessKey"));
                    properties.setProperty("SecretKey", rocketMqProp.getProperty("SecretKey"));
                    properties.setProperty("NAMESRV_ADDR", rocketMqProp.getProperty("NAMESRV_ADDR"));
                    properties.setProperty("ConsumeThreadNums", listenInfo.consumeThreadNums());
                    properties.setProperty("GROUP_ID", listenInfo.groupId());
                    properties.setProperty("MessageModel", listenInfo.msgModel());
                    consmerMap.get(listenInfo.groupId()).setProperties(properties);
                }
                // Creates the table only if this ConsumerBean has none yet, so subscriptions from
                // several listeners of one group share it.
                if(consmerMap.get(listenInfo.groupId()).getSubscriptionTable() == null){
                    consmerMap.get(listenInfo.groupId()).setSubscriptionTable(new HashMap<>());
                }
                // Each MsgType adds an entry keyed by its topic and tag expression, pointing to
                // this listener.
                for(int i = 0; i < topics.length; i++){
                    Subscription subKey = new Subscription();
                    subKey.setTopic(topics[i].topic());
                    subKey.setExpression(topics[i].tags());
                    consmerMap.get(listenInfo.groupId()).getSubscriptionTable().put(subKey,(MessageListener) obj);
                }
            }
        }
        this.consmerMap = consmerMap;
        // The map must be handed over before start, because start iterates it.
        consumerIoc.setConsumerMap(consmerMap);
        System.out.println("开始初始化bean");
        consumerIoc.start();
    }

    public Map<String, ConsumerBean> getConsmerMap() {
        return consmerMap;
    }

    public void setConsmerMap(Map<String, ConsumerBean> consmerMap) {
        this.consmerMap = consmerMap;
    }



}
