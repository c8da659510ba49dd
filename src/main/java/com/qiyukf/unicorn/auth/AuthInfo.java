/*
 * Plain mutable holder pairing login credentials with an application key.
 */
package com.qiyukf.unicorn.auth;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

public final class AuthInfo {

    public LoginInfo loginInfo;

    public String appKey;
}
