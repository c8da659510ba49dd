/*
 * Holds one category id and its list of subcategories, each with a name, info text, an id and a
 * sort value. The accessors only store and return values, and nothing here orders the list.
 */
package com.sysalio.shopping.modle.bean;

import java.util.List;

public class ProductClassify {
    private int cid;

    /**
     * Null until set. getSubCategorys returns the stored list itself, so changes made through it
     * show up here.
     */
    private List<SubCategorys> subCategorys;

    public int getCid() {
        return cid;
    }

    public List<SubCategorys> getSubCategorys() {
        return subCategorys;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setSubCategorys(List<SubCategorys> subCategorys) {
        this.subCategorys = subCategorys;
    }

    /**
     * This is an inner class, not a static one, so each instance is tied to an enclosing
     * ProductClassify. Outside code creates one with pc.new SubCategorys().
     */
    public class SubCategorys {
        private String info;
        private String name;
        private int scid;
        /**
         * sort is only stored; callers that want the list in order must sort by it themselves.
         */
        private int sort;

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getScid() {
            return scid;
        }

        public int getSort() {
            return sort;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScid(int scid) {
            this.scid = scid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
