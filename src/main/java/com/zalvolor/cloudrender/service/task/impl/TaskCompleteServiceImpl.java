/*
 * Completes a finished render task in one transaction. execute loads the task, stops if it has
 * already ended, prices and closes it in updateTask, records the cost as a drop flow in
 * consumDrop, calls reward and finally sends a completion reminder message. updateTask returns the
 * cost already negated, and that is the value consumDrop records.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.Producer;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.DropFlowDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.personalcenter.IFlushDropService;
import com.zalvolor.cloudrender.service.task.ITaskCompleteService;
import com.zalvolor.cloudrender.service.task.ITaskListService;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务完成
 **/
@Service
public class TaskCompleteServiceImpl implements ITaskCompleteService {

    @Autowired
    private ITaskDao taskDao;

    @Autowired
    private ITaskListService taskListService;

    @Autowired
    private IPayCenterDao payCenterDao;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private Producer producerBean;

    @Override
    @Transactional
    public void execute(Long taskId, Date completeTime, Boolean isSuccess) {
        TaskDo taskInfo = taskDao.findTaskByTaskId(taskId);
        // A task that already ended, with success (7 on) or failure (6), is not completed again.
        if (taskInfo.getStatus() >= 6) {
            return;
        }
        Integer cost = updateTask(taskInfo, completeTime, isSuccess);
        consumDrop(taskInfo.getCreator(), taskId,cost);
        reward(taskInfo.getCreator(), taskId);
        // The reminder is sent last and its exceptions are caught, so a send failure neither skips
        // the earlier steps nor makes this method throw.
        try {
            remindUser(taskInfo);
        }catch (Exception e){

        }

    }

    @Override
    @Transactional
    public Integer updateTask(TaskDo taskInfo, Date completeTime, Boolean isSuccess) {
        // The unit price property is a comma-separated list indexed by task pattern; with
        // "10,20,30" and pattern 1 the price is "20".
        String[] priceUnitPrice = taskListService.getUnitPrice().split(",");
        String priceUnit = priceUnitPrice[taskInfo.getPattern()];
        BigDecimal timeDif = taskListService.countTimeDifference(taskInfo.getCreateTime(), completeTime);
        // Whole minutes from creation to completion are multiplied by the price, so 15 minutes at
        // "20" gives 300 as the stored cost; parseInt needs the product to print as a whole
        // number.
        Integer cost = Integer.parseInt(timeDif.multiply(new BigDecimal(priceUnit)).toString());
        Short status = isSuccess ? (short) 7 : (short) 6;
        taskDao.completeTask(taskInfo.getTaskId(), status, cost, completeTime);
        // The negated value, -300 in the example, is what the drop flow records as the charge.
        return -1 * cost;
    }

    @Override
    @Transactional
    public void consumDrop(String creator, Long taskId,Integer cost) {
        //记录流水
        DropFlowDo dropFlowDo = new DropFlowDo(
                null,
                creator,
                cost,
                taskId.toString(),
                new Date(),
                null,
                "127.0.0.1"
                , ""
        );
        // The flow row is saved before the cached value for this creator is deleted, so the cache
        // entry is gone once the charge exists.
        payCenterDao.saveDropFlow(dropFlowDo);
        //清缓存
        redisTemplate.delete(IFlushDropService.REDISKEY_PREFIX + creator);
    }

    @Override
    public void remindUser(TaskDo taskInfo) throws Exception {
        Message msg = new Message(
                // Message Topic
                RocketMqConstant.Topic.RENDER,
                // Message Tag
                RocketMqConstant.Tag.TASKCOMPLETE_REMIND,
                // Message Body 可以是任何二进制形式的数据， MQ 不做任何干预
                // 需要 Producer 与 Consumer 协商好一致的序列化和反序列化方式
                ZalvolorMessageUtil.objserialize(taskInfo)
        );
        // 设置代表消息的业务关键属性，请尽可能全局唯一
        // 以方便您在无法正常收到消息情况下，可通过 MQ 控制台查询消息并补发
        // 注意：不设置也不会影响消息正常收发
        msg.setKey(taskInfo.getTaskId() + "");
        // The message key is the task id text, and the body is the serialized task object.
        producerBean.send(msg);
    }

}
