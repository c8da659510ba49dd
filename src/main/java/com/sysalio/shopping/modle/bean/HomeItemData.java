/*
 * Wraps one home-screen entry. Each constructor fills exactly one of the banner list, theme,
 * mobile advert or product, and leaves the other three null.
 */
package com.sysalio.shopping.modle.bean;

import java.util.List;

public class HomeItemData {
    /**
     * The explicit null is the same as the default, so a holder built by any other constructor
     * reads getBannerList() as null.
     */
    private List<HomeIndexAdverts> bannerList = null;
    private ThemeInfo themeInfo;
    private HomeMobileAdverts homeMobileAdverts;
    private Product product;

    /**
     * Nothing here records which kind of entry this is. Only the non-null getter tells, and only
     * while no setter has filled a second field.
     */
    public HomeItemData(List<HomeIndexAdverts> bannerList){
        this.bannerList = bannerList;
    }
    public HomeItemData(ThemeInfo themeInfo){
        this.themeInfo = themeInfo;
    }
    public HomeItemData(HomeMobileAdverts homeMobileAdverts){
        this.homeMobileAdverts = homeMobileAdverts;
    }
    public HomeItemData(Product product){
        this.product =product;
    }

    public void setBannerList(List<HomeIndexAdverts> bannerList) {
        this.bannerList = bannerList;
    }

    public void setHomeMobileAdverts(HomeMobileAdverts homeMobileAdverts) {
        this.homeMobileAdverts = homeMobileAdverts;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    public List<HomeIndexAdverts> getBannerList() {
        return bannerList;
    }

    public HomeMobileAdverts getHomeMobileAdverts() {
        return homeMobileAdverts;
    }

    public Product getProduct() {
        return product;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }
}
