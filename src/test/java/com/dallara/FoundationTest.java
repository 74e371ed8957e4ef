/*
 * Exercises the shared screen base with a minimal BaseActivity subclass that counts initData
 * calls, and a local HTTP server answering /ok with a JSON body and status 200 and every other
 * path with status 500. One test swaps status views through the StatusLayoutManager, checks each
 * lands in the content's slot and that retry buttons reload; the others check that DialogCallback
 * shows its loading dialog until an answer and that both callbacks toast the expected error text.
 */
package com.dallara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dallara.ServerTest.waitFor;

import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.callback.DialogCallback;
import app.callback.TextCallback;
import app.status.StatusLayoutManager;

/** The shared screen base: status layout with retry, and the request callbacks' dialog and error handling. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * initData counts into loads, so each retry click shows up as one more load.
     */
    public static class CountingActivity extends BaseActivity {
        int loads;

        @Override public int getContentViewLayoutID() { return R.layout.layout_titlebar; }
        @Override public void initView() { }
        @Override public void initData() { loads++; }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            // Any path other than /ok answers 500 with a non-JSON body, which drives the error
            // branches below.
            byte[] body = (ok ? "{\"errorcode\":0}" : "fail").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void statusLayoutSwapsViewsInPlaceAndRetryReloads() {
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        View content = activity.findViewById(R.id.layout_titlebar_title);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        // The index is taken before setLoading so each status view can be checked against the
        // content's original slot.
        StatusLayoutManager manager = activity.setLoading(content);

        manager.showLoading();
        assertSame(manager.loadingView, parent.getChildAt(index));
        manager.createEmptyView();
        manager.switcher.show(manager.emptyView);
        assertSame(manager.emptyView, parent.getChildAt(index));
        manager.showError();
        assertSame(manager.errorView, parent.getChildAt(index));
        // Once swapped out, the content is detached from its parent, not merely hidden.
        assertNull(content.getParent());

        int before = activity.loads;
        manager.errorView.findViewById(R.id.bt_status_error_click).performClick();
        manager.emptyView.findViewById(R.id.bt_status_empty_click).performClick();
        // Both the error and the empty retry buttons call initData, so loads grows by exactly two.
        assertEquals(before + 2, activity.loads);

        manager.showContent();
        assertSame(content, parent.getChildAt(index));
    }

    @Test
    public void dialogCallbackShowsLoadingUntilSuccessOrError() throws Exception {
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        String[] got = new String[1];
        DialogCallback ok = new DialogCallback(activity, 0) {
            @Override public void onSuccess(Response<String> response) { got[0] = response.body(); }
        };
        OkGo.<String>get(base + "/ok").tag(this).execute(ok);
        // The dialog is already showing right after execute, before the answer is handled on the
        // main looper.
        assertTrue(ok.loadingDialog.isShowing());
        waitFor(() -> got[0] != null);
        assertEquals("{\"errorcode\":0}", got[0]);
        assertFalse(ok.loadingDialog.isShowing());

        DialogCallback broken = new DialogCallback(activity, 0) {
            @Override public void onSuccess(Response<String> response) { }
        };
        OkGo.<String>get(base + "/missing").execute(broken);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(broken.loadingDialog.isShowing());
        // A 500 through DialogCallback closes the dialog and toasts a network message, while
        // TextCallback below toasts the HTTP code instead.
        assertEquals("网络未连接，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textCallbackToastsTheHttpCode() throws Exception {
        OkGo.<String>post(base + "/missing").execute(new TextCallback() {
            @Override public void onSuccess(Response<String> response) { }
        });
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接出错-500", ShadowToast.getTextOfLatestToast());
    }
}
