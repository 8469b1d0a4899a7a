/*
 * Drives the pay-password screen, opened from the mine screen through WithdrawTest helpers, by
 * typing digits on its own keyboard view and pressing save. It checks the warning text, the
 * toasts, the panel visibility and what the backend stored for user 1001. Entry takes two steps:
 * the first full save only switches the prompt to confirmation, and only a matching second entry
 * reaches the server.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.SetPayPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.branovia.jifen.WithdrawTest.s;
import static com.branovia.jifen.WithdrawTest.tap;
import static com.branovia.jifen.WithdrawTest.toast;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PayPwdTest {
    /**
     * Kept so a test can read back the pay password stored for user 1001 after the UI flow.
     */
    private BackendServer srv;

    @Before
    public void setUp() throws Exception {
        srv = Backend.start();
        Backend.login("13800138000", "123456");
    }

    @Test
    public void savesPayPassword() throws Exception {
        Activity a = open();
        enter(a, "123456");
        // The first six-digit save stores nothing; it only changes tv_warn to the confirmation
        // prompt.
        assertEquals(s(R.string.set_pay_text5), ((TextView) a.findViewById(R.id.tv_warn)).getText().toString());
        enter(a, "123456");
        // rl1 becoming visible marks the save reply arriving, so reading the server before this
        // would race the request.
        Backend.await(() -> a.findViewById(R.id.rl1).getVisibility() == View.VISIBLE);
        assertEquals("123456", srv.payPassword("1001"));
        assertEquals(s(R.string.set_pay_text2), toast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl2).getVisibility());
    }

    @Test
    public void refusesShortAndMismatch() throws Exception {
        Activity a = open();
        // Five digits are one short, so save is refused with a toast.
        enter(a, "12345");
        assertEquals(s(R.string.set_pay_text), toast());
        // The following saves end in the mismatch toast, and the asserts below confirm nothing was
        // stored and the success panel stayed hidden.
        enter(a, "6");
        enter(a, "654321");
        assertEquals(s(R.string.set_pay_text4), toast());
        assertNull(srv.payPassword("1001"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl1).getVisibility());
    }

    /**
     * Tapping the password field must bring up the keyboard view, or keys() would have nothing to
     * type into.
     */
    static Activity open() throws Exception {
        Activity a = WithdrawTest.mine(R.id.tv_pay_pwd, SetPayPwdActivity.class);
        tap(a.findViewById(R.id.password_view));
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_view).getVisibility());
        return a;
    }

    static void enter(Activity a, String digits) {
        WithdrawTest.keys(a.findViewById(R.id.keyboard_view), digits);
        tap(a.findViewById(R.id.tv_save));
    }
}
