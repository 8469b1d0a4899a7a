/*
 * Gives every screen one reusable, non-cancellable loading dialog and a helper for the status bar
 * colour, and closes the dialog when the screen is destroyed.
 */
package com.branovia.jifen.ui.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's screens: a loading dialog and the status bar colour.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first show and reused after that; since setCancelable(false) stops the back
     * key from closing it, every path that shows it must also call dismissLoadingDialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * Shows the loading dialog. Does nothing when it is already showing or the screen is going
     * away.
     */
    public void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed activity would fail for lack of a live
        // window, so late network callbacks are ignored here.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it is showing; safe to call at any time.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Paints the status bar with the given colour resource (API 21 and up; older devices keep
     * theirs).
     */
    protected void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // With translucent status the content is drawn under the bar and the colour is not
            // used; the system-bar-backgrounds flag is what makes setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the screen's window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
