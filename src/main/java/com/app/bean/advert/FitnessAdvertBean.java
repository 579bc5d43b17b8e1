/*
 * Holds one advertisement as plain data: title, banner image URL, action parameter, action type
 * code, play time and a published flag, read and written only through getters and setters.
 */
package com.app.bean.advert;

/**
 * 广告bean
 */
public class FitnessAdvertBean {
    /**
     * 广告标题
     */
    private String Title;
    /**
     * 广告图片Url地址
     */
    private String Banner;
    /**
     * 广告动作
     */
    private String Param;
    /**
     * 广告动作类型
     */
    private int Type;
    /**
     * 播放时长
     */
    private int PlayTime;
    /**
     * 是否发布
     */
    private boolean Release;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    /**
     * Type is a raw int; the code here does not map it to FitnessAdEnum or check its range.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(int playTime) {
        PlayTime = playTime;
    }

    public boolean isRelease() {
        return Release;
    }

    public void setRelease(boolean release) {
        Release = release;
    }
}
