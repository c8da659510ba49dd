package com.sysalio.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.common.util.Code;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.mycenter.RetrievePwdActivity;
import com.sysalio.shopping.ui.activity.mycenter.register.CodeActivity;
import com.sysalio.shopping.ui.activity.mycenter.register.RegisterActivity;
import com.sysalio.shopping.ui.activity.mycenter.register.UserInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserChangePwdActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserSetNewPasswordAcitvity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4 of issue 12: log in, register, retrieve and change the password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        StandInShop.server();
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked right away.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen the activity started last (the user moving on). */
    static Activity next(Activity from) {
        // Takes the most recent started intent off the activity's queue, so each intent can be
        // followed only once; the activity must have started a screen, or the next line fails on a
        // null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is looked up from the intent's component name and built with that same
            // intent, so the new screen sees the extras its caller put in.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the texts into the fields (id, text, id, text...), taps the button and lets the replies come in. */
    static String submit(Activity a, int button, Object... fields) {
        // Clearing old toasts first keeps the wait below from stopping on a toast left by an
        // earlier tap, and makes the returned text belong to this tap alone.
        ShadowToast.reset();
        // Fields come in pairs of view id and text; an odd count would run past the end of the
        // array.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        a.findViewById(button).performClick();
        // Waits until the screen finishes or any toast appears, failing after 10 s; when the
        // screen finishes without a toast, the method returns null.
        StandInShop.waitFor(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the screen the activity started last as the system restores it after the process died: the static fields
     * are back at their first values.
     */
    static Activity restored(Activity from) throws Exception {
        // Clears the phone number that these screens keep in a static field, so the restored
        // screen must get it from its intent or saved state.
        for (Class<?> type : new Class<?>[]{CodeActivity.class, UserInfoActivity.class, UserSetNewPasswordAcitvity.class}) {
            Field phone = type.getDeclaredField("phoneNumber");
            phone.setAccessible(true);
            phone.set(null, null);
        }
        Field forget = CodeActivity.class.getDeclaredField("forgetType");
        forget.setAccessible(true);
        forget.set(null, "");
        // Like next(), this consumes the last started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Passing a Bundle to setup hands onCreate a non-null saved state, as when the system
        // recreates the screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup(new Bundle()).get();
    }

    static UserInfo user() {
        // Null while nobody is logged in, which the tests use to check that a failed login saves
        // nothing.
        return SysalioApplication.getUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logIn() {
        // Creates the account on the server, then clears the saved user so the login screen starts
        // logged out against an existing account.
        StandInShop.login("13800000300", "secret1");
        SysalioApplication.clearUser(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class);
        int phone = R.id.login_phone, pw = R.id.login_password, ok = R.id.login_ok;
        // The checks run in order: bad phone, missing password, then wrong password; each returns
        // the toast that tap produced.
        assertEquals("手机号格式不正确", submit(login, ok, phone, "", pw, "x"));
        assertEquals("请输入密码", submit(login, ok, phone, "13800000300", pw, ""));
        assertEquals("密码错误", submit(login, ok, phone, "13800000300", pw, "wrong1"));
        assertNull(user());
        submit(login, ok, phone, "13800000300", pw, "secret1");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // StandInShop.login sets the nickname to "nick" plus the phone from index 7, so
        // "13800000300" gives "nick0300".
        assertEquals("nick0300", user().getNickname());
        // Code 0 from a call that needs a token shows the token saved by the login screen is live
        // on the server.
        assertEquals(0, StandInShop.post(HttpRequestUrl.getMyOrderStatu(), "token", user().getToken()).get("code").getAsInt());
    }

    @Test
    public void register() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity reg = (RegisterActivity) next(login);
        int phone = R.id.input_Phone_number, captcha = R.id.et_phoneCode, next = R.id.btn_Next;
        assertEquals("手机号不能为空", submit(reg, next, phone, "", captcha, ""));
        assertEquals("请输入正确的手机号", submit(reg, next, phone, "12345", captcha, ""));
        assertEquals("验证码错误", submit(reg, next, phone, "13800000301", captcha, "----"));
        // The check code is read from the app's own Code generator and typed in lower case.
        submit(reg, next, phone, "13800000301", captcha, Code.getInstance().getCode().toLowerCase());
        CodeActivity code = (CodeActivity) next(reg);
        assertEquals("验证码已发送至手机 13800000301", ((TextView) code.findViewById(R.id.register_toast)).getText().toString());
        TextView countDown = code.findViewById(R.id.countDown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the countdown the resend button reads 59 s and is disabled; after 59
        // more seconds it is enabled again.
        assertEquals("重新发送(59s)", countDown.getText().toString());
        assertFalse(countDown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新发送", countDown.getText().toString());
        assertTrue(countDown.isEnabled());
        String first = StandInShop.server().lastCode("13800000301");
        // Resending must issue a fresh code on the server, so the first code is kept to show it is
        // no longer accepted.
        assertEquals("重新发送成功!", submit(code, R.id.countDown));
        assertNotEquals(first, StandInShop.server().lastCode("13800000301"));
        assertFalse(countDown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countDown.getText().toString().startsWith("重新发送(5"));
        int input = R.id.input_Code_number, ok = R.id.btn_OK;
        assertEquals("输入验证码不能为空", submit(code, ok, input, ""));
        // The code sent first is rejected once a newer one has been issued.
        assertEquals("验证码错误", submit(code, ok, input, first));
        submit(code, ok, input, StandInShop.server().lastCode("13800000301"));
        UserInfoActivity info = (UserInfoActivity) next(code);
        int nick = R.id.et_nick, pw = R.id.input_password, pw2 = R.id.input_ok_password;
        assertEquals("昵称不能为空", submit(info, ok, nick, "", pw, "", pw2, ""));
        assertEquals("请输入密码", submit(info, ok, nick, "Ann", pw, "", pw2, ""));
        // Five characters is one short of the 6 to 20 allowed.
        assertEquals("密码长度在6-20个字符之间", submit(info, ok, nick, "Ann", pw, "12345", pw2, ""));
        assertEquals("请输入确认密码", submit(info, ok, nick, "Ann", pw, "123456", pw2, ""));
        assertEquals("两次输入的密码不一样", submit(info, ok, nick, "Ann", pw, "123456", pw2, "123457"));
        submit(info, ok, nick, "Ann", pw, "123456", pw2, "123456");
        // On success the info screen opens MainActivity with a flag extra of 333 and saves the new
        // user as logged in.
        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(333, main.getIntExtra("flag", 0));
        assertEquals("Ann", user().getNickname());
        assertEquals("13800000301", user().getUsername());
    }

    @Test
    public void retrievePassword() {
        StandInShop.login("13800000302", "oldpass");
        SysalioApplication.clearUser(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_forget).performClick();
        RetrievePwdActivity retrieve = (RetrievePwdActivity) next(login);
        int phone = R.id.id_cet_retrieve_phone, ok = R.id.id_btn_retrieve_ok;
        assertEquals("手机号格式不正确", submit(retrieve, ok, phone, ""));
        // A phone number the server has never seen is refused before any code is sent.
        assertEquals("该手机号尚未注册", submit(retrieve, ok, phone, "13800000399"));
        submit(retrieve, ok, phone, "13800000302");
        CodeActivity code = (CodeActivity) next(retrieve);
        submit(code, R.id.btn_OK, R.id.input_Code_number, StandInShop.server().lastCode("13800000302"));
        UserSetNewPasswordAcitvity set = (UserSetNewPasswordAcitvity) next(code);
        int pw = R.id.usersetnewpassword, pw2 = R.id.usersetokpassword, btn = R.id.user_set_password_btn;
        assertEquals("新密码不能为空", submit(set, btn, pw, "", pw2, ""));
        assertEquals("密码长度在6-20个字符之间", submit(set, btn, pw, "12345", pw2, ""));
        assertEquals("密码长度在6-20个字符之间", submit(set, btn, pw, "newpass", pw2, ""));
        assertEquals("两次输入的密码不一致，请重新输入!", submit(set, btn, pw, "newpass", pw2, "newpasx"));
        submit(set, btn, pw, "newpass", pw2, "newpass");
        assertTrue(set.isFinishing());
        assertEquals("13800000302", user().getUsername());
        // The new password is proved by logging in with it directly on the server, encoded as the
        // app sends it.
        assertEquals(0, StandInShop.post(HttpRequestUrl.getUserLogin(), "userName", "13800000302",
                "password", StandInShop.encoded("newpass")).get("code").getAsInt());
    }

    @Test
    public void registerAndRetrieveOnScreensRestoredAfterTheProcessDied() throws Exception {
        // Repeats registration and retrieval with every later screen rebuilt as after the process
        // died, its static fields cleared.
        RegisterActivity reg = open(RegisterActivity.class);
        submit(reg, R.id.btn_Next, R.id.input_Phone_number, "13800000304", R.id.et_phoneCode,
                Code.getInstance().getCode().toLowerCase());
        // The restored code screen must still show the phone number, so it reads it from the
        // intent rather than the cleared static field.
        CodeActivity code = (CodeActivity) restored(reg);
        assertEquals("验证码已发送至手机 13800000304", ((TextView) code.findViewById(R.id.register_toast)).getText().toString());
        submit(code, R.id.btn_OK, R.id.input_Code_number, StandInShop.server().lastCode("13800000304"));
        UserInfoActivity info = (UserInfoActivity) restored(code);
        submit(info, R.id.btn_OK, R.id.et_nick, "Bo", R.id.input_password, "123456", R.id.input_ok_password, "123456");
        assertEquals("13800000304", user().getUsername());

        // Logging out leaves the account on the server, so the same number can go through password
        // retrieval.
        SysalioApplication.clearUser(RuntimeEnvironment.getApplication());
        RetrievePwdActivity retrieve = open(RetrievePwdActivity.class);
        submit(retrieve, R.id.id_btn_retrieve_ok, R.id.id_cet_retrieve_phone, "13800000304");
        code = (CodeActivity) restored(retrieve);
        submit(code, R.id.btn_OK, R.id.input_Code_number, StandInShop.server().lastCode("13800000304"));
        UserSetNewPasswordAcitvity set = (UserSetNewPasswordAcitvity) restored(code);
        submit(set, R.id.user_set_password_btn, R.id.usersetnewpassword, "newpass", R.id.usersetokpassword, "newpass");
        assertTrue(set.isFinishing());
        assertEquals("13800000304", user().getUsername());
        assertEquals(0, StandInShop.post(HttpRequestUrl.getUserLogin(), "userName", "13800000304",
                "password", StandInShop.encoded("newpass")).get("code").getAsInt());
    }

    @Test
    public void changePassword() {
        // The token from before the change is kept to show it stops working afterwards.
        String old = StandInShop.login("13800000303", "oldpass").getToken();
        UserChangePwdActivity change = open(UserChangePwdActivity.class);
        int o = R.id.edit_old_pwd_text, n = R.id.edit_new_pwd_text, n2 = R.id.edit_neworold_pwd_text, ok = R.id.num_ok_btn;
        assertEquals("请输入原密码!", submit(change, ok, o, "", n, "", n2, ""));
        assertEquals("请输入新密码!", submit(change, ok, o, "oldpass", n, "", n2, ""));
        assertEquals("密码长度在6-20个字符之间", submit(change, ok, o, "oldpass", n, "12345", n2, ""));
        assertEquals("请确认新密码!", submit(change, ok, o, "oldpass", n, "newpass", n2, ""));
        assertEquals("两次输入密码不一致,请重新输入!", submit(change, ok, o, "oldpass", n, "newpass", n2, "newpasx"));
        // A wrong old password passes every local check and is refused by the server.
        assertEquals("原密码错误", submit(change, ok, o, "badpass", n, "newpass", n2, "newpass"));
        submit(change, ok, o, "oldpass", n, "newpass", n2, "newpass");
        assertTrue(change.isFinishing());
        String token = user().getToken();
        // A successful change replaces the saved token with a new one that the server accepts,
        // while the old one now gets code 401.
        assertNotEquals(old, token);
        assertEquals(0, StandInShop.post(HttpRequestUrl.getMyOrderStatu(), "token", token).get("code").getAsInt());
        assertEquals(401, StandInShop.post(HttpRequestUrl.getMyOrderStatu(), "token", old).get("code").getAsInt());
    }
}
