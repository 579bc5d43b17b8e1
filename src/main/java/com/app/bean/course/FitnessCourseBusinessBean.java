/*
 * Read-only merchant details for a course: name, phone, address and introduction text. Because it
 * implements Serializable, it can be written with Java serialization, for example as a Bundle
 * extra.
 */
package com.app.bean.course;

import java.io.Serializable;

/**
 * 商家信息
 */
public class FitnessCourseBusinessBean implements Serializable {
    /**
     * 商家名称
     */
    private String Name;
    /**
     * 商家电话
     */
    private String Tel;
    /**
     * 商家地址
     */
    private String Address;
    /**
     * 商家介绍
     */
    private String Introduction;

    public String getName() {
        return Name;
    }

    public String getTel() {
        return Tel;
    }

    public String getAddress() {
        return Address;
    }

    public String getIntroduction() {
        return Introduction;
    }
}
