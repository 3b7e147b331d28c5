/*
 * Creates a render task for the account behind the token. execute checks login, then the create
 * permission, and only after that calls saveTask. saveTask takes a new id from
 * PrimaryKeyLongService, builds the TaskDo from the request, derives one child row per output file
 * and passes both to ITaskTransactionalService in one call. The reply carries the new id as a
 * string, along with the max file name and local path from the request. Any exception along the
 * way becomes an error with code 500 and its message.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.components.render.RenderUtil;
import com.zalvolor.cloudrender.config.OssConfig;
import com.zalvolor.cloudrender.entity.CameraPath;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.entity.dto.CreateTaskRequest;
import com.zalvolor.cloudrender.entity.vo.CreateTaskResponse;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.cloudrender.service.task.ITaskTransactionalService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("createTaskServiceImpl")
public class CreateTaskServiceImpl implements IBaseService<CreateTaskResponse, CreateTaskRequest> {

    /**
     * Segment placed between the task id and the file name in each child's path, giving
     * taskId/ret/fileName.
     */
    private final static String MID_PATH = "/ret/";

    @Autowired
    Security security;

    @Autowired
    ITaskTransactionalService saveTaskService;

    @Autowired
    PrimaryKeyLongService primaryKeyLongService;

    @Autowired
    OssConfig ossConfig;

    @Autowired
    ITaskRigthService taskRigthService;

    private Long saveTask(String accountId, CreateTaskRequest requestBody) throws Exception {
        Long taskId = primaryKeyLongService.getPrimarKey();
        // One timestamp feeds both date fields of the task, so the two values match exactly.
        Date now = new Date();
        TaskDo taskDo = new TaskDo(null, taskId, accountId,
                requestBody.getTitle(), (short) 0,
                requestBody.getPattern(), 0, now,
                requestBody.getMachine(), requestBody.getWidth(), requestBody.getHeight(),
                requestBody.getCammer(),
                requestBody.getOpenPanoramic() ? (short) 1 : (short) 0,
                requestBody.getPicFormat(), requestBody.getGamma(),
                requestBody.getPhotonMode(),
                null, null,
                requestBody.getMaxFileName(), requestBody.getMaxLocalPath(), (byte) 0,
                now);

        List<TaskChildDo> taskChildDos = new ArrayList<>();
        // taskId / 10000 is Long division done before string concatenation, so the last four
        // digits are dropped: for taskId 1234567 the name starts with 123, followed by the picture
        // format as given.
        String resultName = taskId / 10000 + requestBody.getPicFormat();
        // Returns one CameraPath per common output for resultName and the requested camera value.
        List<CameraPath> commonFileNames = RenderUtil.getRenderCommonFileName(resultName, requestBody.getCammer());

        for (CameraPath cameraPath : commonFileNames) {
            // Common outputs get child type 0, and their path is the task id, MID_PATH and the
            // file name, for example 1234567/ret/ followed by the name.
            taskChildDos.add(new TaskChildDo(null, taskId,
                    (short) 0,
                    taskDo.getTaskId() + MID_PATH + cameraPath.getFileName(),
                    cameraPath.getCamera()));
        }
        // AO outputs are added only when requested; they get child type 3 and come after all
        // common outputs.
        if (requestBody.getAOpic()) {
            List<CameraPath> aoFileNames = RenderUtil.getRenderAoFileName(resultName, requestBody.getCammer());
            for (CameraPath cameraPath : aoFileNames) {
                taskChildDos.add(new TaskChildDo(null, taskId, (short) 3,
                        taskDo.getTaskId() + MID_PATH + cameraPath.getFileName(),
                        cameraPath.getCamera()));
            }
        }
        // Task and children reach the store in one call; the row count this returns is not used
        // here.
        saveTaskService.saveTask(taskDo, taskChildDos);
        return taskId;
    }

    @Override
    public GenricCommonResponse<CreateTaskResponse> execute(HttpServletRequest request, String token, CreateTaskRequest requestBody) {
        String accountId = security.getAccountId(token);
        GenricCommonResponse<CreateTaskResponse> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        if (accountId == null) {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            try {
                // This must run before saveTask: if it throws, nothing is saved and its message
                // becomes the error.
                taskRigthService.getCreateTaskRight(accountId);
                // The Long id is turned into a string by concatenating it with an empty string.
                response.setData(new CreateTaskResponse(saveTask(accountId, requestBody) + "", requestBody.getMaxFileName(),
                        requestBody.getMaxLocalPath()));
            } catch (Exception e) {
                response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
            }
        }
        return response;
    }
}
