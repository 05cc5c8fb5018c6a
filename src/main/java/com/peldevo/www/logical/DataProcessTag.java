package com.peldevo.www.logical;

/**
 * Message what codes shared by PELDEVOLogical, which posts them, and DataProcessHandler, which
 * switches on them; each value must stay unique.
 */
public class DataProcessTag {
    /**
     * 初始化
     */
    public static final int INIT_MSG = 120001;


    /**
     * 各项数据相关tag
     */
    public static final int SENDAGENTATTRIBUTE_MSG = 120002;
    /**
     * Values skip 120003; the handler has no case for it.
     */
    public static final int LOGEVENT_LOGIN_MSG = 120004;    //登录
    /**
     * Event codes run consecutively from 120004 to 120008. A new tag needs a value no other tag
     * uses.
     */
    public static final int LOGEVENT_REGIST_MSG = 120005;    //注册
    public static final int LOGEVENT_PURCHASE_MSG = 120006;    //购买
    public static final int LOGEVENT_TUTORIAL_MSG = 120007;    //教程
    public static final int LOGEVENT_CUSTOM_MSG = 120008;    //自定义

    /**
     * 上传在线时间事件相关的 tag
     */
    public static final int LIFECYCLE_ONRESUME = 120009;
    /**
     * Paired with LIFECYCLE_ONRESUME; the handler reads the in time stored on resume when handling
     * pause.
     */
    public static final int LIFECYCLE_ONPAUSE = 120010;

    /**
     * 设置标签
     */
    public static final int SET_TAGS = 120011;


}
