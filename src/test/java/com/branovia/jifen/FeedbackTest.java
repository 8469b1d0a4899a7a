/*
 * Drives FeedbackActivity, opened from the 我的 page through WithdrawTest.mine, against the backend,
 * and reads the stored feedback back from the server. The first test walks the send button's
 * checks on text and contact, then sees the sent row followed later by a second row. The second
 * test picks images through the permission prompt and the GET_CONTENT picker, deletes one, and
 * sends two. The helpers tap, toast and s come from WithdrawTest.
 */
package com.branovia.jifen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;

import static com.branovia.jifen.WithdrawTest.s;
import static com.branovia.jifen.WithdrawTest.tap;
import static com.branovia.jifen.WithdrawTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private BackendServer srv;
    private FeedbackActivity a;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        srv = Backend.start();
        a = WithdrawTest.mine(R.id.tv_feedback, FeedbackActivity.class);
        rows = a.findViewById(R.id.rcl_feedback);
    }

    @Test
    public void sendsTextAndShowsReplyLater() throws Exception {
        EditText opinion = a.findViewById(R.id.edt_opinion);
        tap(a.findViewById(R.id.btn_send));
        assertEquals(s(R.string.input_info_again), toast());
        opinion.setText("很好用");
        tap(a.findViewById(R.id.btn_send));
        assertEquals(s(R.string.input_info2_again), toast());
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800138000");
        tap(a.findViewById(R.id.btn_send));
        // The list reaching one row means the server accepted the text and the list was reloaded.
        // The emptied edit box confirms the input is cleared after sending.
        Backend.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("很好用"), srv.feedbackContents());
        assertEquals("13800138000", srv.feedbackContact(0));
        assertEquals("", opinion.getText().toString());
        // After 100 ms of simulated time the sent row is bound and the count is still 1. Two more
        // seconds bring a second row of view type 2, so that row arrives on a delay rather than
        // with the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("很好用", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_feedback_right)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, rows.getAdapter().getItemViewType(1));
    }

    @Test
    public void picksDeletesAndSendsPhoto() throws Exception {
        RecyclerView pick = a.findViewById(R.id.rcl_pick);
        File png = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(pick.getChildAt(0));
        // The first tap on the add cell only requests READ_EXTERNAL_STORAGE under code 2000. The
        // grant is fed back by calling onRequestPermissionsResult directly, and only after that
        // does the picker open.
        assertEquals(2000, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(READ);
        a.onRequestPermissionsResult(2000, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        answerPicker(png);
        // One picked image gives two grid items, the image plus the add cell. Deleting the image
        // leaves only the add cell, which is why the later picks tap child 0 and then child 1.
        assertEquals(2, pick.getAdapter().getItemCount());
        tap(pick.getChildAt(0).findViewById(R.id.iv_del));
        assertEquals(1, pick.getAdapter().getItemCount());
        tap(pick.getChildAt(0));
        answerPicker(png);
        tap(pick.getChildAt(1));
        answerPicker(png);
        ((EditText) a.findViewById(R.id.edt_opinion)).setText("截图");
        ((EditText) a.findViewById(R.id.edt_phone)).setText("qq 10001");
        tap(a.findViewById(R.id.btn_send));
        Backend.await(() -> rows.getAdapter().getItemCount() == 3);
        // The server stored two images for feedback 0. The third row has view type 3. The picker
        // is back to its single add cell after sending.
        assertEquals(2, srv.feedbackImages(0));
        assertEquals(3, rows.getAdapter().getItemViewType(2));
        assertEquals(1, pick.getAdapter().getItemCount());
    }

    /**
     * Asserts that the latest started-for-result intent is the GET_CONTENT picker under request
     * code 1008. It then answers with the file's Uri and idles the looper, so the activity handles
     * the result before the caller counts items.
     */
    private void answerPicker(File png) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1008, r.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
