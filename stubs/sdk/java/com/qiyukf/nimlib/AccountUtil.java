// Stand-in for the IM SDK's logged-in account holder (the SDK is not served); the team handlers read it.
// Login (not in the tree) sets it.
package com.qiyukf.nimlib;

public final class AccountUtil {
    private static volatile String accountId;

    private AccountUtil() {
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String account) {
        accountId = account;
    }
}
