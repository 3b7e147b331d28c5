/*
 * On each task-complete message, queues the finished task id in a per-creator Redis list and, when
 * the creator's settings enable it, sends a WeChat template message saying the render is done.
 * Settings are created on first use when the account has none. Every path returns CommitMessage,
 * so any failure after the message arrives is only printed and the message is never redelivered.
 */
package com.zalvolor.cloudrender.listener;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.components.rocketmq.annotations.MsgType;
import com.zalvolor.cloudrender.components.rocketmq.annotations.ZalvolorListener;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.entity.dto.WeChatTemplateMsgRequest;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;
import com.zalvolor.cloudrender.service.personalcenter.IFindUserSettingService;
import com.zalvolor.cloudrender.service.sms.ISendWeChatMsgService;
import com.zalvolor.cloudrender.service.task.impl.PollingCompleteTaskServiceImpl;
import com.zalvolor.series.common.wechat.model.TemplateSmsData;
import com.zalvolor.series.common.wechat.model.WeChatResponseBase;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

@ZalvolorListener(groupId = RocketMqConstant.Group.RENDERTASKINFO, msgType = @MsgType(topic = RocketMqConstant.Topic.RENDER, tags = RocketMqConstant.Tag.TASKCOMPLETE_REMIND))
public class RenderTaskCompleteRemindListener implements MessageListener {

    @Autowired
    IFindUserSettingService userSettingService;

    @Autowired
    ISendWeChatMsgService sendWeChatMsgService;

    @Autowired
    RedisTemplate redisTemplate;

    @Override
    public Action consume(Message message, ConsumeContext consumeContext) {

        try {
            TaskDo taskInfo = ZalvolorMessageUtil.<TaskDo>serializeToObject(message.getBody());

            // The key is the REDIS_PREFIX constant from PollingCompleteTaskServiceImpl followed by
            // the creator id, and the task id is pushed as a string.
            String redisKey = PollingCompleteTaskServiceImpl.REDIS_PREFIX + taskInfo.getCreator();
            // Pushed before the settings lookup and the WeChat send, so neither failing loses the
            // queued id.
            redisTemplate.opsForList().rightPush(redisKey,taskInfo.getTaskId()+"");

            UserSettingInfo userSeting = userSettingService.findUserSettingInfoByAccountId(taskInfo.getCreator());
           
            // A missing settings row is replaced by freshly initialised settings, so the flag
            // check below has an object to read.
            if(userSeting == null){
            	userSeting = userSettingService.initUserSeting(taskInfo.getCreator());
            }

            if (userSeting.getWechatRemind()){
                // Fixed template id sent with the request; the map keys below are the field names
                // filled in for that template.
                String templateId = "C7sqaoyfj9e2_VUfqy0h1h0_LiKOCSBLinanRdh0LWQ";
                WeChatTemplateMsgRequest request = new WeChatTemplateMsgRequest();
                Map<String,TemplateSmsData> map = new HashMap<>();
                map.put("first",new TemplateSmsData("你好，你提交渲染作品，结果如下","#173177"));
                // Only keyword1 varies per message, carrying the task name; the other entries are
                // fixed text.
                map.put("keyword1",new TemplateSmsData(taskInfo.getName(),"#173177"));
                map.put("keyword2",new TemplateSmsData("渲染完成","#173177"));
                map.put("remark",new TemplateSmsData("可打开知末云渲客户端下载/查看，感谢您的使用","#173177"));

                request.setTemplate_id(templateId);
                request.setData(map);
                WeChatResponseBase weChatResponseBase = sendWeChatMsgService.sendMsgByAccountId(taskInfo.getCreator(),request);
                // The send result is only printed as JSON, and its content does not change what
                // the listener returns.
                System.out.println(JSONObject.toJSONString(weChatResponseBase));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return Action.CommitMessage;
    }
}
