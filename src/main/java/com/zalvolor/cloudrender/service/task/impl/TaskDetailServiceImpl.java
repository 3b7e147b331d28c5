/*
 * Builds the detail view of one task for the caller. execute resolves the account, then
 * getTaskDetailByTaskId checks the detail right, copies task fields into a TaskDetailInfo and sets
 * the colour, material and AO flags from the task's child output rows. A task with no child rows,
 * or with none of channel type 0, is reported as an exception, which execute turns into a "500"
 * error.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.annotation.BehaviorLog;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.entity.dto.TaskBaseRequest;
import com.zalvolor.cloudrender.entity.vo.TaskDetailInfo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskDetailService;
import com.zalvolor.cloudrender.service.task.ITaskListService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 任务详情
 **/
@Service
public class TaskDetailServiceImpl implements ITaskDetailService {

    @Autowired
    ITaskRigthService taskRigthService;

    @Autowired
    ITaskDao taskDao;

    @Autowired
    Security security;

    @Override
    public TaskDetailInfo getTaskDetailByTaskId(String accountId, String taskId) throws Exception {
        Long taskIdLong = Long.parseLong(taskId);
        // getDetailRight both checks access and returns the task row that the detail is built
        // from.
        TaskDo detailInfo = taskRigthService.getDetailRight(taskIdLong,accountId);
        // Resolution is shown as width*height and panoramic is true only for value 1. The three
        // channel flags start false, and the pattern label is looked up by the pattern's string
        // form because the map keys are "0", "1" and "2".
        TaskDetailInfo detail = new TaskDetailInfo(detailInfo.getTaskId().toString(),
                detailInfo.getName(),
                detailInfo.getCreator(),
                detailInfo.getRenderMachine(),
                detailInfo.getWidth() + "*" + detailInfo.getHeight(),
                detailInfo.getCammer(),
               detailInfo.getPanoramic() == 1,
                detailInfo.getPicFormat(),
                false,
                false,
                false,
                detailInfo.getGamma(),
                detailInfo.getPhotonMode(),
                ITaskListService.PATTERNMAP.get(detailInfo.getPattern().toString())
        );

        List<TaskChildDo> taskChidList = taskDao.findTaskChidLists(taskIdLong);
        if(taskChidList ==null || taskChidList.size() < 1){
            throw new Exception("任务异常,未有输出");
        }

        // Channel types 1, 2 and 3 each switch on one flag, while type 0 only marks that a primary
        // output exists; without one the detail is rejected even if other channels are present.
        boolean status = false;
        for (TaskChildDo taskChild : taskChidList) {
            if(taskChild.getAisleType() == 1){
                detail.setColorChannel(true);
            }
            if(taskChild.getAisleType() == 2){
                detail.setMaterialChannel(true);
            }
            if(taskChild.getAisleType() == 3){
                detail.setAOpic(true);
            }
            if(taskChild.getAisleType() == 0){
                status = true;
            }
        }
        if(status){
            return detail;
        }
        else throw new Exception("任务异常,未有输出");
    }

    @Override
    @BehaviorLog(bhvType = BehaviorConstant.BehvType.CLICK_TASK_DETAIL,behvVal ="taskId",isValField = true)
    public GenricCommonResponse<TaskDetailInfo> execute(HttpServletRequest request, String token, TaskBaseRequest requestBody) {
        GenricCommonResponse<TaskDetailInfo> response = new GenricCommonResponse<TaskDetailInfo>(ErrorCode.SUCCESS);
        String accountId = security.getAccountId(token);
        // Without an account the method returns the not-logged-in error before touching the task.
        if(accountId == null){
            response.setError(ErrorCode.SYS_NO_LOGIN);
            return response;
        }
        try {
            response.setData(getTaskDetailByTaskId(accountId, requestBody.getTaskId()));
        }catch (Exception e){
            // A task id that does not parse, a failed right check and missing outputs all surface
            // here with their exception message.
            response.setError(new com.zalvolor.series.common.api.Error("500",e.getMessage()));
        }
        return response;
    }

}
