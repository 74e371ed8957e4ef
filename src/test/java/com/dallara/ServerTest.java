package com.dallara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import util.UserPrefs;
import com.lzy.okgo.OkGo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

/** Base of the job tests: a fresh backend replacement on a free loopback port, which the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;
    private HttpServer errorPage;

    @Before
    public void startServer() {
        // Port 0: the server picks a free port, read back through port().
        server = new ApiServer(0, null);
        server.start();
        // The app takes its backend from api.server, so the property must be set before any screen
        // starts.
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
    }

    /** Pages left open by a test stay subscribed to the static default EventBus: the next test starts with a fresh one. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        if (errorPage != null) errorPage.stop(0);
        // Cleared so no later test reaches a stopped server.
        System.clearProperty("api.server");
        // Reflection clears the private static defaultInstance; EventBus.getDefault then builds a
        // new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** From now on every request is answered with an HTML error page (as a proxy may give), not JSON. */
    protected void answerWithAnErrorPage() throws IOException {
        // Loopback on a free port, like the main server.
        errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", x -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with HTML, so the failure shows only in the body, not in the status code.
            x.sendResponseHeaders(200, page.length);
            x.getResponseBody().write(page);
            // Closing the exchange ends the response.
            x.close();
        });
        errorPage.start();
        // Later requests come here instead of to the ApiServer, which keeps running until
        // stopServer.
        System.setProperty("api.server", "http://127.0.0.1:" + errorPage.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds (requests answer on okhttp's threads). */
    public static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of about 10 ms, roughly 5 s, before failing with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // No sleep once the condition holds, so a wait that is met returns at once.
            if (!done.getAsBoolean()) {
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until every request the app sent is answered and each answer handled. */
    public static void waitForAnswers() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> {
            // Calls still running or queued mean some answers are still pending.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle(); // an answer is posted before its call counts as done
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Signs in on the server and keeps the answer where the app's login keeps it. */
    protected JSONObject login(String mobile, String password) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/app/ps_login")
                .post(new FormBody.Builder().add("mobile", mobile).add("password", password).build()).build();
        // A separate OkHttpClient sends the login straight to the server, outside the app's OkGo
        // client and its interceptors.
        JSONObject result = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("result");
        // commit writes synchronously, so the app sees the token on its next read.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserPrefs.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UserPrefs.KEY_TOKEN, result.getString("token")).putString(UserPrefs.KEY_ROLE, result.getString("type"))
                .putString("key_user_enstr", result.getString("enstr")).commit();
        return result;
    }
}
