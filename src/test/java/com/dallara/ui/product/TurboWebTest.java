/*
 * Exercises the web container by opening it with intent extras, then pulling the WebView client,
 * chrome client and the "android" bridge from its shadow and calling them directly. Results are
 * read from the URL that was loaded, the intents that were started and the dialogs that were
 * shown. WeChat requests reach the tests through a proxy installed by the shadow factory. The
 * proxy records each sendReq argument and its answer in two static lists, which are index-aligned
 * and cleared before every test together with FileProvider's cache. Each test starts signed in
 * with every permission granted, so the explanation dialogs close at once and each flow continues
 * without a request answer.
 */
package com.dallara.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.MainActivity;
import com.dallara.ui.WebPdfActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dialog.AvatarChooseDialog;
import app.dialog.CorrectRefuseDialog;
import app.dialog.OpenFileDialog;
import app.dialog.ShareDialog;
import app.dialog.TwoButtonDialog;
import app.privacy.PermissionExplainDialog;
import app.web.bridge.JsBridge;

/**
 * The web container, its link rules, the "android" bridge, the file chooser, PDF, pay and share. A WebView runs
 * no page here, so the tests call the clients and the bridge as the page would. The real WeChat SDK runs (no WeChat app
 * here, so it sends nothing); a shadow of WXAPIFactory only notes what is handed to sendReq and the SDK's answer.
 */
@Config(instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory", shadows = TurboWebTest.SentToWeChat.class)
public class TurboWebTest extends ServerTest {
    /**
     * Static because Robolectric calls the shadow's static method, which has no reference to the
     * test instance; element i of SENT goes with element i of ANSWERS.
     */
    static final List<BaseReq> SENT = new ArrayList<>();
    static final List<Object> ANSWERS = new ArrayList<>();
    /**
     * Token of the signed-in account, which the container is expected to append to URLs on the
     * app's own host.
     */
    private String token;

    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class SentToWeChat {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // The @Direct reflector runs the real, unshadowed factory method; calling
            // WXAPIFactory.createWXAPI here instead would re-enter this shadow.
            IWXAPI real = reflector(Factory.class).createWXAPI(context, appId);
            // Every IWXAPI call is forwarded to the real instance, and its own return value is
            // passed back, so the SDK behaves as it would without the shadow.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
                Object answer = m.invoke(real, args);
                if (m.getName().equals("sendReq")) { SENT.add((BaseReq) args[0]); ANSWERS.add(answer); }
                return answer;
            });
        }
    }

    @ForType(WXAPIFactory.class)
    interface Factory { @Static @Direct IWXAPI createWXAPI(Context context, String appId); }

    @Before
    public void signIn() throws Exception {
        SENT.clear();
        ANSWERS.clear();
        Field roots = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps the first test's temp dir as its root
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The promoter account, whose token later tests expect to see in loaded URLs.
        token = login("13800000003", "Promoter123").getString("token");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * title and backToMine are always put, but web_url only when url is non-null, so passing null
     * tests the missing-extra path.
     */
    private TurboWebActivity open(String url, int title, int backToMine) {
        Intent intent = new Intent().putExtra("isshow_title", title).putExtra("back_personal_center", backToMine);
        return Robolectric.buildActivity(TurboWebActivity.class, url == null ? intent : intent.putExtra("web_url", url)).setup().get();
    }

    private static ShadowWebView web(TurboWebActivity a) { return shadowOf(a.webView); }
    /**
     * Null when the container did not attach the bridge, as for an exempt host.
     */
    private static JsBridge bridge(TurboWebActivity a) { return (JsBridge) web(a).getJavascriptInterface("android"); }
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The permission explanation of that mode was shown (the permissions are granted, so it is dismissed at once). */
    private static boolean explained(int mode) {
        // Searches every dialog shown so far, not only the latest, because the explanation closes
        // right away and another dialog follows it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PermissionExplainDialog && ((PermissionExplainDialog) d).mode == mode);
    }

    private static Intent next(Activity a) {
        // Some starts are posted rather than immediate, so the test waits before popping the
        // intent from the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertStarts(Intent intent, Class<?> cls, String key, String value) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    private static void confirmDial(Activity a, String phone) {
        // Running the main looper lets a posted confirmation dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TwoButtonDialog dialog = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打：" + phone, dialog.contentView.getText().toString());
        dialog.findViewById(R.id.dialog_two_button_right).performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL + " tel:" + phone, dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void containerShowsTheBarWithThePageTitleAndGoesBack() {
        // Title mode 2 shows the second bar and hides the first; the token is joined with "?"
        // because the URL has no query.
        TurboWebActivity a = open("https://app.example/order", 2, 0);
        assertEquals("https://app.example/order?turbo_app_token=" + token, web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.layout_titlebar1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_titlebar2).getVisibility());
        // Finishing the page copies the WebView's title into the bar, and reaching 100 percent
        // hides the progress bar.
        web(a).getWebViewClient().onPageFinished(a.webView, web(a).getLastLoadedUrl());
        assertEquals(a.webView.getTitle(), a.layout_titlebar_title2.getText().toString());
        web(a).getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, a.progressbar.getVisibility());

        // With history, the back key goes back once instead of closing; without history, the bar's
        // back button finishes the page.
        web(a).setCanGoBack(true);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(a).getGoBackInvocations());
        web(a).setCanGoBack(false);
        a.findViewById(R.id.layout_titlebar_back2).performClick();
        assertTrue(a.isFinishing());

        // Title mode 1 shows the first bar, and back_personal_center 1 makes its back button open
        // main on the mine tab.
        TurboWebActivity fromOrders = open("https://app.example/order", 1, 1);
        assertEquals(View.VISIBLE, fromOrders.findViewById(R.id.layout_titlebar1).getVisibility());
        fromOrders.findViewById(R.id.toolbar_back).performClick();
        assertStarts(next(fromOrders), MainActivity.class, "jump_home_key", "jump_mine");
    }

    @Test
    public void tokenIsAppendedOnlyForTheAppsOwnHostsAndAMissingUrlDoesNotCrash() {
        TurboWebActivity a = open("https://app.example/p?id=1", 0, 0);
        // The URL already has a query, so the token is joined with "&".
        assertEquals("https://app.example/p?id=1&turbo_app_token=" + token, web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.layout_titlebar1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_titlebar2).getVisibility());
        // An exempt host is loaded unchanged, without the token and without the bridge.
        TurboWebActivity exempt = open("https://emcs.pa18.com/customer-service", 0, 0);
        assertEquals("https://emcs.pa18.com/customer-service", web(exempt).getLastLoadedUrl());
        assertNull(bridge(exempt));
        // A host that only begins with the app's host gets no token, so the match is made on the
        // whole host.
        assertEquals("https://app.example.other.test/p", web(open("https://app.example.other.test/p", 0, 0)).getLastLoadedUrl());
        // With no URL extra, an empty string is loaded instead of crashing.
        assertEquals("", web(open(null, 0, 0)).getLastLoadedUrl());
    }

    @Test
    public void linksDialAfterConfirmOpenPayAppsOrTheAgreementPageAndElseReloadWithReferer() {
        TurboWebActivity a = open("https://app.example/order", 0, 0);
        WebViewClient client = web(a).getWebViewClient();
        client.onPageStarted(a.webView, "https://app.example/order", null);
        // A tel link is consumed (true) and first asks for confirmation rather than dialing at
        // once.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "tel:10086"));
        confirmDial(a, "10086");
        // Pay-app schemes are started as intents carrying the same data.
        client.shouldOverrideUrlLoading(a.webView, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", next(a).getDataString());
        client.shouldOverrideUrlLoading(a.webView, "alipays://platformapi/startApp");
        assertEquals("alipays://platformapi/startApp", next(a).getDataString());
        // With activity checking on, Robolectric refuses intents that no installed app resolves,
        // so this second pay link falls to the install prompt. Checking is turned off again so the
        // download link can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(a.webView, "alipays://platformapi/startApp");
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(install).getMessage().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://d.alipay.com", next(a).getDataString());
        // This host is handed to the agreement page instead of being loaded here.
        client.shouldOverrideUrlLoading(a.webView, "https://icidp.iachina.cn/q?no=1");
        assertStarts(next(a), AgreementWebActivity.class, "web_url", "https://icidp.iachina.cn/q?no=1");
        // Other links are loaded in the same WebView with the app's origin sent as the Referer
        // header.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "https://app.example/next"));
        assertEquals("https://app.example/next", web(a).getLastLoadedUrl());
        assertEquals("https://app.example", web(a).getLastAdditionalHttpHeaders().get("Referer"));

        AgreementWebActivity agreement = Robolectric.buildActivity(AgreementWebActivity.class, new Intent().putExtra("web_url", "https://app.example/policy-service")).setup().get();
        // The agreement page also confirms before dialing.
        assertTrue(shadowOf(agreement.webView).getWebViewClient().shouldOverrideUrlLoading(agreement.webView, "tel:4000"));
        confirmDial(agreement, "4000");
    }

    @Test
    public void bridgeMethodsDoWhatTheirTasksSay() {
        TurboWebActivity a = open("https://app.example/p", 0, 0);
        JsBridge bridge = bridge(a);
        // app_go_detail starts two activities in order: the detail page, with an empty
        // planTypeKey, and then main on the home tab.
        bridge.app_go_detail("42");
        assertStarts(next(a), TurboWebActivity.class, "web_url", "https://app.example/app-product-detail?productID=42&planTypeKey=");
        assertStarts(next(a), MainActivity.class, "jump_home_key", "jump_home");
        bridge.app_personal();
        assertStarts(next(a), MainActivity.class, "jump_home_key", "jump_mine");
        bridge.app_go_home();
        assertStarts(next(a), MainActivity.class, "jump_home_key", "jump_home");
        bridge.app_go_orderlist();
        Intent orders = next(a);
        assertStarts(orders, TurboWebActivity.class, "web_url", "https://app.example/order");
        // The order list is opened with back_personal_center 1, so its back button leads to the
        // mine tab.
        assertEquals(1, orders.getIntExtra("back_personal_center", 0));
        bridge.app_call("95511");
        confirmDial(a, "95511");
        // Both service addresses lead to the same search page, and the mode 2 explanation is shown
        // along the way.
        bridge.app_service("https://app.example/help");
        assertStarts(next(a), TurboWebActivity.class, "web_url", "https://app.example/cnoo-search");
        bridge.app_service("https://support.example/chat/1");
        assertStarts(next(a), TurboWebActivity.class, "web_url", "https://app.example/cnoo-search");
        assertTrue(explained(2));
        // An empty pay_url opens the native pay page with the order number, a non-empty one opens
        // that page in the container, and text that is not JSON opens nothing.
        bridge.ios_order("{\"num\":\"TB20240501003\",\"pay_url\":\"\"}");
        assertStarts(next(a), PayActivity.class, "num", "TB20240501003");
        bridge.ios_order("{\"num\":\"TB20240501003\",\"pay_url\":\"https://pay.example/h5\"}");
        assertStarts(next(a), TurboWebActivity.class, "web_url", "https://pay.example/h5");
        bridge.ios_order("TB20240501003"); // not JSON: nothing opens
        // The tracking call starts nothing, and app_go_back finishes the page; the looper is run
        // so that posted work happens before the check.
        bridge.app_tjdd_maidian();
        bridge.app_go_back();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    /**
     * Minimal chooser parameters in which only the mode and the accept type carry meaning;
     * createIntent returns null, so the container must build its own intents.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileInputAsksPermissionThenOffersCameraAlbumOrCancelAndAnswersThePage() {
        TurboWebActivity a = open("https://app.example/verify", 0, 0);
        // A one-element array lets the lambda store the page's answer.
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> page = value -> answer[0] = value;
        WebChromeClient chrome = web(a).getWebChromeClient();
        // Returning true means the container has taken over the callback and must answer it.
        assertTrue(chrome.onShowFileChooser(a.webView, page, accepting("image/*")));
        assertTrue(explained(3));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof AvatarChooseDialog && choose.isShowing());
        choose.findViewById(R.id.dialog_avatar_choose_album).performClick();
        Intent chooser = next(a);
        // The album option goes through a chooser whose wrapped intent carries the requested type.
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // receiveResult delivers the result to onActivityResult, and the page receives the picked
        // URI in a one-element array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answer[0][0]);

        chrome.onShowFileChooser(a.webView, page, accepting("video/*"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_choose_camera).performClick();
        Intent capture = next(a);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture returns no data, so the page is answered with the output URI the container
        // prepared in the intent.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), answer[0][0]);

        chrome.onShowFileChooser(a.webView, page, accepting("*/*"));
        Dialog any = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, any.findViewById(R.id.dialog_avatar_choose_camera).getVisibility());
        any.findViewById(R.id.dialog_avatar_choose_cancel).performClick();
        assertNull(answer[0]);
    }

    @Test
    public void pdfAsksStorageThenDownloadsAndOpensInAppOrInAnotherApp() {
        TurboWebActivity a = open("https://app.example/p", 0, 0);
        bridge(a).app_openpdf("https://api.example/files/contract.pdf");
        // The bridge call posts its work, so the looper is run before the storage explanation
        // (mode 1) and the file dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(explained(1));
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenFileDialog && open.isShowing());
        open.findViewById(R.id.dialog_openpdf_style_app).performClick();
        Intent viewer = next(a);
        assertEquals(WebPdfActivity.class.getName(), viewer.getComponent().getClassName());
        // The in-app option downloads the file first and passes its local path, which must point
        // to a non-empty file.
        assertTrue(new File(viewer.getStringExtra("pdf_url")).length() > 0);
        WebPdfActivity pdf = Robolectric.buildActivity(WebPdfActivity.class, viewer).setup().get();
        assertEquals("contract.pdf", text(pdf.getWindow().getDecorView(), R.id.layout_titlebar_title));

        bridge(a).app_openpdf("https://api.example/files/contract.pdf");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_openpdf_style_third).performClick();
        Intent other = next(a);
        // Another app receives a FileProvider content URI for the downloaded file, with the PDF
        // type and a read grant.
        assertEquals(Intent.ACTION_VIEW + " content://com.dallara.fileprovider/pictures/contract.pdf", other.getAction() + " " + other.getDataString());
        assertEquals("application/pdf", other.getType());
        assertTrue((other.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        bridge(a).app_openpdf("https://api.example/files/contract"); // no suffix: offered to other apps only
        shadowOf(Looper.getMainLooper()).idle();
        Dialog named = ShadowDialog.getLatestDialog();
        assertTrue(named instanceof OpenFileDialog && named.isShowing());
        // The in-app option is hidden for a name without a suffix.
        assertEquals(View.GONE, named.findViewById(R.id.dialog_openpdf_style_app).getVisibility());
    }

    @Test
    public void payShowsTheOrderOrTheServersErrorListsEnsureInfoAndHandsAPayReqToWeChat() {
        PayActivity notOurs = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("num", "TB20240501001")).setup().get();
        // An unknown order shows the server's error message in the status layout's error view.
        waitFor(() -> notOurs.statusLayoutManager.errorView != null && "订单不存在".equals(text(notOurs.statusLayoutManager.errorView, R.id.button5)));
        PayActivity p = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("num", "TB20240501003")).setup().get();
        waitFor(() -> "家财无忧 3号".equals(p.activity_pay_title.getText().toString()));
        assertEquals("被保险人：赵晓", p.activity_pay_name.getText().toString());
        assertEquals("保障期限：2024-06-01至2025-05-31", p.activity_pay_date.getText().toString());
        assertEquals("¥99.00", p.activity_pay_finalprice.getText().toString());
        // The detail button opens a dialog listing the coverage items, name and amount.
        p.findViewById(R.id.activity_pay_detail).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CorrectRefuseDialog);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("家庭财产 20万元", text(info, R.id.dialog_pay_ensure_info_detail_tip_name) + " " + text(info, R.id.dialog_pay_ensure_info_detail_value));

        // Submitting hands WeChat a PayReq whose prepay id starts with "wx", whose sign and nonce
        // are each 32 characters, and whose package is the fixed "Sign=WXPay".
        p.findViewById(R.id.activity_pay_submit).performClick();
        waitFor(() -> !SENT.isEmpty());
        PayReq req = (PayReq) SENT.get(0);
        assertTrue(req.prepayId.startsWith("wx") && req.sign.length() == 32 && req.nonceStr.length() == 32);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("no WeChat app here: nothing is paid", false, ANSWERS.get(0));
    }

    @Test
    public void shareOpensTheDialogAndEachButtonHandsAWebPageToWeChat() {
        TurboWebActivity a = open("https://app.example/p", 0, 0);
        // The image URL points at the test server, so the thumbnail download stays local.
        String json = "{\"title\":\"好险\",\"desc\":\"一起看\",\"link\":\"https://app.example/s\",\"imgUrl\":\"http://127.0.0.1:" + server.port() + "/files/t.png\"}";
        // Each button closes the dialog; only the two share buttons send anything, so exactly two
        // requests are expected.
        for (int button : new int[]{R.id.dialog_share_friend, R.id.dialog_share_circle, R.id.dialog_share_cancel}) {
            bridge(a).app_share(json);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share instanceof ShareDialog && share.isShowing());
            share.findViewById(button).performClick();
            assertFalse(share.isShowing());
        }
        waitFor(() -> SENT.size() == 2);
        Set<Integer> scenes = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each request carries the page's title, description and link, with a thumbnail of at
            // most 32768 bytes; the SDK answers false because no WeChat app is installed.
            SendMessageToWX.Req req = (SendMessageToWX.Req) SENT.get(i);
            scenes.add(req.scene);
            assertEquals("好险 一起看 https://app.example/s", req.message.title + " " + req.message.description + " " + ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32768);
            assertEquals(false, ANSWERS.get(i));
        }
        // The scenes are compared as a set, so the test does not depend on the order in which the
        // two requests arrive.
        assertEquals(Set.of(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), scenes);
    }
}
