/*
 * Keeps one in-process BackendServer in static fields for the whole test JVM and publishes its
 * address once through the jifen.server property. Later start() calls reseed that server instead
 * of creating a new one. await() polls a condition while driving Robolectric's main looper, so
 * that callbacks posted there can run. login() sends a real request through OkGo and waits until
 * MyApp holds the user. Tests call start() in setup, and call stop() only when they want the app's
 * requests to fail.
 */
package com.branovia.jifen;

import android.os.Looper;

import com.branovia.jifen.bean.Login;
import com.branovia.jifen.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend replacement started in-process (the app reaches it through the
 * jifen.server property that Constants reads), and a wait for the app's asynchronous calls.
 */
public final class Backend {

    private static BackendServer server;
    /**
     * This value survives stop(), so the next start() hands the same number to the new
     * BackendServer. On the very first start it is still 0, and the real value comes from
     * getPort().
     */
    private static int port;

    /** Starts the server once per test JVM, or reseeds it, and returns it. */
    public static BackendServer start() throws Exception {
        // ButterKnife's debouncer re-enables clicks from a main-looper post that a finished test
        // may have left unrun; its flag is static and would keep the next test's clicks dead.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            server = new BackendServer(port);
            server.start();
            port = server.getPort();
            // The property is set only when a server is created. Because restarts reuse the port,
            // the address never changes.
            System.setProperty("jifen.server", "http://127.0.0.1:" + port);
        } else {
            server.reset();
        }
        return server;
    }

    /** Stops the server, so the app's calls fail; the next start() binds the same port. */
    public static void stop() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that is already
            // true returns even if the time is up. The short sleep gives background request
            // threads time to progress between looper passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Logs in through the app's own request stack, as LoginActivity does. */
    public static void login(String mobile, String password) throws Exception {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals. A failed login never sets the flag, so the call ends in await's timeout.
        final boolean[] done = {false};
        OkGo.post(Constants.BASE_URL + "/api/user/login")
                .params("mobile", mobile)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyApp.getInstance().setUser(JsonUtils.fromJson(s, Login.class).data);
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }
}
