package com.app.bean.advert;

/**
 * 广告
 */
public enum FitnessAdEnum {
    /**
     * 无动作状态
     */
    None,
    /**
     * 跳转第三方网页
     */
    Web,
    /**
     * 跳转内部新闻
     */
    News,
    /**
     * 跳转课程
     */
    Course;
}
