/*
 * Starts rendering for a task id carried in a message, but only for tasks with status 3 or 6.
 * Under a distributed lock named after the creator, it counts that creator's tasks already
 * rendering. If any exist, the same message is re-sent with a one-minute delay; otherwise the job
 * is submitted. The lock is released on both the normal and the failure path.
 */
package com.zalvolor.cloudrender.listener;

import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.Producer;
import com.zalvolor.cloudrender.components.DistributedLock;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.components.rocketmq.annotations.MsgType;
import com.zalvolor.cloudrender.components.rocketmq.annotations.ZalvolorListener;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ISubmitRenderJobService;

import org.springframework.beans.factory.annotation.Autowired;

@ZalvolorListener(groupId = RocketMqConstant.Group.RENDERTASK, msgType = @MsgType(topic = RocketMqConstant.Topic.RENDER, tags = RocketMqConstant.Tag.STARTTASK))
public class StartRenderListener implements MessageListener {



    @Autowired
    ITaskDao taskDao;

    @Autowired
    ISubmitRenderJobService submitRenderJobService;

    @Autowired
    Producer producerBean;
  
    @Autowired
	DistributedLock distributedLock;


    @Override
    public Action consume(Message message, ConsumeContext consumeContext) {
        
    	// Declared outside the try so the catch block can release the same lock it took.
    	String accountLockName = "";
		String identifier = "";
        try {
            String taskId = ZalvolorMessageUtil.<String>serializeToObject(message.getBody());
            TaskDo taskInfo = taskDao.findTaskByTaskId(Long.parseLong(taskId));
            // Any other status is acknowledged and dropped, and this return comes before the lock
            // is taken, so nothing needs releasing.
            if (taskInfo.getStatus() != 3 && taskInfo.getStatus() != 6 ){
                return Action.CommitMessage;
            }
            
            
            //限制用户同一时间最多只能开启一个客户端渲染
            accountLockName = ISubmitRenderJobService.LOCKPREFIX_ACCOUNT+taskInfo.getCreator();
            //获取锁的唯一标识
		 	identifier = distributedLock.lockDefault(accountLockName);
            
            
            Integer count = taskDao.countTaskInRender(taskInfo.getCreator());
            
            // With a count of 1, the task is not submitted but is re-sent under the same tag to be
            // tried again 60000 ms, one minute, later.
            if (count > 0){

                Message msg = new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.STARTTASK, ZalvolorMessageUtil.objserialize(taskId));
                long delayTime = System.currentTimeMillis() + 60000;
                msg.setStartDeliverTime(delayTime);
                producerBean.send(msg);
            }else{

                submitRenderJobService.execute(taskInfo);
            }

            //释放锁
      		distributedLock.unlock(accountLockName,identifier);
            
            return Action.CommitMessage;
        } catch (Exception e) {
            e.printStackTrace();

			//释放锁
      		distributedLock.unlock(accountLockName,identifier);
           	// After a failure the lock is freed and the message is redelivered, so the task is
           	// looked up and its status checked again.
           	return Action.ReconsumeLater;
        }
    }
}
