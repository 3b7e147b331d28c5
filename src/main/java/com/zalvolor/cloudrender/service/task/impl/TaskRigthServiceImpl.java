/*
 * Checks, for each kind of task operation, whether an account may perform it on a task. Each task
 * check first loads the task with taskDao.findTaskByCreatorAndTaskId, so a task owned by another
 * account is refused just like a missing one. It then compares the task's numeric status with the
 * range that operation allows. On success the loaded TaskDo is returned for the caller to reuse.
 * On refusal a plain Exception is thrown, and callers such as UpdateTaskStatusServiceImpl put its
 * message into their response. getCreateTaskRight instead checks the account's drop value from
 * iUserInfoService.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.personalcenter.IUserInfoService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * description: TaskRigthService 判断用户的任务权限
 *
 */
@Service
public class TaskRigthServiceImpl implements ITaskRigthService {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    IUserInfoService iUserInfoService;

    @Override
    public TaskDo getDelRight(Long taskId, String accountId) throws Exception {
        // Looking the task up by both creator and id makes ownership and existence one check: a
        // null result covers either failure.
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);
        if (taskInfo == null) {
            throw new Exception("您无权限删除此任务");
        }
        // A nonzero isDeleted flag means a delete has already been recorded, so a repeated request
        // is refused.
        if (taskInfo.getIsDeleted() != 0) {
            throw new Exception("请勿重复提交请求");
        }
        // Deletion is allowed only for status 0 to 2; status 3 and above is refused.
        if (taskInfo.getStatus() > 2) {
            throw new Exception("只有还在上传的任务才能删除");
        }
        return taskInfo;
    }

    @Override
    public TaskDo getDetailRight(Long taskId, String accountId) throws Exception {
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);
        if (taskInfo == null) {
            throw new Exception("您无权限查看此任务");
        }
        return taskInfo;
    }

    @Override
    public TaskDo getRenderRight(Long taskId, String accountId) throws Exception {
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);
        if (taskInfo == null) {
            throw new Exception("您无权限查看此任务");
        }
        // Submission passes for status below 3 and also for status 6, so a task at 6 can be
        // submitted again while one at 5 is refused.
        if (taskInfo.getStatus() >= 3 && taskInfo.getStatus() != 6) {
            throw new Exception("该任务已经提交过了，请勿重复提交");
        }
        return taskInfo;
    }

    @Override
    public void getCreateTaskRight(String accountId) throws Exception {
        // The value is parsed with BigDecimal, so a null or non-numeric string throws and
        // propagates to the caller like a refusal.
        String dropValue = iUserInfoService.getUserDropValue(accountId);
        BigDecimal result = new BigDecimal(dropValue);
        // Only a negative balance is refused, so an account at exactly zero may still create a
        // task.
        if (result.compareTo(new BigDecimal(0)) < 0) {
            throw new Exception("您的渲点不足");
        }
    }


    @Override
    public TaskDo getUpdateStatusRight(String accountId, Long taskId, Short status) throws Exception {
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);
        if (taskInfo == null) {
            throw new Exception("您无权限操作此任务");
        }
        // The target must be 1–2 or 8–10; for example, 5 is rejected here before the current
        // status is examined.
        if (!(status >= 1 && status <= 2) && !(status >= 8 && status <= 10)) {
            throw new Exception("可修改的状态：1 上传暂停 2 上传失败  8下载中9下载完成10下载失败");
        }
        // 暂停上传 上传失败 只可改变上传中的任务状态
        if (status >= 1 && status <= 2 && taskInfo.getStatus() != 0) {
            throw new Exception("上传中的任务才可以1 上传暂停 2 上传失败 ");
        }
        // Targets 1 and 2 reaching this point already passed the check that the current status is
        // 0.
        if (status <= 2) {
            return taskInfo;
        }
        // 下载中 下载完成 只可改变状态为7的任务，下载失败 只可改变下载中的任务
        if (status == 8 && taskInfo.getStatus() == 7) {
            return taskInfo;
        }
        if (status == 9 && taskInfo.getStatus() == 7) {
            return taskInfo;
        }
        if (taskInfo.getStatus() == 8 && status == 10) {
            return taskInfo;
        }
        throw new Exception("状态无法更改");
    }

    @Override
    public TaskDo getDownLoadRight(String accountId, Long taskId) throws Exception {
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);

        if (taskInfo == null) {
            throw new Exception("您无权限下载此任务");
        }
        // Download is allowed only for status 7 to 10 inclusive.
        if (taskInfo.getStatus() < 7 || taskInfo.getStatus() > 10) {
            throw new Exception("此任务未完成渲染，不能下载");
        }
        return taskInfo;
    }

    @Override
    public TaskDo getPreViewRight(String accountId, Long taskId) throws Exception {
        TaskDo taskInfo = taskDao.findTaskByCreatorAndTaskId(accountId, taskId);
        if (taskInfo == null) {
            throw new Exception("您无权限预览此任务");
        }
        // Preview is allowed only for status 4, 5 or 6.
        if (taskInfo.getStatus() < 4 || taskInfo.getStatus() >= 7) {
            throw new Exception("只有渲染中的任务才能预览");
        }
        return taskInfo;
    }
}
