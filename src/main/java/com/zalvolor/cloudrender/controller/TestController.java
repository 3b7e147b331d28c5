/*
 * Two test endpoints under /api/render/test drive the render back end directly. createTask builds
 * sixty task requests that share every setting except the title, and submits each one in turn to
 * the service bean named createTaskServiceImpl. getTime looks up a fixed list of job ids one by
 * one through RenderUtil.getJobStatus and prints each job's creation, start and end times to
 * standard output. Neither endpoint builds a response object, so results show up only through the
 * service calls and the console.
 */
package com.zalvolor.cloudrender.controller;

import cn.hutool.core.date.DateUtil;

import com.zalvolor.cloudrender.components.render.RenderUtil;
import com.zalvolor.cloudrender.entity.JobStatus;
import com.zalvolor.cloudrender.entity.dto.CreateTaskRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/render/test")
@Api(value = "测试相关接口", description = "测试相关接口")
public class TestController {
    /**
     * Injected by bean name rather than by type, so renaming the createTaskServiceImpl bean breaks
     * this wiring at startup.
     */
    @Resource(name = "createTaskServiceImpl")
    private IBaseService<String, CreateTaskRequest> createTaskService;

    @PostMapping("/createTask")
    @ApiOperation(value = "创建任务",notes = "任务列表接口")
    GenricCommonResponse<String> createTask(){
        // One token serves the whole batch: it is set inside each request and also passed as the
        // second argument to execute.
        String token = "YOUR_TOKEN";
        // Runs for i = 0 through 59, which gives sixty submissions made one after another on the
        // request thread.
        for (int i=0;i<60;i++){
            // A fresh request object on each pass keeps one task's settings from carrying into the
            // next.
            CreateTaskRequest requestBody = new CreateTaskRequest();

            requestBody.setAOpic(true);
            requestBody.setCammer("");
            requestBody.setColorChannel(false);
            requestBody.setMaterialChannel(true);
            requestBody.setGamma(0.0);
            requestBody.setHeight(1500);
            requestBody.setWidth(2000);
            requestBody.setMachine("Vary adv 3.00.03");
            requestBody.setPicFormat(".jpg");
            // Titles are numbered from 1: i = 0 gives "test1" and i = 59 gives "test60"; the
            // trailing "" adds nothing.
            requestBody.setTitle("test" + (i+1) + "");
            requestBody.setAOpic(true);
            requestBody.setOpenPanoramic(false);

            requestBody.setMaxLocalPath("0");
            requestBody.setToken(token);
            // The cast is required because an int literal does not convert implicitly to a short
            // parameter in a method call.
            requestBody.setPattern((short) 1);
            // The first argument is null and the return value is discarded.
            createTaskService.execute(null, token, requestBody);
        }
        return null;
    }

    @PostMapping("/getTime")
    @ApiOperation(value = "获取时间",notes = "获取时间接口")
    GenricCommonResponse<String> getTime(){
        String[] allTaskIds = new String[]{"job-000000005D18C2E500004CB4018EEBC2", "job-000000005D18C2E500004CB4018EEBC3",
                "job-000000005D18C2E500004CB4018EEBC4", "job-000000005D18C2E500004CB4018EEBC5",
                "job-000000005D18C2E500004CB4018EEBCA", "job-000000005D18C2E500004CB4018EEBC6",
                "job-000000005D18C2E500004CB4018EEBC9", "job-000000005D18C2E500004CB4018EEBC7", "job-000000005D18C2E500004CB4018EEBC8",
                "job-000000005D18C2E500004CB4018EEBCB", "job-000000005D18C2E500004CB4018EEBCC", "job-000000005D18C2E500004CB4018EEBCD",
                "job-000000005D18C2E500004CB4018EEBCE", "job-000000005D18C2E500004CB4018EEBCF", "job-000000005D18C2E500004CB4018EEBD0",
                "job-000000005D18C2E500004CB4018EEBD2", "job-000000005D18C2E500004CB4018EEBD1", "job-000000005D18C2E500004CB4018EEBD3",
                "job-000000005D18C2E500004CB4018EEBD4", "job-000000005D18C2E500004CB4018EEBD5", "job-000000005D18C2E500004CB4018EEBDC",
                "job-000000005D18C2E500004CB4018EEBDE", "job-000000005D18C2E500004CB4018EEBD9", "job-000000005D18C2E500004CB4018EEBE1",
                "job-000000005D18C2E500004CB4018EEBD8", "job-000000005D18C2E500004CB4018EEBD6", "job-000000005D18C2E500004CB4018EEBD7",
                "job-000000005D18C2E500004CB4018EEBDF", "job-000000005D18C2E500004CB4018EEBDA", "job-000000005D18C2E500004CB4018EEBDD",
                "job-000000005D18C2E500004CB4018EEBE0", "job-000000005D18C2E500004CB4018EEBE9", "job-000000005D18C2E500004CB4018EEBE2",
                "job-000000005D18C2E500004CB4018EEBDB", "job-000000005D18C2E500004CB4018EEBE3", "job-000000005D18C2E500004CB4018EEBE5",
                "job-000000005D18C2E500004CB4018EEBE6", "job-000000005D18C2E500004CB4018EEBE7", "job-000000005D18C2E500004CB4018EEBE4",
                "job-000000005D18C2E500004CB4018EEBE8", "job-000000005D18C2E500004CB4018EEBEA", "job-000000005D18C2E500004CB4018EEBEB",
                "job-000000005D18C2E500004CB4018EEBEC", "job-000000005D18C2E500004CB4018EEBED", "job-000000005D18C2E500004CB4018EEBEE",
                "job-000000005D18C2E500004CB4018EEBEF", "job-000000005D18C2E500004CB4018EEBF0", "job-000000005D18C2E500004CB4018EEBF1",
                "job-000000005D18C2E500004CB4018EEBF2", "job-000000005D18C2E500004CB4018EEBF3", "job-000000005D18C2E500004CB4018EEBF4",
                "job-000000005D18C2E500004CB4018EEBF5", "job-000000005D18C2E500004CB4018EEBF6", "job-000000005D18C2E500004CB4018EEBF7",
                "job-000000005D18C2E500004CB4018EEBF8", "job-000000005D18C2E500004CB4018EEBF9", "job-000000005D18C2E500004CB4018EEBFA",
                "job-000000005D18C2E500004CB4018EEBFB", "job-000000005D18C2E500004CB4018EEC04", "job-000000005D18C2E500004CB4018EEC08"};
        // There is no per-id error handling, so an exception from one lookup ends the request and
        // skips the remaining ids.
        for (int i = 0; i < allTaskIds.length; i++) {
            JobStatus jobStatus = RenderUtil.getJobStatus(allTaskIds[i]);
            // The labels mean task number, creation time, start time and end time; all three times
            // use the pattern yyyy-MM-dd HH:mm:ss.
            System.out.println("任务编号" + allTaskIds[i] + "  创建时间" + DateUtil.format(jobStatus.getCreationTime(), "yyyy-MM-dd HH:mm:ss") + "  开始时间："+DateUtil.format(jobStatus.getStartTime(), "yyyy-MM-dd HH:mm:ss") + "  结束时间：" + DateUtil.format(jobStatus.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        return null;
    }

}
