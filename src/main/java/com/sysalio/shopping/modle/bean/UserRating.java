/*
 * One product rating: the writer's nickname in a nested Member, the creation time as text, the
 * content, and a float star score, so half stars such as 4.5 fit.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 用户评价
 */
public class UserRating {
    private Member member;
    private String createTime;
    private float star;
    private String content;

    public Member getMember() {
        return member;
    }

    public String getCreateTime() {
        return createTime;
    }

    public float getStar() {
        return star;
    }

    public String getContent() {
        return content;
    }

    /**
     * The member who wrote the rating.
     */
    public static class Member {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
