package com.zalvolor.cloudrender.config;

/**
 * These are compile-time constants, so they can serve as annotation values, such as groupId in
 * ZalvolorListener or topic and tags in MsgType.
 */
public class RocketMqConstant {

    public class Topic {

        public static final String RENDER = "render";
    }

    public static class Tag {

        public static final String STARTTASK = "start_task";

        public static final String BEHAVIORLOG = "behavior_log";

        public static final String TASKSTATUS = "task_status";

        /**
         * 任务完成提醒
         */
        public static final String TASKCOMPLETE_REMIND = "task_complete_remind";
    }

    public static class Group {

        /**
         * 任务开始ID
         */
        public static final String RENDERTASK = "GID_render_rendertaskid";

        /**
         * 任务回调ID
         */

        public static final String RENDER_JOBID = "GID_render_renderjobid";


        /**
         * 任务状态ID
         */

        public static final String RENDERTASKINFO = "GID_render_rendertaskinfo";

        public static final String RENDER_BEHAVIORINFO = "GID_render_behaviorinfo";

    }
}
