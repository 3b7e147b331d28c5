/*
 * Maps the render-task endpoints under /api/render/task and forwards each one to a single service.
 * Every handler passes the servlet request, the token held by the request object and the object
 * itself to execute, then returns the GenricCommonResponse as is. Four services are injected by
 * type and six by bean name, with IBaseService's type parameters set per endpoint. Per the
 * submitRender note, a client creates a task, uploads files, then calls submitRender by hand.
 * waitUploadTaskList returns tasks whose upload had not finished.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.BathTaskRequest;
import com.zalvolor.cloudrender.entity.dto.CreateTaskRequest;
import com.zalvolor.cloudrender.entity.dto.PaginationRequset;
import com.zalvolor.cloudrender.entity.dto.TaskBaseRequest;
import com.zalvolor.cloudrender.entity.dto.TaskFilterCondition;
import com.zalvolor.cloudrender.entity.dto.TaskStatusRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.CreateTaskResponse;
import com.zalvolor.cloudrender.entity.vo.PaginationResponse;
import com.zalvolor.cloudrender.entity.vo.TaskDetailInfo;
import com.zalvolor.cloudrender.entity.vo.TaskDownloadUrlResponse;
import com.zalvolor.cloudrender.entity.vo.TaskInfo;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.task.IDelTaskService;
import com.zalvolor.cloudrender.service.task.ITaskDetailService;
import com.zalvolor.cloudrender.service.task.ITaskDownloadUrl;
import com.zalvolor.cloudrender.service.task.ITaskListService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/render/task")
@Api(value="任务相关接口",description="任务相关接口")
public class TaskController {
    
	@Autowired
	private IDelTaskService delTaskService;
	
	@Autowired
	private ITaskListService taskListService;
	
	@Autowired
	private ITaskDetailService detailService;
	
	/**
	 * The name, not the type, picks the bean, so renaming an implementation bean without updating
	 * this string makes injection fail at startup.
	 */
	@Resource(name="createTaskServiceImpl")
	private IBaseService<CreateTaskResponse,CreateTaskRequest> createTaskService;
	
	/**
	 * Bound to the bean startRenderServiceImpl and serving the submitRender route, so field, bean
	 * and route names do not match; trace by the annotation string.
	 */
	@Resource(name="startRenderServiceImpl")
	IBaseService<Boolean, TaskBaseRequest> startTaskService;
	
	@Resource(name="updateTaskStatusServiceImpl")
	IBaseService<Boolean, TaskStatusRequest> updateTaskStatusService;
	
	@Resource(name="pollingCompleteTaskServiceImpl")
	IBaseService<List<String>, TokenRequest> pollingCompleteTaskService;
	
	@Autowired
	ITaskDownloadUrl taskDownloadUrl;
	
	@Resource(name="preViewUrlServiceImpl")
	IBaseService<String, TaskBaseRequest> preViewUrlService;
	
	@Resource(name="waitUploadTaskListServiceImpl")
	IBaseService<List<CreateTaskResponse>, TokenRequest> waitUploadTaskListService;
	
	@DeleteMapping("/delTask")
	@ApiOperation(value="删除任务接口",notes="删除任务接口")
	GenricCommonResponse<Boolean> delTask(HttpServletRequest request,@RequestBody BathTaskRequest requestBody) {
		return this.delTaskService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/taskList")
	@ApiOperation(value="任务列表接口",notes="任务列表接口")
	GenricCommonResponse<PaginationResponse<TaskInfo>> taskList(HttpServletRequest request,@RequestBody PaginationRequset<TaskFilterCondition> requestBody) {
		return this.taskListService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/createTask")
	@ApiOperation(value="创建任务",notes="任务列表接口")
	GenricCommonResponse<CreateTaskResponse> createTask(HttpServletRequest request,@RequestBody @Valid CreateTaskRequest requestBody) {
		return this.createTaskService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/submitRender")
	@ApiOperation(value="提交渲染",notes="提交渲染接口,文件上传成功后手动调用")
	GenricCommonResponse<Boolean> submitRender(HttpServletRequest request,@RequestBody TaskBaseRequest requestBody){
		return this.startTaskService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@GetMapping("/taskDetail")
	@ApiOperation(value="任务列表详情接口",notes="任务列表详情接口")
	GenricCommonResponse<TaskDetailInfo> taskDetail(HttpServletRequest request,TaskBaseRequest requestBody){
		return this.detailService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/updateTaskStatus")
	@ApiOperation(value="更新任务状态",notes="更新任务状态")
	GenricCommonResponse<Boolean> updateTaskStatus(HttpServletRequest request,@RequestBody TaskStatusRequest requestBody){
		return this.updateTaskStatusService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/pollingCompleteTask")
	@ApiOperation(value="轮询用户渲染完成的任务",notes="轮询用户渲染完成的任务")
	GenricCommonResponse<List<String>> pollingCompleteTask(HttpServletRequest request,@RequestBody TokenRequest requestBody){
		return this.pollingCompleteTaskService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/downloadUrl")
	@ApiOperation(value="获取任务下载地址",notes="获取任务下载地址")
	GenricCommonResponse<List<TaskDownloadUrlResponse>> downloadUrl(HttpServletRequest request,@RequestBody BathTaskRequest requestBody){
		// Injected by type, unlike the name-resolved IBaseService fields; it returns a list of
		// TaskDownloadUrlResponse items inside the wrapper.
		return this.taskDownloadUrl.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/getPrwViewUrl")
	@ApiOperation(value="预览接口",notes="预览接口")
	GenricCommonResponse<String> getPrwViewUrl(HttpServletRequest request,@RequestBody TaskBaseRequest requestBody){
		return this.preViewUrlService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@GetMapping("/waitUploadTaskList")
	@ApiOperation(value="用户重新进入客户端，获取之前未上传完毕的任务列表",notes="用户重新进入客户端，获取之前未上传完毕的任务列表")
	GenricCommonResponse<List<CreateTaskResponse>> waitUploadTaskList(HttpServletRequest request,TokenRequest requestBody){
		// Uses query-parameter binding like the other GET routes; it returns CreateTaskResponse
		// items, the same type createTask returns for one task.
		return this.waitUploadTaskListService.execute(request, requestBody.getToken(), requestBody);
	}
}
