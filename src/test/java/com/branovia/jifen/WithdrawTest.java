package com.branovia.jifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.WithdrawCashActivity;
import com.branovia.jifen.utils.IdsUtils;
import com.branovia.jifen.utils.MoneyInputFilter;
import com.branovia.jifen.utils.RsaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private BackendServer srv;

    @Before
    public void setUp() throws Exception {
        srv = Backend.start();
        Backend.login("13800138000", "123456");
    }

    @Test
    public void withdrawsWithPayPassword() throws Exception {
        WithdrawCashActivity a = mine(R.id.tv_withdraw, WithdrawCashActivity.class);
        TextView account = a.findViewById(R.id.tv_account);
        Backend.await(() -> account.getText().toString().endsWith("小明"));
        assertTrue(((TextView) a.findViewById(R.id.tv_money)).getText().toString().endsWith(" 25.00元"));
        tap(a.findViewById(R.id.et_num));
        View kb = a.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, kb.getVisibility());
        keys(kb, "12");
        tap(a.findViewById(R.id.tv_save));
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.payPwdView));
        View pk = d.findViewById(R.id.keyboard_view2);
        keys(pk, "12345");
        tap(d.findViewById(R.id.tv_save2));
        assertEquals(s(R.string.withdraw_text), toast());
        keys(pk, "6");
        tap(d.findViewById(R.id.tv_save2));
        Backend.await(() -> "请先设置支付密码".equals(toast()));
        assertEquals(0, srv.withdrawCount("1001"));
        Activity p = PayPwdTest.open();
        PayPwdTest.enter(p, "123456");
        PayPwdTest.enter(p, "123456");
        Backend.await(() -> p.findViewById(R.id.rl1).getVisibility() == View.VISIBLE);
        tap(d.findViewById(R.id.tv_save2));
        Backend.await(() -> a.findViewById(R.id.ll_control).getVisibility() == View.VISIBLE);
        assertEquals(1, srv.withdrawCount("1001"));
        assertEquals(s(R.string.withdraw_text9), toast());
        assertFalse(d.isShowing());
        tap(a.findViewById(R.id.tv_finish));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void refusesBadAmounts() throws Exception {
        WithdrawCashActivity a = mine(R.id.tv_withdraw, WithdrawCashActivity.class);
        EditText num = a.findViewById(R.id.et_num);
        Backend.await(() -> a.<TextView>findViewById(R.id.tv_save).isSelected());
        // a dot typed first is refused, so the field stays empty
        String[][] cases = {{"", s(R.string.withdraw_text3)}, {".", s(R.string.withdraw_text3)}, {"9.99", s(R.string.withdraw_text16)},
                {"25.01", s(R.string.withdraw_text5)}};
        for (String[] c : cases) {
            num.setText("");
            keys(a.findViewById(R.id.keyboard_view), c[0]);
            tap(a.findViewById(R.id.tv_save));
            assertEquals(c[0], c[1], toast());
        }
        Backend.login("13900139000", "654321");
        WithdrawCashActivity poor = mine(R.id.tv_withdraw, WithdrawCashActivity.class);
        TextView save = poor.findViewById(R.id.tv_save);
        Backend.await(() -> save.getText().toString().equals(s(R.string.withdraw_text2)));
        keys(poor.findViewById(R.id.keyboard_view), "12");
        tap(save);
        assertEquals(s(R.string.withdraw_text2), toast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.payPwdView));
        }
    }

    @Test
    public void moneyFilterKeepsTwoDecimals() {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setFilters(new InputFilter[]{new MoneyInputFilter()});
        for (String k : "1a2..3-45".split("")) {
            e.append(k);
        }
        assertEquals("12.34", e.getText().toString());
        e.getText().insert(1, ".");
        e.getText().insert(0, "9");
        assertEquals("912.34", e.getText().toString());
    }

    @Test
    public void rsaEncryptsOneBlock() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair k = g.generateKeyPair();
        String pub = Base64.getEncoder().encodeToString(k.getPublic().getEncoded());
        String text = "money:12,password:123456";
        byte[] block = RsaUtils.encrypt(text, pub);
        assertEquals(128, block.length);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, k.getPrivate());
        assertEquals(text, new String(c.doFinal(block), "UTF-8"));
        assertThrows(IllegalArgumentException.class, () -> RsaUtils.encrypt(text, "bm90IGEga2V5"));
        assertThrows(IllegalArgumentException.class, () -> RsaUtils.encrypt(new String(new char[118]), pub));
    }

    static <T extends Activity> T mine(int id, Class<T> c) throws Exception {
        IdsUtils.putBoolean("isRead", true);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(m.findViewById(R.id.tab_mine));
        Backend.await(() -> m.findViewById(id) != null);
        tap(m.findViewById(id));
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void keys(View kb, String s) {
        for (char ch : s.toCharArray()) {
            assertTrue(press(kb, String.valueOf(ch)));
        }
    }

    private static boolean press(View v, String k) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().equals(k) && v.performClick();
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (press(g.getChildAt(i), k)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks and runs the posted task that lets butterknife take the next click. */
    static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
