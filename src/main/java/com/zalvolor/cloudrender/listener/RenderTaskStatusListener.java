/*
 * Polls a render job's status each time a job-id message arrives, inside one programmatic
 * transaction. It loads the job record, fetches live status from RenderUtil, marks the task
 * started while no status is stored yet, and saves the status. A finished job is handed to the
 * task-complete service. An unfinished one is re-published on the same topic and tag with a
 * two-minute delay, so this listener keeps polling until the job ends.
 */
package com.zalvolor.cloudrender.listener;

import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.Producer;
import com.zalvolor.cloudrender.components.render.RenderUtil;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.components.rocketmq.annotations.MsgType;
import com.zalvolor.cloudrender.components.rocketmq.annotations.ZalvolorListener;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.JobStatus;
import com.zalvolor.cloudrender.entity.TaskLogDo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskCompleteService;
import com.zalvolor.cloudrender.service.task.ITaskListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@ZalvolorListener(groupId = RocketMqConstant.Group.RENDER_JOBID, msgType = @MsgType(topic = RocketMqConstant.Topic.RENDER, tags = RocketMqConstant.Tag.TASKSTATUS))
public class RenderTaskStatusListener implements MessageListener {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    Producer producerBean;

    @Autowired
    ITaskListService taskListService;

    @Autowired
    ITaskCompleteService taskCompleteService;
    
    @Autowired 
    private PlatformTransactionManager txManager;
	
    @Override
    public Action consume(Message message, ConsumeContext consumeContext) {
    	TransactionStatus status = txManager.getTransaction(new DefaultTransactionDefinition()); // 声明事务
    	// Records whether the delayed re-poll went out, so the catch block can avoid redelivering
    	// a message that already has a successor.
    	boolean repollSent = false;
    	
    	
        try {
            String jobId = ZalvolorMessageUtil.<String>serializeToObject(message.getBody());
            System.out.println("开始监控状态"+jobId);
            
            TaskLogDo jobInfo = taskDao.findJobInfoByJobId(jobId,201);
            // No matching record means there is nothing to track, so the empty transaction is
            // committed and the message is dropped.
            if (jobInfo == null){
            	txManager.commit(status);
                return Action.CommitMessage;
            }
            JobStatus jobStatus = RenderUtil.getJobStatus(jobId);

            System.out.println("开始监控状态"+jobId+","+jobStatus.getId());
            // The status passed to updateJobStatus carries the polled job id, whatever id
            // getJobStatus filled in.
            jobStatus.setId(jobId);

            // While the stored status is still null, the task is marked started with the job's
            // creation time.
            if (jobInfo.getStatus() == null){
                taskDao.startRenderTask(jobInfo.getTaskId(),jobStatus.getCreationTime());
            }

            taskDao.updateJobStatus(jobStatus);

            // 0 和 2 表示作业未结束，延时后再次查询
            if (!(jobStatus.getStatus() == 0 || jobStatus.getStatus() == 2)){
                // Any other status ends polling, and only status 1 is passed as success; for
                // example, status 3 completes the task as failed.
                taskCompleteService.execute(jobInfo.getTaskId(),jobStatus.getEndTime(),jobStatus.getStatus() == 1);
            }else{
                Message msg = new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.TASKSTATUS, ZalvolorMessageUtil.objserialize(jobId));
                // 120000 ms puts the next poll two minutes after now.
                long delayTime = System.currentTimeMillis() + 120000;
                msg.setStartDeliverTime(delayTime);
                producerBean.send(msg);
                repollSent = true;
            }
            
            
            txManager.commit(status);
            return Action.CommitMessage;

        } catch (Exception e) {
            e.printStackTrace();
        	System.out.println("回滚");
        	// Rollback undoes this poll's writes and the message is redelivered, so every step
        	// above must tolerate running again. A failed commit has already ended the transaction;
        	// when the re-poll was sent, that message polls again and this one is not redelivered.
        	if (!status.isCompleted()) {
        		txManager.rollback(status);
        	}
        	return repollSent ? Action.CommitMessage : Action.ReconsumeLater;
        }
    }

}
