/*
 * Consumes behavior-log messages from the render topic on up to twenty threads, turns each body
 * back into a BehaviorDo and stores it through the behavior DAO.
 */
package com.zalvolor.cloudrender.listener;

import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.components.rocketmq.annotations.MsgType;
import com.zalvolor.cloudrender.components.rocketmq.annotations.ZalvolorListener;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.BehaviorDo;
import com.zalvolor.cloudrender.repository.IBehaviorDao;

import org.springframework.beans.factory.annotation.Autowired;

@ZalvolorListener(groupId = RocketMqConstant.Group.RENDER_BEHAVIORINFO, msgType = @MsgType(topic = RocketMqConstant.Topic.RENDER, tags = RocketMqConstant.Tag.BEHAVIORLOG), consumeThreadNums = "20")
public class BehaviorLogListener implements MessageListener {
    @Autowired
    private IBehaviorDao behaviorDao;

    @Override
    public Action consume(Message message, ConsumeContext consumeContext) {
        try {
            BehaviorDo behaviorDo = ZalvolorMessageUtil.<BehaviorDo>serializeToObject(message.getBody());
            behaviorDao.saveBehavior(behaviorDo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is acknowledged even after a failure, so a body that cannot be deserialized
        // or saved is only printed and never redelivered, and that record is lost rather than
        // retried.
        return Action.CommitMessage;
    }
}
