/*
 * Holds a coupon response: a system time string and a list of coupon entries. Each entry carries
 * ids, a serial, price fields, time strings and a state. Every getter and setter only stores or
 * returns a value; nothing here checks or converts them.
 */
package com.sysalio.shopping.modle.bean;

import java.util.List;

public class Coupon {

    /**
     * The field keeps an upper-case first letter, so anything that maps by field name matches
     * SystemTime, not systemTime.
     */
    private String SystemTime;

    /**
     * The field is named list while its accessors say couponList. Code that maps by field name
     * sees list; code that goes through the accessors sees couponList. The field stays null until
     * set.
     */
    private List<CouponEntity> list;

    public List<CouponEntity> getCouponList() {
        return list;
    }

    public String getSystemTime() {
        return SystemTime;
    }

    public void setCouponList(List<CouponEntity> list) {
        this.list = list;
    }

    public void setSystemTime(String SystemTime) {
        this.SystemTime = SystemTime;
    }

    /**
     * This is an inner class, not a static one. Each CouponEntity holds a reference to an
     * enclosing Coupon, so outside code builds one with coupon.new CouponEntity().
     */
    public class CouponEntity {
        private int mid;
        private int cid;
        private String sn;
        private String title;
        private int type;
        /**
         * basePrice and price are boxed Double, so they can be null when unset. The int fields
         * default to 0 instead.
         */
        private Double basePrice;
        private Double price;
        /**
         * The four time fields are stored as unparsed strings, and no format is enforced on them
         * here.
         */
        private String expiryStime;
        private String expiryTime;
        private String createTime;
        private String useTime;
        private int state;

        public Double getBasePrice() {
            return basePrice;
        }

        public int getCid() {
            return cid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExpiryStime() {
            return expiryStime;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public int getMid() {
            return mid;
        }

        public Double getPrice() {
            return price;
        }

        public String getSn() {
            return sn;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setBasePrice(Double BasePrice) {
            this.basePrice = BasePrice;
        }

        public void setCid(int Cid) {
            this.cid = Cid;
        }

        public void setCreateTime(String CreateTime) {
            this.createTime = CreateTime;
        }

        public void setExpiryStime(String ExpiryStime) {
            this.expiryStime = ExpiryStime;
        }

        public void setExpiryTime(String ExpiryTime) {
            this.expiryTime = ExpiryTime;
        }

        public void setMid(int Mid) {
            this.mid = Mid;
        }

        public void setPrice(Double Price) {
            this.price = Price;
        }

        public void setSn(String Sn) {
            this.sn = Sn;
        }

        public void setState(int State) {
            this.state = State;
        }

        public void setTitle(String Title) {
            this.title = Title;
        }

        public void setType(int Type) {
            this.type = Type;
        }

        public void setUseTime(String UseTime) {
            this.useTime = UseTime;
        }
    }
}
