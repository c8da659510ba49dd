/*
 * Plain holder for one product image record. Every field, ids and sort included, is a String, so
 * callers must parse them for any numeric comparison.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 商品图片实体类
 */
public class ProductImage {
    private String img;
    private String imgid;
    private String info;
    private String pid;
    /**
     * sort is text, so string ordering puts "10" before "9".
     */
    private String sort;

    public String getImg() {
        return img;
    }

    public String getImgid() {
        return imgid;
    }

    public String getInfo() {
        return info;
    }

    public String getPid() {
        return pid;
    }

    public String getSort() {
        return sort;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
