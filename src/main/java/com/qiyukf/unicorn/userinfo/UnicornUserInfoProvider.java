/*
 * Supplies display info for chat participants: the current account gets the right-side avatar and
 * every other account the left-side one, each taken from the UI customization options when set and
 * otherwise from bundled default drawables.
 */
package com.qiyukf.unicorn.userinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.nim.uikit.UIKitGlobals;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornClient;

/**
 * 提供聊天界面左右侧头像，分左右侧
 */
public final class UnicornUserInfoProvider implements UserInfoProvider {

    /**
     * 提供用户信息，包括昵称和头像
     */
    @Override
    public UserInfo getUserInfo(String account) {
        // An account counts as self only when it equals the logged-in UIKit account.
        boolean self = UIKitGlobals.account.equals(account);
        String avatar = null;
        if (UnicornClient.getInstance().options.uiCustomization != null) {
            if (self && !TextUtils.isEmpty(UnicornClient.getInstance().options.uiCustomization.rightAvatar)) {
                avatar = UnicornClient.getInstance().options.uiCustomization.rightAvatar;
            } else if (!self && !TextUtils.isEmpty(UnicornClient.getInstance().options.uiCustomization.leftAvatar)) {
                avatar = UnicornClient.getInstance().options.uiCustomization.leftAvatar;
            }
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = "drawable://" + (self ? R.drawable.ysf_def_avatar_user : R.drawable.ysf_def_avatar_staff);
        }
        return new SimpleUserInfo(account, "", avatar);
    }

    /**
     * 提供群组头像
     */
    @Override
    public Bitmap getTeamIcon(String tid) {
        return null;
    }

    /**
     * 提供默认头像，这里用Launcher-icon
     */
    @Override
    public int getDefaultIconResId() {
        return UIKitGlobals.context.getApplicationInfo().icon;
    }

    private SimpleUserInfo anonymousUser = new SimpleUserInfo("-1", "", null);
    private SimpleUserInfo selfUser = new SimpleUserInfo(UIKitGlobals.account, "", null);
}
