/*
 * Turns a stored task into a render job. execute serializes work per task with a distributed lock,
 * skips tasks that already have a job with status 201, and builds a RenderParameter from the task
 * and its output channels for submitJob. submitJob commits the job, logs the response and, on
 * status 201, schedules a delayed status message carrying the job id. getParamter returns null
 * when a channel type is out of range or no channel 0 row exists, and then no job is submitted.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.Producer;
import com.aliyuncs.batchcompute.model.v20151111.CreateJobResponse;
import com.zalvolor.cloudrender.components.DistributedLock;
import com.zalvolor.cloudrender.components.render.RenderUtil;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.OssConfig;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.RenderParameter;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;
import com.zalvolor.cloudrender.repository.IPersonalCenterDao;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.personalcenter.IFindUserSettingService;
import com.zalvolor.cloudrender.service.task.ISubmitRenderJobService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 提交job
 **/
@Service
public class SubmitRenderJobServiceImpl implements ISubmitRenderJobService {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    OssConfig ossConfig;

    @Autowired
    Producer producerBean;

    @Autowired
    DistributedLock distributedLock;

    @Autowired
    IFindUserSettingService userSettingService;

    @Autowired
    private IPersonalCenterDao personalCenterDao;

    @Override
    public void execute(TaskDo taskInfo) throws Exception {
        // The lock name joins the prefix with the task id, so concurrent deliveries for the same
        // task wait on each other while different tasks proceed.
        String taskLockName = LOCKPREFIX_TASK + taskInfo.getTaskId();
        String identifier = distributedLock.lockDefault(taskLockName);
        try {
            // Counting jobs with status 201 inside the lock makes a repeated delivery return early
            // instead of creating a second job; submitJob treats the same 201 code as a successful
            // creation.
            Integer num = taskDao.countJobByTaskAndStatusCode(taskInfo.getTaskId(),201);
            if(num > 0){
                System.out.println("重复消费：" + taskInfo.getTaskId());
                return;
            }
            RenderParameter parameter = getParamter(taskInfo);
            if(parameter != null) {
                submitJob(parameter,taskInfo);
            }
        } finally {
            // Unlocking in finally with the identifier from lockDefault releases the lock on every
            // path, including the early return and thrown exceptions.
            distributedLock.unlock(taskLockName,identifier);
        }
    }

    @Override
    public RenderParameter getParamter(TaskDo taskInfo) {
        List<TaskChildDo> taskChildDos = taskDao.findTaskChidLists(taskInfo.getTaskId());
        String taskId = taskInfo.getTaskId() + "";
        // Index i becomes true when some child row has channel type i; only types 0 to 3 fit, and
        // any other type aborts the build with null.
        Boolean[] result = {false, false, false, false};
        for (TaskChildDo taskChildDo : taskChildDos) {
            if (taskChildDo.getAisleType() <= 3 && taskChildDo.getAisleType() >= 0) {
                result[taskChildDo.getAisleType()] = true;
            }else {
                System.out.println("通道类型越界");
                return null;
            }
        }
        // Only a task with a channel 0 child gets parameters; otherwise the method falls through
        // to null.
        if(result[0]) {

            UserSettingInfo userSetting = null;
//        1、用户设置服务
            try {
                // Settings come from the settings service first; if it throws, the stored row is
                // read, and if that is null a default row is initialized.
                userSetting = userSettingService.findUserSettingInfoByAccountId(taskInfo.getCreator());
            } catch (Exception e) {
//        2、数据库
                userSetting = personalCenterDao.findUserSetingByAccountId(taskInfo.getCreator());
//        3、初始化数据库
                if (userSetting == null) {
                    userSetting = userSettingService.initUserSeting(taskInfo.getCreator());
                }
            }

            // The render timeout setting is multiplied by 3600 and truncated to int, so a setting
            // of 2 gives 7200 and 1.5 gives 5400.
            Integer timeOut =
                    new BigDecimal(userSetting.getRenderTimeout()).multiply(new BigDecimal(3600)).intValue();

            // Input is read from the input path plus the task id and a slash, the output file is
            // the task id plus the picture format, the job name is "task-" plus the id, and the
            // channel flags go in the order 2, 1, 3.
            RenderParameter renderTask = new RenderParameter(
                    ossConfig.getInputPath() + taskId + "/",
                    ossConfig.getOutputPath(),
                    taskInfo.getMaxPath(), taskId, "1",
                    taskId + taskInfo.getPicFormat(),
                    "",
                    1,
                    "task-" + taskInfo.getTaskId(),
                    taskInfo.getName(),
                    1,
                    taskInfo.getWidth(),
                    taskInfo.getHeight(),
                    result[2] ? 1 : 0,
                    result[1] ? 1 : 0,
                    result[3] ? 1 : 0,
                    taskInfo.getCammer(),
                    taskInfo.getPanoramic(),
                    taskInfo.getGamma().doubleValue(),
                    null,
                    taskInfo.getPattern()
                    ,
                    timeOut
            );
            System.out.println(JSONObject.toJSONString(renderTask));
            return renderTask;
        }
        return null;
    }

    @Override
    public CreateJobResponse submitJob(RenderParameter parameter,TaskDo taskInfo) throws Exception {
        CreateJobResponse response = RenderUtil.commitJob(parameter);
        // A null response from commitJob becomes an exception, so execute's caller sees the
        // failure while the lock is still released.
        if (response == null) throw new Exception("任务提交失败");
        try {
            // Failures writing the log are printed and swallowed, so they never block the status
            // check and the message below.
            taskDao.saveTaskLog(response, taskInfo.getTaskId(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only status 201 schedules the follow-up message; other codes return the response without
        // one.
        if (response.getStatusCode() == 201) {

            //延时消息发送
            Message msg = new Message(
                    // Message Topic
                    RocketMqConstant.Topic.RENDER,
                    // Message Tag
                    RocketMqConstant.Tag.TASKSTATUS,
                    // Message Body 可以是任何二进制形式的数据， MQ 不做任何干预
                    // 需要 Producer 与 Consumer 协商好一致的序列化和反序列化方式
                    ZalvolorMessageUtil.objserialize(response.getJobId())
            );
            // 设置10秒钟之后发送
            long delayTime = System.currentTimeMillis() + 10*1000;
            // 设置消息需要被投递的时间
            msg.setStartDeliverTime(delayTime);
            // 发送消息，只要不抛异常就是成功
            producerBean.send(msg);
        }
        return response;
    }
}
