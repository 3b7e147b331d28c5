/*
 * Builds the billing rules reply from fixed data. It makes one RulesInfo entry per mode title and
 * fills each entry's fields by reflection from the example values in their ApiModelProperty
 * annotations. It then adds two tip lines. The request, token and body are never read, so every
 * caller gets the same content.
 */
package com.zalvolor.cloudrender.service.system.impl;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.BillingRulesInfo;
import com.zalvolor.cloudrender.entity.vo.RulesInfo;
import com.zalvolor.cloudrender.service.system.IBillingRulesService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service
public class BillingRulesServiceImpl implements IBillingRulesService {

    @Override
    public GenricCommonResponse<BillingRulesInfo> execute(HttpServletRequest request, String token, TokenRequest requestBody) {

        BillingRulesInfo billingRulesInfo = new BillingRulesInfo();
        // The order of these titles sets the order of the rules list in the reply.
        String[] titles = {"经济模式", "快速模式", "适中模式"};
        List<RulesInfo> rulesInfos = new ArrayList<>();

        for (String title : titles) {
            RulesInfo rulesInfo = new RulesInfo();
            // fill every field with the example value of its ApiModelProperty annotation
            Field[] fields = RulesInfo.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    field.set(rulesInfo, field.getAnnotation(ApiModelProperty.class).example());
                } catch (IllegalAccessException e) {
                    // An access failure is only printed: the field keeps its default value and the
                    // loop goes on.
                    e.printStackTrace();
                }
            }
            // This is set after the reflection loop, so the title overwrites whatever example
            // value the mode field received.
            rulesInfo.setMode(title);
            rulesInfos.add(rulesInfo);
        }
        billingRulesInfo.setRules(rulesInfos);

        List<String> tips = new ArrayList<>();
        tips.add("1.效果图渲染总费用=平均耗时*价格");
        tips.add("2.按每线程计费，则普通用户价格为0.094元/线程/小时");
        billingRulesInfo.setTips(tips);
        return new GenricCommonResponse(ErrorCode.SUCCESS, billingRulesInfo);
    }
}
