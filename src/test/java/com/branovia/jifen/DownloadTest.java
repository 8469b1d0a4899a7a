/*
 * Checks DownloadActivity against files served by the test backend. A real archive must land in
 * the app's external downloads folder and be handed to the package installer. A missing file must
 * end in the network-error toast with no installer started. Each test launches the activity
 * through a plain host activity and waits for it to finish itself.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static DownloadActivity download(String file) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadActivity.start(Constants.BASE_URL + "/files/" + file, host);
        // The intent that DownloadActivity.start sent from the host is replayed to build the
        // activity, so it receives exactly the extras a real caller passes.
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The activity finishing is the only signal the test gets that the transfer has completed
        // or failed.
        Backend.await(a::isFinishing);
        return a;
    }

    @Test
    public void savesTheApkAndOpensTheInstaller() throws Exception {
        DownloadActivity a = download("demo.apk");
        File f = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "demo.apk");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(f)) {
            assertEquals(2, in.read(head));
        }
        // "PK" is the zip signature that APK files begin with, so the saved file holds the served
        // archive rather than an error body.
        assertEquals("PK", new String(head, "US-ASCII"));
        assertEquals("下载中 100%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(f), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
    }

    @Test
    public void aMissingFileShowsTheErrorAndInstallsNothing() throws Exception {
        DownloadActivity a = download("missing.apk");
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
