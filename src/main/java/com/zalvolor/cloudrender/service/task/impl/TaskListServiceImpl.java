/*
 * Serves the caller's paginated, filtered task list. execute resolves the account, puts in an
 * empty filter when none is given, counts the matching tasks and fetches one page. parseTask then
 * computes each row's render time and cost and replaces its pattern code with a label. Cost uses
 * the comma-separated unit price indexed by pattern, the same string getUnitPrice hands to other
 * services. The static block fills the pattern label map shared through the interface.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.annotation.BehaviorLog;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.entity.dto.PaginationRequset;
import com.zalvolor.cloudrender.entity.dto.TaskFilterCondition;
import com.zalvolor.cloudrender.entity.vo.PaginationResponse;
import com.zalvolor.cloudrender.entity.vo.TaskInfo;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskListService;
import com.zalvolor.series.common.StringUtil;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

/**
 * taskList逻辑实现
 **/
@Service
@PropertySource("classpath:prop/cost.properties")
public class TaskListServiceImpl implements ITaskListService {

    @Autowired
    private ITaskDao taskDao;

    /**
     * Comma-separated prices, one per pattern code; the pattern value is used as an index into the
     * split list.
     */
    @Value("${render.unitPrice}")
    private String unitPrice;

    @Autowired
    private Security security;

    static {
        // Keys are strings, so callers must look up the pattern in its string form.
        PATTERNMAP.put("0", "经济模式");
        PATTERNMAP.put("1", "适中模式");
        PATTERNMAP.put("2", "极速模式");
    }

    @Override
    public List<TaskInfo> getTaskList(String accountId, PaginationRequset<TaskFilterCondition> requestBody) {
        // Page numbers start at 1, so page 3 with size 10 gives offset 20.
        List<TaskInfo> taskList = taskDao.findTaskByCondition(accountId,
                (requestBody.getCurrentPage() - 1) * requestBody.getPageSize(),
                requestBody.getPageSize(),
                requestBody);
        if (taskList == null) taskList = new ArrayList<>();
        return taskList;
    }

    @Override
    public BigDecimal countTimeDifference(Date startDate, Date endDate) {
        // Elapsed milliseconds are divided by 60000 and rounded down, so 150000 ms gives 2 whole
        // minutes at scale 0.
        return new BigDecimal(endDate.getTime() - startDate.getTime()).divide(new BigDecimal(60000), RoundingMode.DOWN);
    }

    @Override
    public String countCostByTaskInfo(TaskInfo taskInfo,Date now){
        String cost ="";
        String timeDifference ="";
        String[] priceUnitPrice = unitPrice.split(",");
        String priceUnit = priceUnitPrice[StringUtil.getIntValue(taskInfo.getPattern())];
        // Status 3 or below has no render time yet, so cost and time are fixed at zero.
        if(taskInfo.getStatus() <= 3){
            cost = "0.00";
            timeDifference = "0.0";
        }else if(taskInfo.getStatus() == 4 || taskInfo.getStatus() == 5){
            BigDecimal timeDif = countTimeDifference(taskInfo.getRendStartTime(), now);
            // setScale(1) on the scale-0 minute count only appends a decimal place, so 2 becomes
            // "2.0".
            timeDifference =  timeDif.setScale(1).toString();
            // Minutes times price divided by 10, as for a finished task, truncated at scale 0, then
            // shown with two decimals: 7 minutes at 30 gives 210 / 10 = 21, which becomes "21.00".
            cost = timeDif.multiply(new BigDecimal(priceUnit)).divide(new BigDecimal(10),RoundingMode.DOWN).setScale(2).toString();
        }
        else if(taskInfo.getStatus() >= 6){
            BigDecimal timeDif ;
            // A finished task without an end time is measured up to now, like a running one.
            if(taskInfo.getRendEndTime() != null)
                timeDif = countTimeDifference(taskInfo.getRendStartTime(), taskInfo.getRendEndTime());
            else timeDif = countTimeDifference(taskInfo.getRendStartTime(), now);

            timeDifference =  timeDif.setScale(1).toString();
//                cost 有值从cost,无值在重新计算
            if("0".equals(taskInfo.getCost())){
                // A stored cost of "0" is recomputed from the minutes and the unit price.
                cost = timeDif.multiply(new BigDecimal(priceUnit)).divide(new BigDecimal(10),RoundingMode.DOWN).setScale(2).toString();
            }else {
                // Any other stored cost is divided by 10 for display, so "300" shows as "30.00".
                cost = new BigDecimal(taskInfo.getCost()).divide(new BigDecimal(10),RoundingMode.DOWN).setScale(2).toString();
            }

        }
        // The task object is updated in place with the display cost and render time, besides the
        // cost being returned.
        taskInfo.setCost(cost);
        taskInfo.setRenderTime(timeDifference);
        return cost;
    }

    @Override
    public void parseTask(List<TaskInfo> taskList) {
        Date now = new Date();
        for (TaskInfo task : taskList) {
            // Cost must be computed before the pattern is replaced, because countCostByTaskInfo
            // indexes prices by the numeric pattern code that the next line overwrites with a
            // label.
            countCostByTaskInfo(task,now);
            task.setPattern(StringUtil.null2String(PATTERNMAP.get(task.getPattern()), "未知模式"));
        }
    }

    @Override
    public Integer countTotal(String accountId, PaginationRequset<TaskFilterCondition> requestBody) {
        return taskDao.countTaskByCondition(accountId, requestBody.getCondition());
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    @BehaviorLog(bhvType = BehaviorConstant.BehvType.SEARCH_TASK,behvVal = "condition",isValField = true)
    public GenricCommonResponse<PaginationResponse<TaskInfo>> execute(HttpServletRequest request, String token, PaginationRequset<TaskFilterCondition> requestBody) {
        String accountId = security.getAccountId(token);
        GenricCommonResponse<PaginationResponse<TaskInfo>> response = new GenricCommonResponse<PaginationResponse<TaskInfo>>(ErrorCode.SUCCESS);

        if(accountId == null){
          response.setError(ErrorCode.SYS_NO_LOGIN);
        }else {

            if(requestBody.getCondition() == null){
                // An empty filter takes the place of a missing one, so the count and page queries
                // receive a condition object.
                requestBody.setCondition(new TaskFilterCondition());
            }

            PaginationResponse<TaskInfo> data = new PaginationResponse<TaskInfo>();
            data.setCurrentPage(requestBody.getCurrentPage());
            // The total comes from a separate count query over the same filter, independent of
            // page size and current page.
            data.setTotal(countTotal(accountId, requestBody));
            data.setPageSize(requestBody.getPageSize());
            data.setData(getTaskList(accountId, requestBody));
            if (data.getData() == null) data.setData(new ArrayList<>());
            parseTask(data.getData());
            response.setData(data);
        }
        return response;
    }
}
