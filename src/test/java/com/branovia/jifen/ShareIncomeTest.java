/*
 * Checks the invite and income-share screens by decoding the QR code each renders with ZXing. For
 * the income card it also drives the share popup's three buttons: one that fails with a toast, one
 * that sends the screenshot2.png file to an installed package, and one that saves that screenshot
 * to external storage.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.ShaishouruActivity;
import com.branovia.jifen.ui.activity.ShaomayaoqinActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareIncomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800138000", "123456");
    }

    /**
     * Copies the ARGB pixels of the image view's bitmap into an int array, using the width as row
     * stride, and decodes them as a QR code. A missing or unreadable code makes decode throw,
     * which fails the calling test.
     */
    private static String qrText(Activity a) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void scanCodeInviteShowsLinkWithUid() throws Exception {
        // The invite link must end with the logged-in uid 1001.
        Activity a = Robolectric.buildActivity(ShaomayaoqinActivity.class).setup().get();
        assertTrue(qrText(a).endsWith("h5zc.html?uid=1001"));
    }

    @Test
    public void sharesOrSavesIncomeCard() throws Exception {
        ShaishouruActivity a = Robolectric.buildActivity(ShaishouruActivity.class).setup().get();
        TextView income = a.findViewById(R.id.tv_shourushu);
        // The income text arrives later from the backend, so wait for the formatted "0.80" before
        // asserting on the card.
        Backend.await(() -> income.getText().toString().equals("0.80"));
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(qrText(a).contains("h5zc.html"));

        a.findViewById(R.id.tv_shaisr).performClick();
        // The popup is shown through the main looper, so it is idled before the latest popup is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        View v = p.getContentView();
        // With no target package registered yet, this button ends in the failure toast.
        v.findViewById(R.id.btn_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        File png = new File(Environment.getExternalStorageDirectory(), "screenshot2.png");
        // Once the package is registered, the next button must start an ACTION_SEND aimed at it,
        // streaming the screenshot file, and dismiss the popup.
        shadowOf(a.getPackageManager()).addPackage("com.tencent.mm");
        v.findViewById(R.id.btn_circle).performClick();
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals("com.tencent.mm", s.getPackage());
        assertEquals(Uri.fromFile(png), s.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(p.isShowing());

        // Deleting the file first proves that the save button writes a fresh, decodable image
        // rather than leaving the one from sharing.
        png.delete();
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }
}
