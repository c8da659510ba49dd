/*
 * Serializable holder for a set of strings and a rating, exposed through plain getters and
 * setters. The rating starts at 5 and the text at an empty string, so an entry that is never
 * filled in still returns those values.
 */
package com.sysalio.shopping.modle.bean;

import java.io.Serializable;

public class IndividualEvaluated implements Serializable {

    private String InName;
    private String InImgUrl;
    private String InDtate;
    private String mPid;

    private final long serialVersionUID = -1L;

    /**
     * The rating defaults to 5 rather than 0. setInRating accepts any int, with no range check.
     */
    private int InRating = 5;

    /**
     * This starts as "" rather than null, so getInEditstr returns an empty string until it is set.
     * setInEditstr(null) can still make it null.
     */
    private String InEditstr ="";

    public String getInDtate() {
        return InDtate;
    }

    public String getInEditstr() {
        return InEditstr;
    }

    public String getInImgUrl() {
        return InImgUrl;
    }

    public String getInName() {
        return InName;
    }

    public int getInRating() {
        return InRating;
    }

    public String getmPid() {
        return mPid;
    }

    public void setInDtate(String inDtate) {
        InDtate = inDtate;
    }

    public void setInEditstr(String inEditstr) {
        InEditstr = inEditstr;
    }

    public void setInImgUrl(String inImgUrl) {
        InImgUrl = inImgUrl;
    }

    public void setInName(String inName) {
        InName = inName;
    }

    public void setInRating(int inRating) {
        InRating = inRating;
    }

    public void setmPid(String mPid) {
        this.mPid = mPid;
    }
}
