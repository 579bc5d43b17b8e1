/*
 * Groups the advertisements for one position, keyed by a string, with the list stored and returned
 * as given by its setter and getter.
 */
package com.app.bean.advert;

import java.util.List;

/**
 * 多个广告bean
 */
public class FitnessMultipleAdvertBean {
    /**
     * 广告位置
     */
    private String Key;
    /**
     * 广告包含的广告
     */
    private List<FitnessAdvertBean> Ads;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public List<FitnessAdvertBean> getAds() {
        return Ads;
    }

    public void setAds(List<FitnessAdvertBean> ads) {
        Ads = ads;
    }
}
