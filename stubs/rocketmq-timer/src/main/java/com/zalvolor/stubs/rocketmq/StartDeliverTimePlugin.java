/*
 * Both put paths pass the message through toTimerMessage before the next store. The message stays
 * unchanged when the property is absent or not a number, when a delay level or timer property is
 * already set, or when the time is not in the future.
 */
package com.zalvolor.stubs.rocketmq;

import java.util.concurrent.CompletableFuture;

import org.apache.rocketmq.common.BoundaryType;
import org.apache.rocketmq.common.message.MessageAccessor;
import org.apache.rocketmq.common.message.MessageConst;
import org.apache.rocketmq.common.message.MessageDecoder;
import org.apache.rocketmq.common.message.MessageExtBrokerInner;
import org.apache.rocketmq.store.MessageStore;
import org.apache.rocketmq.store.PutMessageResult;
import org.apache.rocketmq.store.plugin.AbstractPluginMessageStore;
import org.apache.rocketmq.store.plugin.MessageStorePluginContext;

/**
 * Stand-in for the hosted queue's timed delivery: a message-store plug-in for the Apache RocketMQ
 * broker (config line messageStorePlugIn). The ONS client's setStartDeliverTime only sets the user
 * property __STARTDELIVERTIME; this copies a future value into TIMER_DELIVER_MS, which the broker's
 * timer wheel honours, before the message reaches the real store.
 */
public class StartDeliverTimePlugin extends AbstractPluginMessageStore {

    static final String START_DELIVER_TIME = "__STARTDELIVERTIME";

    public StartDeliverTimePlugin(MessageStorePluginContext context, MessageStore next) {
        super(context, next);
    }

    @Override
    public PutMessageResult putMessage(MessageExtBrokerInner msg) {
        return next.putMessage(toTimerMessage(msg));
    }

    @Override
    public CompletableFuture<PutMessageResult> asyncPutMessage(MessageExtBrokerInner msg) {
        return next.asyncPutMessage(toTimerMessage(msg));
    }

    @Override
    public long getOffsetInQueueByTime(String topic, int queueId, long timestamp, BoundaryType boundaryType) {
        return next.getOffsetInQueueByTime(topic, queueId, timestamp, boundaryType);
    }

    static MessageExtBrokerInner toTimerMessage(MessageExtBrokerInner msg) {
        String startDeliverTime = msg.getProperty(START_DELIVER_TIME);
        if (startDeliverTime == null || msg.getDelayTimeLevel() > 0
                || msg.getProperty(MessageConst.PROPERTY_TIMER_DELIVER_MS) != null
                || msg.getProperty(MessageConst.PROPERTY_TIMER_OUT_MS) != null) {
            return msg;
        }
        long deliverMs;
        try {
            deliverMs = Long.parseLong(startDeliverTime);
        } catch (NumberFormatException e) {
            return msg;
        }
        if (deliverMs <= System.currentTimeMillis()) {
            return msg;
        }
        MessageAccessor.putProperty(msg, MessageConst.PROPERTY_TIMER_DELIVER_MS, String.valueOf(deliverMs));
        msg.setPropertiesString(MessageDecoder.messageProperties2String(msg.getProperties()));
        return msg;
    }
}
