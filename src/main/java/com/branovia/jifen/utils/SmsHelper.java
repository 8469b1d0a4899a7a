/*
 * getInstance creates the helper lazily, and its constructor registers one SMSSDK event handler
 * for the life of the process. Each event is posted to the main looper, so callbacks and toasts
 * run on the UI thread. Only code-submission results are acted on: success calls whichever
 * callback is set at that moment, and failure toasts.
 */
package com.branovia.jifen.utils;

import android.os.Handler;
import android.os.Looper;

import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * The one listener to SMSSDK's results. When a submitted code is verified it tells the current
 * callback, on the main thread; a code that fails shows the error_code toast.
 */
public class SmsHelper {

    private static SmsHelper instance;

    private Callback callback;

    private SmsHelper() {
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                // Only event and result are passed on; data is dropped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(event, result);
                    }
                });
            }
        });
    }

    public static SmsHelper getInstance() {
        if (instance == null) {
            instance = new SmsHelper();
        }
        return instance;
    }

    private void onResult(int event, int result) {
        // All other SMSSDK events are ignored.
        if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            return;
        }
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (callback != null) {
                callback.onCodeVerified();
            }
        } else {
            ToastUtils.show(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.error_code));
        }
    }

    /**
     * Forgets the callback; called before a new code is requested.
     */
    public void reset() {
        callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * The submitted code was verified.
         */
        void onCodeVerified();
    }
}
