package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import standin.Store;

/**
 * Starts the stand-in server on a free loopback port and points the app's server setting at it,
 * logs a user in when asked, and lets background work finish.
 */
public class TestHelper extends ExternalResource {
    /**
     * These are the credentials that login() registers and then uses.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    /**
     * The executor is static, so Start shares it without using the rule.
     */
    static final PausedExecutorService background = new PausedExecutorService();
    public StandInServer server;
    public Store store;

    @Override
    protected void before() throws Throwable {
        // The executor is redirected before anything can queue a task.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Port 0 takes a free port. Each test gets a fresh, empty Store.
        server = StandInServer.start(0, new Store());
        store = server.store;
        // The server setting is a system property pointing at this port.
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:" + server.getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Store.User login() throws Exception {
        // The user is added to the store before the model logs in with the same credentials.
        Store.User user = store.addUser(PHONE, PASSWORD, "街坊小王");
        ZhiyueApplication.getApplication().getZhiyueModel().login(PHONE, PASSWORD);
        return user;
    }

    /** a callback that keeps what it is handed */
    public static class Got<T> implements GenericAsyncTask.Callback<T> {
        public Exception e;
        public T result;

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception e, T result, int count) {
            this.e = e;
            this.result = result;
        }
    }

    /** runs queued background tasks and the main looper until both are quiet */
    public static void finish() {
        // Idling the main looper can queue tasks, and tasks post back to the main looper. So this
        // loops until runAll runs nothing, then idles once more for their last posts.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
