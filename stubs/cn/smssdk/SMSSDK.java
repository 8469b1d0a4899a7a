// Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK), a sign-in service not rebuilt here: the "SMS"
// is a log line (tag "SMSSDK") carrying a random 4-digit code; results reach the registered handlers later,
// posted to the main looper.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** On success the data is Boolean.FALSE (a code was sent by SMS, no smart verification). */
    public static void getVerificationCode(String country, String phone, OnSendMessageHandler listener) {
        if (listener.onSendMessage(country, phone)) {
            return;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (codes) {
            codes.put(country + " " + phone, code);
        }
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": verification code " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /** On success the data is a HashMap with "country" and "phone"; a wrong code gives a Throwable. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (codes) {
            sent = codes.get(country + " " + phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void post(final int event, final int result, final Object data) {
        // Handlers run on the main thread in this stub, but the real SDK calls afterEvent on a
        // background thread, so its users switch threads themselves.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
