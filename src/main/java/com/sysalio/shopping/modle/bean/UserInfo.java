/*
 * The logged-in user's token, user name, nickname and icon. Preference stores the object whole as
 * JSON, so a change made through a setter persists only after saveUser is called again.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 登录用户信息, filled from the login reply.
 */
public class UserInfo {
    private String token;
    private String username;
    private String nickname;
    private String icon;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
