/*
 * Drives MainActivity under Robolectric to check the data tab. Each openData call logs in through
 * the shared server base, builds a fresh activity, clicks the data tab and returns its WebView,
 * then replaces the main and token fields. Assertions after a second call therefore use the second
 * login's activity and token. The tests then call the web view's progress client, URL client and
 * the JavaScript interface registered as "Android" directly, as the page would. Route calls from
 * that interface are expected to be queued on the main looper rather than handled on the calling
 * thread.
 */
package com.dallara.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.MainActivity;
import com.dallara.ui.product.TurboWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.mine.JsBridge;

/** The data tab: the dashboard page of the role, opened with the token; its links and route calls. */
public class DataTabTest extends ServerTest {
    private MainActivity main;
    private String token;

    /**
     * The token is taken from the login answer before the activity is built because each expected
     * dashboard URL ends in this exact token value.
     */
    private WebView openData(String mobile, String password) throws Exception {
        token = login(mobile, password).getString("token");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.main_tab_data).performClick();
        return main.findViewById(R.id.mWeb);
    }

    @Test
    public void managerGetsTheOverviewSalesmanTheirPageAndLinksOpenTurboWebWithTitle() throws Exception {
        WebView web = openData("13800000001", "Manager123");
        // The manager's dashboard is the root route "#/", while the salesman below is sent to
        // "#/salesman-data"; both carry turbo_app_token.
        assertEquals("https://web.portal.example/zhongyou/#/?turbo_app_token=" + token, shadowOf(web).getLastLoadedUrl());
        web = openData("13800000004", "Sales123");
        assertEquals("https://web.portal.example/zhongyou/#/salesman-data?turbo_app_token=" + token, shadowOf(web).getLastLoadedUrl());
        // A progress of 100 is what the chrome client gets when the page finishes loading, and it
        // must hide the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, main.findViewById(R.id.webview_progressbar).getVisibility());
        // This calls the hook the WebView uses when the page follows a link; the link must open a
        // new TurboWebActivity rather than load inside the tab.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://web.portal.example/zhongyou/#/detail?id=7");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TurboWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.portal.example/zhongyou/#/detail?id=7", next.getStringExtra("web_url"));
        // The default of 0 makes a missing isshow_title extra fail the check, so the title flag
        // must really be set to 1.
        assertEquals(1, next.getIntExtra("isshow_title", 0));
    }

    /**
     * Only log entries under the tag "dallara" count, so this stays false until the bridge's
     * handler has actually run and logged the route.
     */
    private static boolean routeLogged() {
        return ShadowLog.getLogsForTag("dallara").stream().anyMatch(l -> l.msg.contains("/salesman-data/month"));
    }

    @Test
    public void routeChangeFromThePageIsHandledOnTheUiThread() throws Exception {
        WebView web = openData("13800000004", "Sales123");
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("Android");
        // A separate thread plays the page's JavaScript thread; join makes sure onSpaRouteChange
        // has returned before the first check.
        Thread page = new Thread(() -> bridge.onSpaRouteChange("/salesman-data/month"));
        page.start();
        page.join();
        assertFalse(routeLogged()); // posted to the UI thread, not run on the page's thread
        // Idling the main looper runs whatever the bridge posted, and only after that may the
        // route appear in the log.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routeLogged());
    }
}
