/*
 * Drives the login screens in Robolectric against the local API server that ServerTest provides.
 * The screens covered are the start dialog's agreement links, password login, SMS login, the SMS
 * code countdown, password reset and the clear buttons. Before each test, a recording interceptor
 * on OkGo's client stores every form body the app posts in `sent`, keyed by path. Tests use it to
 * prove that a request was or was not made and to read the fields it carried. Helpers type text,
 * click and idle the main looper, read the latest toast, and follow link spans into
 * AgreementWebActivity. Some checks call the server with a separate OkHttpClient to confirm that
 * what the app stored or changed is accepted server-side.
 */
package com.dallara.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import util.UserPrefs;
import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.MainActivity;
import com.dallara.ui.SplahActivity;
import com.dallara.ui.home.FragmentMine;
import com.dallara.ui.home.FragmentMineMange;
import com.dallara.ui.mine.OrderActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.privacy.DialogButtonListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Start (privacy links, refuse), password and SMS login, the SMS code button, password reset, the other login screens. */
public class LoginTest extends ServerTest {
    /**
     * Holds only the last form per path, because a later post to the same path replaces the
     * earlier entry. The SMS test depends on this when it waits for each phone in turn. The map is
     * concurrent because the interceptor runs on OkHttp's threads while the test thread reads it.
     * JUnit builds a new test instance per method, so each test starts with an empty map.
     */
    private final Map<String, FormBody> sent = new ConcurrentHashMap<>();

    /**
     * Must run before any activity is built, so that every request those activities make already
     * passes through the recording interceptor.
     */
    @Before
    public void recordRequests() {
        // Swaps the singleton client for a copy with the interceptor added. The activities'
        // requests go through OkGo, so they hit it, while the direct `api` calls use a fresh
        // OkHttpClient and are not recorded.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Only FormBody requests are recorded, so GETs and other bodies leave no entry, and
            // `sent.isEmpty()` means no form post left the app.
            if (chain.request().body() instanceof FormBody) sent.put(chain.request().url().encodedPath(), (FormBody) chain.request().body());
            // The request proceeds unchanged, so recording never alters what the server receives.
            return chain.proceed(chain.request());
        }).build());
    }

    /**
     * setText fires the field's text watchers at once, which is what makes the clear buttons
     * appear in the clear-button test without idling the looper.
     */
    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * Idling the main looper after the click runs work the click posted, such as a toast, before
     * the toast is read. The result is the latest toast text, or null if none has been shown,
     * which the SMS test asserts for a click that should show nothing.
     */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the value of the first field with that name, or null if the form has none, so a
     * missing field fails the equality asserts rather than throwing.
     */
    private static String field(FormBody form, String name) {
        for (int i = 0; i < form.size(); i++) if (form.name(i).equals(name)) return form.value(i);
        return null;
    }

    /** Clicks the link span on the given words and returns the page the started AgreementWebActivity loads. */
    private static String openLink(Activity a, TextView text, String words) {
        // indexOf takes the first occurrence of the words. If they are absent, `at` is -1, no span
        // is found, and indexing [0] throws, failing the test.
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(words);
        spanned.getSpans(at, at + words.length(), ClickableSpan.class)[0].onClick(text);
        // The span's click starts AgreementWebActivity. Its intent is replayed into a fully set-up
        // instance so the URL the WebView actually loaded can be read.
        Intent next = shadowOf(a).getNextStartedActivity();
        return shadowOf(Robolectric.buildActivity(AgreementWebActivity.class, next).setup().get().webView).getLastLoadedUrl();
    }

    /** Calls the server directly (GET without form fields), as a second client would. */
    private JSONObject api(String path, String token, String... form) throws Exception {
        // Arguments are read as name/value pairs, so "mobile", "1380…", "password", "…" becomes
        // two form fields.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path).header("Token", token);
        // With no pairs the request is a plain GET; with pairs it is a POST of the form. The Token
        // header is always sent, even when empty, as the password checks at the end of the reset
        // test do.
        return JSON.parseObject(new OkHttpClient().newCall(form.length == 0 ? request.build() : request.post(body.build()).build()).execute().body().string());
    }

    /** Clicks the mode switch twice: SMS mode shows phone and code rows (hides the given password-mode views), then back. */
    private static void checkModeSwitch(Activity a, int... password) {
        // These two rows are shown only in SMS mode. The `password` ids are the views they
        // replace, which differ per screen.
        int[] sms = {R.id.activity_login_phone_ll, R.id.activity_login_sms_code_ll};
        // Loops three times: the checks run in password, SMS and password mode, and each pass ends
        // with a click. The helper therefore returns with SMS mode showing, which the SMS login
        // test relies on when it types the phone next.
        for (int mode = 0; mode < 3; mode++) {
            boolean smsMode = mode % 2 == 1;
            for (int id : password) assertEquals(smsMode ? View.INVISIBLE : View.VISIBLE, a.findViewById(id).getVisibility());
            for (int id : sms) assertEquals(smsMode ? View.VISIBLE : View.INVISIBLE, a.findViewById(id).getVisibility());
            // The switch label always names the other mode: the SMS-login text while in password
            // mode, and the password-login text while in SMS mode.
            assertEquals(smsMode ? "密码登录" : "验证码登录", ((TextView) a.findViewById(R.id.activity_login_change_style)).getText().toString());
            a.findViewById(R.id.activity_login_change_style).performClick();
        }
    }

    /**
     * Opens MainActivity with the intent the login started and returns the class of the adapter's
     * item 2, the third page. Tests use it to tell which mine fragment the stored role selected.
     */
    private static Class<?> mineTab(Intent next) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(2).getClass();
    }

    @Test
    public void privacyLinksOpenTheAgreementPagesAndRefuseIsWiredToExit() {
        SplahActivity splash = Robolectric.buildActivity(SplahActivity.class).setup().get();
        // The privacy dialog appears during splash setup, so it is the latest dialog right after
        // `setup()`.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        assertEquals("https://app.example/policy-service", openLink(splash, content, "《用户服务协议》"));
        assertEquals("https://app.example/policy-privacy", openLink(splash, content, "《隐私政策》"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tick = login.findViewById(R.id.activity_login_pravite_content);
        assertEquals("https://app.example/policy-service", openLink(login, tick, "《平台服务协议》"));
        assertEquals("https://app.example/policy-privacy", openLink(login, tick, "《隐私政策》"));
        // refuse calls System.exit(0): only its wiring is checked, a click would end the test JVM
        DialogButtonListener refuse = (DialogButtonListener) shadowOf((View) dialog.findViewById(R.id.tv_refuse)).getOnClickListener();
        // The refuse listener is checked through its fields (bound to this dialog, with a nonzero
        // type) instead of by clicking it.
        assertTrue(refuse.dialog == dialog && refuse.type != 0);
    }

    @Test
    public void passwordLoginChecksInOrderThenSignsInWithTheRolesMineTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入账号", click(login, R.id.activity_login_next));
        type(login, R.id.activity_login_account, "13800000001");
        assertEquals("请输入密码", click(login, R.id.activity_login_next));
        type(login, R.id.activity_login_account_password, "Man12");
        assertEquals("请输入6-20位密码", click(login, R.id.activity_login_next));
        type(login, R.id.activity_login_account_password, "Manager124");
        assertEquals("请您先阅读并同意下方服务协议与隐私政策", click(login, R.id.activity_login_next));
        // None of the rejected attempts reached the network.
        assertTrue(sent.isEmpty());
        login.findViewById(R.id.activity_login_pravite_check).performClick();
        login.findViewById(R.id.activity_login_next).performClick();
        // A well-formed but wrong password is rejected by the server. The screen stays open, so
        // the user can retry.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.activity_login_account_password, "Manager123");
        login.findViewById(R.id.activity_login_next).performClick();
        waitFor(login::isFinishing);
        // The successful login posted device_type "1" to the password-login endpoint.
        assertEquals("1", field(sent.get("/app/ps_login"), "device_type"));
        // Role "1" from this account selects FragmentMineMange as the third tab.
        assertEquals(FragmentMineMange.class, mineTab(shadowOf(login).getNextStartedActivity()));
        // what the login stored is what the app reads: UserPrefs.getRole the role, UserPrefs.getToken a token the server takes for this user
        assertEquals("1", UserPrefs.getRole(login));
        // The stored token must be accepted by the user-info endpoint and resolve to the same
        // phone number that logged in.
        assertEquals("13800000001", api("/turbo_app/user/info", UserPrefs.getToken(login)).getJSONObject("result").getJSONObject("user").getString("mobile"));
    }

    @Test
    public void smsCodeButtonChecksThePhonePatternThenCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_phone, "13800000005");
        assertNull(click(login, R.id.activity_login_sms_send));
        login.findViewById(R.id.activity_login_change_style).performClick();
        type(login, R.id.activity_login_phone, "");
        assertEquals("请输入11位手机号", click(login, R.id.activity_login_sms_send));
        // ^1[3-9]\d{9}$ (the field takes at most 11 characters)
        for (String bad : new String[]{"12800000005", "10800000005", "1380000000", "23800000005", "1380000000+"}) {
            type(login, R.id.activity_login_phone, bad);
            assertEquals(bad, "请输入正确手机号", click(login, R.id.activity_login_sms_send));
        }
        // None of the invalid numbers led to a request.
        assertTrue(sent.isEmpty());
        for (String good : new String[]{"19999999999", "13800000005"}) {
            type(login, R.id.activity_login_phone, good);
            login.findViewById(R.id.activity_login_sms_send).performClick();
            // Waiting on the recorded mobile, not just on the key, is needed because the second
            // send overwrites the first form under the same path.
            waitFor(() -> sent.containsKey("/app/sms/code") && good.equals(field(sent.get("/app/sms/code"), "mobile")));
        }
        TextView send = login.activity_login_sms_send;
        // The countdown label replaces the button text once the code request succeeds, and the
        // button stays disabled while it runs.
        waitFor(() -> send.getText().toString().startsWith("已发送("));
        assertTrue(server.smsCode("13800000005") != null && !send.isEnabled());
        // Advancing the main looper's clock by 61 seconds runs the whole countdown, after which
        // the button is enabled again with its retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled() && send.getText().toString().equals("重新获取"));
    }

    @Test
    public void smsLoginSwapsTheFieldsAndSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account ll, password ll and forgot-password link are the password-mode views hidden
        // in SMS mode.
        checkModeSwitch(login, R.id.activity_login_account_ll, R.id.activity_login_account_password_ll, R.id.activity_login_password_forget);
        type(login, R.id.activity_login_phone, "13800000005");
        login.findViewById(R.id.activity_login_sms_send).performClick();
        waitFor(() -> server.smsCode("13800000005") != null);
        login.findViewById(R.id.activity_login_pravite_check).performClick();
        // Prefixing "x" makes the code certainly wrong, so the server's wrong-or-expired message
        // is expected and the screen must stay open.
        type(login, R.id.activity_login_sms_code, "x" + server.smsCode("13800000005"));
        login.findViewById(R.id.activity_login_next).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.activity_login_sms_code, server.smsCode("13800000005"));
        // The next request gets an error page. The app shows its generic failure toast and stays
        // on the login screen.
        answerWithAnErrorPage();
        login.findViewById(R.id.activity_login_next).performClick();
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Points the api.server property at the local server before the final attempt, which then
        // succeeds.
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        login.findViewById(R.id.activity_login_next).performClick();
        waitFor(login::isFinishing);
        // Role "3" from SMS login selects the plain FragmentMine tab.
        assertEquals("3", UserPrefs.getRole(login));
        assertEquals(FragmentMine.class, mineTab(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void forgotPasswordResetsThePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_password_forget).performClick();
        LoginForgetActivity forget = Robolectric.buildActivity(LoginForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // A ten-digit phone is rejected before any code is requested.
        type(forget, R.id.activity_login_forget_phone, "1380000000");
        assertEquals("请输入正确手机号", click(forget, R.id.activity_login_forget_getsms));
        type(forget, R.id.activity_login_forget_phone, "13800000004");
        forget.findViewById(R.id.activity_login_forget_getsms).performClick();
        waitFor(() -> forget.activity_login_forget_getsms.getText().toString().startsWith("已发送("));
        type(forget, R.id.activity_login_forget_sms, server.smsCode("13800000004"));
        type(forget, R.id.activity_login_forget_password, "abcdef");
        // The new password must contain both digits and letters, so six letters alone fail even
        // though the length is in range.
        assertEquals("请输入6-20位新密码，包含数字字母", click(forget, R.id.activity_login_forget_next));
        type(forget, R.id.activity_login_forget_password, "NewPass1");
        type(forget, R.id.activity_login_forget_password_again, "NewPass2");
        assertEquals("与新密码不一致，请确认新密码\n并重新输入", click(forget, R.id.activity_login_forget_next));
        // Neither failed check posted a password change.
        assertFalse(sent.containsKey("/turbo_app/change_password"));
        type(forget, R.id.activity_login_forget_password_again, "NewPass1");
        forget.findViewById(R.id.activity_login_forget_next).performClick();
        waitFor(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password, proving the change was stored rather than only
        // toasted.
        assertEquals(0, api("/app/ps_login", "", "mobile", "13800000004", "password", "NewPass1").getIntValue("errorcode"));
        // The account's old password is rejected after the reset.
        assertEquals("手机号或密码错误", api("/app/ps_login", "", "mobile", "13800000004", "password", "Sales123").getString("errormsg"));
    }

    @Test
    public void clearButtonsShowOnlyWhileTheirFieldHasTextOnBothLoginScreens() {
        // Each pair is a field and its clear button. The same ids exist on both screens, so one
        // table serves both.
        int[][] pairs = {{R.id.activity_login_account, R.id.activity_login_account_clear},
                {R.id.activity_login_account_password, R.id.activity_login_account_password_clear},
                {R.id.activity_login_phone, R.id.activity_login_phone_clear}, {R.id.activity_login_sms_code, R.id.activity_login_sms_clear}};
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, LoginAccountActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            for (int[] p : pairs) {
                // Each clear button starts hidden, shows once its field has text, and hides again
                // after clearing the field.
                assertEquals(View.INVISIBLE, a.findViewById(p[1]).getVisibility());
                type(a, p[0], "138");
                assertEquals(View.VISIBLE, a.findViewById(p[1]).getVisibility());
                a.findViewById(p[1]).performClick();
                assertEquals("", ((EditText) a.findViewById(p[0])).getText().toString());
                assertEquals(View.INVISIBLE, a.findViewById(p[1]).getVisibility());
            }
        }
    }

    @Test
    public void loginAccountScreenSwitchesAndTicksAndTheEmptyScreensOpen() {
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        // LoginAccountActivity has no forgot-password link, so only the two password rows are
        // passed as the views SMS mode hides.
        checkModeSwitch(account, R.id.activity_login_account_ll, R.id.activity_login_account_password_ll);
        ImageView tick = account.findViewById(R.id.activity_login_pravite_check);
        tick.performClick();
        // Each tap toggles the agreement tick, and the drawable's source resource shows the state.
        assertEquals(R.drawable.ic_checked, shadowOf(tick.getDrawable()).getCreatedFromResId());
        tick.performClick();
        assertEquals(R.drawable.ic_uncheck, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // With nothing entered, the next click sends no request and keeps the screen open.
        account.findViewById(R.id.activity_login_next).performClick();
        assertTrue(sent.isEmpty() && !account.isFinishing());
        assertTrue(shows(Robolectric.buildActivity(LoginSmsActivity.class).setup().get(), "短信登录"));
        assertTrue(shows(Robolectric.buildActivity(OrderActivity.class).setup().get(), "我的订单"));
    }

    /**
     * Searches the activity's content view for any view whose text contains `text`;
     * FIND_VIEWS_WITH_TEXT matches case-insensitively. Returns false when nothing matches.
     */
    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
