/*
 * Groups string constants for behavior records. BehvType names user actions such as logging in,
 * searching or previewing a task. BehvVal holds the default behavior value and SenceId the default
 * scene ID.
 */
package com.zalvolor.cloudrender.config;

public class BehaviorConstant {

    /**
     * The nested classes are not static, but their static final String fields are compile-time
     * constants. They are read as BehvType.LOGIN without any instance.
     */
    public class BehvType {
        /**
         * 登录
         */
        public static final String LOGIN = "login";

        /**
         * 登出
         */
        public static final String LOGOUT = "logout";


        /**
         * 搜索任务
         */
        public static final String SEARCH_TASK = "search_task";


        /**
         * 预览任务
         */
        public static final String PREVIEW_TASK = "preview_task";


        /**
         * 点击菜单
         */
        public static final String CLICK_MENU = "click_menu";

        /**
         * openclient
         */
        public static final String OPENCLIENT = "openclient";


        /**
         * closeclient
         */
        public static final String CLOSECLIENT = "closeclient";


        /**
         * click_task_detail
         */
        public static final String CLICK_TASK_DETAIL = "click_task_detail";

    }

    public class BehvVal {
        public static final String DEFAULT_BEHVVAL = "client";

    }


    public class SenceId {

        public static final String DEFAULT_SENCEID = "2001";

    }

}
