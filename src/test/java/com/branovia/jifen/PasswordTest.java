/*
 * Tests ForgetPasswdActivity in two modes: resetting from LoginActivity with an SMS code, and
 * changing the password from the 我的 page with the old one. Both are checked against the server's
 * stored state. The SMS code is read back from the last log entry under the SMSSDK tag. phoneRule
 * calls isValidPhone directly.
 */
package com.branovia.jifen;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.ForgetPasswdActivity;
import com.branovia.jifen.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static com.branovia.jifen.WithdrawTest.s;
import static com.branovia.jifen.WithdrawTest.tap;
import static com.branovia.jifen.WithdrawTest.toast;
import static com.branovia.jifen.ui.activity.ForgetPasswdActivity.isValidPhone;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private BackendServer srv;

    @Before
    public void setUp() throws Exception {
        srv = Backend.start();
    }

    @Test
    public void resetsForgottenPasswordWithSmsCode() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(l.findViewById(R.id.tv_forget));
        ForgetPasswdActivity a = Robolectric.buildActivity(ForgetPasswdActivity.class,
                shadowOf(l).getNextStartedActivity()).setup().get();
        assertEquals(s(R.string.reset_passwd), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TextView get = a.findViewById(R.id.tv_getcode);
        EditText phone = a.findViewById(R.id.edt_phone), code = a.findViewById(R.id.edt_code);
        // A ten-digit number gets the true_num toast and the get-code button stays enabled. A
        // valid eleven-digit number disables the button while the countdown runs.
        phone.setText("1380013800");
        tap(get);
        assertEquals(s(R.string.true_num), toast());
        assertTrue(get.isEnabled());
        phone.setText("13800138000");
        tap(get);
        assertFalse(get.isEnabled());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        assertTrue(sms, sms.startsWith("SMS to +86 13800138000: verification code "));
        ((EditText) a.findViewById(R.id.edt_passwd)).setText("abc123");
        code.setText("0000");
        tap(a.findViewById(R.id.btn_regist));
        Backend.await(() -> s(R.string.error_code).equals(toast()));
        // "0000" first draws the error_code toast. The real code is the last four characters of
        // the logged message.
        code.setText(sms.substring(sms.length() - 4));
        tap(a.findViewById(R.id.btn_regist));
        Backend.await(a::isFinishing);
        assertEquals(1, srv.resetPwdCount());
        // After 60 simulated seconds the countdown has ended and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(get.isEnabled());
    }

    @Test
    public void changesPassword() throws Exception {
        Backend.login("13800138000", "123456");
        ForgetPasswdActivity a = WithdrawTest.mine(R.id.tv_change_pwd, ForgetPasswdActivity.class);
        assertEquals(s(R.string.per_reset_passwd), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        EditText old = a.findViewById(R.id.et_old_pwd), re = a.findViewById(R.id.et_new_repwd);
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText("abcdef");
        // Both an empty and a mismatched repeat of the new password give info_incomplete.
        // Resetting ShadowToast first means each round sees only its own toast.
        for (String again : new String[]{"", "abcdeg"}) {
            ShadowToast.reset();
            old.setText("123456");
            re.setText(again);
            tap(a.findViewById(R.id.btn_regist));
            assertEquals(again, s(R.string.info_incomplete), toast());
        }
        old.setText("000000");
        re.setText("abcdef");
        tap(a.findViewById(R.id.btn_regist));
        // The server rejects a wrong old password and the screen stays open. The correct one
        // stores abcdef for user 1001 and closes the screen.
        Backend.await(() -> "原密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        old.setText("123456");
        tap(a.findViewById(R.id.btn_regist));
        Backend.await(a::isFinishing);
        assertEquals("abcdef", srv.password("1001"));
        assertEquals("密码修改成功", toast());
    }

    @Test
    public void phoneRule() {
        // Accepted numbers have 11 digits and start with 13, 14, 15, 17 or 18. Rejected ones use
        // the prefixes 12, 16 or 19, start with 2, have ten or twelve digits, or contain any
        // non-digit.
        for (String p : new String[]{"13800138000", "14712345678", "15012345678", "17712345678", "18912345678"}) {
            assertTrue(p, isValidPhone(p));
        }
        for (String p : new String[]{"12012345678", "16012345678", "19012345678", "1380013800", "138001380001",
                "1380013800a", "abcdefghijk", "1,012345678", "23800138000"}) {
            assertFalse(p, isValidPhone(p));
        }
    }
}
