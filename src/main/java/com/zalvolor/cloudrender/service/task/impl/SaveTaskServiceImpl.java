/*
 * Writes tasks to the database inside Spring transactions and starts them by sending a message
 * through the Aliyun ONS Producer. saveTask inserts the task row and then its children. submitTask
 * sets the task's status to 3 and sends a start message that carries the task id.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.Producer;
import com.aliyun.openservices.ons.api.SendResult;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskTransactionalService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SaveTaskServiceImpl implements ITaskTransactionalService {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    Producer producerBean;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer saveTask(TaskDo taskDo, List<TaskChildDo> childDos) throws Exception {
        try {
            Integer count = taskDao.saveTask(taskDo);
            // The count is the rows from both inserts added together.
            count += taskDao.saveTaskChild(childDos);
            return count;
        } catch (Exception e) {
            // Rethrowing here, rather than returning, lets rollbackFor undo both inserts; the
            // original cause is not kept.
            throw new Exception("数据写入异常");
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void submitTask(Long taskId, String accountId) throws Exception {
        try {
            taskDao.updateTaskStatus(taskId, (short) 3);
            Message msg = new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.STARTTASK,
                    ZalvolorMessageUtil.objserialize(taskId + ""));
            Integer count = taskDao.countTaskInRender(accountId);
            // delay delivery by one minute while the account already has tasks rendering
            if (count > 0) {
                // This is an absolute time: the current epoch milliseconds plus 60 * 1000 =
                // 60,000.
                long delayTime = System.currentTimeMillis() + 60 * 1000;
                msg.setStartDeliverTime(delayTime);
            }
            SendResult sendResult = producerBean.send(msg);
            assert sendResult != null;
        } catch (Exception e) {
            // Any failure, including one from send, rolls back the status update and leaves only a
            // generic message.
            throw new Exception("推送渲染异常");
        }
    }
}
