/*
 * Plain data for one course's detail: the listing fields of FitnessCourseBean plus collection
 * status, description, recruitment count, introduction, tutor, tutor name and business ID, with
 * the business as a nested FitnessCourseBusinessBean rather than a name. Each field is private and
 * reached through an unchecked getter and setter. Implementing Serializable lets an instance be
 * passed whole between components, but default serialization also needs the nested business bean
 * to be serializable whenever it is set.
 */
package com.app.bean.course;

import java.io.Serializable;

/**
 * 课程详情Bean
 */
public class FitnessCourseDetailBean implements Serializable{
    /**
     * Returns the tutor's name, kept apart from Tutor, which holds the tutor's information as one
     * string.
     */
    public String getTutorName() {
        return TutorName;
    }

    public void setTutorName(String tutorName) {
        TutorName = tutorName;
    }

    /**
     * 课程是否被收藏
     */
    private boolean IsCollection;
    /**
     * 折扣
     */
    private String Discount;
    /**
     * 课程描述
     */
    private String Description;
    /**
     * 招生数量
     */
    private int Recruit;
    /**
     * 开课时间
     * 开课日期，上课时间
     */
    private String TrainTime;
    /**
     * 具体地址
     * 商家地址
     * 地址
     */
    private String Address;
    /**
     * 课程介绍,包含着课程体系，课程细节等
     */
    private String Introduction;
    /**
     * 商家ID
     */
    private String BusinessID;
    /**
     * 商家信息
     * 所属商家
     */
    private FitnessCourseBusinessBean Business;
    /**
     * 导师信息
     */
    private String Tutor;
    /**
     * 导师姓名
     */
    private String TutorName;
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
     * The boolean getter is named isIsCollection after the field IsCollection; tools that derive
     * properties from getter names see it as isCollection.
     */
    public boolean isIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(boolean isCollection) {
        IsCollection = isCollection;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Recruit is the enrolment count as an int, while Join counts participants; nothing here
     * compares the two.
     */
    public int getRecruit() {
        return Recruit;
    }

    public void setRecruit(int recruit) {
        Recruit = recruit;
    }

    public String getTrainTime() {
        return TrainTime;
    }

    public void setTrainTime(String trainTime) {
        TrainTime = trainTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    /**
     * Business holds the full business object and BusinessID holds an ID separately; setting one
     * does not update the other.
     */
    public FitnessCourseBusinessBean getBusiness() {
        return Business;
    }

    public void setBusiness(FitnessCourseBusinessBean business) {
        Business = business;
    }

    public String getTutor() {
        return Tutor;
    }

    public void setTutor(String tutor) {
        Tutor = tutor;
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
