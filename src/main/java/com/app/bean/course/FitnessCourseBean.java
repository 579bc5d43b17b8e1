/*
 * Plain data for a course as listed: ID, title, image, price, discount, participant count, area,
 * training time, business name and address, each a private field with an unchecked getter and
 * setter. It is Serializable so an instance can be put into an Intent or Bundle or written to a
 * stream. FitnessCourseDetailBean repeats these fields but holds the business as an object.
 */
package com.app.bean.course;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the default one computed from the class shape is used.
 */
public class FitnessCourseBean implements Serializable{
    /**
     * 折扣
     */
    private String Discount;
    /**
     * 开课日期，上课时间
     * 开课时间
     */
    private String TrainTime;
    /**
     * 所属商家
     */
    private String Business;
    /**
     * 商家地址
     */
    private String Address;
    /**
     * 课程ID
     */
    private String ID;
    /**
     * 课程标题
     */
    private String Title;
    /**
     * 课程图片
     */
    private String Face;
    /**
     * 课程价格
     */
    private double Price;
    /**
     * 课程参与人数
     */
    private int Join;
    /**
     * 课程地区
     */
    private String Area;

    /**
     * Discount is kept as text, separate from the numeric Price; nothing here applies one to the
     * other.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getTrainTime() {
        return TrainTime;
    }

    public void setTrainTime(String trainTime) {
        TrainTime = trainTime;
    }

    public String getBusiness() {
        return Business;
    }

    public void setBusiness(String business) {
        Business = business;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getJoin() {
        return Join;
    }

    public void setJoin(int join) {
        Join = join;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }
}
